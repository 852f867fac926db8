/*
 * Returns the shared CategoryV2Serializer singleton for kotlinx.serialization to encode and decode
 * CategoryV2.
 */
package com.quatetix.adroid.data.sync.model.v2;

import kotlinx.serialization.KSerializer;
import unnamed.CategoryV2Serializer;

public final class CategoryV2$Companion {
   public final KSerializer serializer() {
      return CategoryV2Serializer.INSTANCE;
   }
}
