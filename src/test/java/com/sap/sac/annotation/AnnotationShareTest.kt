package com.sap.sac.annotation

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.core.content.ContextCompat
import com.sap.epm.fpa.R
import com.sap.sac.connection.ConnectionRun
import com.sap.sac.lifecyclemanager.SACApplication
import com.sap.sac.story.openStory
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * The story page's annotation button opens a snapshot of the story for annotation, a
 * drawing made there keeps when the text tool opens, and "done" shares the annotated image (with
 * the story's link) through a chooser.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AnnotationShareTest {

    private val server = ConnectionRun.startServer()

    @After
    fun stop() = server.stop()

    /** Calls a method of the page's interface object by name, as the page's script does. */
    private fun page(bridge: Any, method: String, argument: String) {
        bridge.javaClass.getMethod(method, String::class.java).invoke(bridge, argument)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Taps [view] as a user does: it must be shown and enabled. */
    private fun tap(view: View) {
        assertTrue(view.isShown && view.isEnabled)
        view.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** A finger's stroke across [view] at the height [y], through the window as the screen sends it. */
    private fun stroke(view: View, y: Float) {
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        val t = SystemClock.uptimeMillis()
        listOf(MotionEvent.ACTION_DOWN to 20f, MotionEvent.ACTION_MOVE to 60f, MotionEvent.ACTION_MOVE to 100f,
            MotionEvent.ACTION_UP to 100f).forEachIndexed { i, (action, x) ->
            view.rootView.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, action, at[0] + x, at[1] + y, 0))
        }
    }

    @Test
    fun theAnnotationButtonOpensTheSnapshotAndDoneSharesTheImage() {
        val run = ConnectionRun(server)
        openStory(run)
        val webView = SACApplication.app.appComponent.storyStateProvider.get().webView
        val bridge = shadowOf(webView).getJavascriptInterface("EmbedAppConfig")
        page(bridge, "setConfig", JSONObject().put("sessionKey", "K1").put("embeddedAppObject", "app")
            .put("embeddedAppFunctionUpdateConfig", "update").put("components", JSONObject()).toString())
        run.waitFor("the page's configuration") { webView.embedAppConfig != null }

        page(bridge, "configEvalCallback", JSONObject().put("sessionKey", "K1")
            .put("key", "AnnotationButtonEvent").put("payload", "{}").toString())
        run.waitFor("the annotation screen") { run.landing is AnnotationActivity }
        val activity = run.landing as AnnotationActivity

        // Pencil, green, two strokes; then the text tool, which hides the other tools.
        val tools = activity.binding
        tap(tools.btnPencil)
        tap(activity.findViewById(R.id.btnGreen))
        tap(tools.colorPalette.btnClosePalette)
        stroke(tools.drawingView, 40f)
        stroke(tools.drawingView, 80f)
        tap(tools.btnText)
        run.run.idle()
        // A colour picked for the text keeps the text tool's icon (a bar) and does not turn it into the pen's
        // (a triangle, empty at the bar's left end).
        tap(activity.findViewById(R.id.btnBlue))
        val icon = Bitmap.createBitmap(24, 24, Bitmap.Config.ARGB_8888)
        tools.btnText.background.constantState!!.newDrawable().apply { setBounds(0, 0, 24, 24) }.draw(Canvas(icon))
        assertTrue("the text tool's icon", Color.alpha(icon.getPixel(4, 12)) > 0)

        shadowOf(activity).clickMenuItem(R.id.done)
        shadowOf(Looper.getMainLooper()).idle()

        val chooser = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        @Suppress("DEPRECATION")
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, share.action)
        assertTrue(share.type!!.startsWith("image/"))
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.contains("/s/S_CASHFLOW/"))
        @Suppress("DEPRECATION")
        val image = share.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)
        assertNotNull(image)
        assertTrue(share.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
        val picture = activity.contentResolver.openInputStream(image!!)!!.use { BitmapFactory.decodeStream(it) }
        val pixels = IntArray(picture.width * picture.height)
        picture.getPixels(pixels, 0, picture.width, 0, 0, picture.width, picture.height)
        assertTrue("the strokes' green in the shared picture", ContextCompat.getColor(activity, R.color.green) in pixels)
    }
}
