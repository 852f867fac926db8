package com.quatetix.adroid.data.sync.model.v2;

import unnamed.UsesSdkV2Serializer;
import unnamed.wk1;

public final class UsesSdkV2$Companion {
   /**
    * Returns the shared serializer singleton, the same object on every call.
    */
   public final wk1 serializer() {
      return UsesSdkV2Serializer.INSTANCE;
   }
}
