package com.sap.sac.connection

import com.sap.sac.AppRun
import com.sap.sac.HomeActivity
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubserver.StubServer

@RunWith(RobolectricTestRunner::class)
class SignInTest {
    private lateinit var server: StubServer

    @Before
    fun startServer() {
        server = ConnectionRun.startServer()
    }

    @After
    fun stopServer() = server.stop()

    @Test
    fun returningUserSignsInToHome() {
        val c = ConnectionRun(server)
        c.addServerAndSignIn()
        c.skipPasscodeToHome()
        assertTrue(c.landing is HomeActivity)
    }

    companion object {
        @JvmStatic
        @BeforeClass
        fun appInBuild() = AppRun.assumeAppInBuild()
    }
}
