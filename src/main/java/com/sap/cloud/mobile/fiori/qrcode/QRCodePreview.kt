/*
 * Shows a camera preview under an overlay, binds CameraX preview and frame analysis to a lifecycle
 * owner, and turns each analysed frame into an ItemSection for a result listener. startCamera must
 * run first: it stores the listener, builds both use cases and sets the camera that the zoom,
 * torch and focus members read. Until then those members return 0 or false or do nothing. Frames
 * are copied to bitmaps on a single-thread executor and then handed through post to processBitmap
 * on the main thread. Attaching registers the display and orientation listeners, and detaching
 * runs release.
 */
package com.sap.cloud.mobile.fiori.qrcode

import com.sap.epm.fpa.R

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.PointF
import android.hardware.display.DisplayManager
import android.os.Bundle
import android.os.Parcelable
import android.util.AttributeSet
import android.util.Size
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.widget.FrameLayout
import android.view.Surface
import androidx.camera.core.Camera
import androidx.camera.core.CameraSelector
import androidx.camera.core.FocusMeteringAction
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import androidx.camera.core.Preview
import androidx.camera.core.SurfaceOrientedMeteringPointFactory
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import com.google.mlkit.vision.barcode.BarcodeScannerOptions
import com.google.mlkit.vision.barcode.BarcodeScanning
import com.google.mlkit.vision.barcode.common.Barcode
import com.google.mlkit.vision.common.InputImage
import org.slf4j.LoggerFactory
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

/**
 * [FrameLayout] that shows the camera preview of the barcode reader together with an overlay
 * for the detected codes.
 */
