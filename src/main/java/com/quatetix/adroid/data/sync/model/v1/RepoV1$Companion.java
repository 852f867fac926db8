/*
 * Returns the shared RepoV1Serializer singleton for kotlinx.serialization to handle RepoV1.
 */
package com.quatetix.adroid.data.sync.model.v1;

import kotlinx.serialization.KSerializer;
import unnamed.RepoV1Serializer;

public final class RepoV1$Companion {
   public final KSerializer serializer() {
      return RepoV1Serializer.INSTANCE;
   }
}
