/*
 * Returns the shared LocalizedSerializer singleton for kotlinx.serialization to encode and decode
 * Localized.
 */
package com.quatetix.adroid.data.sync.model.v1;

import kotlinx.serialization.KSerializer;
import unnamed.LocalizedSerializer;

public final class Localized$Companion {
   public final KSerializer serializer() {
      return LocalizedSerializer.INSTANCE;
   }
}
