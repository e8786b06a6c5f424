package com.sap.sac

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A fresh install, started from the launcher, lands on the licence agreement (EULA). */
@RunWith(RobolectricTestRunner::class)
class FirstRunTest {

    @Test
    fun freshInstallLandsOnTheEula() {
        val run = AppRun().launch()
        assertEquals("com.sap.sac.eula.EULAActivity", run.landing.javaClass.name)
        val eulaTitle = run.app.getString(run.app.resources.getIdentifier("eula_title", "string", run.app.packageName))
        assertEquals(eulaTitle, run.landing.title.toString())
        assertTrue(run.visibleText().lines().size > 1)
    }

    companion object {
        @JvmStatic
        @BeforeClass
        fun appInBuild() = AppRun.assumeAppInBuild()
    }
}
