/*
 * Draws an oval filled with the profile background colour and centres the given text on it in
 * white. The text size is half the shorter side of the drawable's bounds.
 */
package com.sap.sac.settings

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Typeface
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.OvalShape
import com.sap.epm.fpa.R
import com.sap.sac.lifecyclemanager.SACApplication
import kotlin.math.min

class InitialsDrawable(private val text: String) : ShapeDrawable(
    OvalShape()
) {
    private val textPaint: Paint = Paint().apply {
        color = Color.WHITE
        isAntiAlias = true
        style = Paint.Style.FILL
        typeface = Typeface.DEFAULT
        textAlign = Paint.Align.CENTER
    }

    /**
     * An intrinsic size of -1 means the drawable has no natural size, so it takes whatever bounds
     * it is given.
     */
    private val intrinsicWidth = -1

    private val intrinsicHeight = -1

    init {
        // The oval's own paint holds the fill, while textPaint is kept separate, so the alpha and
        // colour filter setters below change only the text.
        paint?.color = SACApplication.appContext().getColor(R.color.profileImageBackgroundColor)
    }


    override fun draw(canvas: Canvas) {
        super.draw(canvas)

        val width = bounds.width()
        val height = bounds.height()

        // For example, bounds of 120x80 give a text size of 40.
        val textHeight = min(width, height) / 2

        textPaint.apply {
            textSize = textHeight.toFloat()
        }

        val x = (width / 2).toFloat()
        // Ascent is negative, so subtracting the mean of descent and ascent moves the baseline
        // down and centres the glyphs vertically rather than their baseline.
        val y = (height / 2).toFloat() - ((textPaint.descent() + textPaint.ascent()) / 2)

        canvas.drawText(text, x, y, textPaint)
    }

    override fun getIntrinsicWidth(): Int {
        return intrinsicWidth
    }

    override fun getIntrinsicHeight(): Int {
        return intrinsicHeight
    }

    /**
     * Translucent because the area outside the oval is left unpainted.
     */
    override fun getOpacity(): Int {
        return PixelFormat.TRANSLUCENT
    }

    override fun setAlpha(alpha: Int) {
        textPaint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        textPaint.colorFilter = colorFilter
    }
}
