/*
 * Returns the shared EntrySerializer singleton for kotlinx.serialization to handle Entry.
 */
package com.quatetix.adroid.data.sync.model.v2;

import kotlinx.serialization.KSerializer;
import unnamed.EntrySerializer;

public final class Entry$Companion {
   public final KSerializer serializer() {
      return EntrySerializer.INSTANCE;
   }
}
