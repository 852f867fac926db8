package com.quatetix.adroid.data.sync.model.v2;

import unnamed.AntiFeatureV2Serializer;
import unnamed.wk1;

public final class AntiFeatureV2$Companion {
   /**
    * Returns the shared serializer singleton, the same object on every call.
    */
   public final wk1 serializer() {
      return AntiFeatureV2Serializer.INSTANCE;
   }
}
