/*
 * Returns the shared ApkFileV2Serializer singleton for kotlinx.serialization to encode and decode
 * ApkFileV2.
 */
package com.quatetix.adroid.data.sync.model.v2;

import kotlinx.serialization.KSerializer;
import unnamed.ApkFileV2Serializer;

public final class ApkFileV2$Companion {
   public final KSerializer serializer() {
      return ApkFileV2Serializer.INSTANCE;
   }
}
