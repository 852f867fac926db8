package com.quatetix.adroid.data.sync.model.v2;

import unnamed.EntrySerializer;
import unnamed.wk1;

public final class Entry$Companion {
   /**
    * Returns the shared serializer singleton, the same object on every call.
    */
   public final wk1 serializer() {
      return EntrySerializer.INSTANCE;
   }
}
