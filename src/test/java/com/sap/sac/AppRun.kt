/*
 * Each started activity's controller is appended to controllers in start order and never removed.
 * landing therefore picks the newest one that is not finishing, falling back to the newest of all.
 * launch starts one intent; follow then idles the main looper and starts the next intent the app
 * queued, stopping once none is queued. visibleText and screenshot read the landing activity's
 * view tree plus the latest showing dialog, laying views out at the display size when no window
 * has done so. assumeAppInBuild lets a test class skip itself when the app classes cannot be
 * loaded.
 */
package com.sap.sac

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import org.junit.Assume
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.io.FileOutputStream
import java.time.Duration

/**
 * Runs the app under Robolectric the way the system does: the Application named in the manifest
 * is created first (Robolectric does that before each test), then the launcher activity is
 * resolved from the manifest and started with the launcher intent. Every activity the app then
 * starts (after letting its main-thread work and delays run) is started in turn, so [landing] is
 * the screen the user ends up on.
 */
class AppRun {

    val app = RuntimeEnvironment.getApplication()
    /**
     * Grows by one per start. landing and the tests' result handling read it from the end.
     */
    val controllers = mutableListOf<ActivityController<out Activity>>()

    init {
        // The system starts the app's startup provider with its process; Robolectric creates a
        // manifest provider only when it is queried. Its WorkManager component (the app's
        // background uploads) is started here as the provider does.
        androidx.startup.AppInitializer.getInstance(app).initializeComponent(androidx.work.WorkManagerInitializer::class.java)
        // A device has its primary (internal) storage volume; Robolectric lists none.
        val storage = app.getSystemService(android.os.storage.StorageManager::class.java)
        // The volume is added only when none is listed, so a second AppRun in the same test does
        // not list it twice.
        if (storage.storageVolumes.isEmpty()) shadowOf(storage).addStorageVolume(
            org.robolectric.shadows.StorageVolumeBuilder("primary", app.filesDir, "Internal storage", android.os.Process.myUserHandle(), "mounted")
                .setIsPrimary(true).setIsEmulated(true).build()
        )
    }

    /** The activity on top: the last one started that is still open. */
    val landing: Activity
        get() = controllers.map { it.get() }.lastOrNull { !it.isFinishing } ?: controllers.last().get()

    /** The launcher intent, as the home screen sends it. */
    fun launcherIntent(): Intent =
        app.packageManager.getLaunchIntentForPackage(app.packageName)
            ?: error("The manifest has no MAIN/LAUNCHER activity")

    /** Starts the activity [intent] resolves to (the launcher by default) and follows the app. */
    fun launch(intent: Intent = launcherIntent()): AppRun {
        // follow runs after the start so that screens the first activity opens at start-up are
        // taken too.
        start(intent)
        follow()
        return this
    }

    /** Lets queued and delayed main-thread work run, then starts what the app asked for. */
    fun follow(maxSteps: Int = 10): AppRun {
        // Each step idles, then starts at most one queued activity. With maxSteps 10, a chain of
        // up to 10 further activities is followed; one asked for after that stays queued after the
        // final idle.
        repeat(maxSteps) {
            idle()
            // nextStartedActivity removes the intent it returns, so each request is started once.
            // null means nothing is queued.
            val next = shadowOf(app).nextStartedActivity ?: return this
            start(next)
        }
        idle()
        return this
    }

    fun idle(seconds: Long = 3) {
        // idleFor moves the main looper's clock forward by the duration and runs the messages due
        // by then. By default, work delayed up to 3 seconds runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))
    }

    @Suppress("UNCHECKED_CAST")
    private fun start(intent: Intent) {
        // An explicit component is used as it is. Otherwise the package manager picks the
        // activity, and with neither the run fails.
        val component = intent.component
            ?: intent.resolveActivity(app.packageManager)
            ?: error("No activity of the app handles $intent")
        // Class.forName throws if the resolved class is not on the test classpath.
        val activityClass = Class.forName(component.className) as Class<Activity>
        // setup() moves the new activity through create, start and resume, so it is on screen when
        // follow looks at it.
        controllers += Robolectric.buildActivity(activityClass, delivered(intent)).setup()
    }

    /**
     * The started activity's own copy of [intent]: the system writes the intent to a parcel and
     * the new activity reads it back, with the app's class loader for its extras.
     */
    private fun delivered(intent: Intent): Intent {
        val parcel = android.os.Parcel.obtain()
        try {
            intent.writeToParcel(parcel, 0)
            // Writing left the position at the end, so it is rewound before reading.
            parcel.setDataPosition(0)
            // The extras are read with the app's class loader, so Parcelable extras of app classes
            // can be unparcelled.
            return Intent.CREATOR.createFromParcel(parcel).apply { setExtrasClassLoader(app.classLoader) }
        } finally {
            // Recycled in finally, even when reading throws.
            parcel.recycle()
        }
    }

