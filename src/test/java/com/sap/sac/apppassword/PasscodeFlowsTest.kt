/*
 * Exercises the passcode view models directly against the app's own PasscodeVerifier and its three
 * key-value stores, with no screens involved. setUp clears the cached key-store states and the
 * unlocked key, then takes the verifier, its encryption manager and its stores from
 * SACApplication. Each test builds the view model a screen would use, sets its fields and calls
 * its action. Asynchronous results are awaited with waitFor, which idles the main looper. The
 * tests then check the view model's LiveData, the passcode state reported by AppPasswordUtils, and
 * SACApplication.cachedBytes, the key that setting or unlocking a passcode puts in place.
 */
package com.sap.sac.apppassword

import android.os.Looper
import app.di.SacComponent
import app.passcode.BiometricPasscodeManager
import app.passcode.PasscodeVerifier
import app.usagetracking.UsageTrackingOfflineRequestStore
import com.sap.cloud.mobile.foundation.common.EncryptionUtil
import com.sap.cloud.mobile.foundation.securestore.SecureKeyValueStore
import com.sap.sac.authentication.PasscodeState
import com.sap.sac.connectionmanager.ConnectionManager
import com.sap.sac.defaults.DefaultFileManager
import com.sap.sac.lifecyclemanager.SACApplication
import com.sap.sac.usagetracking.manager.UsageTrackingManager
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import storage.KeyValueStore

@RunWith(RobolectricTestRunner::class)
class PasscodeFlowsTest {


    private val app = RuntimeEnvironment.getApplication()
    private lateinit var manager: BiometricPasscodeManager
    private lateinit var verifier: PasscodeVerifier
    private lateinit var connection: KeyValueStore
    private lateinit var listing: KeyValueStore
    private lateinit var search: KeyValueStore

    private fun store(name: String) = KeyValueStore(name, SecureKeyValueStore(app, name))

    @Before
    fun setUp() {
        // The app's own graph (SACApplication.onCreate ran under Robolectric)
        EncryptionUtil.stores.clear()
        // No key counts as unlocked at the start, so a value in cachedBytes later shows that this
        // test's own set-up or unlock produced it.
        SACApplication.cachedBytes = null
        // The tests use the same verifier and stores as the app, so what a view model changes is
        // what AppPasswordUtils and the assertions read.
        verifier = SACApplication.passcodeVerifier
        manager = verifier.encryptionManager
        connection = verifier.scpKeyValueStoreConnection
        listing = verifier.scpKeyValueStoreListing
        search = verifier.scpKeyValueStoreSearch
    }

