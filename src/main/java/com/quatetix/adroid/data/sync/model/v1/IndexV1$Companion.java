package com.quatetix.adroid.data.sync.model.v1;

import unnamed.IndexV1Serializer;
import unnamed.wk1;

public final class IndexV1$Companion {
   /**
    * Returns the shared serializer singleton, the same object on every call.
    */
   public final wk1 serializer() {
      return IndexV1Serializer.INSTANCE;
   }
}
