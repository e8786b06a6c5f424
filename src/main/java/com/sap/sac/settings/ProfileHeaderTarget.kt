package com.sap.sac.settings

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import com.sap.cloud.mobile.fiori.contact.ProfileHeader
import com.sap.sac.lifecyclemanager.SACApplication
import com.squareup.picasso.y_2

/**
 * Picasso target that shows a loaded or placeholder image as the header's detail image.
 */
class ProfileHeaderTarget(private val profileHeader: ProfileHeader) : y_2 {

    override fun a(drawable: Drawable?) {
        applyDetailImage(drawable)
    }

    /**
     * The bitmap is wrapped with app resources so the drawable gets the display density.
     */
    override fun b(loadedBitmap: Bitmap?) {
        val resources = SACApplication.appContext().resources
        applyDetailImage(BitmapDrawable(resources, loadedBitmap))
    }

    fun applyDetailImage(drawable: Drawable?) {
        profileHeader.detailImage = drawable
    }

}
