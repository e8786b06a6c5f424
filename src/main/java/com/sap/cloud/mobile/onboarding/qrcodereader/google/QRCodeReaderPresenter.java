package com.sap.cloud.mobile.onboarding.qrcodereader.google;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;

import com.google.mlkit.vision.barcode.common.Barcode;
import com.google.mlkit.vision.common.InputImage;
import com.sap.cloud.mobile.onboarding.utility.ActionHandlerTaskFragment;
import com.sap.cloud.mobile.onboarding.utility.BaseActionTask;

import java.io.IOException;

import config.ReaderConfig;

/**
 * QRCode reader presenter provides the business logic of QRCode reader.
 * It follows a passive view pattern by executing any updates that affect view display.
 * The passive view shall not decide anything and shall only update its view when clients invoke it.
 */
public final class QRCodeReaderPresenter {

	/**
	 * Contains the current QR code reader state.
	 */
	public enum QRCodeReaderState {
		/**
		 * The QRCode Reader actively is created or resumed.
		 */
		CREATED,
		/**
		 * The QRCode Reader BarcodeBuilder task is in progress.
		 */
		IN_BARCODE_BUILDER,
		/**
		 * The QRCode Reader in the process of creating a barcode detector.
		 */
		BARCODE_CREATED,
		/**
		 * The QRCode Reader barcode detector is not operational.
		 */
		BARCODE_DETECTOR_NOT_OPERATIONAL,
		/**
		 * The camera has been started for the QRCode Reader.
		 */
		CAMERA_STARTED,
		/**
		 * The QRCode Reader is requesting for camera permission.
		 */
		CAMERA_PERMISSION_REQUIRED,
		/**
		 * The QRCode Reader is not granted permission to access the camera.
		 */
		NO_CAMERA_PERMISSION,
		/**
		 * The QRCode Reader is requesting for read external storage permission.
		 */
		PHOTO_LIBRARY_PERMISSION_REQUIRED,
		/**
		 * The QRCode Reader is not granted permission to read external storage.
		 */
		NO_PHOTO_LIBRARY_PERMISSION,
		/**
		 * The QRCode Reader is in the process of displaying the photo library.
		 */
		IN_PHOTO_LIBRARY,
		/**
		 * The QRCode Reader is in the process of validating the QRCode.
		 */
		IN_QR_CODE_VALIDATION,
		/**
		 * The QRCode Reader is in the process of filling in the confirm form fields.
		 */
		IN_CONFIRM,
		/**
		 * The QRCode Reader has detected an invalid QRCode.
		 */
		INVALID_QR_DIALOG
	}

	public final View v;

	public QRCodeReaderState state;
	public QRCodeReaderState previousState;

	public Barcode detectedBarcode;
	public ReaderConfig config;
	public final CameraController cameraController;

	public QRCodeReaderPresenter(CameraController v) {
		this.v = v;
		this.cameraController = v;
		state = QRCodeReaderState.CREATED;
	}

	public final void stopCamera() {
		// Stopping comes before releasing: the source is stopped, then under its lock stopped
		// again and its detector released and cleared, so the detector is never released while
		// frames are still processed.
		CameraController qrCodeReaderView = (CameraController)v;
		// Stop the cameraSource.
		CameraSource cameraSource = qrCodeReaderView.activity.cameraSource;
		if (cameraSource != null)
			cameraSource.stop();
		// Release the cameraSource.
		CameraSource releasedSource = qrCodeReaderView.activity.cameraSource;
		if (releasedSource != null) {
			releasedSource.release();
			// Clearing the reference makes startCamera build a new source instead of reusing a
			// released one.
			qrCodeReaderView.activity.cameraSource = null;
		}
		qrCodeReaderView.activity.preview.setVisibility(android.view.View.GONE);
	}

	public final void onConfirmResult(boolean ok) {
		// Only reacts while a confirmation can be showing; with confirmDuringValidation the form
		// may appear during validation. Either way the state returns to the one saved before
		// validation.
		if ((state == QRCodeReaderState.IN_CONFIRM) || (state == QRCodeReaderState.IN_QR_CODE_VALIDATION && config.confirmDuringValidation)) {
			state = previousState;
			if (ok) {
				((CameraController) v).hideConfirmation();
				Activity activity = ((CameraController) v).activity;
				activity.setResult(Activity.RESULT_OK);
				activity.finish();
			} else {
				((CameraController) v).hideConfirmation();
			}
		}
	}

