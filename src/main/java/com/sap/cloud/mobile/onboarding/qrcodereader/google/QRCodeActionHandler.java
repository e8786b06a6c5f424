package com.sap.cloud.mobile.onboarding.qrcodereader.google;

import com.sap.cloud.mobile.onboarding.utility.ActionHandlerCallback;

/**
 * Application action handlers should implement this interface for a call back after the QR Code has been read.
 */
public interface QRCodeActionHandler extends ActionHandlerCallback {
    /**
     * Call this method after the QR Code was read. Implementations should provide their own implementation for
     * the action taken by the invocation of this callback.
     */
    void execute() throws BarcodeValidationException;
}
