package com.sap.cloud.mobile.foundation.networking;

import com.sap.cloud.mobile.foundation.safetynet.AttestationInterceptor;

public interface SafetyNetAware {
  /**
   * Exposes the attestation interceptor. It has the same method shape as SafetyNetProvider.
   */
  AttestationInterceptor getAttestationClient();
}
