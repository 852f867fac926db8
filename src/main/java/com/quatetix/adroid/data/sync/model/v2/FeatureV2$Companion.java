/*
 * Returns the shared FeatureV2Serializer singleton for kotlinx.serialization to encode and decode
 * FeatureV2.
 */
package com.quatetix.adroid.data.sync.model.v2;

import kotlinx.serialization.KSerializer;
import unnamed.FeatureV2Serializer;

public final class FeatureV2$Companion {
   public final KSerializer serializer() {
      return FeatureV2Serializer.INSTANCE;
   }
}
