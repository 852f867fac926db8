package com.quatetix.adroid.data.sync.model.v1;

import unnamed.LocalizedSerializer;
import unnamed.wk1;

public final class Localized$Companion {
   /**
    * Returns the shared serializer singleton, the same object on every call.
    */
   public final wk1 serializer() {
      return LocalizedSerializer.INSTANCE;
   }
}
