package com.quatetix.adroid.data.sync.model.v2;

import unnamed.ScreenshotsV2Serializer;
import unnamed.wk1;

public final class ScreenshotsV2$Companion {
   /**
    * Returns the shared serializer singleton, the same object on every call.
    */
   public final wk1 serializer() {
      return ScreenshotsV2Serializer.INSTANCE;
   }
}
