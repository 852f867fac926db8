package com.quatetix.adroid.data.sync.model.v2;

import unnamed.EntryFileSerializer;
import unnamed.wk1;

public final class EntryFile$Companion {
   /**
    * Returns the shared serializer singleton, the same object on every call.
    */
   public final wk1 serializer() {
      return EntryFileSerializer.INSTANCE;
   }
}
