/*
 * Returns the shared AntiFeatureV2Serializer singleton for kotlinx.serialization to encode and
 * decode AntiFeatureV2.
 */
package com.quatetix.adroid.data.sync.model.v2;

import kotlinx.serialization.KSerializer;
import unnamed.AntiFeatureV2Serializer;

public final class AntiFeatureV2$Companion {
   public final KSerializer serializer() {
      return AntiFeatureV2Serializer.INSTANCE;
   }
}