	public final void startBarcodeBuilder() {
		if (config != null) {
			CameraController qrCodeReaderView = (CameraController)v;
			BaseActionTask task;
			// Task creation and start both need the fragment; if it is gone, nothing is started
			// but the state still moves to IN_BARCODE_BUILDER.
			QRCodeReaderFragment fragment = qrCodeReaderView.activity.qrCodeReaderFragment.get();
			if (fragment != null) {
				task = new BarcodeBuilderHandler(fragment, config.barcodeFormat, config.waitForBarcodeDetectorInSec);
			} else { //keep java happy
				task = null;
			}
			ActionHandlerTaskFragment fragment2 = qrCodeReaderView.activity.qrCodeReaderFragment.get();
			if (fragment2 != null) {
				fragment2.start(task);
			}
		}
		// Set even when barcodeOptions is null, so startCamera and updateForState treat the
		// builder as pending.
		state = QRCodeReaderState.IN_BARCODE_BUILDER;
	}

	/**
	 * Rebuilds the view for the current state, e.g. after re-creation; a null state is treated as
	 * CREATED and starts the builder.
	 */
	public final void updateForState() {
		if (state == null) {
			state = QRCodeReaderState.CREATED;
		}
		if (state == QRCodeReaderState.CREATED) {
			((CameraController) v).activity.photoLibrary.setEnabled(false);
			((CameraController) v).activity.progressBar.setVisibility(android.view.View.VISIBLE);
			startBarcodeBuilder();
		} else if (state == QRCodeReaderState.CAMERA_STARTED) {
			showPreview();
		} else if (state == QRCodeReaderState.IN_PHOTO_LIBRARY) {
			// Returning from the photo library without camera permission and with no working
			// detector rebuilds the detector first, since decoding needs it.
			if (((CameraController) v).activity.checkCameraPermission() != PackageManager.PERMISSION_GRANTED && !((CameraController) v).isBarcodeDetectorOperational()) {
				startBarcodeBuilder();
			}
			showPreview();
		} else if (state == QRCodeReaderState.IN_QR_CODE_VALIDATION) {
			((CameraController) v).activity.scanningStartedMsg.show();
		} else if (state == QRCodeReaderState.BARCODE_DETECTOR_NOT_OPERATIONAL) {
			((CameraController) v).activity.barcodeDetectorIsNotOperationalMsg.show();
		} else if (state != QRCodeReaderState.IN_BARCODE_BUILDER) {
			showPreview();
		}
	}

	public final void showPreview() {
		((CameraController)v).activity.photoLibrary.setEnabled(true);
		((CameraController)v).activity.progressBar.setVisibility(android.view.View.GONE);
		((CameraController)v).activity.preview.setVisibility(android.view.View.VISIBLE);
	}

	public final void startCamera() {
		// These states either wait for another step or must not be interrupted by a camera start,
		// so the call does nothing.
		if (state == QRCodeReaderState.IN_BARCODE_BUILDER ||
				state == QRCodeReaderState.NO_CAMERA_PERMISSION ||
				state == QRCodeReaderState.IN_CONFIRM ||
				state == QRCodeReaderState.IN_PHOTO_LIBRARY ||
				state == QRCodeReaderState.IN_QR_CODE_VALIDATION) {
			return;
		}
		if (((CameraController) v).isBarcodeDetectorOperational()) {
			CameraController qrCodeReaderView = (CameraController) v;
			// Creates the camera source; its frames go to the fragment's detector, and the
			// detected codes to the tracker factory.
			((CameraController) v).activity.createCameraBuilder();
			CameraSource.Builder cameraBuilder = ((CameraController) v).activity.cameraBuilder;
			// Camera settings: back camera, 20 frames per second, preview size 1600 by 1024,
			// and autofocus from the options.
			cameraBuilder.setFacing(CameraSource.CAMERA_FACING_BACK);
			cameraBuilder.setRequestedFps(20.0F);
			cameraBuilder.setRequestedPreviewSize(1600, 1024);
			boolean autoFocus = config.autoFocus;
			QRCodeReaderActivity activity = ((CameraController) v).activity;
			cameraBuilder.setAutoFocusEnabled(autoFocus);
			activity.cameraSource = cameraBuilder.build();
			try {
				boolean hasCameraPermission = (((CameraController) v).activity.checkCameraPermission() == PackageManager.PERMISSION_GRANTED);
				if (hasCameraPermission) {
					((CameraController) v).startCameraSource();
					// The preview shows only when coming from BARCODE_CREATED or an earlier start;
					// otherwise the state after the start decides.
					if (state == QRCodeReaderState.BARCODE_CREATED || state == QRCodeReaderState.CAMERA_STARTED) {
						showPreview();
					}
					state = QRCodeReaderState.CAMERA_STARTED;
				} else if (state != QRCodeReaderState.CAMERA_PERMISSION_REQUIRED
						&& state != QRCodeReaderState.PHOTO_LIBRARY_PERMISSION_REQUIRED
						&& state != QRCodeReaderState.NO_PHOTO_LIBRARY_PERMISSION) {
					// No permission yet - ask for it.
					state = QRCodeReaderState.CAMERA_PERMISSION_REQUIRED;
					((CameraController) v).activity.photoLibrary.setEnabled(false);
					((CameraController) v).activity.progressBar.setVisibility(android.view.View.VISIBLE);
					((CameraController) v).activity.requestCameraPermission();
				}
			} catch (IOException e) {
				// An IOException from starting the source is recorded as NO_CAMERA_PERMISSION,
				// which makes later startCamera calls do nothing.
				showPreview();
				state = QRCodeReaderState.NO_CAMERA_PERMISSION;
			}
		} else {
			showPreview();
			state = QRCodeReaderState.BARCODE_DETECTOR_NOT_OPERATIONAL;
			// Warn when the device storage is low.
			IntentFilter filter = new IntentFilter("android.intent.action.DEVICE_STORAGE_LOW");
			// A null receiver with a sticky broadcast filter only reads the last sticky intent;
			// non-null means storage is currently low.
			if (((CameraController) v).activity.registerReceiver(null, filter) != null) {
				((CameraController) v).activity.lowStorageMsg.show();
			}
			// Shows the not-operational message for the state set above.
			updateForState();
		}
	}

