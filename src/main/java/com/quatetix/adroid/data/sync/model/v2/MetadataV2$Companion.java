/*
 * Returns the shared MetadataV2Serializer singleton for kotlinx.serialization to encode and decode
 * MetadataV2.
 */
package com.quatetix.adroid.data.sync.model.v2;

import kotlinx.serialization.KSerializer;
import unnamed.MetadataV2Serializer;

public final class MetadataV2$Companion {
   public final KSerializer serializer() {
      return MetadataV2Serializer.INSTANCE;
   }
}
