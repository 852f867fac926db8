/*
 * Returns the shared ManifestV2Serializer singleton for kotlinx.serialization to encode and decode
 * ManifestV2.
 */
package com.quatetix.adroid.data.sync.model.v2;

import kotlinx.serialization.KSerializer;
import unnamed.ManifestV2Serializer;

public final class ManifestV2$Companion {
   public final KSerializer serializer() {
      return ManifestV2Serializer.INSTANCE;
   }
}
