/*
 * Returns the shared FileV2Serializer singleton for kotlinx.serialization to handle FileV2.
 */
package com.quatetix.adroid.data.sync.model.v2;

import kotlinx.serialization.KSerializer;
import unnamed.FileV2Serializer;

public final class FileV2$Companion {
   public final KSerializer serializer() {
      return FileV2Serializer.INSTANCE;
   }
}
