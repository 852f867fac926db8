package com.quatetix.adroid.data.sync.model.v2;

import unnamed.FeatureV2Serializer;
import unnamed.wk1;

public final class FeatureV2$Companion {
   /**
    * Returns the shared serializer singleton, the same object on every call.
    */
   public final wk1 serializer() {
      return FeatureV2Serializer.INSTANCE;
   }
}
