/*
 * Returns the shared IndexV1Serializer singleton for kotlinx.serialization to encode and decode
 * IndexV1.
 */
package com.quatetix.adroid.data.sync.model.v1;

import kotlinx.serialization.KSerializer;
import unnamed.IndexV1Serializer;

public final class IndexV1$Companion {
   public final KSerializer serializer() {
      return IndexV1Serializer.INSTANCE;
   }
}