	public final void decodePhotoLibraryImage(Intent data) throws IOException {
		// Ignored unless the photo library is open, so a late or repeated result cannot start a
		// second validation.
		if (state == QRCodeReaderState.IN_PHOTO_LIBRARY) {
			// Saves IN_PHOTO_LIBRARY so onConfirmResult can return to it after validation.
			previousState = state;
			state = QRCodeReaderState.IN_QR_CODE_VALIDATION;
			//get image from photolibrary
			Bitmap bitmap = ((CameraController) v).activity.getBitmap(data);
			InputImage frame = InputImage.fromBitmap(bitmap, 0);
			QRCodeReaderFragment fragment = ((CameraController) v).activity.qrCodeReaderFragment.get();
			if (fragment != null && fragment.getBarcodeDetector() != null) {
				// Detection runs off the main thread; the result is validated on it.
				fragment.getBarcodeDetector().process(frame).addOnCompleteListener(
						((CameraController) v).activity.getMainExecutor(), task -> {
					Barcode barcode = null;
					if (task.isSuccessful() && !task.getResult().isEmpty()) {
						// Only the first detected barcode is validated; when none is found, null
						// is passed on to validation.
						barcode = task.getResult().get(0);
					}
					validateBarcode(barcode);
				});
			} else {
				validateBarcode(null);
			}
		}
	}

	public final void validateBarcode(Barcode barcode) {
		((CameraController) v).activity.photoLibrary.setEnabled(false);
		((CameraController) v).activity.progressBar.setVisibility(android.view.View.VISIBLE);
		((CameraController) v).activity.scanningStartedMsg.show();
		BaseActionTask task;
		QRCodeReaderFragment fragment = ((CameraController) v).activity.qrCodeReaderFragment.get();
		if (fragment != null) {
			task = new QRCodeResultHandler(fragment, barcode);
			task.callback = ((CameraController) v).activity.getActionHandler();
		} else { //keep java happy
			task = null;
		}
		ActionHandlerTaskFragment fragment2 = ((CameraController) v).activity.qrCodeReaderFragment.get();
		if (fragment2 != null) {
			fragment2.start(task);
		}
	}

	/**
	 * Canceling during validation only stops the task and keeps the screen open; every other state
	 * ends the activity with RESULT_CANCELED.
	 */
	public final void cancel() {
		if (state == null) {
			((CameraController) v).activity.setResult(Activity.RESULT_CANCELED);
			((CameraController) v).activity.finish();
		} else {
			switch(state) {
				case CAMERA_STARTED:
					((CameraController) v).activity.setResult(Activity.RESULT_CANCELED);
					((CameraController) v).activity.finish();
					state = QRCodeReaderState.BARCODE_DETECTOR_NOT_OPERATIONAL;
					break;
				case IN_QR_CODE_VALIDATION:
					QRCodeReaderFragment fragment = ((CameraController) v).activity.qrCodeReaderFragment.get();
					if (fragment != null) {
						fragment.interrupt();
					}
					detectedBarcode = null;
					break;
				default:
					state = QRCodeReaderState.BARCODE_DETECTOR_NOT_OPERATIONAL;
					((CameraController) v).activity.setResult(Activity.RESULT_CANCELED);
					((CameraController) v).activity.finish();
					break;
			}
		}
	}

	/**
	 * Ends the reader after a validated code that needs no confirmation: RESULT_OK when accepted;
	 * otherwise the reader stays open.
	 */
	public final void complete(boolean ok) {
		if (ok) {
			Activity activity = ((CameraController) v).activity;
			activity.setResult(Activity.RESULT_OK);
			activity.finish();
		} else {
			((CameraController) v).hideConfirmation();
		}
	}

	/**
	 * The detector is built: the views follow the new state, which shows the preview; the camera
	 * starts once the preview's surface exists.
	 */
	public final void onBarcodeCreated() {
		updateForState();
	}

	public interface View {}
}
