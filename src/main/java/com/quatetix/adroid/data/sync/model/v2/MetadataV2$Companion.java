package com.quatetix.adroid.data.sync.model.v2;

import unnamed.MetadataV2Serializer;
import unnamed.wk1;

public final class MetadataV2$Companion {
   /**
    * Returns the shared serializer singleton, the same object on every call.
    */
   public final wk1 serializer() {
      return MetadataV2Serializer.INSTANCE;
   }
}
