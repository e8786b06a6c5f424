/*
 * Callback that tells the task fragment whether an activity result was valid.
 */
package com.sap.cloud.mobile.onboarding.utility;

public interface ResultSupplier {
    boolean isValid();
}
