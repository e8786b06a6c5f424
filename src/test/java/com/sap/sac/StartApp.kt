/*
 * Runs the app from its launcher in a single Robolectric test and records the screen it ends on.
 * The class-level hook calls AppRun.assumeAppInBuild before the test. The qualifiers fix a 360 by
 * 740 dp portrait screen at xhdpi, that is 720 by 1480 pixels at the 2x density.
 */
package com.sap.sac

import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start command: `mvn -B -o test -Dtest=StartApp`. Starts the app from its launcher (the
 * Application first, then the launcher activity with the launcher intent, then whatever the app
 * goes on to), prints the visible text of the screen it lands on and saves a picture of it to
 * target/start-screen.png (the text also to target/start-screen.txt).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-port-xhdpi")
class StartApp {

    @Test
    fun start() {
        // launch returns once the app has landed; landing is the activity it ended on, and both
        // the text and the picture are taken from it.
        val run = AppRun().launch()
        val text = run.visibleText()
        val png = run.screenshot(File("target/start-screen.png"))
        File("target/start-screen.txt").writeText(text + "\n")
        println("==== The app landed on ${run.landing.javaClass.name}")
        println(text)
        println("==== Picture: ${png.absolutePath}")
    }

    companion object {
        @JvmStatic
        @BeforeClass
        fun appInBuild() = AppRun.assumeAppInBuild()
    }
}
