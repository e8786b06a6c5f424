package com.sap.cloud.mobile.onboarding.qrcodereader.google;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.util.SparseArray;

import com.sap.cloud.mobile.onboarding.utility.ActionHandlerTask;
import com.sap.cloud.mobile.onboarding.utility.ActionHandlerTaskFragment;

import java.io.IOException;

import options.BarcodeOptions;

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

	public v6.a_2 detectedBarcode;
	public BarcodeOptions barcodeOptions;

	public QRCodeReaderPresenter(QRCodeReaderView v) {
		this.v = v;
		state = QRCodeReaderState.CREATED;
	}

	public final void stopCamera() {
		// Stopping comes before releasing: the source is stopped, then under its lock stopped
		// again and its detector released and cleared, so the detector is never released while
		// frames are still processed.
		QRCodeReaderView qrCodeReaderView = (QRCodeReaderView)v;
		// Stop the cameraSource.
		u6.a_2 cameraSource = qrCodeReaderView.activity.cameraSource;
		if (cameraSource != null)
			cameraSource.a();
		// Release the cameraSource and its detector.
		u6.a_2 releasedSource = qrCodeReaderView.activity.cameraSource;
		if (releasedSource != null) {
			synchronized (releasedSource.b) {
				releasedSource.a();
				u6.a_2.b_2 processingThread = releasedSource.m;
				u6.b_2 detector = processingThread.s;
				if (detector != null) {
					detector.d();
					processingThread.s = null;
				}
			}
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
		if ((state == QRCodeReaderState.IN_CONFIRM) || (state == QRCodeReaderState.IN_QR_CODE_VALIDATION && barcodeOptions.confirmDuringValidation)) {
			state = previousState;
			if (ok) {
				((QRCodeReaderView) v).hideConfirmation();
				Activity activity = ((QRCodeReaderView) v).activity;
				activity.setResult(Activity.RESULT_OK);
				activity.finish();
			} else {
				((QRCodeReaderView) v).hideConfirmation();
			}
		}
	}

	public final void startBarcodeBuilder() {
		if (barcodeOptions != null) {
			QRCodeReaderView qrCodeReaderView = (QRCodeReaderView)v;
			ActionHandlerTask task;
			// Task creation and start both need the fragment; if it is gone, nothing is started
			// but the state still moves to IN_BARCODE_BUILDER.
			QRCodeReaderFragment fragment = qrCodeReaderView.activity.qrCodeReaderFragment.get();
			if (fragment != null) {
				task = new BarcodeBuilderTask(fragment, barcodeOptions.barcodeFormats, barcodeOptions.detectorOptions);
				fragment.start(task);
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
			((QRCodeReaderView) v).activity.photoLibrary.setEnabled(false);
			((QRCodeReaderView) v).activity.progressBar.setVisibility(android.view.View.VISIBLE);
			startBarcodeBuilder();
		} else if (state == QRCodeReaderState.CAMERA_STARTED) {
			showPreview();
		} else if (state == QRCodeReaderState.IN_PHOTO_LIBRARY) {
			// Returning from the photo library without camera permission and with no working
			// detector rebuilds the detector first, since decoding needs it.
			if (((QRCodeReaderView) v).activity.checkCameraPermission() != PackageManager.PERMISSION_GRANTED && !((QRCodeReaderView) v).isBarcodeDetectorOperational()) {
				startBarcodeBuilder();
			}
			showPreview();
		} else if (state == QRCodeReaderState.IN_QR_CODE_VALIDATION) {
			((QRCodeReaderView) v).activity.scanningStartedMsg.show();
		} else if (state == QRCodeReaderState.BARCODE_DETECTOR_NOT_OPERATIONAL) {
			((QRCodeReaderView) v).activity.barcodeDetectorIsNotOperationalMsg.show();
		} else if (state != QRCodeReaderState.IN_BARCODE_BUILDER) {
			showPreview();
		}
	}

	public final void showPreview() {
		((QRCodeReaderView)v).activity.photoLibrary.setEnabled(true);
		((QRCodeReaderView)v).activity.progressBar.setVisibility(android.view.View.GONE);
		((QRCodeReaderView)v).activity.preview.setVisibility(android.view.View.VISIBLE);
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
		if (((QRCodeReaderView) v).isBarcodeDetectorOperational()) {
			QRCodeReaderView qrCodeReaderView = (QRCodeReaderView) v;
			// Set the barcode detector to respect frame processor.
			QRCodeReaderFragment barcodeFragment = qrCodeReaderView.activity.qrCodeReaderFragment.get();
			if (barcodeFragment != null) {
				u6.e multiProcessor = qrCodeReaderView.activity.processorBuilder.a;
				u6.b_2 barcodeDetector = barcodeFragment.getBarcodeDetector();
				// Swapping the processor under the detector's lock keeps frames from reaching a
				// processor whose trackers have been cleared.
				synchronized (barcodeDetector.a) {
					if (barcodeDetector.b != null) {
						// Release the trackers of the previous processor.
						((u6.e) barcodeDetector.b).b.clear();
					}
					barcodeDetector.b = multiProcessor;
				}
			}
			// Creates and starts the camera.
			((QRCodeReaderView) v).activity.createCameraBuilder();
			u6.a_2.a_3 cameraBuilder = ((QRCodeReaderView) v).activity.cameraBuilder;
			// Camera settings: facing index 0, 20 frames per second, preview size 1600 by 1024,
			// and autofocus from the options.
			cameraBuilder.b.d = 0;
			cameraBuilder = ((QRCodeReaderView) v).activity.cameraBuilder;
			cameraBuilder.b.g = 20.0F;
			u6.a_2 cameraSource = cameraBuilder.b;
			cameraSource.h = 1600;
			cameraSource.i = 1024;
			boolean autoFocus = barcodeOptions.autoFocus;
			QRCodeReaderActivity activity = ((QRCodeReaderView) v).activity;
			activity.cameraBuilder.b.j = autoFocus;
			u6.a_2.a_3 builder = activity.cameraBuilder;
			u6.a_2 cameraSource2 = builder.b;
			// The processing thread is created from the builder's detector before the source is
			// stored on the activity.
			cameraSource2.m = cameraSource2.new b_2(builder.a);
			activity.cameraSource = cameraSource2;
			try {
				boolean hasCameraPermission = (((QRCodeReaderView) v).activity.checkCameraPermission() == PackageManager.PERMISSION_GRANTED);
				if (hasCameraPermission) {
					((QRCodeReaderView) v).startCameraSource();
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
					((QRCodeReaderView) v).activity.photoLibrary.setEnabled(false);
					((QRCodeReaderView) v).activity.progressBar.setVisibility(android.view.View.VISIBLE);
					((QRCodeReaderView) v).activity.requestCameraPermission();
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
			if (((QRCodeReaderView) v).activity.registerReceiver(null, filter) != null) {
				((QRCodeReaderView) v).activity.lowStorageMsg.show();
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
			Bitmap bitmap = ((QRCodeReaderView) v).activity.getBitmap(data);
			u6.c_2.a_2 frameBuilder = ((QRCodeReaderView) v).activity.frameBuilder;
			int width = bitmap.getWidth();
			int height = bitmap.getHeight();
			u6.c_2 frame = frameBuilder.a;
			frame.c = bitmap;
			// The frame metadata takes the bitmap size, e.g. a 1080 by 1920 image sets width 1080
			// and height 1920.
			frame.a.a = width;
			frame.a.b = height;
			v6.a_2 barcode = null;
			QRCodeReaderFragment fragment = ((QRCodeReaderView) v).activity.qrCodeReaderFragment.get();
			if (fragment != null && fragment.getBarcodeDetector() != null) {
				SparseArray<v6.a_2> barcodes = fragment.getBarcodeDetector().a(frame);
				if (barcodes.size() > 0) {
					// Only the first detected barcode is validated; when none is found, null is
					// passed on to validation.
					barcode = barcodes.valueAt(0);
				}
			}
			validateBarcode(barcode);
		}
	}

	public final void validateBarcode(v6.a_2 barcode) {
		((QRCodeReaderView) v).activity.photoLibrary.setEnabled(false);
		((QRCodeReaderView) v).activity.progressBar.setVisibility(android.view.View.VISIBLE);
		((QRCodeReaderView) v).activity.scanningStartedMsg.show();
		ActionHandlerTask task;
		QRCodeReaderFragment fragment = ((QRCodeReaderView) v).activity.qrCodeReaderFragment.get();
		if (fragment != null) {
			task = new BarcodeValidationTask(fragment, barcode);
			task.actionHandler = ((QRCodeReaderView) v).activity.getActionHandler();
		} else { //keep java happy
			task = null;
		}
		ActionHandlerTaskFragment fragment2 = ((QRCodeReaderView) v).activity.qrCodeReaderFragment.get();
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
			((QRCodeReaderView) v).activity.setResult(Activity.RESULT_CANCELED);
			((QRCodeReaderView) v).activity.finish();
		} else {
			switch(state) {
				case CAMERA_STARTED:
					((QRCodeReaderView) v).activity.setResult(Activity.RESULT_CANCELED);
					((QRCodeReaderView) v).activity.finish();
					state = QRCodeReaderState.BARCODE_DETECTOR_NOT_OPERATIONAL;
					break;
				case IN_QR_CODE_VALIDATION:
					QRCodeReaderFragment fragment = ((QRCodeReaderView) v).activity.qrCodeReaderFragment.get();
					if (fragment != null) {
						fragment.interrupt();
					}
					detectedBarcode = null;
					break;
				default:
					state = QRCodeReaderState.BARCODE_DETECTOR_NOT_OPERATIONAL;
					((QRCodeReaderView) v).activity.setResult(Activity.RESULT_CANCELED);
					((QRCodeReaderView) v).activity.finish();
					break;
			}
		}
	}

	public interface View {}
}
