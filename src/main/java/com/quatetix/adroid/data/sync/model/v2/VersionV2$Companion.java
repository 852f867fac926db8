package com.quatetix.adroid.data.sync.model.v2;

import unnamed.VersionV2Serializer;
import unnamed.wk1;

public final class VersionV2$Companion {
   /**
    * Returns the shared serializer singleton, the same object on every call.
    */
   public final wk1 serializer() {
      return VersionV2Serializer.INSTANCE;
   }
}
