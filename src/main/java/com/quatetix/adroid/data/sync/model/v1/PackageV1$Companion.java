/*
 * Returns the shared PackageV1Serializer singleton for kotlinx.serialization to encode and decode
 * PackageV1.
 */
package com.quatetix.adroid.data.sync.model.v1;

import kotlinx.serialization.KSerializer;
import unnamed.PackageV1Serializer;

public final class PackageV1$Companion {
   public final KSerializer serializer() {
      return PackageV1Serializer.INSTANCE;
   }
}
