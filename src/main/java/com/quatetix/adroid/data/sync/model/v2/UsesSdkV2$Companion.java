/*
 * Returns the shared UsesSdkV2Serializer singleton for kotlinx.serialization to encode and decode
 * UsesSdkV2.
 */
package com.quatetix.adroid.data.sync.model.v2;

import kotlinx.serialization.KSerializer;
import unnamed.UsesSdkV2Serializer;

public final class UsesSdkV2$Companion {
   public final KSerializer serializer() {
      return UsesSdkV2Serializer.INSTANCE;
   }
}
