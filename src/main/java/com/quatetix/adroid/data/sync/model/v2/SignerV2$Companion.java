package com.quatetix.adroid.data.sync.model.v2;

import unnamed.SignerV2Serializer;
import unnamed.wk1;

public final class SignerV2$Companion {
   /**
    * Returns the shared serializer singleton, the same object on every call.
    */
   public final wk1 serializer() {
      return SignerV2Serializer.INSTANCE;
   }
}
