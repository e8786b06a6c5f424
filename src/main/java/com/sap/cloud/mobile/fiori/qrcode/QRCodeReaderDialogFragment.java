/*
 * Shows the QR code reader as a frameless, full-screen dialog. newInstance stores the config and a
 * serializable result listener in the arguments, onCreate reads them back, and onViewCreated hands
 * the config to the QRCodeReaderScreen from the layout and starts it. A non-empty scan result goes
 * to the listener and closes the dialog, as does the close button. Closing releases the screen
 * before dismissing the dialog.
 */
package com.sap.cloud.mobile.fiori.qrcode;

import com.sap.epm.fpa.R;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import java.io.Serializable;

/**
 * QRCode Reader dialog fragment support
 */
public class QRCodeReaderDialogFragment extends DialogFragment {
    private static final String ARG_CONFIG = "ARG_CONFIG";
    private static final String ARG_LISTENER = "ARG_LISTENER";

    /**
     * TAG for QRCodeReaderDialogFragment
     */
    public static String TAG = "QRCodeReaderDialogFragment";

    /**
     * QRCodeReaderScreen instance
     */
    private QRCodeReaderScreen mQrCodeReaderScreen;
    /**
     * QRCode configuration
     */
    private QRCodeConfig mQrCodeConfig;
    /**
     * BarcodeScannedListener instance
     */
    private BarcodeScannedListener mBarcodeScannedListener;

    /**
     * Creates new instance of {@link QRCodeReaderDialogFragment} with the provided params for initialization
     *
     * @param qrCodeConfig           QR Code configuration.
     * @param barcodeScannedListener Listener for scanned data.
     * @return Created {@link QRCodeReaderDialogFragment} instance.
     */

    @NonNull
    public static QRCodeReaderDialogFragment newInstance(@NonNull QRCodeConfig qrCodeConfig,
                                                         @NonNull BarcodeScannedListener barcodeScannedListener) {
        QRCodeReaderDialogFragment fragment = new QRCodeReaderDialogFragment();
        Bundle bundle = new Bundle();
        // Both values travel in the arguments bundle so they come back when the fragment is
        // recreated; the listener can be stored this way only because BarcodeScannedListener
        // extends Serializable.
        bundle.putSerializable(ARG_CONFIG, qrCodeConfig);
        bundle.putSerializable(ARG_LISTENER, barcodeScannedListener);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NO_FRAME with theme 0 removes the dialog frame and keeps the default dialog theme.
        setStyle(STYLE_NO_FRAME, 0);

        Bundle args = getArguments();
        // Without arguments, for example when the fragment was not built through newInstance, the
        // config and listener stay null.
        if (args != null) {
            mQrCodeConfig = (QRCodeConfig) args.getSerializable(ARG_CONFIG);
            mBarcodeScannedListener = (BarcodeScannedListener) args.getSerializable(ARG_LISTENER);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_qr_screen, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // The window is stretched to fill the screen here, once the dialog exists; getDialog
            // can be null when the fragment is not shown as a dialog.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    private void closeQRCodeReader() {
        // mQrCodeReaderScreen is assigned in onViewCreated, so closing needs the view to exist.
        // Releasing first shuts down the screen's preview, sensor listener and helper fragment
        // before the dialog goes away.
        mQrCodeReaderScreen.release();
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /** The close button, for click dispatchers. */
    public static void onCloseClick(QRCodeReaderDialogFragment fragment, View view) {
        fragment.closeQRCodeReader();
    }

    /** A read barcode, for result dispatchers: empty results are ignored, as in onViewCreated. */
    public static void onBarcodeRead(QRCodeReaderDialogFragment fragment, String result) {
        // Null or empty results are dropped and the reader stays open; a non-empty value reaches
        // the listener, which may be null, and then the dialog closes.
        if (!TextUtils.isEmpty(result)) {
            if (fragment.mBarcodeScannedListener != null) {
                fragment.mBarcodeScannedListener.onBarcodeScanned(result);
            }
            fragment.closeQRCodeReader();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mQrCodeReaderScreen = view.findViewById(R.id.qr_code_screen);
        // The config is applied to the screen before initialize starts the camera.
        mQrCodeReaderScreen.setQRConfig(mQrCodeConfig);

        // Passing the fragment itself as the lifecycle owner makes the screen, seeing a
        // DialogFragment, host its helper fragment in this fragment's child fragment manager.
        mQrCodeReaderScreen.initialize(this, result -> {
            if (!TextUtils.isEmpty(result)) {
                if (mBarcodeScannedListener != null) {
                    mBarcodeScannedListener.onBarcodeScanned(result);
                }
                closeQRCodeReader();
            }
        });
        mQrCodeReaderScreen.setCloseReaderButtonOnClickListener(v -> closeQRCodeReader());
    }

    /**
     * Listener interface to notify dialog fragment when QR Code is scanned.
     */
    public interface BarcodeScannedListener extends Serializable {
        /**
         * Called when QR Code is scanned.
         */
        void onBarcodeScanned(String barCodeValue);
    }
}
