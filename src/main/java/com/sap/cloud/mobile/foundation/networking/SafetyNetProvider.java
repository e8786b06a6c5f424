/*
 * Supplies an AttestationInterceptor through its single getter.
 */
package com.sap.cloud.mobile.foundation.networking;

import com.sap.cloud.mobile.foundation.safetynet.AttestationInterceptor;

public interface SafetyNetProvider {
  AttestationInterceptor getAttestationClient();
}
