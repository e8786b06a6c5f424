/*
 * Crops a Picasso-loaded bitmap to its centred square. It then paints that square through a
 * clamped shader as an anti-aliased circle on a new bitmap of the same size, with nothing drawn
 * outside the circle.
 */
package com.sap.sac.settings

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Shader
import com.squareup.picasso.Transformation

class CircleCropTransform : Transformation {
    override fun transform(source: Bitmap): Bitmap {
        // The shorter side sets the square. For example, 300x200 gives size 200, x = 50, y = 0 and
        // radius 100, so the crop keeps the horizontal middle.
        val size: Int = source.height.coerceAtMost(source.width)
        val x: Int = (source.width - size) / 2
        val y: Int = (source.height - size) / 2
        val radius: Float = size / 2f
        val squaredBitmap = Bitmap.createBitmap(source, x, y, size, size)
        // Picasso expects the input to be recycled when a different bitmap is returned, and this
        // check avoids recycling a bitmap that is still in use.
        if (squaredBitmap != source) {
            source.recycle()
        }
        val config: Bitmap.Config = squaredBitmap.config!!
        val bitmap = Bitmap.createBitmap(size, size, config)
        val canvas = Canvas(bitmap)
        val paint = Paint()
        val shader = BitmapShader(squaredBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        paint.shader = shader
        paint.isAntiAlias = true
        canvas.drawCircle(radius, radius, radius, paint)
        squaredBitmap.recycle()
        return bitmap
    }

    /**
     * Picasso folds this into its cache key, so every instance counts as the same transformation.
     */
    override fun key(): String = "circle"
}
