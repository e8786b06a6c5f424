package com.sap.sac.apppassword

import android.content.Context
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.viewpager2.widget.ViewPager2
import com.sap.epm.fpa.R
import com.sap.sac.HomeActivity
import com.sap.sac.authentication.PasscodeState
import com.sap.sac.connection.ConnectionRun
import com.sap.sac.lifecyclemanager.SACApplication
import org.junit.After
import org.junit.Before
import com.sap.cloud.mobile.foundation.common.EncryptionUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Jobs 14, 15 and 17 from the app's start: sign in, set a passcode, tour, home, lock and unlock. */
@RunWith(RobolectricTestRunner::class)
class PasscodeJobsTest {
    private val server = ConnectionRun.startServer()

    @After
    fun stop() = server.stop()

    /** The secure stores' states are cached in the process; each test starts as a new install. */
    @Before
    fun newInstall() = EncryptionUtil.stores.clear()

    /** Signs in, sets [code] on the passcode set-up screen and leaves the tour for home. */
    private fun signInAndSetPasscode(code: String): ConnectionRun {
        val c = ConnectionRun(server)
        c.addServerAndSignIn()
        // The user has not seen the tour yet.
        c.app.getSharedPreferences("AppTour", Context.MODE_PRIVATE).edit().clear().commit()
        c.type(R.id.firstInput, code)
        c.type(R.id.secondInput, code)
        c.click(R.id.firstButton)
        c.waitFor("the app tour") { c.destination() == R.id.appwalkthrough }
        val pager = c.view<ViewPager2>(R.id.navigation_view_pager)
        pager.currentItem = pager.adapter!!.itemCount - 1
        c.run.idle()
        c.click(R.id.fabConnect)
        c.waitFor("the home screen") { c.landing is HomeActivity }
        return c
    }

    @Test
    fun aPasscodeSetAfterSignInLocksTheAppInTheBackgroundAndUnlocksIt() {
        val c = signInAndSetPasscode("Passcode1")
        assertEquals(PasscodeState.PASSCODE_ONLY, AppPasswordUtils.getPasscodeState())
        assertTrue(AppTourStoreSeen.seen())
        val home = c.run.controllers.last { it.get() is HomeActivity }
        val key = SACApplication.cachedBytes!!.clone()
        // Sent to the background: every activity the app started stops.
        c.run.controllers.forEach { it.pause().stop() }
        assertNull(SACApplication.cachedBytes)
        home.restart().resume()                   // back to the foreground
        c.waitFor("the lock screen") { c.landing is PasswordActivity }
        c.type(R.id.passwordField, "Wrong1234")
        c.view<EditText>(R.id.passwordField).onEditorAction(EditorInfo.IME_ACTION_DONE)
        c.run.idle()
        assertTrue(c.landing is PasswordActivity)
        assertNull(SACApplication.cachedBytes)
        c.type(R.id.passwordField, "Passcode1")
        c.view<EditText>(R.id.passwordField).onEditorAction(EditorInfo.IME_ACTION_DONE)
        c.waitFor("the unlocked home screen") { c.landing is HomeActivity }
        assertNotNull(SACApplication.cachedBytes)
        assertTrue(key.contentEquals(SACApplication.cachedBytes))
    }

    private object AppTourStoreSeen {
        fun seen() = com.sap.sac.apptour.AppTourStore(SACApplication.getAppContext()).getPages().isEmpty()
    }
}
