package com.quatetix.adroid.data.sync.model.v1;

import unnamed.PackageV1Serializer;
import unnamed.wk1;

public final class PackageV1$Companion {
   /**
    * Returns the shared serializer singleton, the same object on every call.
    */
   public final wk1 serializer() {
      return PackageV1Serializer.INSTANCE;
   }
}