    /**
     * Polls for up to 10 seconds, idling the main looper and sleeping 20 ms between checks. A
     * final idle and assertion turns a timeout into a failure; a condition already true at the
     * first check costs one idle.
     */
    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(condition())
    }

    /**
     * Fills both fields with the same code and submits, as the set-up screen does. The result
     * arrives asynchronously, so callers wait on passwordSetResult.
     */
    private fun setPasscode(code: String): SetPasswordViewModel {
        val vm = SetPasswordViewModel(app, verifier, verifier.connectionManager, connection, search, listing)
        // The view model gets the app's own usage tracking manager, because it is built here by
        // hand.
        vm.usageTrackingManager = SACApplication.app.appComponent.usageTrackingManagerProvider.get()
        vm.password = code
        vm.confirmPassword = code
        vm.onSetPassword()
        return vm
    }

    private fun unlockModel() = AppPasswordViewModel(app, verifier, verifier.connectionManager, connection, search, listing)

    @Test
    fun setPasscode() {
        // A fresh install reports INIT until a passcode is set or skipped.
        assertEquals(PasscodeState.INIT, AppPasswordUtils.getPasscodeState())
        val vm = setPasscode("Passcode1")
        waitFor { vm.passwordSetResult.value == true }
        assertEquals(PasscodeState.PASSCODE_ONLY, AppPasswordUtils.getPasscodeState())
        assertNotNull(SACApplication.cachedBytes)
    }

    @Test
    fun weakAndMismatched() {
        // "abc" is refused at once: the confirm error shows and the button stays disabled, so no
        // waiting is needed.
        val weak = setPasscode("abc")
        assertEquals(true, weak.confirmError.value)
        assertEquals(false, weak.setPasswordEnabled.value)
        val vm = SetPasswordViewModel(app, verifier, verifier.connectionManager, connection, search, listing)
        vm.password = "Passcode1"; vm.confirmPassword = "Passcode2"
        vm.onSetPassword()
        assertEquals(true, vm.passwordError.value)
        // Neither refused attempt moves the state off INIT.
        assertEquals(PasscodeState.INIT, AppPasswordUtils.getPasscodeState())
    }

    @Test
    fun skip() {
        val vm = SetPasswordViewModel(app, verifier, verifier.connectionManager, connection, search, listing)
        vm.usageTrackingManager = SACApplication.app.appComponent.usageTrackingManagerProvider.get()
        vm.onSkip()
        waitFor { vm.passwordSkipped.value == true }
        assertEquals(PasscodeState.NO_PASSCODE, AppPasswordUtils.getPasscodeState())
    }

    @Test
    fun unlockWrongThenRight() {
        val first = setPasscode("Passcode1"); waitFor { first.passwordSetResult.value == true }
        // The key is kept and then cleared, as locking does, so the unlock below must bring it
        // back.
        val key = SACApplication.cachedBytes
        SACApplication.cachedBytes = null
        val vm = unlockModel()
        vm.passwordInput = "Wrong1234"
        vm.onLogOn()
        assertEquals(true, vm.logonFailed.value)
        // The message is observed before it is read, so a value that is only computed while
        // observed is there. Null or empty does not map to "Incorrect", so the assertion requires
        // a non-empty message.
        assertEquals("Incorrect", vm.errorText.let { it.observeForever {}; it.value }?.let { if (it.isEmpty()) "" else "Incorrect" })
        assertNull(SACApplication.cachedBytes)
        vm.passwordInput = "Passcode1"
        vm.onLogOn()
        waitFor { vm.logonSucceeded.value == true }
        // The right passcode restores exactly the key made when the passcode was set, not a new
        // one.
        assertArrayEquals(key, SACApplication.cachedBytes)
        assertTrue(connection.isOpen())
    }

    @Test
    fun retriesLeadToWarningAndReset() {
        val first = setPasscode("Passcode1"); waitFor { first.passwordSetResult.value == true }
        val vm = unlockModel()
        vm.passwordInput = "Wrong1234"
        // Six wrong passcodes bring the warning state, and four more (ten in all) bring the reset.
        repeat(6) { vm.onLogOn() }
        assertEquals(PasscodeState.WARNING_RESET, AppPasswordUtils.getPasscodeState())
        repeat(4) { vm.onLogOn() }
        assertEquals(PasscodeState.RESET, AppPasswordUtils.getPasscodeState())
        assertEquals(true, vm.resetRequired.value)
    }

    /** Unlocking with the finger (the lock screen's prompt hands its cipher to the helper). */
    @Test
    fun biometricUnlock() {
        val first = setPasscode("Passcode1"); waitFor { first.passwordSetResult.value == true }
        // A copy, so no later change to the array held in cachedBytes can alter the expected key.
        val key = SACApplication.cachedBytes!!.clone()
        val helper = BiometricsHelper()
        // Turns biometrics on as the prompt would after a scan: with the alias's cipher, the
        // passcode and no unlock view model.
        helper.handleAuthenticatedCipher(BiometricActions.ENABLE_BIOMETRICS,
            EncryptionUtil.getOrCreateStore("SACLocalAuthAlias").getCipher(), null, "Passcode1")
        SACApplication.cachedBytes = null
        val vm = unlockModel()
        assertEquals(true, vm.biometricsEnabled.value)
        // This time the passcode is empty, so the key can only come from the cipher. The unlock
        // view model is passed to receive the result.
        helper.handleAuthenticatedCipher(BiometricActions.AUTHENTICATE_BIOMETRICS,
            EncryptionUtil.getOrCreateStore("SACLocalAuthAlias").getCipher(), vm, "")
        assertEquals(true, vm.pendingFlag.value)
        assertArrayEquals(key, SACApplication.cachedBytes)
    }

    @Test
    fun disableWithBiometricsOn() {
        val first = setPasscode("Passcode1"); waitFor { first.passwordSetResult.value == true }
        BiometricsHelper().handleAuthenticatedCipher(BiometricActions.ENABLE_BIOMETRICS,
            EncryptionUtil.getOrCreateStore("SACLocalAuthAlias").getCipher(), null, "Passcode1")
        val disable = DisablePasswordViewModel(app, verifier)
        disable.passcode = "Passcode1"
        // The passcode itself, with biometrics still on, is enough to disable, and the state drops
        // to NO_PASSCODE.
        disable.disablePasscode(null)
        assertEquals(true, disable.passcodeDisabled.value)
        assertEquals(PasscodeState.NO_PASSCODE, AppPasswordUtils.getPasscodeState())
    }
}
