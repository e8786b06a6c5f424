/*
 * Only assigns the drawable and replaces any image the view had; nothing here starts or stops the
 * animation.
 */
package app.util

import android.widget.ImageView
import androidx.appcompat.content.res.AppCompatResources
import com.sap.epm.fpa.R

/**
 * Puts the app's loading animation (drawable loading_indicator, an Animatable) into the image
 * view; the screens start and stop it through the drawable.
 */
fun initLoadingIndicator(image: ImageView) {
    image.setImageDrawable(AppCompatResources.getDrawable(image.context, R.drawable.loading_indicator))
}