    /** The dialog shown over the landing screen, if one is open. */
    val dialog: Dialog?
        get() = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }

    /** The visible text of the landing screen (and of an open dialog), one view per line. */
    fun visibleText(): String {
        val lines = mutableListOf<String>()
        // The first line names the activity class and its title, for example
        // "[com.sap.sac.eula.EULAActivity] title: <title>".
        lines += "[${landing.javaClass.name}] title: ${landing.title}"
        collectText(landing.window.decorView, lines)
        dialog?.window?.decorView?.let {
            lines += "[dialog]"
            collectText(it, lines)
        }
        return lines.joinToString("\n")
    }

    private fun collectText(view: View, lines: MutableList<String>) {
        // isShown is false when the view or any ancestor is not visible, so returning here also
        // skips the view's whole subtree.
        if (!view.isShown) return
        when (view) {
            is TextView -> {
                // A blank text falls back to the hint, marked "(hint)". A TextView with neither
                // text nor hint adds no line.
                if (view.text.isNotBlank()) lines += view.text.toString()
                else if (!view.hint.isNullOrBlank()) lines += "(hint) ${view.hint}"
            }
            is WebView -> lines += "(web page) ${view.url ?: ""}"
        }
        if (view is ViewGroup) {
            // Children are visited in order, depth first, so the lines follow the view tree.
            for (i in 0 until view.childCount) collectText(view.getChildAt(i), lines)
        }
    }

    /** Draws the landing screen, with an open dialog over it, into a PNG [file]. */
    fun screenshot(file: File): File {
        // A decor view that its window has already laid out keeps its size. Only a view that was
        // never laid out is measured here.
        val decor = layOut(landing.window.decorView)
        val bitmap = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.WHITE)
        decor.draw(canvas)
        dialog?.window?.decorView?.let { dialogDecor ->
            layOut(dialogDecor, decor.width * 9 / 10)
            // An ARGB colour with partial alpha over black dims everything drawn so far, as the
            // area behind a dialog is dimmed.
            canvas.drawColor(0x66000000)
            canvas.save()
            // Centres the dialog. With a 720x1280 decor and a 648x400 dialog, the offset is (36,
            // 440).
            canvas.translate(
                ((decor.width - dialogDecor.width) / 2).toFloat(),
                ((decor.height - dialogDecor.height) / 2).toFloat()
            )
            dialogDecor.draw(canvas)
            // restore drops the translation, leaving the canvas as it was before.
            canvas.restore()
        }
        file.parentFile?.mkdirs()
        // PNG is lossless, so the quality of 100 does not change the output. use closes the
        // stream.
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file
    }

    /** Measures and lays out [view] at the display size if the window has not done it yet. */
    private fun layOut(view: View, width: Int = 0): View {
        val metrics = app.resources.displayMetrics
        // A view that already has a size is drawn as it is.
        if (view.width == 0 || view.height == 0) {
            val widthSpec = if (width > 0) View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY)
            else View.MeasureSpec.makeMeasureSpec(metrics.widthPixels, View.MeasureSpec.EXACTLY)
            // With a width given (a dialog), the height may be anything up to the display height.
            // Otherwise the view gets exactly the display size.
            val heightSpec = if (width > 0) View.MeasureSpec.makeMeasureSpec(metrics.heightPixels, View.MeasureSpec.AT_MOST)
            else View.MeasureSpec.makeMeasureSpec(metrics.heightPixels, View.MeasureSpec.EXACTLY)
            view.measure(widthSpec, heightSpec)
            view.layout(0, 0, view.measuredWidth, view.measuredHeight)
        }
        return view
    }

    companion object {
        /**
         * Fully qualified names that assumeAppInBuild loads.
         */
        const val APPLICATION = "com.sap.sac.lifecyclemanager.SACApplication"
        const val LAUNCHER = "com.sap.sac.MainActivity"

        /**
         * Skips the calling test class while the app's Application or launcher is not yet part
         * of the build (Robolectric cannot create an Application class that is not there).
         */
        @JvmStatic
        fun assumeAppInBuild() {
            // Loading with initialize set to false runs no static initialisers. A missing class
            // makes runCatching fail, and Assume then marks the test skipped rather than failed.
            for (name in listOf(APPLICATION, LAUNCHER)) {
                Assume.assumeTrue(
                    "$name is not in the build yet",
                    runCatching { Class.forName(name, false, AppRun::class.java.classLoader) }.isSuccess
                )
            }
        }
    }
}
