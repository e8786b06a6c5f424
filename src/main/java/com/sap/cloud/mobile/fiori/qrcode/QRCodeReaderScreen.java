/*
 * A camera-based QR code reader view. The constructor reads styling attributes, inflates the
 * layout and builds the scan frame overlay and the preview. initialize stores the result listener,
 * wraps it in a scan controller for live camera results, and attaches a headless InvisibleFragment
 * that handles privacy notices, runtime permissions, starting the camera and picking an image,
 * whose barcodes are decoded through BarcodeDetector. The preview, flash icon and result listener
 * are static, so every instance shares them; release, also run on detach from the window, clears
 * them and removes the helper fragment.
 */
package com.sap.cloud.mobile.fiori.qrcode;

import com.sap.epm.fpa.R;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.core.Camera;
import androidx.camera.core.CameraControl;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.LifecycleOwner;

import com.sap.cloud.mobile.privacy.PrivacyNoticeDialogFragment;
import com.sap.cloud.mobile.privacy.PrivacyNoticeSettings;
import com.google.mlkit.vision.barcode.common.Barcode;
import com.google.mlkit.vision.common.InputImage;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import permission.PermissionRequestTracker;

public class QRCodeReaderScreen extends FrameLayout {

    public static final Logger LOGGER = LoggerFactory.getLogger(QRCodeReaderScreen.class);

    /**
     * Default color applied if the color attributes are not set on the view
     */
    public static final Integer defaultColor = Color.WHITE;
    /**
     * Default dimension factor applied if the dimension attribute is not set on the view
     */
    public static final Float defaultDimension = 6f;

    public final boolean cameraEnabled;
    public final ImageView photoLibraryButton;
    public final ImageView closeReaderButton;
    public final boolean galleryEnabled;
    public final ProgressBar progressBar;
    /**
     * Built by initialize: turns a scanned ItemSection into a call to the read listener with its
     * header barcode's raw value, or an empty string when there is no header.
     */
    public Function1<ItemSection, Unit> scanController;

    public LifecycleOwner lifecycleOwner;
    public Fragment invisibleFragment = null;
    /**
     * Static, so a newer screen replaces the preview used by the static flash methods, and release
     * nulls it for every screen.
     */
    public static QRCodePreview qrCodePreview;
    public final BarcodeFrameContainer barcodeFrame;

    @SuppressLint("StaticFieldLeak")
    public static ImageView flashIcon;

    public LightSensorListener displayListener;

    /**
     * Receives the values of barcodes read from the camera or from a picked image
     */
    public static BarcodeReadListener resultListener;

    public PrivacyNoticeSettings cameraNoticeSettings;

    public PrivacyNoticeSettings storageNoticeSettings;

    /**
     * Stays null unless initialize gets an activity or fragment owner; it then hosts the helper
     * fragment.
     */
    public FragmentManager fragmentManager = null;

