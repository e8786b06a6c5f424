/*
 * Shared task state: the reader fragment, a callback that subclasses cast, and a cancelled flag
 * set by the worker or by activity results.
 */
package com.sap.cloud.mobile.onboarding.utility;

import com.sap.cloud.mobile.onboarding.qrcodereader.google.QRCodeReaderFragment;

public abstract class BaseActionTask implements ActionTask {
    public ActionHandlerCallback callback;
    public boolean cancelled = false;
    public final QRCodeReaderFragment fragment;

    public BaseActionTask(QRCodeReaderFragment fragment) {
        this.fragment = fragment;
    }
}
