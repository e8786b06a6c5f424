/*
 * Validates a detected barcode on the task worker thread and then, on the UI thread, drives the
 * reader to its next state. execute runs the callback as a QRCodeActionHandler and records whether
 * it threw BarcodeValidationException. handleResult then does one of four things: rolls back after
 * cancellation, finishes directly, opens the confirm activity with extras copied from the reader's
 * intent, or shows the invalid-code dialog. Every state change goes through the presenter reached
 * from the fragment's activity.
 */
package com.sap.cloud.mobile.onboarding.qrcodereader.google;

import android.content.DialogInterface;
import android.content.Intent;

import com.sap.cloud.mobile.onboarding.utility.BaseActionTask;

import com.google.mlkit.vision.barcode.common.Barcode;

public final class QRCodeResultHandler extends BaseActionTask {
    /**
     * Written by execute on the worker thread and read afterwards by handleResult on the UI
     * thread.
     */
    public boolean valid;
    public Barcode barcode;

    public QRCodeResultHandler(QRCodeReaderFragment fragment) {
        super(fragment);
    }

    public QRCodeResultHandler(QRCodeReaderFragment fragment, Barcode barcode) {
        super(fragment);
        this.barcode = barcode;
    }

    @Override
    public void handleResult() {
        QRCodeReaderActivity activity = (QRCodeReaderActivity) fragment.getActivity();
        QRCodeReaderPresenter presenter = activity.presenter;
        CameraController cameraController = presenter.cameraController;
        // Set when the worker was interrupted or when an activity result reported invalid.
        if (cancelled) {
            Barcode pendingBarcode = presenter.detectedBarcode;
            // With no code waiting, the tracker cache is reset so the same code can be reported
            // again, and the state held before this task is restored.
            if (pendingBarcode == null) {
                cameraController.clearTracker();
                presenter.state = presenter.previousState;
                presenter.updateForState();
            } else {
                // A code detected in the meantime is validated now and then cleared from the
                // presenter.
                presenter.validateBarcode(pendingBarcode);
                presenter.detectedBarcode = null;
            }
        } else {
            presenter.detectedBarcode = null;
            if (valid) {
                presenter.updateForState();
                // When the confirm screen is skipped the scan completes at once; otherwise the
                // confirm activity is started for a result.
                if (presenter.config.skipConfirmScreen) {
                    presenter.complete(true);
                } else {
                    presenter.state = QRCodeReaderPresenter.QRCodeReaderState.IN_CONFIRM;
                    String detail = barcode.getDisplayValue();
                    QRCodeReaderActivity readerActivity = cameraController.activity;
                    Intent copyIntent = readerActivity.getCopyIntent();
                    // The intent from getCopyIntent is redirected to the confirm activity named in
                    // the config, within this app's package.
                    copyIntent.setClassName(readerActivity.getPackageName(), presenter.config.confirmActivity);
                    Intent intent = readerActivity.getIntent();
                    String actionHandler;
                    if (intent.hasExtra("action_handler")) {
                        actionHandler = intent.getStringExtra("action_handler");
                    } else {
                        actionHandler = null;
                    }
                    String headline = intent.getStringExtra("QRCodeConfirmScreenHeadline");
                    // the detail shown on the confirm screen comes from the scanned barcode instead
                    intent.getStringExtra("QRCodeConfirmScreenDetail");
                    String continueButtonTitle = intent.getStringExtra("QRCodeConfirmScreenContinueButtonTitle");
                    String destinationPath = intent.getStringExtra("QRCodeConfirmScreenDestinationPath");
                    String confirmActionHandler = null;
                    if (intent.hasExtra("QRCodeConfirmActionHandler")) {
                        confirmActionHandler = intent.getStringExtra("QRCodeConfirmActionHandler");
                    }
                    // Each extra is copied only when present, so the confirm screen sees the same
                    // missing keys as the reader. The detail is the barcode's display value.
                    if (actionHandler != null) {
                        copyIntent.putExtra("action_handler", actionHandler);
                    }
                    if (headline != null) {
                        copyIntent.putExtra("QRCodeConfirmScreenHeadline", headline);
                    }
                    if (detail != null) {
                        copyIntent.putExtra("QRCodeConfirmScreenDetail", detail);
                    }
                    if (continueButtonTitle != null) {
                        copyIntent.putExtra("QRCodeConfirmScreenContinueButtonTitle", continueButtonTitle);
                    }
                    if (destinationPath != null) {
                        copyIntent.putExtra("QRCodeConfirmScreenDestinationPath", destinationPath);
                    }
                    if (confirmActionHandler != null) {
                        copyIntent.putExtra("QRCodeConfirmActionHandler", confirmActionHandler);
                    }
                    // Opens the confirm screen and waits for its result under request code 125.
                    readerActivity.startActivityForResult(copyIntent, 125);
                }
            } else {
                presenter.state = QRCodeReaderPresenter.QRCodeReaderState.INVALID_QR_DIALOG;
                // Texts from the config win, and each missing one falls back to a localized string
                // resource.
                String title = presenter.config.invalidTitle;
                QRCodeReaderActivity readerActivity = cameraController.activity;
                if (title == null) {
                    title = readerActivity.getLocalizedString(2131952338);
                }
                String message = presenter.config.invalidMessage;
                if (message == null) {
                    message = readerActivity.getLocalizedString(2131952337);
                }
                String buttonTitle = presenter.config.invalidOkButton;
                if (buttonTitle == null) {
                    buttonTitle = readerActivity.getLocalizedString(2131952260);
                }
                readerActivity.dialog.setTitle(title);
                readerActivity.dialog.setMessage(message);
                // The activity itself listens for the neutral button.
                readerActivity.dialog.setButton(DialogInterface.BUTTON_NEUTRAL, buttonTitle, readerActivity);
                readerActivity.dialog.show();
            }
        }
    }

    @Override
    public void execute() {
        // Only BarcodeValidationException marks the code invalid; any other exception leaves
        // execute.
        try {
            ((QRCodeActionHandler) callback).execute();
            valid = true;
        } catch (BarcodeValidationException ignored) {
            valid = false;
        }
    }
}
