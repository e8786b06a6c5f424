/*
 * Scans QR codes from the camera preview or from a picked photo, keeping the scan flow's state in
 * a QRCodeReaderPresenter. The activity's callbacks read and set that state, then call
 * updateForState, startCamera or stopCamera. onCreate builds a ReaderConfig from intent extras,
 * points a CameraController and a tracker factory back at this activity, and attaches a headless
 * QRCodeReaderFragment that outlives configuration changes. Surface creation and destruction start
 * and stop the camera, and onPause stops it as well. Permission results, the photo picker result,
 * the confirm screen result and the invalid-code dialog each move the presenter to a new state,
 * which is saved in the instance bundle and restored on recreation.
 */
package com.sap.cloud.mobile.onboarding.qrcodereader.google;

import com.sap.epm.fpa.R;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import com.sap.cloud.mobile.onboarding.utility.ActionHandlerCallback;
import com.sap.cloud.mobile.onboarding.utility.ActionHandlerFactory;

import config.ReaderConfig;

import java.io.IOException;
import java.lang.ref.WeakReference;

/**
 * An activity to read QR codes using the gms:play-services-vision API, either from the camera or from an image
 * picked from the photo library.
 * <p>
 * The {@code QRCodeReaderActivity} can be configured using the following {@code Intent} extras:
 * <code><b>QRCodeAutoFocus</b></code> (boolean)<br>
 * Optional, default: {@code true}<br>
 * Sets the auto focus of the camera.</p>
 *
 * <p><code><b>QRCodeSkipConfirmScreen</b></code> (boolean)<br>
 * Optional, default: {@code false}<br>
 * Skip the QRCode Confirmation Screen if set to {@code true}.</p>
 *
 * <p><code><b>QRInvalidTitle</b></code> (String)<br>
 * Optional<br>
 * Sets the title of the {@code androidx.appcompat.app.AlertDialog} if an invalid QR Code was scanned.</p>
 *
 * <p><code><b>QRInvalidMessage</b></code> (String)<br>
 * Optional<br>
 * Sets the message of the {@code androidx.appcompat.app.AlertDialog} if an invalid QR Code was scanned.</p>
 *
 * <p><code><b>QRInvalidOkButton</b></code> (String)<br>
 * Optional<br>
 * Sets the label of the OK button of the {@code androidx.appcompat.app.AlertDialog} if an invalid
 * QR Code was scanned.</p>
 *
 * <p><code><b>ReaderBarcodeFormat</b></code> (int)<br>
 * Optional, default: {@code 256}<br>
 * Sets the barcode format to be read.</p>
 *
 * <p><code><b>QRCodeReaderActionHandler</b></code> (String)<br>
 * Optional<br>
 * Sets the action handler for the {@code QRCodeReaderActivity}. If this extra is not set the
 * {@code QRCodeReaderActivity} looks for the action_handler in the 'AndroidManifest.xml'</p>
 *
 * <p><code><b>QRConfirmActivity</b></code> (String)<br>
 * Optional, default: {@code com.sap.cloud.mobile.onboarding.qrcodereader.QRCodeConfirmActivity}<br>
 * Sets the activity that is used to confirm the content of the QR Code.</p>
 *
 * <p><code><b>QRWaitForBarcodeDetectorInSec</b></code> (int)<br>
 * Optional, default: {@code 20}<br>
 * Sets the period of time the application waits for the Barcode detector to become operational. Negative
 * values fall back to the default.</p>
 * */
public class QRCodeReaderActivity extends AppCompatActivity implements DialogInterface.OnClickListener, SurfaceHolder.Callback {
    /**
     * Bundle key under which onSaveInstanceState stores the presenter state and onCreate reads it
     * back.
     */
    private static final String PRESENTER_STATE = "QRCodeReaderState";
    /**
     * Request code for the camera permission prompt, answered in onRequestPermissionsResult.
     */
    public static final int REQ_CAMERA = 100;
    /**
     * Used both as the request code for the storage permission and for the image chooser, so
     * onRequestPermissionsResult and onActivityResult each branch on it separately.
     */
    public static final int REQ_PICK_IMAGE = 101;
    public static final String BARCODE_OBJECT = "Barcode";
    /**
     * onActivityResult maps this code to presenter.onConfirmResult, passing true only for
     * RESULT_OK.
     */
    public static final int REQ_CONFIRM_ACTIVITY = 125;

