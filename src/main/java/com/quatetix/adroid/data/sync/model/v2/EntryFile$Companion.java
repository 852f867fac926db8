/*
 * Returns the shared EntryFileSerializer singleton for kotlinx.serialization to encode and decode
 * EntryFile.
 */
package com.quatetix.adroid.data.sync.model.v2;

import kotlinx.serialization.KSerializer;
import unnamed.EntryFileSerializer;

public final class EntryFile$Companion {
   public final KSerializer serializer() {
      return EntryFileSerializer.INSTANCE;
   }
}