class QRCodePreview
@JvmOverloads
constructor(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs) {

  // Key into PAIR_MAP; 1 selects the 1080x1920 target resolution for the analysis use case.
  private val scanMode = 1

  companion object {
    @JvmField
    val LOG = LoggerFactory.getLogger(QRCodePreview::class.java)

    /**
     * Target analysis resolutions by scan mode. startCamera reads this with getValue, so a mode
     * missing here would throw.
     */
    private val PAIR_MAP = mapOf(1 to Size(1080, 1920),
      0 to Size(1200, 1600))

    @JvmStatic
    fun zoomRatioOf(preview: QRCodePreview): Float = preview.zoomRatio
  }

  init {
    // Inflation must come first, because previewView is looked up in this layout by a property
    // initializer further down, and initializers run in declaration order.
    LayoutInflater.from(context).inflate(R.layout.qr_code_preview_layout, this)
  }

  // Set by startCamera and shut down by release.
  var executor: ExecutorService? = null
  var camera: Camera? = null
    get() = field
  private var imageCapture: ImageProxy? = null
  private var cameraProvider: ProcessCameraProvider? = null
  @JvmField
  var cameraSelector: ImageAnalysis? = null
  @JvmField
  var previewUseCase: Preview? = null
  private var lifecycleOwner: LifecycleOwner? = null
  @JvmField
  val previewView: PreviewView = findViewById(R.id.preView)
  // Built with this view's attributes and added as a child in the second init block, after the
  // inflated layout, so it draws above the preview.
  private val overlayView = BarcodeOverlayView(context, attrs)
  // -1 means no display has been resolved yet; onAttachedToWindow and onSaveInstanceState fill it
  // in.
  @JvmField
  var displayId = -1
  var centerBarcodeFrame: BarcodeFrameContainer? = null
  private var resultListener: ((ItemSection) -> Unit)? = null
  @JvmField
  var flashEnabled = false
  private lateinit var previewSize: Size

  private val displayManager by lazy {
    context.getSystemService(Context.DISPLAY_SERVICE) as DisplayManager
  }

  // Shows the flash icon in low light and hides it in bright light. The lambda returns null to
  // match the callback's Int? result type.
  private val lightSensorListener = LightSensorListener(context) { isFlashOn ->
    QRCodeReaderScreen.flashIcon?.visibility = if (isFlashOn) VISIBLE else INVISIBLE
    null
  }
  private val displayListener = QRCodePreviewDisplayListener(this)
  private val flashController = QRCodeOrientationListener(context, this)
  // Both detectors are lazy, so they are created on the first touch event.
  private val gestureDetector by lazy { GestureDetector(context, PreviewTapListener(this)) }
  private val scaleGestureDetector by lazy { ScaleGestureDetector(context, PreviewScaleListener(this)) }

  var overlayModel: OverlayModel? = null
    set(value) {
      // A null model leaves the overlay's current colours and stroke width unchanged, but it is
      // still stored.
      if (value != null) {
        overlayView.overlayColor = value.overlayColor
        overlayView.overlayValidColor = value.validColor
        overlayView.overlayInvalidColor = value.invalidColor
        overlayView.overlayStrokeWidth = value.overlayStrokeWidth
      }
      field = value
    }

  // ImageFormat.YUV_420_888; YUV_422_888 (39) and YUV_444_888 (40) are added in init.
  private val formats = arrayListOf(35)

  var codeConfig: QRCodeConfig = QRCodeConfig.Builder().let { QRCodeConfig() }
    set(value) {
      // Any assignment replaces the shared detector with a default-options client and clears the
      // drawn layers under the overlay lock. The contents of the new config are not read here.
      BarcodeDetector.detector = BarcodeScanning.getClient(BarcodeScannerOptions.Builder().build())
      synchronized(overlayView.lock) {
        overlayView.layers.clear()
      }
      overlayView.postInvalidate()
      field = value
      invalidate()
    }

  init {
    formats.addAll(listOf(39, 40))
    addView(overlayView)
    displayManager.registerDisplayListener(displayListener, null)
  }

  private val maxZoomRatio: Float
    get() {
      // Stays 0 until a camera is bound and its zoom state has a value.
      return camera?.let { it.cameraInfo }?.zoomState?.value?.maxZoomRatio ?: 0f
    }

  @set:SuppressLint("RestrictedApi")
  var zoomRatio: Float
    set(value) {
      // Ratios above the maximum are dropped, not clamped. With no camera the maximum is 0, so for
      // example 2.0 is ignored.
      if (value > maxZoomRatio) {
        return
      }
      camera?.cameraControl?.setZoomRatio(value)
    }
    get() = camera?.let { it.cameraInfo }?.zoomState?.value?.zoomRatio ?: 0f

  val flashStatus: Boolean
    get() {
      // With no camera or no torch value yet, the getter returns false.
      val torchState = camera?.cameraInfo?.torchState
      // 1 is the torch state "on"
      return torchState?.value == 1
    }

  var barCodeValidator: QRCodeReaderScreen.BarcodeValidator?
    get() = null
    set(value) {}

  fun processBitmap(bitmap: Bitmap) {
    val mapInfo: BarcodeOverlayView.SizePair = BarcodeOverlayView.SizePair(Size(bitmap.width,
      bitmap.height),
      Size(previewView.width, previewView.height))
    // Rotation 0 means the detector reads the bitmap exactly as given.
    val image = InputImage.fromBitmap(bitmap, 0)

    val task = BarcodeDetector.detect(image
    ) { barcodeList ->
      resultListener?.let {
        if (!barcodeList.isNullOrEmpty()) {
          // The first barcode with a non-empty raw value becomes the header. If none has one, the
          // header is null and a section is still delivered.
          val item: Barcode? = barcodeList.find { barcode ->
            barcode.rawValue != null && barcode.rawValue!!.isNotEmpty()
          }
          it.invoke(ItemSection.ItemSectionBuilder().apply {
            header = item
          }.build())
        } else {
          // An empty result still produces an empty section, so the listener hears about every
          // frame, found or not.
          it.invoke(ItemSection.ItemSectionBuilder().apply {
          }.build())
        }
      }
    }

    // Failures are logged on the main thread; success results reach the listener only through the
    // callback passed to detect.
    val executor = ContextCompat.getMainExecutor(context)
    // A listener added after the task has finished still runs, with the earlier result.
    task.addOnFailureListener(executor) { e -> LOG.error("Barcode detection failed", e) }
  }

  /**
   * Binds the preview and the frame analysis to the back camera for the lifecycle owner. Each
   * analysed frame is read as a bitmap by [processBitmap], whose result goes to the listener.
   */
  fun startCamera(owner: LifecycleOwner, listener: (ItemSection) -> Unit) {
    // These are stored at once, while the camera is set later, when the provider future completes
    // on the main executor.
    lifecycleOwner = owner
    resultListener = listener
    val providerFuture = ProcessCameraProvider.getInstance(context)
    providerFuture.addListener({
      val provider = providerFuture.get()
      cameraProvider = provider
      // Falls back to ROTATION_0 while the preview is not yet attached to a display.
      val rotation = previewView.display?.rotation ?: Surface.ROTATION_0
      val preview = Preview.Builder().setTargetRotation(rotation).build()
      preview.setSurfaceProvider(previewView.surfaceProvider)
      previewUseCase = preview
      // KEEP_ONLY_LATEST drops frames that arrive while one is still being analysed, so work never
      // queues behind the camera.
      val analysis = ImageAnalysis.Builder()
        .setTargetResolution(PAIR_MAP.getValue(scanMode))
        .setTargetRotation(rotation)
        .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
        .build()
      val analysisExecutor = Executors.newSingleThreadExecutor()
      executor = analysisExecutor
      analysis.setAnalyzer(analysisExecutor) { imageProxy ->
        // The bitmap is a copy, so the frame is closed at once and the next one can come.
        val bitmap = imageProxy.toBitmap()
        imageProxy.close()
        // post moves detection to the main thread, where processBitmap and the result listener
        // run.
        post { processBitmap(bitmap) }
      }
      cameraSelector = analysis
      // Unbinding everything first lets startCamera run again without adding a second set of use
      // cases.
      provider.unbindAll()
      camera = provider.bindToLifecycle(owner, CameraSelector.DEFAULT_BACK_CAMERA, preview, analysis)
    }, ContextCompat.getMainExecutor(context))
  }

  /**
   * Releases the camera resources and listeners of this view.
   */
  fun release() {
    // Runs on every detach. It undoes the display listener registration made in init and on
    // attach.
    imageCapture?.close()
    executor?.shutdown()
    // The shared detector is closed and a fresh client put in its place, so a later startCamera
    // still has an open detector to use.
    BarcodeDetector.detector.close()
    BarcodeDetector.detector = BarcodeScanning.getClient(BarcodeScannerOptions.Builder().build())
    lifecycleOwner = null
    resultListener = null
    centerBarcodeFrame = null
    displayManager.unregisterDisplayListener(displayListener)
    flashController.disable()
    removeCallbacks(null)
  }

  override fun onAttachedToWindow() {
    super.onAttachedToWindow()
    // Records the id only when the view is on a display.
    display?.let { displayId = it.displayId }
    displayManager.registerDisplayListener(displayListener, null)
    flashController.enable()
  }

  /**
   * Releases all resources when the view is detached.
   */
  override fun onDetachedFromWindow() {
    super.onDetachedFromWindow()
    release()
  }

  override fun onRestoreInstanceState(parcelable: Parcelable?) {
    if (parcelable is Bundle) {
      // The superclass state was saved under the class's simple name, so it is read back from that
      // key.
      super.onRestoreInstanceState(parcelable.getParcelable(this::class.java.simpleName))
      displayId = parcelable.getInt("displayID", displayId)
    } else {
      // State that is not a Bundle goes to the superclass unchanged.
      super.onRestoreInstanceState(parcelable as? Parcelable)
    }
  }

  override fun onSaveInstanceState(): Parcelable {
    val bundle = Bundle()
    bundle.putParcelable(this::class.java.simpleName, super.onSaveInstanceState())
    // The display id is written only when it has not been resolved yet. Bundles without a
    // displayID keep the current id on restore.
    if (displayId == -1)
      previewView.also { it.getDisplay()?.let { display ->
        displayId = display.displayId
        bundle.putInt("displayID", displayId)
      } }
    return bundle
  }

  @SuppressLint("ClickableViewAccessibility")
  override fun onTouchEvent(event: MotionEvent): Boolean {
    // The scale detector sees every event. Taps reach the gesture detector only when no pinch is
    // in progress, so a pinch is not also read as a tap.
    scaleGestureDetector.onTouchEvent(event)
    if (!scaleGestureDetector.isInProgress) {
      gestureDetector.onTouchEvent(event)
    }
    // Returning true keeps the rest of each gesture coming to this view.
    return true
  }

  fun focusAt(pointX: Float, pointY: Float) {
    val focusPoint = SurfaceOrientedMeteringPointFactory(width.toFloat(), height.toFloat())
    // The factory maps the tap to coordinates from 0 to 1. For example, (540, 960) in a 1080x1920
    // view becomes (0.5, 0.5).
    val factory: PointF = PointF(pointX, pointY)
    val meteringPoint = focusPoint.createPoint(factory.x, factory.y)
    // With no camera bound, the tap is ignored.
    camera?.cameraControl?.let { control ->
      val point = FocusMeteringAction.Builder(meteringPoint, FocusMeteringAction.FLAG_AF).apply {
        // The focus lock ends after 1000 ms.
        setAutoCancelDuration(TimeUnit.SECONDS.toMillis(1), TimeUnit.MILLISECONDS)
      }.build()
      control.startFocusAndMetering(point)
    }
  }

  // Styling copied onto the overlay by the overlayModel setter; null valid or invalid colours are
  // passed on as null.
  data class OverlayModel(
    val overlayColor: Int,
    val overlayStrokeWidth: Float,
    val validColor: Int?,
    val invalidColor: Int?
  )


}
