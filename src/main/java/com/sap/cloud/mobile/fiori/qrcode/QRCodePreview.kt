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
import androidx.camera.camera2.internal.s_2
import androidx.camera.core.T_2
import androidx.camera.core.X
import androidx.camera.core.d0_2
import androidx.camera.core.g0_2
import androidx.camera.core.w_2
import androidx.camera.core.z_2
import androidx.camera.view.PreviewView
import androidx.lifecycle.q_2
import barcode.ListItem
import camera.Camera
import camera.CameraProvider
import camera.OnFailureAdapter
import org.slf4j.LoggerFactory
import scanner.BarcodeScannerOptions
import scanner.BarcodeScanners
import app.camera.ListenerAdapter
import tasks.TaskExecutors
import vision.InputImage
import java.util.concurrent.ExecutorService
import java.util.concurrent.TimeUnit

/**
 * [FrameLayout] that shows the camera preview of the barcode reader together with an overlay
 * for the detected codes.
 */
class QRCodePreview
@JvmOverloads
constructor(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs) {

  private val scanMode = 1

  companion object {
    private val LOG = LoggerFactory.getLogger(QRCodePreview::class.java)

    /**
     * The two sizes have different aspect ratios: 1080x1920 is 9:16, while 1200x1600 is 3:4.
     */
    private val PAIR_MAP = mapOf(1 to Size(1080, 1920),
      0 to Size(1200, 1600))
  }

  init {
    LayoutInflater.from(context).inflate(R.layout.qr_code_preview_layout, this)
  }

  var executor: ExecutorService? = null
  private var camera: Camera? = null
    get() = field
  private var imageCapture: d0_2? = null
  private var cameraProvider: CameraProvider? = null
  private var cameraSelector: z_2? = null
  private var imageAnalysis: X? = null
  private var lifecycleOwner: q_2? = null
  private val previewView: PreviewView = findViewById(R.id.preView)
  private val overlayView = BarcodeOverlayView(context, attrs)
  private var displayId = -1
  var centerBarcodeFrame: BarcodeFrameContainer? = null
  private var resultListener: CallbackAdapter? = null
  private var flashEnabled = false
  private lateinit var previewSize: Size

  private val displayManager by lazy {
    context.getSystemService(Context.DISPLAY_SERVICE) as DisplayManager
  }

  private val lightSensorListener = AmbientLightController(context)
  private val displayListener = QRCodePreviewDisplayListener(this)
  private val flashController = QRCodeOrientationListener(context, this)
  private val gestureDetector by lazy { GestureDetector(context, PreviewTapListener(this)) }
  private val scaleGestureDetector by lazy { ScaleGestureDetector(context, PreviewScaleListener(this)) }

  var overlayModel: OverlayModel? = null
    set(value) {
      if (value != null) {
        overlayView.setOverlayColor(value.overlayColor)
        overlayView.setOverlayValidColor(value.validColor)
        overlayView.setOverlayInvalidColor(value.invalidColor)
        overlayView.setOverlayStrokeWidth(value.overlayStrokeWidth)
      }
      field = value
    }

  // ImageFormat.YUV_420_888; YUV_422_888 (39) and YUV_444_888 (40) are added in init.
  private val formats = arrayListOf(35)

  var codeConfig: QRCodeConfig = QRCodeConfig.Builder().let { QRCodeConfig() }
    set(value) {
      // Replacing the config also replaces the shared detector and drops all drawn layers.
      BarcodeDetector.detector = BarcodeScanners.getClient(BarcodeScannerOptions(0))
      // Clearing happens under the overlay lock, so code holding the same lock never iterates a
      // half-cleared list.
      synchronized(overlayView.lock) {
        overlayView.layers.clear()
      }
      // postInvalidate is used because it is allowed from any thread.
      overlayView.postInvalidate()
      field = value
      invalidate()
    }

  // This runs after the property initializers above, so formats, overlayView and displayListener
  // already exist. Because overlayView is added after the inflated layout, it draws on top of the
  // preview.
  init {
    formats.addAll(listOf(39, 40))
    addView(overlayView)
    displayManager.registerDisplayListener(displayListener, null)
  }

  private val maxZoomRatio: Float
    get() {
      // Falls back to 0 when no camera is bound.
      return camera?.let { it.useCaseAdapter.cameraInternal.getCameraInfoInternal() }?.g()?.d()?.a() ?: 0f
    }

  @set:SuppressLint("RestrictedApi")
  var zoomRatio: Float
    set(value) {
      // Values above the maximum are ignored, not clamped. With no camera the maximum is 0, so
      // every positive ratio is dropped.
      if (value > maxZoomRatio) {
        return
      }
      camera?.getCameraControlInternal()?.setZoomRatio(value)
    }
    get() = camera?.let { it.useCaseAdapter.cameraInternal.getCameraInfoInternal() }?.g()?.d()?.b() ?: 0f

  val flashStatus: Boolean
    get() {
      val cameraInfo: s_2? = camera?.let { it.useCaseAdapter.cameraInternal.getCameraInfoInternal() }
      val torchState: androidx.lifecycle.z_2<Int>? = cameraInfo?.let { info ->
        synchronized(info.c) {
          val control = info.d
          if (control == null) {
            if (info.e == null) {
              info.e = s_2.a_2(0)
            }
            info.e
          } else {
            info.e ?: control.j.b
          }
        }
      }
      // 1 is the torch state "on"
      return torchState?.d() == 1
    }

  var barCodeValidator: QRCodeReaderScreen.BarcodeValidator?
    get() = null
    set(value) {}

  fun processBitmap(bitmap: Bitmap) {
    val mapInfo: BarcodeOverlayView.SizePair = BarcodeOverlayView.SizePair(Size(bitmap.width,
      bitmap.height),
      Size(previewView.width, previewView.height))
    val image = InputImage.fromBitmap(bitmap)

    val task = BarcodeDetector.detect(image
    ) { barcodeList ->
      resultListener?.let {
        // Only the first code with a non-empty raw value becomes the header. An empty result still
        // sends an empty section, so the listener hears back for every bitmap.
        if (!barcodeList.isNullOrEmpty()) {
          val item: ListItem? = barcodeList.find { barcode ->
            barcode.delegate.getRawValue() != null && barcode.delegate.getRawValue()!!.isNotEmpty()
          }
          it.invoke(ItemSection.ItemSectionBuilder().apply {
            header = item
          }.build())
        } else {
          it.invoke(ItemSection.ItemSectionBuilder().apply {
          }.build())
        }
      }
    }

    val adapter: OnFailureAdapter = OnFailureAdapter(7, this)
    val executor = TaskExecutors.DEFAULT
    val listener1 = ListenerAdapter(executor, adapter)

    task.listeners.add(listener1)

    // The listener may be added after the task has already finished. Flushing delivers a result
    // that arrived earlier.
    task.flushIfComplete()
  }

  /**
   * Releases the camera resources and listeners of this view.
   */
  fun release() {
    // Runs on every detach. It undoes the display listener registration made in init.
    imageCapture?.close()
    executor?.shutdown()
    BarcodeDetector.detector.close()
    lifecycleOwner = null
    centerBarcodeFrame = null
    displayManager.unregisterDisplayListener(displayListener)
    flashController.disable()
    removeCallbacks(null)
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
      // Super state is stored under the class simple name, matching onSaveInstanceState.
      super.onRestoreInstanceState(parcelable.getParcelable(this::class.java.simpleName))
      displayId = parcelable.getInt("displayID")
    } else {
      super.onRestoreInstanceState(parcelable as? Parcelable)
    }
  }

  override fun onSaveInstanceState(): Parcelable {
    val bundle = Bundle()
    bundle.putParcelable(this::class.java.simpleName, super.onSaveInstanceState())
    // The display id is written only the first time it is resolved. Later bundles carry no
    // displayID, so restoring one reads the default of 0.
    if (displayId == -1)
      previewView.also { it.getDisplay()?.let { display ->
        displayId = display.displayId
        bundle.putInt("displayID", displayId)
      } }
    return bundle
  }

  @SuppressLint("ClickableViewAccessibility")
  override fun onTouchEvent(event: MotionEvent): Boolean {
    // The scale detector sees every event. Taps are passed on only while no pinch is running, so a
    // pinch does not also act as a tap.
    scaleGestureDetector.onTouchEvent(event)
    if (!scaleGestureDetector.isInProgress) {
      gestureDetector.onTouchEvent(event)
    }
    // Returning true keeps the rest of the gesture coming to this view.
    return true
  }

  fun focusAt(pointX: Float, pointY: Float) {
    val focusPoint: g0_2 = g0_2(width.toFloat(), height.toFloat())
    // Dividing the tap by the view size gives coordinates from 0 to 1. For example, (540, 960) in
    // a 1080x1920 view becomes (0.5, 0.5).
    val factory: PointF = PointF(pointX / focusPoint.a, pointY / focusPoint.b)
    val meteringPoint = T_2().apply {
      a = factory.x
      b = factory.y
    }
    camera?.getCameraControlInternal()?.let { control ->
      val point = w_2(w_2.a_2(meteringPoint, 1).apply {
        d = TimeUnit.SECONDS.toMillis(1)
      })
      control.startFocusAndMetering(point)
    }
  }

  data class OverlayModel(
    val overlayColor: Int,
    val overlayStrokeWidth: Float,
    val validColor: Int?,
    val invalidColor: Int?
  )


}
