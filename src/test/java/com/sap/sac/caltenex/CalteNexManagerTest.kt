/*
 * Runs CalteNexManager against a local MockWebServer. start points the shared connection and
 * CalteNexSettings at the server and names the asset folder, and the test serves one zip built in
 * memory. loadAssets works off the test thread, so the test polls isLoaded for up to ten seconds
 * before checking the request path, the unpacked file, and that an entry with a parent-directory
 * path was not written. A second loadAssets call must not reach the server again.
 */
package com.sap.sac.caltenex

import android.net.Uri
import com.sap.sac.connectionmanager.ConnectionState
import com.sap.sac.connectionmanager.NoAuthConnection
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okio.Buffer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.ByteArrayOutputStream
import java.io.File
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/**
 * The UI assets are downloaded once per asset folder and unpacked into filesDir; an archive entry
 * pointing outside the folder is not written.
 */
@RunWith(RobolectricTestRunner::class)
class CalteNexManagerTest {

    private val server = MockWebServer()
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Builds a zip archive in memory, with one entry per name/text pair in the given order, and
     * wraps its bytes as a response body.
     */
    private fun zip(vararg entries: Pair<String, String>): Buffer {
        val bytes = ByteArrayOutputStream()
        ZipOutputStream(bytes).use { zip ->
            for ((name, text) in entries) {
                zip.putNextEntry(ZipEntry(name))
                zip.write(text.toByteArray())
                zip.closeEntry()
            }
        }
        return Buffer().write(bytes.toByteArray())
    }

    @Before
    fun start() {
        server.start()
        // trimEnd drops the trailing slash of server.url, so the paths appended below start with a
        // single slash.
        val base = server.url("/").toString().trimEnd('/')
        ConnectionState.shared.updateConnection(NoAuthConnection().apply {
            configure(base, "TENANT", null, null, null, null, 0, 0, null, "", null)
        })
        // The download URL derives from this URI: the request path is expected to be
        // /sap/fpa/ui/calteNex.zip.
        CalteNexSettings.calteNexUri = Uri.parse("$base/sap/fpa/ui/")
        CalteNexSettings.calteNexDirName = "calteNex-2.0.0"
    }

    @After
    fun stop() = server.shutdown()

    @Test
    fun assetsAreUnpackedOnceAndNothingLandsOutsideTheFolder() {
        // Only one response is queued. The second entry climbs out of the asset folder with ../,
        // so only the first entry may be written.
        server.enqueue(MockResponse().setBody(zip("calteNex/app.js" to "ok();", "../outside.txt" to "no")))
        val manager = CalteNexManager(app)

        manager.loadAssets()
        // Polls every 50 ms for at most ten seconds, because loading finishes off the test thread.
        val deadline = System.currentTimeMillis() + 10_000
        while (!manager.isLoaded("calteNex-2.0.0") && System.currentTimeMillis() < deadline) Thread.sleep(50)

        assertTrue(manager.isLoaded("calteNex-2.0.0"))
        assertEquals("/sap/fpa/ui/calteNex.zip", server.takeRequest().path)
        assertEquals("ok();", File(app.filesDir, "calteNex-2.0.0/calteNex/app.js").readText())
        // Following the ../ entry from the folder would resolve calteNex-2.0.0/../outside.txt to
        // filesDir/outside.txt, which is the file checked here.
        assertFalse(File(app.filesDir, "outside.txt").exists())

        // The folder is already loaded, so this call must not download again. The 200 ms pause
        // gives any stray background request time to show up in the request count.
        manager.loadAssets()
        Thread.sleep(200)
        assertEquals(1, server.requestCount)
    }
}