    private static final String TAG = "QRCodeReaderActivity";
    private static final String TAG_TASK = "QRCodeReadingFragment";

    CameraSource cameraSource;
    CameraSource.Builder cameraBuilder;
    /**
     * Held weakly; createCameraBuilder checks for a cleared reference and then leaves
     * cameraBuilder unchanged.
     */
    WeakReference<QRCodeReaderFragment> qrCodeReaderFragment;
    QRCodeReaderPresenter presenter;
    SurfaceView preview;
    ImageView photoLibrary;
    ImageView closeReader;
    ProgressBar progressBar;
    Toast lowStorageMsg;
    Toast barcodeDetectorIsNotOperationalMsg;
    Toast scanningStartedMsg;
    /**
     * Single dialog instance created in onCreate; onClick compares against it so that clicks from
     * any other dialog are ignored.
     */
    androidx.appcompat.app.AlertDialog dialog;
    QRCodeTrackerFactory qrCodeTrackerFactory;

    /**
     * Wraps an ACTION_GET_CONTENT request for any image type in a system chooser whose title is
     * the localized select_picture string.
     */
    public Intent getChooserIntent() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        return Intent.createChooser(intent, getLocalizedString(R.string.select_picture));
    }

    /**
     * Rejects a missing intent, a missing URI or Uri.EMPTY with an IOException before asking
     * MediaStore to decode the picked image, so callers handle an empty pick the same way as a
     * decoding IOException.
     */
    public Bitmap getBitmap(final Intent data) throws IOException {
        if (data == null || data.getData() == null || data.getData().equals(Uri.EMPTY)) {
            Log.e(TAG, "no barcode was found");
            throw new IOException("no barcode was found");
        }
        Log.d(TAG, "DATA:>" + data.getData() + "<");
        return MediaStore.Images.Media.getBitmap(this.getContentResolver(), data.getData());
    }

    public String getLocalizedString(final int resId) {
        return getResources().getString(resId);
    }

    /**
     * Returns a fresh Intent built from the launching intent, so changing it leaves getIntent()
     * untouched.
     */
    public Intent getCopyIntent() {
        return new Intent(super.getIntent());
    }

    /**
     * Resolves the handler class name in two steps: the QRCodeReaderActionHandler extra stored in
     * presenter.config wins, otherwise the action_handler meta-data on this activity's manifest
     * entry is used. It reads presenter.config, so it must not run before onCreate has assigned
     * it. Each manifest lookup failure ends in IllegalArgumentException.
     */
    public ActionHandlerCallback getActionHandler() {
        Log.i(TAG, "get action handler QRCodeReaderActionHandler");

        // check whether an action_handler has been supplied with the intent for the activity
        String actionHandler = presenter.config.actionHandler;

        if ( actionHandler != null ) {
            ActionHandlerCallback qrCodeActionHandler =
                    (ActionHandlerCallback) ActionHandlerFactory.createActionHandler(actionHandler, "");
            return qrCodeActionHandler;
        }

        // If the action handler is not part of the intend then get it from the 'AndroidManifest.xml' file. Here the
        // information is read from the metadata section of the activity. In this case the readers activity.
        // A Meta data element looks like:
        //     <meta-data
        //         android:name="action_handler"
        //         android:value="com.example.MyActionHandler"/>
        Bundle bundle;
        try {
            // GET_META_DATA is required, otherwise ActivityInfo.metaData is not filled in.
            ActivityInfo activityInfo = getPackageManager().getActivityInfo(getComponentName(),
                                            PackageManager.GET_META_DATA);
            bundle = activityInfo.metaData;

        } catch( PackageManager.NameNotFoundException e) {
            throw new IllegalArgumentException("Unexpected error when attempting to get info for activity: " +
                                               this.getClass(), e);
        }

        // metaData stays null when the activity declares no meta-data elements at all.
        if(bundle == null) {
            throw new IllegalArgumentException("Unexpected error when attempting to get info bundle for activity: " +
                                               this.getClass());
        }

        String handler = bundle.getString("action_handler");

        // Fails fast with setup instructions when the key is absent, instead of passing null to
        // the factory.
        if(handler == null) {
            //  Fail fast: If the developer hasn't defined the meta data value to specify the action handler then fail.
            throw new IllegalArgumentException("The activity '" + this.getClass() + "' is not configured with the " +
                "expected action handler. Make sure that the metadata element is configured in the \'AndroidManifest" +
                ".xml\' as follows:\n\t<meta-data\n\t  android:name=\"action_handler\"\n\t  " +
                "android:value=\"com.example.MyActionHandler\" />\n...where 'MyActionHandler' is a subtype of '" +
                QRCodeActionHandler.class + "'.");
        }

        ActionHandlerCallback qrCodeActionHandler = (ActionHandlerCallback) ActionHandlerFactory.createActionHandler(handler, "" +
                "configured for activity '" + this.getClass() + "' in the \'AndroidManifest.xml\'");
        return qrCodeActionHandler;
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        Log.i(TAG, "onActivityResult");
        // Image picker result: on success the presenter decodes the picked image. On cancel or on
        // a decode IOException, the state saved when the picker opened is restored, but only if
        // the state is still IN_PHOTO_LIBRARY.
        if(requestCode == REQ_PICK_IMAGE) {
            if (resultCode == Activity.RESULT_OK) {
                Log.d(TAG, "onActivityResult - OK");
                try {
                    presenter.decodePhotoLibraryImage(data);
                } catch (IOException e) {
                    if(presenter.state == QRCodeReaderPresenter.QRCodeReaderState.IN_PHOTO_LIBRARY) {
                        // Restore the previous state
                        presenter.state = presenter.previousState;
                    }
                }
            }
            else {
                if(presenter.state == QRCodeReaderPresenter.QRCodeReaderState.IN_PHOTO_LIBRARY) {
                    presenter.state = presenter.previousState;
                }
            }
        }
        else if(requestCode == REQ_CONFIRM_ACTIVITY) {
            boolean confirmed = (resultCode == Activity.RESULT_OK);
            // A cancel or any other non-OK result code from the confirm screen is passed as false.
            presenter.onConfirmResult(confirmed);
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the default back handling does not run and the presenter decides
        // how to leave.
        presenter.cancel();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only the neutral button of this activity's own dialog counts, and only while the
        // presenter is in INVALID_QR_DIALOG. With no earlier state to return to, the flow restarts
        // from CREATED; otherwise the dialog is dismissed and the earlier state restored. Either
        // way the tracker is cleared before the view is refreshed for the new state.
        if(dialog == this.dialog && which == DialogInterface.BUTTON_NEUTRAL) {
            if(presenter.state == QRCodeReaderPresenter.QRCodeReaderState.INVALID_QR_DIALOG) {
                if(presenter.previousState == null) {
                    presenter.state = QRCodeReaderPresenter.QRCodeReaderState.CREATED;
                }
                else {
                    dialog.dismiss();
                    presenter.state = presenter.previousState;
                }
                presenter.cameraController.clearTracker();
                presenter.updateForState();
            }
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "onCreate");

        // A first launch adds the fragment by tag only, with no container, so it has no view; on
        // later creations the lookup by TAG_TASK returns the existing instance.
        FragmentManager fm = getSupportFragmentManager();
        QRCodeReaderFragment qrCodeReaderMainFragment =
            (QRCodeReaderFragment) fm.findFragmentByTag( TAG_TASK );

        // If the Fragment is non-null, then it is currently being
        // retained across a configuration change.
        if (qrCodeReaderMainFragment == null) {
            qrCodeReaderMainFragment = new QRCodeReaderFragment();

            fm.beginTransaction()
                .add( qrCodeReaderMainFragment, TAG_TASK)
                .commit();
        }

        this.qrCodeReaderFragment = new WeakReference<>(qrCodeReaderMainFragment);

        ReaderConfig config = new ReaderConfig();
        Intent activityIntent = getIntent();

        // Information that can be passed in to the QRCodeReaderActivity intent for further processing:
        String actionHandler = activityIntent.hasExtra("action_handler")
                                ? activityIntent.getStringExtra("action_handler")
                                : null;

        String qrConfirmScreenHeadline = activityIntent.getStringExtra("QRCodeConfirmScreenHeadline");
        String qrConfirmScreenDetail = activityIntent.getStringExtra("QRCodeConfirmScreenDetail");
        String qrConfirmScreenContinueBtTxt = activityIntent.getStringExtra("QRCodeConfirmScreenContinueButtonTitle");
        String qrConfirmScreenDestinationPath = activityIntent.getStringExtra("QRCodeConfirmScreenDestinationPath");
        String qrConfirmActionHandler = activityIntent.hasExtra("QRCodeConfirmActionHandler")
                                            ? activityIntent.getStringExtra("QRCodeConfirmActionHandler")
                                            : null;

        config.autoFocus = true;
        config.skipConfirmScreen = false;
        config.barcodeFormat = 256;
        config.confirmActivity = "com.sap.cloud.mobile.onboarding.qrcodereader.QRCodeConfirmActivity";
        config.waitForBarcodeDetectorInSec = 20;

        // Each default set above is replaced by its intent extra when present; for example, an
        // absent ReaderBarcodeFormat leaves 256.
        config.autoFocus = activityIntent.getBooleanExtra("QRCodeAutoFocus", true);
        config.skipConfirmScreen = activityIntent.getBooleanExtra("QRCodeSkipConfirmScreen", false);
        config.invalidTitle = activityIntent.getStringExtra("QRInvalidTitle");
        config.invalidMessage = activityIntent.getStringExtra("QRInvalidMessage");
        config.invalidOkButton = activityIntent.getStringExtra("QRInvalidOkButton");
        config.barcodeFormat = activityIntent.getIntExtra("ReaderBarcodeFormat", 256);
        int waitForDetectorTime = activityIntent.getIntExtra("QRWaitForBarcodeDetectorInSec", 20);
        // Zero passes the check and is kept; only negative values, such as -5, fall back to 20.
        config.waitForBarcodeDetectorInSec = waitForDetectorTime >= 0 ? waitForDetectorTime : 20;
        // These two are read only when the extra exists, because getStringExtra returns null for a
        // missing key and would wipe the configured value.
        if( activityIntent.hasExtra("QRCodeReaderActionHandler") ) { config.actionHandler = activityIntent.getStringExtra("QRCodeReaderActionHandler"); }
        if( activityIntent.hasExtra("QRConfirmActivity") ) { config.confirmActivity = activityIntent.getStringExtra("QRConfirmActivity"); }

        // Prepare Activity:
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_qr_code_reader);
        // The controller gets a back-reference to this activity, which the click and permission
        // handlers use through the presenter to reach permission checks and
        // startActivityForResult.
        CameraController cameraController = new CameraController();
        cameraController.activity = this;
        presenter = new QRCodeReaderPresenter(cameraController);

        preview = findViewById(R.id.preview);
        // Registering this activity as the surface callback ties camera start and stop to the
        // lifetime of the preview surface.
        preview.getHolder().addCallback(this);
        photoLibrary = findViewById(R.id.photoLibrary);
        closeReader = findViewById(R.id.close);
        progressBar = findViewById(R.id.waitingCameraProgress);
        // The toasts are built once here and kept in fields.
        lowStorageMsg = Toast.makeText(this, getLocalizedString(R.string.toast_low_storage),
            Toast.LENGTH_LONG);
        barcodeDetectorIsNotOperationalMsg =
            Toast.makeText(this, getLocalizedString(R.string.toast_barcode_detector_not_operational),
                Toast.LENGTH_LONG);
        scanningStartedMsg = Toast.makeText(this, getLocalizedString(R.string.toast_scanning_started), Toast.LENGTH_SHORT);
        // Lifts the scanning toast above the bottom edge by the margin_medium dimension, rounded
        // to whole pixels.
        scanningStartedMsg.setGravity(Gravity.BOTTOM, 0, Math.round(getResources().getDimension(R.dimen.margin_medium)));

        // The tracker factory also points back at this activity; createCameraBuilder passes it to
        // CameraSource.Builder.
        qrCodeTrackerFactory = new QRCodeTrackerFactory();
        qrCodeTrackerFactory.activity = this;



        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
        // One empty dialog is created up front and cannot be dismissed by touching outside it. Any
        // dismissal clears the tracker and puts the presenter back into CAMERA_STARTED before
        // refreshing.
        dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                presenter.cameraController.clearTracker();
                presenter.state = QRCodeReaderPresenter.QRCodeReaderState.CAMERA_STARTED;
                presenter.updateForState();
            }
        });

        // With storage permission granted, the current state is remembered as previousState before
        // switching to IN_PHOTO_LIBRARY, so a cancelled or failed pick can restore it. Without
        // permission, a request is made only if neither permission-required state is already set;
        // for example, tapping twice while in PHOTO_LIBRARY_PERMISSION_REQUIRED sends a single
        // request.
        photoLibrary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CameraController controller = presenter.cameraController;
                if (controller.activity.checkExternalStoragePermission() == PackageManager.PERMISSION_GRANTED) {
                    presenter.previousState = presenter.state;
                    presenter.state = QRCodeReaderPresenter.QRCodeReaderState.IN_PHOTO_LIBRARY;
                    QRCodeReaderActivity activity = controller.activity;
                    activity.startActivityForResult(activity.getChooserIntent(), REQ_PICK_IMAGE);
                } else {
                    QRCodeReaderPresenter.QRCodeReaderState state = presenter.state;
                    if (state != QRCodeReaderPresenter.QRCodeReaderState.PHOTO_LIBRARY_PERMISSION_REQUIRED
                            && state != QRCodeReaderPresenter.QRCodeReaderState.CAMERA_PERMISSION_REQUIRED) {
                        presenter.state = QRCodeReaderPresenter.QRCodeReaderState.PHOTO_LIBRARY_PERMISSION_REQUIRED;
                        controller.activity.requestExternalStoragePermission();
                    }
                }
            }
        });

        closeReader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.cancel();
            }
        });

        // A recreated activity replaces the new presenter's state with the one saved in
        // onSaveInstanceState.
        if(savedInstanceState != null) {
            Log.i(TAG, "restore InstanceState");
            presenter.state = (QRCodeReaderPresenter.QRCodeReaderState) savedInstanceState.getSerializable(PRESENTER_STATE);
        }

        // The orientation lock depends on the portrait_only boolean resource, so it can vary by
        // resource qualifier.
        if(getResources().getBoolean(R.bool.portrait_only)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // The config is attached last, so getActionHandler, which reads it through
        // presenter.config, relies on onCreate having finished.
        presenter.config = config;
        Log.i(TAG, "onCreate - DONE");
    }

    @Override
    public void onDestroy() {
        Log.i(TAG, "onDestroy");
        // Detaches the surface callback and the photo button listener, which both reference this
        // activity, before the base teardown.
        preview.getHolder().removeCallback(this);
        photoLibrary.setOnClickListener(null);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.i(TAG, "onPause");
        // The camera is stopped on every pause, not only when the surface goes away;
        // surfaceCreated starts it again when the surface is rebuilt.
        presenter.stopCamera();
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        boolean allowed;
        // An empty grantResults array, as delivered when the request is interrupted, counts as
        // denied, and the base class is called only for denials. The result changes the flow only
        // while the presenter is still in CAMERA_PERMISSION_REQUIRED, where a grant starts the
        // camera directly.
        if(requestCode == REQ_CAMERA) {
            allowed = (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED);
            if(!allowed) {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
            if(presenter.state == QRCodeReaderPresenter.QRCodeReaderState.CAMERA_PERMISSION_REQUIRED) {
                if (allowed) {
                    presenter.startCamera();
                } else {
                    presenter.updateForState();
                    presenter.state = QRCodeReaderPresenter.QRCodeReaderState.NO_CAMERA_PERMISSION;
                }
            }
        }
        else if(requestCode == REQ_PICK_IMAGE) {
            allowed = (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED);
            if(!allowed) {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
            // A storage grant while in PHOTO_LIBRARY_PERMISSION_REQUIRED opens the chooser right
            // away, saving that state as previousState; a denial moves to
            // NO_PHOTO_LIBRARY_PERMISSION.
            if(presenter.state == QRCodeReaderPresenter.QRCodeReaderState.PHOTO_LIBRARY_PERMISSION_REQUIRED) {
                if (allowed) {
                    presenter.previousState = presenter.state;
                    presenter.state = QRCodeReaderPresenter.QRCodeReaderState.IN_PHOTO_LIBRARY;
                    QRCodeReaderActivity activity = presenter.cameraController.activity;
                    activity.startActivityForResult(activity.getChooserIntent(), REQ_PICK_IMAGE);
                } else {
                    presenter.state = QRCodeReaderPresenter.QRCodeReaderState.NO_PHOTO_LIBRARY_PERMISSION;
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i(TAG, "onResume");
        // Both onStart and onResume refresh the view from the presenter state, so a state restored
        // in onCreate takes effect once the activity is shown.
        presenter.updateForState();
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        Log.i(TAG, "onSaveInstanceState");
        // The state enum is stored as a Serializable; onCreate casts it back from the same key.
        outState.putSerializable(PRESENTER_STATE, presenter.state);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
        presenter.updateForState();
    }

    /**
     * Returns PERMISSION_GRANTED or PERMISSION_DENIED for the camera; the storage check below
     * works the same way.
     */
    public int checkCameraPermission() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
    }

    public int checkExternalStoragePermission() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /**
     * Builds a camera source builder from the fragment's barcode detector and the tracker factory.
     * If the fragment reference has been cleared, cameraBuilder keeps its previous value, which is
     * null before the first successful call.
     */
    public void createCameraBuilder() {
        QRCodeReaderFragment qrCodeReader = qrCodeReaderFragment.get();

        if(qrCodeReader != null)
            cameraBuilder = new CameraSource.Builder(this, qrCodeReader.getBarcodeDetector(), qrCodeTrackerFactory);
    }

    public void requestCameraPermission() {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQ_CAMERA);
    }

    /**
     * Shares the REQ_PICK_IMAGE code, so the answer arrives in the photo library branch of
     * onRequestPermissionsResult.
     */
    public void requestExternalStoragePermission() {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQ_PICK_IMAGE);
    }

    @Override
    public void surfaceChanged(final SurfaceHolder holder, final int format, final int width, final int height) {
        Log.i(TAG, "surface changed");
    }

    /**
     * The camera start waits for the preview surface, and surfaceDestroyed stops it again.
     */
    @Override
    public void surfaceCreated(final SurfaceHolder holder) {
        Log.i(TAG, "surface created");
        presenter.startCamera();
    }

    @Override
    public void surfaceDestroyed(final SurfaceHolder holder) {
        Log.i(TAG, "surface destroyed");
        presenter.stopCamera();
    }
}
