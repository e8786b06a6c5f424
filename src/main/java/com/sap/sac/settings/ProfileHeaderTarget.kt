/*
 * Feeds a Picasso image request into a ProfileHeader. The placeholder on start, the error drawable
 * on failure and the loaded bitmap on success all reach the header through applyDetailImage.
 */
package com.sap.sac.settings

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import com.sap.cloud.mobile.fiori.contact.ProfileHeader
import com.sap.sac.lifecyclemanager.SACApplication
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target

class ProfileHeaderTarget(private val profileHeader: ProfileHeader) : Target {

    override fun onPrepareLoad(drawable: Drawable?) {
        applyDetailImage(drawable)
    }

    override fun onBitmapFailed(e: Exception?, drawable: Drawable?) {
        applyDetailImage(drawable)
    }

    override fun onBitmapLoaded(loadedBitmap: Bitmap?, from: Picasso.LoadedFrom?) {
        // Application resources give the BitmapDrawable the display density used for scaling.
        val resources = SACApplication.appContext().resources
        applyDetailImage(BitmapDrawable(resources, loadedBitmap))
    }

    fun applyDetailImage(drawable: Drawable?) {
        profileHeader.detailImage = drawable
    }

}
