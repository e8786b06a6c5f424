package com.sap.cloud.mobile.foundation.networking;

import com.sap.cloud.mobile.foundation.safetynet.AttestationInterceptor;

public interface SafetyNetAware {
  /**
   * Exposes the attestation interceptor that throws instead of attesting and resending.
   */
  AttestationInterceptor getThrowingClient();
}