    /*-----------------------------------------------------------------------
                                      Init
     -----------------------------------------------------------------------*/
    public QRCodeReaderScreen(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0, 0);
        final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.QRCodeReaderScreen);
        cameraEnabled = typedArray.getBoolean(R.styleable.QRCodeReaderScreen_sap_qrcode_reader_screen_cameraEnabled, true);
        galleryEnabled = typedArray.getBoolean(R.styleable.QRCodeReaderScreen_sap_qrcode_reader_screen_galleryEnabled, true);

        int shapeOverlayColor = typedArray.getColor(R.styleable.QRCodeReaderScreen_qr_shape_overlay_color, defaultColor);
        int cornerBorderLength = typedArray.getColor(R.styleable.QRCodeReaderScreen_qr_shape_cornerBorderLength, defaultColor);
        int cornerBorderThickness = typedArray.getColor(R.styleable.QRCodeReaderScreen_qr_shape_cornerBorderColor, defaultColor);
        // Missing attributes fall back to white and a dimension factor of 6; these values are
        // bundled into the preview's OverlayModel below.
        float dimensionFactor = typedArray.getDimension(R.styleable.QRCodeReaderScreen_qr_shape_overlay_dimensionFactor, defaultDimension);
        typedArray.recycle();

        // Inflating with this view as the root attaches the layout here, so the lookups below find
        // the inflated children.
        View view = inflate(context, R.layout.view_qr_screen, this);

        ViewGroup barcodeFrameContainer = view.findViewById(R.id.barcodeFrameContainer);
        // The frame overlay is built in code from the same attributes and added into the container
        // taken from the layout.
        barcodeFrame = new BarcodeFrameContainer(context, attrs);
        barcodeFrameContainer.addView(barcodeFrame);

        qrCodePreview = view.findViewById(R.id.qrCodePreview);
        qrCodePreview.setOverlayModel(new QRCodePreview.OverlayModel(
                shapeOverlayColor, dimensionFactor, cornerBorderLength, cornerBorderThickness)
        );

        photoLibraryButton = view.findViewById(R.id.photoLibraryIcon);
        closeReaderButton = view.findViewById(R.id.closeQRCodeReader);
        progressBar = view.findViewById(R.id.progress_bar);

        ViewGroup solarBand = view.findViewById(R.id.solarBandView);
        ViewGroup cornerOverlay = view.findViewById(R.id.cornerOverlay);

        // Bringing the solar band and then the corner overlay to the front keeps both above the
        // newly added frame overlay, with the corner overlay topmost.
        barcodeFrameContainer.bringChildToFront(solarBand);
        barcodeFrameContainer.bringChildToFront(cornerOverlay);
    }

    /**
     * Initializes the QR Code reader. The camera permission is checked and requested if not available.
     *
     * @param lifecycleOwner      Instance of the Fragment or Activity initializing the QRCodeReaderView.
     * @param barcodeReadListener Listener for barcode scanning result.
     */

    public final void initialize(LifecycleOwner lifecycleOwner, BarcodeReadListener barcodeReadListener) {
        // Stored statically so the gallery path in the static nested helper fragment can reach it.
        resultListener = barcodeReadListener;
        scanController = section -> {
            Barcode barcode = section.header;
            barcodeReadListener.onBarcodeRead(barcode == null ? "" : barcode.getRawValue());
            return Unit.INSTANCE;
        };
        this.lifecycleOwner = lifecycleOwner;

        // The host manager depends on the owner: an activity's support manager, a dialog
        // fragment's child manager or a plain fragment's parent manager. DialogFragment is tested
        // before Fragment because it is a subclass of it. Any other owner leaves fragmentManager
        // null, and then neither the camera nor the gallery button is wired.
        if (lifecycleOwner instanceof FragmentActivity) {
            fragmentManager = ((FragmentActivity) lifecycleOwner).getSupportFragmentManager();
        } else if (lifecycleOwner instanceof DialogFragment) {
            fragmentManager = ((Fragment) lifecycleOwner).getChildFragmentManager();
        } else if (lifecycleOwner instanceof Fragment) {
            fragmentManager = ((Fragment) lifecycleOwner).getParentFragmentManager();
        }

        String fragmentTag = InvisibleFragment.TAG;
        if (fragmentManager != null) {
            // A helper already present under the tag is reused, so repeated calls share one
            // fragment; commitNow attaches a new one synchronously, before startCamera needs its
            // context.
            invisibleFragment = fragmentManager.findFragmentByTag(fragmentTag);
            if (invisibleFragment == null) {
                invisibleFragment = new InvisibleFragment();
                fragmentManager.beginTransaction().add(invisibleFragment, fragmentTag).commitNow();
            }
            ((InvisibleFragment) invisibleFragment).setCameraNoticeSettings(cameraNoticeSettings);
            ((InvisibleFragment) invisibleFragment).setStorageNoticeSettings(storageNoticeSettings);
            ((InvisibleFragment) invisibleFragment).startCamera(
                    () -> qrCodePreview.startCamera(lifecycleOwner, scanController));

            InvisibleFragment fragment = (InvisibleFragment) invisibleFragment;
            photoLibraryButton.setOnClickListener(v -> fragment.startGallery());
        }
    }

    /**
     * A headless fragment used for fragment-only APIs: permission requests, the privacy notice
     * dialogs and the image picker result. Request codes REQ_CAMERA and REQ_PICK_IMAGE route
     * results back to the camera or gallery listener.
     */
    public static class InvisibleFragment extends Fragment {

        private static final String TAG = "InvisibleFragment";

        /**
         * Set when a privacy notice is shown; onResume then starts the camera once if the camera
         * permission has been granted meanwhile.
         */
        private boolean cameraRequested = false;

        private static final int REQ_CAMERA = 100;
        private static final int REQ_PICK_IMAGE = 101;
        private PermissionGrantedListener cameraPermissionGrantedListener;
        private PermissionGrantedListener galleryPermissionGrantedListener;

        private PrivacyNoticeSettings cameraNoticeSettings;

        private PrivacyNoticeSettings storageNoticeSettings;

        /**
         * The picker opens only after the storage permission check passes; the GET_CONTENT intent
         * limited to images returns through onActivityResult with REQ_PICK_IMAGE.
         */
        public void startGallery() {
            startGallery(() -> {
                Intent photoPicker = new Intent();
                photoPicker.setAction(Intent.ACTION_GET_CONTENT);
                photoPicker.setType("image/*");
                startActivityForResult(photoPicker, REQ_PICK_IMAGE);
            });
        }

        private void startGallery(PermissionGrantedListener listener) {
            startRequest(Manifest.permission.READ_EXTERNAL_STORAGE, REQ_PICK_IMAGE, listener);
            // Kept after startRequest so onRequestPermissionsResult can run it when the user
            // grants the permission later.
            galleryPermissionGrantedListener = listener;
        }

        public void startCamera(PermissionGrantedListener listener) {
            startRequest(Manifest.permission.CAMERA, REQ_CAMERA, listener);
            cameraPermissionGrantedListener = listener;
        }

        private Bitmap getBitMap(Intent data) throws IOException {
            // A null intent, a null URI or the empty URI becomes an IOException, which
            // onActivityResult only logs, so no error dialog appears in that case.
            if (data == null || data.getData() == null || data.getData().equals(Uri.EMPTY)) {
                LOGGER.error("no barcode was found");
                throw new IOException("no barcode was found");
            }
            LOGGER.debug("DATA:>" + data.getData() + "<");
            return MediaStore.Images.Media.getBitmap(requireActivity().getContentResolver(), data.getData());
        }

        private boolean isPermissionGranted(String permission) {
            return ContextCompat.checkSelfPermission(requireContext(), permission)
                    == PackageManager.PERMISSION_GRANTED;
        }

        /**
         * Decides whether a privacy notice is shown instead of the system prompt. The supplied
         * settings, or fresh defaults, get the camera or storage type written onto them, and the
         * type name is the dialog's tag. The count starts from a resource default and, when
         * tracking is enabled in the app preferences, is replaced by the stored per-permission
         * count. A positive count shows the notice and returns true; zero or less returns false so
         * the caller asks the system.
         */
        private boolean isPermissionRequested(String permission) {
            PrivacyNoticeSettings settings = new PrivacyNoticeSettings();
            if (permission == Manifest.permission.CAMERA) {
                settings = this.cameraNoticeSettings == null ? settings : this.cameraNoticeSettings;
                settings.type = PrivacyNoticeSettings.Type.CAMERA;
            } else if (permission == Manifest.permission.READ_EXTERNAL_STORAGE) {
                settings = this.storageNoticeSettings == null ? settings : this.storageNoticeSettings;
                settings.type = PrivacyNoticeSettings.Type.STORAGE;
            }
            String tag = settings.type.name();
            Context mContext = getContext();
            Logger logger = PermissionRequestTracker.LOGGER;
            int retries = mContext.getResources().getInteger(R.integer.sap_btp_permission_default_min_requests);
            Resources resources = mContext.getResources();
            SharedPreferences preferences = mContext.getSharedPreferences(mContext.getPackageName() + "_preferences", Context.MODE_PRIVATE);
            boolean enabled = resources.getBoolean(R.bool.sap_btp_permission_request_tracking_enabled);
            boolean tracking = preferences.getBoolean("sap_btp_permission_request_tracking_enabled", enabled);
            if (tracking) {
                preferences = mContext.getSharedPreferences(mContext.getPackageName() + "_preferences", Context.MODE_PRIVATE);
                retries = preferences.getInt("sap_btp_permission_requested_" + permission, retries);
            } else {
                String message = PermissionRequestTracker.getMessage(mContext, R.string.sap_btp_permission_tracking_not_enabled);
                PermissionRequestTracker.LOGGER.debug(message);
            }
            // Returns true even when a notice with this tag is already showing, so neither a
            // second dialog nor a system request is made.
            if (retries > 0) {
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                if (fragmentManager.findFragmentByTag(tag) == null) {
                    DialogFragment noticeDialog = PrivacyNoticeDialogFragment.newInstance(settings);
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.add(noticeDialog, tag);
                    // commitAllowingStateLoss lets the notice be added after the activity state
                    // was saved, at the risk of it being lost on restore.
                    fragmentTransaction.commitAllowingStateLoss();
                    cameraRequested = true;
                }
                return true;
            }

            return false;
        }

        /**
         * Adds the error dialog only if none with its tag exists; its gallery button restarts the
         * picker flow and dismisses the dialog.
         */
        private void notifyEmptyQRError() {
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            if (fragmentManager != null) {
                String tag = QRErrorDialogFragment.TAG;
                if (fragmentManager.findFragmentByTag(tag) == null) {
                    QRErrorDialogFragment errorDialogFragment = new QRErrorDialogFragment();
                    errorDialogFragment.setGalleryListener((dialog, which) -> {
                        startGallery();
                        if (errorDialogFragment != null) {
                            errorDialogFragment.dismiss();
                        }
                    });
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.add(errorDialogFragment, tag);
                    fragmentTransaction.commitAllowingStateLoss();
                }
            }
        }

        private void startRequest(String permission, int reqCode, PermissionGrantedListener listener) {
            // An already granted permission runs the listener at once; otherwise the system
            // request is made only when no notice was shown, and is recorded with
            // PermissionRequestTracker.
            if (isPermissionGranted(permission)) {
                listener.onPermissionGranted();
            } else if (!isPermissionRequested(permission)) {
                requestPermissions(new String[]{permission}, reqCode);
                PermissionRequestTracker.recordRequest(getContext(), permission);
            }
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            // Cancelled picks and other request codes are ignored.
            if (requestCode == REQ_PICK_IMAGE && resultCode == Activity.RESULT_OK) {
                try {
                    Bitmap theBitMap = getBitMap(data);
                    InputImage inputImage;
                    // A bitmap with a null config is copied into a mutable ARGB_8888 bitmap and
                    // the original recycled, so InputImage gets a defined pixel format; rotation 0
                    // treats the picture as upright.
                    if (theBitMap.getConfig() == null) {
                        Bitmap temp = theBitMap.copy(Bitmap.Config.ARGB_8888, true);
                        theBitMap.recycle();
                        inputImage = InputImage.fromBitmap(temp, 0);
                    } else {
                        inputImage = InputImage.fromBitmap(theBitMap, 0);
                    }
                    BarcodeDetector detector = BarcodeDetector.INSTANCE;
                    // BarcodeDetector calls back on the main thread and passes an empty list when
                    // scanning fails, so a failure and a picture without a code both lead to the
                    // error dialog.
                    detector.detect(inputImage, detectedBarcodes -> {
                        List<Barcode> barCodes = (List<Barcode>) detectedBarcodes;
                        if (resultListener != null) {
                            List<String> barCodesValue = new ArrayList<>();
                            for (Barcode barCode : barCodes) {
                                barCodesValue.add(barCode.getRawValue());
                            }

                            // process the QR Code data only when we have received at least one
                            // valid code that is also not empty
                            if (barCodesValue.size() == 0 || barCodesValue.get(0).isEmpty()) {
                                notifyEmptyQRError();
                            } else {
                                // Delivers only the first barcode with a non-empty raw value and
                                // stops there; null entries are skipped.
                                for (Barcode barcode : barCodes) {
                                    if (barcode != null) {
                                        Barcode value = barcode;
                                        if (!value.getRawValue().isEmpty()) {
                                            resultListener.onBarcodeRead(value.getRawValue());
                                            break;
                                        }
                                    }
                                }
                            }
                        } else {
                            LOGGER.warn("listener not set");
                        }
                        return null;
                    });
                } catch (IOException e) {
                    LOGGER.error(e.getMessage(), e);
                }
            }
        }

        @Override
        public void onDetach() {
            super.onDetach();
            // The torch is switched off whenever the fragment pauses or detaches. flashIcon is
            // null after release, but turnOffFlash touches it only while the preview, also nulled
            // by release, reports the flash on.
            turnOffFlash(flashIcon);
        }

        @Override
        public void onPause() {
            super.onPause();
            turnOffFlash(flashIcon);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            // Only the first result is read, as each request asks for a single permission; a
            // denial or an empty result from a cancelled request does nothing.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                switch (requestCode) {
                    case REQ_CAMERA: {
                        if (cameraPermissionGrantedListener != null) {
                            cameraPermissionGrantedListener.onPermissionGranted();
                        }
                        break;
                    }
                    case REQ_PICK_IMAGE: {
                        if (galleryPermissionGrantedListener != null) {
                            galleryPermissionGrantedListener.onPermissionGranted();
                        }
                        break;
                    }
                    default:
                        LOGGER.warn("Unsupported request code");
                }
            }
        }

        @Override
        public void onResume() {
            super.onResume();
            // After a privacy notice, the camera permission may be granted outside this fragment's
            // own request; on returning to the foreground the camera listener runs once and the
            // flag is cleared.
            if (cameraRequested && isPermissionGranted(Manifest.permission.CAMERA)) {
                if (cameraPermissionGrantedListener != null) {
                    cameraPermissionGrantedListener.onPermissionGranted();
                }
                cameraRequested = false;
            }
        }

        public interface PermissionGrantedListener {
            void onPermissionGranted();
        }

        public void setCameraNoticeSettings(PrivacyNoticeSettings cameraNoticeSettings) {
            this.cameraNoticeSettings = cameraNoticeSettings;
        }

        public void setStorageNoticeSettings(PrivacyNoticeSettings storageNoticeSettings) {
            this.storageNoticeSettings = storageNoticeSettings;
        }
    }

    /**
     * Toggles the flash and announces it for accessibility when it is turned off.
     *
     * @param context
     *            context used to look up the announcement strings
     */

    public static void toggleFlash(Context context) {
        // Reads the status straight from the preview, so a preview must be set. Turning off is
        // announced as the off text followed by the turn-on hint; turning on is not announced. The
        // icon's selected state is then synced from the preview.
        if (qrCodePreview.getFlashStatus()) {
            turnOffFlash(flashIcon);
            String announcement = context.getString(R.string.flash_off) +
                    ". " +
                    context.getString(R.string.turn_on_flash);
            flashIcon.announceForAccessibility(announcement);
        } else {
            toggleFlash(flashIcon);
        }

        flashIcon.setSelected(qrCodePreview.getFlashStatus());
    }

    /**
     * Enables the torch only when it is off; the camera or its control may be null before binding,
     * and the icon is marked selected either way.
     */
    private static void toggleFlash(ImageView flashIcon) {
        if (!getFlashStatus()) {
            Camera camera = qrCodePreview.getCamera();
            if (camera != null) {
                CameraControl cameraControl = camera.getCameraControl();
                if (cameraControl != null) {
                    cameraControl.enableTorch(true);
                }
            }

            flashIcon.setSelected(true);

        }
    }

    public static void turnOffFlash(ImageView flashIcon) {
        if (getFlashStatus()) {
            Camera camera = qrCodePreview.getCamera();
            if (camera != null) {
                CameraControl cameraControl = camera.getCameraControl();
                if (cameraControl != null) {
                    cameraControl.enableTorch(false);
                }
            }

            flashIcon.setSelected(false);
        }
    }

    /**
     * Reports off once release has cleared the preview.
     */
    private static boolean getFlashStatus() {
        if (qrCodePreview != null) {
            return qrCodePreview.getFlashStatus();
        }
        return false;
    }

    public ImageView getCloseReader() {
        return closeReaderButton;
    }

    public ImageView getPhotoLibrary() {
        return photoLibraryButton;
    }

    public ProgressBar getProgressBar() {
        return progressBar;
    }

    /**
     * Unregisters the light sensor listener, releases the preview, clears the shared static
     * preview, flash icon and result listener, stops the scan animation and removes the helper
     * fragment. Since those statics are shared, they are cleared for any other screen too. It may
     * run more than once, from closing the dialog and from detaching; the preview is released only
     * while the static field is still set.
     */
    public final void release() {
        if (displayListener != null) {
            displayListener.sensorManager.unregisterListener(displayListener);
        }

        if (qrCodePreview != null) {
            qrCodePreview.release();
        }
        qrCodePreview = null;
        flashIcon = null;
        resultListener = null;
        if (barcodeFrame.scanAnimator != null) {
            barcodeFrame.scanAnimator.cancel();
        }

        // fragmentManager is only set once initialize has run with an activity or fragment owner.
        if (fragmentManager != null) {
            // The literal matches InvisibleFragment.TAG; removal allows state loss so it also
            // works after the host saved its state.
            Fragment fragment = fragmentManager.findFragmentByTag("InvisibleFragment");
            if (fragment != null) {
                FragmentTransaction fr = fragmentManager.beginTransaction();
                fr.remove(fragment);
                fr.commitAllowingStateLoss();
            }
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        release();
    }

    public void setBarCodeValidator(@NonNull BarcodeValidator validator) {
        // Uses the static preview, so it has to be called before release.
        qrCodePreview.setBarCodeValidator(validator);
    }

    public void setCameraNoticeSettings(@NonNull PrivacyNoticeSettings cameraNoticeSettings) {
        this.cameraNoticeSettings = cameraNoticeSettings;
    }

    public void setCloseReaderButtonOnClickListener(OnClickListener onClickListener) {
        closeReaderButton.setOnClickListener(onClickListener);
    }

    public void setPhotoLibraryButtonOnClickListener(OnClickListener onClickListener) {
        photoLibraryButton.setOnClickListener(onClickListener);
    }

    public void setQRConfig(@NonNull QRCodeConfig codeConfig) {
        // getClass throws NullPointerException for a null config before the frame is made visible.
        codeConfig.getClass();
        barcodeFrame.setVisibility(View.VISIBLE);
        qrCodePreview.setCodeConfig(codeConfig);
    }

    public void setStorageSettings(PrivacyNoticeSettings storageNoticeSettings) {
        this.storageNoticeSettings = storageNoticeSettings;
    }

    /**
     * Declares no methods; the instance is only passed on to the preview.
     */
    public interface BarcodeValidator {}

    public interface BarcodeReadListener {
        /**
         * Callback for the result of a barcode scan event
         *
         * @param text the result of the scan
         */
        void onBarcodeRead(String text);
    }
}
