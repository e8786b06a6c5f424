/*
 * Paints a scanner line inside a square frame. onSizeChanged computes the frame from the new size
 * and restarts a ValueAnimator. Each animated TranslationAlpha goes to a
 * FrameTranslationAnimatorListener built with this view and a copy of the frame, and onDraw paints
 * the line at scannerTranslation. The animator runs from the frame top at alpha 255 to the frame
 * bottom at alpha 0 and repeats without end until the view leaves the window.
 */
package com.sap.cloud.mobile.fiori.qrcode

import android.animation.TypeEvaluator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.sap.epm.fpa.R
import theme.ThemeColorUtils

/**
 * Draws the scan frame of the barcode reader: a centred square with a scanner line that moves
 * from its top to its bottom, fading out towards the end.
 */
class BarcodeFrameContainer(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    /** Top of the scanner line in view coordinates. */
    @JvmField
    var scannerTranslation: Int = 0

    @JvmField
    val scannerPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    /**
     * The colour is resolved once from the theme's primary colour, falling back to white, and init
     * copies it into scannerPaint; assigning this field later does not by itself change the paint.
     */
    @JvmField
    var scannerColor: Int = ThemeColorUtils.resolveColor(R.attr.colorPrimary, Color.WHITE, context)

    /**
     * Two density-independent pixels converted to pixels, e.g. 2 × 3.0 = 6 px at a density of 3.0.
     */
    @JvmField
    var scannerThickness: Float = resources.displayMetrics.density * 2

    /**
     * Set only by onSizeChanged; it is zero until the first layout, which makes calculateFrameRect
     * return an empty rect.
     */
    @JvmField
    var viewWidth: Int = 0

    @JvmField
    var viewHeight: Int = 0

    /**
     * Recomputed on every size change; startScanAnimation and onDraw do nothing while it is empty.
     */
    @JvmField
    var frameRect: Rect = Rect()

    /**
     * Null until the first size change that gives a non-empty frame; onDraw draws nothing while it
     * is null.
     */
    @JvmField
    var scanAnimator: ValueAnimator? = null

    init {
        scannerPaint.color = scannerColor
        scannerPaint.style = Paint.Style.FILL
    }

    /**
     * The frame is a square of 70 % of the shorter side, centred in the view.
     */
    fun calculateFrameRect(): Rect {
        // The side is truncated by toInt. For a 1000 × 1600 view: side = 700, left = 150, top =
        // 450, which gives Rect(150, 450, 850, 1150).
        val side = (minOf(viewWidth, viewHeight) * 0.7f).toInt()
        val left = (viewWidth - side) / 2
        val top = (viewHeight - side) / 2
        return Rect(left, top, left + side, top + side)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        viewWidth = w
        viewHeight = h
        frameRect = calculateFrameRect()
        // Each size change restarts the animation so it spans the new frame; startScanAnimation
        // cancels the previous animator itself.
        startScanAnimation()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // The animator repeats forever, so it has to be cancelled here or it keeps delivering
        // updates for a view that is no longer shown.
        scanAnimator?.cancel()
    }

    private fun startScanAnimation() {
        // Cancelling first means repeated size changes never leave two animators driving the same
        // view.
        scanAnimator?.cancel()
        // A zero width or height gives an empty frame, so no animator starts, and onDraw's own
        // frame check keeps the view blank.
        if (frameRect.isEmpty) {
            return
        }
        // Ending at the bottom minus the thickness makes the line's lower edge stop at the frame
        // bottom; with a bottom of 1150 and a 6 px line, the last top is 1144.
        val bottom = frameRect.bottom - scannerThickness
        val animator = ValueAnimator.ofObject(
            TranslationAlphaEvaluator(),
            TranslationAlpha(frameRect.top.toFloat(), 255f),
            TranslationAlpha(bottom, 0f)
        )
        // Each pass takes two seconds, and since the repeat mode is left at RESTART, every repeat
        // jumps back to the top.
        animator.duration = 2000L
        animator.repeatCount = ValueAnimator.INFINITE
        // RectF(frameRect) is a snapshot taken now; a frame computed at a later size change
        // reaches the listener only through the next restart.
        animator.addUpdateListener(FrameTranslationAnimatorListener(this, RectF(frameRect)))
        scanAnimator = animator
        animator.start()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (scanAnimator == null || frameRect.isEmpty) {
            return
        }
        // The line spans the frame's full width and reaches from scannerTranslation down by
        // scannerThickness.
        canvas.drawRect(
            frameRect.left.toFloat(),
            scannerTranslation.toFloat(),
            frameRect.right.toFloat(),
            scannerTranslation + scannerThickness,
            scannerPaint
        )
    }

    /** Top offset and alpha (0 to 255) of the scanner line. */
    data class TranslationAlpha(val translation: Float, val alpha: Float)

    /**
     * Both fields are interpolated linearly. At fraction 0.5, going from (450, 255) to (1144, 0)
     * gives translation 797 and alpha 127.5.
     */
    private class TranslationAlphaEvaluator : TypeEvaluator<TranslationAlpha> {
        override fun evaluate(fraction: Float, start: TranslationAlpha, end: TranslationAlpha) =
            TranslationAlpha(
                start.translation + (end.translation - start.translation) * fraction,
                start.alpha + (end.alpha - start.alpha) * fraction
            )
    }
}
