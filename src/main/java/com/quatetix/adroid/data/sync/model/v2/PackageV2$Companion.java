/*
 * Returns the shared PackageV2Serializer singleton for kotlinx.serialization to encode and decode
 * PackageV2.
 */
package com.quatetix.adroid.data.sync.model.v2;

import kotlinx.serialization.KSerializer;
import unnamed.PackageV2Serializer;

public final class PackageV2$Companion {
   public final KSerializer serializer() {
      return PackageV2Serializer.INSTANCE;
   }
}
