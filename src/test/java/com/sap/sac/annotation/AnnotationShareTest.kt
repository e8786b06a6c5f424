package com.sap.sac.annotation

import android.content.Intent
import android.net.Uri
import android.os.Looper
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

/**
 * Job 26: the story page's annotation button opens a snapshot of the story for annotation, and
 * "done" shares the annotated image (with the story's link) through a chooser.
 */
@RunWith(RobolectricTestRunner::class)
class AnnotationShareTest {

    private val server = ConnectionRun.startServer()

    @After
    fun stop() = server.stop()

    /** Calls a method of the page's interface object by name, as the page's script does. */
    private fun page(bridge: Any, method: String, argument: String) {
        bridge.javaClass.getMethod(method, String::class.java).invoke(bridge, argument)
        shadowOf(Looper.getMainLooper()).idle()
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
        val stream = activity.contentResolver.openInputStream(image!!)!!
        assertTrue(stream.use { it.readBytes().isNotEmpty() })
    }
}
