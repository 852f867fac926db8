/*
 * Returns the shared SignerV2Serializer singleton for kotlinx.serialization to encode and decode
 * SignerV2.
 */
package com.quatetix.adroid.data.sync.model.v2;

import kotlinx.serialization.KSerializer;
import unnamed.SignerV2Serializer;

public final class SignerV2$Companion {
   public final KSerializer serializer() {
      return SignerV2Serializer.INSTANCE;
   }
}
