/*
 * Checks SystemXsjsInterceptor.transformSystemsJson on a sample systems answer. A system whose
 * mobile context is enabled is rewritten to a tunnel with a prefix built from its key, while other
 * systems stay direct. Top-level keys other than Systems are dropped, and input without systems,
 * or null, gives null.
 */
package app.webinterceptor

import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SystemXsjsInterceptorTest {

    @Test
    fun mobileEnabledSystemsAreTunnelledAndOthersKept() {
        // S4 has mobile enabled and BW has it disabled, so both paths are checked; the extra key
        // other tests that top-level keys are dropped.
        val server = """{"Systems": {
            "S4": {"FPA_CONNECTION_TYPE": "DIRECT", "CONTEXTS": {"mobile": {"enabled": true}}},
            "BW": {"FPA_CONNECTION_TYPE": "DIRECT", "CONTEXTS": {"mobile": {"enabled": false}}}
        }, "other": 1}"""
        val systems = JSONObject(SystemXsjsInterceptor.transformSystemsJson(server)!!)
        assertFalse(systems.has("other"))
        val s4 = systems.getJSONObject("Systems").getJSONObject("S4")
        assertEquals("TUNNEL", s4.getString("FPA_CONNECTION_TYPE"))
        // The prefix ends with the system's key, so S4 gives /lcs/scc/mobile/S4.
        assertEquals("/lcs/scc/mobile/S4", s4.getString("PREFIX"))
        // The backslash escapes Kotlin's template sign, so the expected text is $prefix$$path$.
        assertEquals("\$prefix\$\$path\$", s4.getString("WEBDISPATCHER_URI"))
        assertEquals("false", s4.getString("FPA_IS_NEED_CREDENTIAL"))
        val bw = systems.getJSONObject("Systems").getJSONObject("BW")
        assertEquals("DIRECT", bw.getString("FPA_CONNECTION_TYPE"))
        assertFalse(bw.has("PREFIX"))
        // The prefix is written with plain slashes, not JSON's escaped "\/".
        assertFalse(SystemXsjsInterceptor.transformSystemsJson(server)!!.contains("\\/"))
        // A list without systems is not answered.
        assertNull(SystemXsjsInterceptor.transformSystemsJson("{}"))
        assertNull(SystemXsjsInterceptor.transformSystemsJson(null))
    }
}
