/*
 * Draws a list of overlay layers: onDraw lets each layer paint onto the canvas in list order while
 * holding the view's lock.
 */
package com.sap.cloud.mobile.fiori.qrcode

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.util.Size
import android.view.View

/**
 * View that draws a list of overlay layers.
 */
class BarcodeOverlayView(
    context: Context,
    attrs: AttributeSet?,
) : View(context, attrs, 0) {

    /**
     * onDraw holds this lock while iterating layers, so changing the list under the same lock
     * keeps a draw from seeing it mid-change.
     */
    internal val lock = Any()

    internal val layers = mutableListOf<OverlayLayer>()

    var overlayColor: Int? = null
    var overlayValidColor: Int? = null
    var overlayInvalidColor: Int? = null
    var overlayStrokeWidth: Float? = null

    fun setPause(@Suppress("UNUSED_PARAMETER") pause: Boolean) {
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        synchronized(lock) {
            for (layer in layers) {
                layer.draw(canvas)
            }
        }
    }

    /**
     * Subclasses paint themselves onto the canvas handed over by onDraw.
     */
    abstract class OverlayLayer {
        abstract fun draw(canvas: Canvas)
    }

    class SizePair(val previewSize: Size, val viewSize: Size)
}
