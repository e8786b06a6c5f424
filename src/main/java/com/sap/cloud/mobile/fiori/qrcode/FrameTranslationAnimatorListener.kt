/*
 * Moves the scanner line of a BarcodeFrameContainer on each animation frame. The animated
 * TranslationAlpha supplies the line's top offset and alpha, and only the strip from that top down
 * by scannerThickness, spanning rectF horizontally, is redrawn.
 */
package com.sap.cloud.mobile.fiori.qrcode

import android.animation.ValueAnimator
import android.graphics.RectF

class FrameTranslationAnimatorListener(
    private val frameContainer: BarcodeFrameContainer,
    private val rectF: RectF
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animator: ValueAnimator) {
        val (translationTop, alpha) = animator.animatedValue as BarcodeFrameContainer.TranslationAlpha
        frameContainer.scannerTranslation = translationTop.toInt()
        // The color is set before the alpha because setting a paint's color also replaces its
        // alpha.
        frameContainer.scannerPaint.color = frameContainer.scannerColor
        frameContainer.scannerPaint.alpha = alpha.toInt()
        frameContainer.postInvalidate(
            rectF.left.toInt(),
            frameContainer.scannerTranslation,
            rectF.right.toInt(),
            frameContainer.scannerTranslation + frameContainer.scannerThickness.toInt()
        )
    }
}
