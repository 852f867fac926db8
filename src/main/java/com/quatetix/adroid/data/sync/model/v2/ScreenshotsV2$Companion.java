/*
 * Returns the shared ScreenshotsV2Serializer singleton for kotlinx.serialization to encode and
 * decode ScreenshotsV2.
 */
package com.quatetix.adroid.data.sync.model.v2;

import kotlinx.serialization.KSerializer;
import unnamed.ScreenshotsV2Serializer;

public final class ScreenshotsV2$Companion {
   public final KSerializer serializer() {
      return ScreenshotsV2Serializer.INSTANCE;
   }
}
