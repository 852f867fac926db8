/*
 * Returns the shared VersionV2Serializer singleton for kotlinx.serialization to encode and decode
 * VersionV2.
 */
package com.quatetix.adroid.data.sync.model.v2;

import kotlinx.serialization.KSerializer;
import unnamed.VersionV2Serializer;

public final class VersionV2$Companion {
   public final KSerializer serializer() {
      return VersionV2Serializer.INSTANCE;
   }
}
