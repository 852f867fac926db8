/*
 * Returns the shared IndexV2Serializer singleton for kotlinx.serialization to encode and decode
 * IndexV2.
 */
package com.quatetix.adroid.data.sync.model.v2;

import kotlinx.serialization.KSerializer;
import unnamed.IndexV2Serializer;

public final class IndexV2$Companion {
   public final KSerializer serializer() {
      return IndexV2Serializer.INSTANCE;
   }
}
