/*
 * Returns the shared RepoV2Serializer singleton for kotlinx.serialization to handle RepoV2.
 */
package com.quatetix.adroid.data.sync.model.v2;

import kotlinx.serialization.KSerializer;
import unnamed.RepoV2Serializer;

public final class RepoV2$Companion {
   public final KSerializer serializer() {
      return RepoV2Serializer.INSTANCE;
   }
}
