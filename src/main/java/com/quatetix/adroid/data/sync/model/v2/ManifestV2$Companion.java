package com.quatetix.adroid.data.sync.model.v2;

import unnamed.ManifestV2Serializer;
import unnamed.wk1;

public final class ManifestV2$Companion {
   /**
    * Returns the shared serializer singleton, the same object on every call.
    */
   public final wk1 serializer() {
      return ManifestV2Serializer.INSTANCE;
   }
}
