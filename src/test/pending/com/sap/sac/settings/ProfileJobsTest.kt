package com.sap.sac.settings

import com.sap.epm.fpa.R
import com.sap.sac.connection.ConnectionRun
import org.junit.After
import org.junit.Before
import com.sap.cloud.mobile.foundation.common.EncryptionUtil
import org.junit.Assert.assertTrue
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

    @Test
    fun theProfileShowsTheSignedInUser() {
        val c = ConnectionRun(server)
        c.addServerAndSignIn()
        c.skipPasscodeToHome()
        shadowOf(c.landing).clickMenuItem(R.id.action_setting)
        c.waitFor("the profile") { c.landing is ProfileSettingsActivity }
        c.waitFor("the user's name") { c.run.visibleText().contains("Jane Doe") }
        assertTrue(c.run.visibleText(), c.run.visibleText().contains("jane.doe@example.com"))
        c.waitFor("the photo") { server.requests.any { it.startsWith("GET /sap/fpa/services/rest/epm/security/photo/JDOE") } }
    }
}
