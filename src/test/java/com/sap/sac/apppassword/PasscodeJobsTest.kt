/*
 * Walks the passcode features through the app's real screens, driven by ConnectionRun against a
 * server started for each test. The @Before step clears the key-store states cached in the JVM, so
 * each test begins as a new install. signInAndSetPasscode is the shared start: sign in, set a
 * passcode on the set-up screen, page to the tour's end and reach home. To send the app to the
 * background, a test pauses and stops every activity controller; resuming one brings the lock
 * screen. The settings tests reach the passcode screens through openPasscodeSettings and follow
 * them by the nav destination. The tap helpers assert that a view is shown and enabled before
 * clicking it.
 */
package com.sap.sac.apppassword

import android.content.Context
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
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
import org.junit.Assert.assertFalse
import android.view.View
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBiometricManager
import android.hardware.biometrics.BiometricManager
import androidx.navigation.fragment.NavHostFragment
import com.sap.cloud.mobile.fiori.formcell.SwitchFormCell
import com.sap.sac.settings.ProfileSettingsActivity

/** Jobs 14, 15 and 17 from the app's start: sign in, set a passcode, tour, home, lock and unlock. */
@RunWith(RobolectricTestRunner::class)
class PasscodeJobsTest {
    /**
     * A new server for each test instance, stopped after the test.
     */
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
        // The same code in both fields, then the button that submits the passcode.
        c.type(R.id.firstInput, code)
        c.type(R.id.secondInput, code)
        c.click(R.id.firstButton)
        c.waitFor("the app tour") { c.destination() == R.id.appwalkthrough }
        val pager = c.view<ViewPager2>(R.id.navigation_view_pager)
        // Jumps to the tour's last page, index itemCount - 1 (3 for four pages), where the button
        // that leaves the tour is.
        pager.currentItem = pager.adapter!!.itemCount - 1
        // The page change settles before the button is clicked.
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
        // The last controller that holds a HomeActivity, the one to bring back to the foreground.
        val home = c.run.controllers.last { it.get() is HomeActivity }
        val key = SACApplication.cachedBytes!!.clone()
        // Sent to the background: every activity the app started stops.
        c.run.controllers.forEach { it.pause().stop() }
        // Stopping every activity drops the unlocked key.
        assertNull(SACApplication.cachedBytes)
        home.restart().resume()                   // back to the foreground
        c.waitFor("the lock screen") { c.landing is PasswordActivity }
        c.type(R.id.passwordField, "Wrong1234")
        // The keyboard's done action submits the passcode, as a user would.
        c.view<EditText>(R.id.passwordField).onEditorAction(EditorInfo.IME_ACTION_DONE)
        c.run.idle()
        // A wrong passcode leaves the lock screen up and the key still absent.
        assertTrue(c.landing is PasswordActivity)
        assertNull(SACApplication.cachedBytes)
        c.type(R.id.passwordField, "Passcode1")
        c.view<EditText>(R.id.passwordField).onEditorAction(EditorInfo.IME_ACTION_DONE)
        c.waitFor("the unlocked home screen") { c.landing is HomeActivity }
        assertNotNull(SACApplication.cachedBytes)
        // Unlocking restores the very key held before the background.
        assertTrue(key.contentEquals(SACApplication.cachedBytes))
    }

    /** A confirmation one letter off the passcode shows the mismatch message on the set-up screen. */
    @Test
    fun aMismatchedConfirmationShowsTheMismatchMessage() {
        val c = ConnectionRun(server)
        c.addServerAndSignIn()
        // The new passcode (the upper field), then its confirmation, one letter off.
        c.type(R.id.secondInput, "Passcode1")
        c.type(R.id.firstInput, "Passcade1")
        // Nothing is pressed here, so the message comes from the typing alone once the main thread
        // has run.
        c.run.idle()
        val message = c.view<TextView>(R.id.firstLabel)
        assertTrue("the mismatch message is shown", message.isShown)
        assertEquals("The passwords do not match.", message.text.toString())
    }

    /** From home: the account action, the profile's Log Settings row, then the settings' Password Settings row. */
    private fun openPasscodeSettings(c: ConnectionRun) {
        shadowOf(c.landing).clickMenuItem(R.id.action_setting)
        c.waitFor("the profile") { c.landing is ProfileSettingsActivity }
        // The profile's rows appear after the activity itself does, so the test waits for the row
        // before clicking it.
        c.waitFor("the profile's rows") { c.landing.findViewById<android.view.View>(R.id.copyRightLayout) != null }
        c.click(R.id.copyRightLayout)
        c.waitFor("the settings") { c.landing.findViewById<android.view.View>(R.id.settingsHeader)?.isShown == true }
        c.click(R.id.settingsHeader)
        c.waitFor("the passcode settings") { navController(c).currentDestination?.id == R.id.passwordSettingFragment }
    }

    /**
     * Only valid while ProfileSettingsActivity is the landing activity; otherwise the cast fails.
     */
    private fun navController(c: ConnectionRun) =
        ((c.landing as ProfileSettingsActivity).supportFragmentManager
            .findFragmentById(R.id.nav_host_fragment_main) as NavHostFragment).navController

    /** Taps a view the screen shows. */
    private fun tap(c: ConnectionRun, id: Int) {
        val view = c.view<View>(id)
        // The view's resource name in the failure message tells which view was hidden or disabled.
        assertTrue("${c.app.resources.getResourceName(id)} is shown", view.isShown && view.isEnabled)
        view.performClick()
        c.run.idle()
    }

    private fun pressDone(c: ConnectionRun, field: Int) {
        c.view<EditText>(field).onEditorAction(EditorInfo.IME_ACTION_DONE)
        c.run.idle()
    }

    /** Taps a toolbar action the screen shows. */
    private fun tapAction(c: ConnectionRun, item: Int) {
        // The check is done here because the shadow's clickMenuItem fires the item whether it is
        // visible or not.
        val menuItem = (c.landing as ProfileSettingsActivity).toolbar.menu.findItem(item)
        assertTrue("${c.app.resources.getResourceName(item)} is shown", menuItem != null && menuItem.isVisible && menuItem.isEnabled)
        shadowOf(c.landing).clickMenuItem(item)
        c.run.idle()
    }

    /** Answers the passcode prompt a switch opens and comes back to the passcode settings. */
    private fun confirmWithPasscode(c: ConnectionRun, code: String) {
        c.waitFor("the passcode prompt") { navController(c).currentDestination?.id == R.id.disablePasswordFragment }
        // The passcode goes into paswordField, the field of the prompt the switch opened.
        c.type(R.id.paswordField, code)
        tapAction(c, R.id.menu_action_done)
        c.waitFor("the passcode settings") { navController(c).currentDestination?.id == R.id.passwordSettingFragment }
    }

    /** Biometrics on and off through the switch, the passcode changed (it unlocks after the background) and disabled. */
    @Test
    @Config(shadows = [StandInFingerprintSensor::class])
    fun passcodeSettingsTurnBiometricsOnAndOffChangeAndDisableThePasscode() {
        // The device has a fingerprint enrolled.
        Shadow.extract<ShadowBiometricManager>(RuntimeEnvironment.getApplication().getSystemService(BiometricManager::class.java))
            .setCanAuthenticate(true)
        val c = signInAndSetPasscode("Passcode1")
        openPasscodeSettings(c)
        // Each switch says what it turns on; the set-passcode fields stay hidden while a passcode is set.
        assertEquals("Use biometrics", c.view<SwitchFormCell>(R.id.firstSwitch).key.toString())
        assertEquals("Password", c.view<SwitchFormCell>(R.id.secondSwitch).key.toString())
        assertFalse(c.view<View>(R.id.emailField).isShown)

        // Biometrics on: the switch, the passcode, the finger on the sensor.
        assertFalse(c.view<SwitchFormCell>(R.id.firstSwitch).value)
        tap(c, R.id.firstSwitch)
        // The passcode goes into hintField; done submits it, and then the biometric prompt must be
        // up.
        c.type(R.id.hintField, "Passcode1")
        pressDone(c, R.id.hintField)
        assertTrue("the biometric prompt", StandInFingerprintSensor.prompting)
        StandInFingerprintSensor.touch()
        c.run.idle()
        // Only after the sensor is touched does the state become PASSCODE_WITH_BIOMETRICS and the
        // switch turn on.
        assertEquals(PasscodeState.PASSCODE_WITH_BIOMETRICS, AppPasswordUtils.getPasscodeState())
        assertTrue(c.view<SwitchFormCell>(R.id.firstSwitch).value)

        // Biometrics off: the switch asks for the passcode.
        tap(c, R.id.firstSwitch)
        // Turning biometrics off needs the passcode before the state drops to PASSCODE_ONLY.
        confirmWithPasscode(c, "Passcode1")
        assertEquals(PasscodeState.PASSCODE_ONLY, AppPasswordUtils.getPasscodeState())
        assertFalse(c.view<SwitchFormCell>(R.id.firstSwitch).value)

        // Change: the current passcode, the new one twice.
        tap(c, R.id.saveButton)
        c.waitFor("the change screen") { navController(c).currentDestination?.id == R.id.changePasswordFragment }
        // The current passcode goes into repeatPasswordField; done checks it before the new one is
        // typed.
        c.type(R.id.repeatPasswordField, "Passcode1")
        pressDone(c, R.id.repeatPasswordField)
        // The new passcode goes into newPasswordField and again into passwordField; the toolbar
        // action confirms it.
        c.type(R.id.newPasswordField, "Newcode22")
        c.type(R.id.passwordField, "Newcode22")
        tapAction(c, R.id.menu_password_setting_confirm)
        c.waitFor("the passcode settings") { navController(c).currentDestination?.id == R.id.passwordSettingFragment }

        // The new passcode unlocks the app after the background.
        val profile = c.run.controllers.last { it.get() is ProfileSettingsActivity }
        // Backgrounding again, now with ProfileSettingsActivity on top, drops the key.
        c.run.controllers.forEach { it.pause().stop() }
        assertNull(SACApplication.cachedBytes)
        profile.restart().resume()
        c.waitFor("the lock screen") { c.landing is PasswordActivity }
        c.type(R.id.passwordField, "Passcode1")
        pressDone(c, R.id.passwordField)
        // Old passcode refused: the lock screen stays up.
        assertTrue("the old passcode is refused", c.landing is PasswordActivity)
        c.type(R.id.passwordField, "Newcode22")
        pressDone(c, R.id.passwordField)
        c.waitFor("the unlocked settings") { c.landing is ProfileSettingsActivity }

        // Disable: the passcode switch asks for the passcode.
        assertTrue(c.view<SwitchFormCell>(R.id.secondSwitch).value)
        // Turning the passcode switch off asks for the current passcode, now Newcode22.
        tap(c, R.id.secondSwitch)
        confirmWithPasscode(c, "Newcode22")
        assertEquals(PasscodeState.NO_PASSCODE, AppPasswordUtils.getPasscodeState())
        assertFalse(c.view<SwitchFormCell>(R.id.secondSwitch).value)
    }

    /** Wrong current passcodes on the change screen until the app must be reset; OK resets it and opens the connection screen. */
    @Test
    fun wrongCurrentPasscodesOnTheChangeScreenEndInTheAppReset() {
        val c = signInAndSetPasscode("Passcode1")
        openPasscodeSettings(c)
        tap(c, R.id.saveButton)
        c.waitFor("the change screen") { navController(c).currentDestination?.id == R.id.changePasswordFragment }
        // A wrong passcode is typed only while no dialog shows. Twenty is just an upper bound:
        // once the reset dialog appears, the remaining rounds do nothing.
        repeat(20) {
            if (c.run.dialog == null) {
                c.type(R.id.repeatPasswordField, "Wrong0000")
                pressDone(c, R.id.repeatPasswordField)
            }
        }
        // If no dialog came up, the cast fails here and so does the test.
        val dialog = c.run.dialog as androidx.appcompat.app.AlertDialog
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        c.waitFor("the connection screen") { c.landing is com.sap.sac.connection.ConnectionActivity }
        // After the reset the app is back to INIT, as on a new install.
        assertEquals(PasscodeState.INIT, AppPasswordUtils.getPasscodeState())
    }

    private object AppTourStoreSeen {
        /**
         * The tour counts as seen when the store returns no pages.
         */
        fun seen() = com.sap.sac.apptour.AppTourStore(SACApplication.getAppContext()).getPages().isEmpty()
    }
}
