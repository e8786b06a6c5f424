// Pending: moves to src/test/java once the classes it drives are in the build (the story, connection and
// DI classes wait for SacComponent/SACApplication to compile).
package com.sap.sac.annotation

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Looper
import com.sap.epm.fpa.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import java.io.ByteArrayOutputStream

/**
 * Job 26: the story snapshot opens for annotation, and "done" shares the annotated image (with the
 * story's link) through a chooser.
 */
@RunWith(RobolectricTestRunner::class)
class AnnotationShareTest {

    @Test
    fun doneSharesTheAnnotatedImage() {
        val snapshot = Bitmap.createBitmap(200, 400, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLUE) }
        val bytes = ByteArrayOutputStream().use { snapshot.compress(Bitmap.CompressFormat.PNG, 100, it); it.toByteArray() }
        val intent = Intent(RuntimeEnvironment.getApplication(), AnnotationActivity::class.java)
            .putExtra("Bitmap", bytes)
            .putExtra("universalLink", "https://stub.example.com/sap/fpa/ui/app.html#/story&/s/STORY1/?mode=view")
        val activity = Robolectric.buildActivity(AnnotationActivity::class.java, intent).setup().visible().get()
        shadowOf(Looper.getMainLooper()).idle()

        activity.onOptionsItemSelected(RoboMenuItem(R.id.done))
        shadowOf(Looper.getMainLooper()).idle()

        val chooser = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        @Suppress("DEPRECATION")
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, share.action)
        assertTrue(share.type!!.startsWith("image/"))
        @Suppress("DEPRECATION")
        val image = share.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)
        assertNotNull(image)
        assertTrue(share.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
        val stream = activity.contentResolver.openInputStream(image!!)!!
        assertTrue(stream.use { it.readBytes().isNotEmpty() })
    }
}
