/*
 * Returns the shared MirrorV2Serializer singleton for kotlinx.serialization to encode and decode
 * MirrorV2.
 */
package com.quatetix.adroid.data.sync.model.v2;

import kotlinx.serialization.KSerializer;
import unnamed.MirrorV2Serializer;

public final class MirrorV2$Companion {
   public final KSerializer serializer() {
      return MirrorV2Serializer.INSTANCE;
   }
}
