/*
 * Returns the shared PermissionV2Serializer singleton for kotlinx.serialization to encode and
 * decode PermissionV2.
 */
package com.quatetix.adroid.data.sync.model.v2;

import kotlinx.serialization.KSerializer;
import unnamed.PermissionV2Serializer;

public final class PermissionV2$Companion {
   public final KSerializer serializer() {
      return PermissionV2Serializer.INSTANCE;
   }
}
