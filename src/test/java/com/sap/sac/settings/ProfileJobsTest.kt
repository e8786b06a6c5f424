package com.sap.sac.settings

import android.view.View
import android.view.ViewGroup
import com.sap.cloud.mobile.fiori.contact.ProfileHeader
import com.sap.cloud.mobile.foundation.common.EncryptionUtil
import com.sap.epm.fpa.R
import com.sap.sac.connection.ConnectionRun
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Job 27 from the app's start: signed in, the home screen's account action opens the profile. */
@RunWith(RobolectricTestRunner::class)
class ProfileJobsTest {
    private val server = ConnectionRun.startServer()

    @After
    fun stop() = server.stop()

    /** The secure stores' states are cached in the process; each test starts as a new install. */
    @Before
    fun newInstall() = EncryptionUtil.stores.clear()

    private fun header(view: View): ProfileHeader? = view as? ProfileHeader
        ?: (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { header(g.getChildAt(it)) } }

    @Test
    fun theProfileShowsTheSignedInUser() {
        val c = ConnectionRun(server)
        c.addServerAndSignIn()
        c.skipPasscodeToHome()
        shadowOf(c.landing).clickMenuItem(R.id.action_setting)
        c.waitFor("the profile") { c.landing is ProfileSettingsActivity }
        c.waitFor("the profile header") { header(c.landing.window.decorView)?.headline?.isNotEmpty() == true }
        val header = header(c.landing.window.decorView)!!
        assertEquals("Jane Doe", header.headline.toString())
        assertEquals("jane.doe@example.com", header.subheadline.toString())
    }
}
