package com.sap.sac.res

import android.app.Application
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.ActivityNavigator
import androidx.navigation.NavDestination
import androidx.navigation.NavGraph
import androidx.navigation.NavGraphNavigator
import androidx.navigation.NavInflater
import androidx.navigation.Navigator
import androidx.navigation.NavigatorProvider
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import com.sap.epm.fpa.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.File

/**
 * Every layout of src/main/res inflates with the app theme; a bound layout's root carries its
 * data-binding tag. Layouts naming a view class that is still left out of the build are skipped.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LayoutInflationTest {

    @Test
    fun layoutsInflate() {
        // An activity host, as FragmentContainerView (nav hosts) needs one; the app theme comes from the manifest.
        val context = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val inflater = LayoutInflater.from(context)
        val files = File("src/main/res/layout").listFiles()!!.map { it.name.removeSuffix(".xml") }.sorted()
        val skipped = mutableListOf<String>()
        for (name in files) {
            val id = R.layout::class.java.getField(name).getInt(null)
            val merge = File("src/main/res/layout/$name.xml").readText().contains("<merge")
            val root = try {
                inflater.inflate(id, FrameLayout(context), merge)
            } catch (e: Exception) {
                if (generateSequence(e as Throwable) { it.cause }.any { it is ClassNotFoundException }) {
                    skipped += name
                    continue
                }
                throw AssertionError("layout $name does not inflate", e)
            }
            val text = File("src/main/res/layout/$name.xml").readText()
            if ("\"layout/${name}_0\"" in text) assertEquals(name, "layout/${name}_0", root.tag)
            // every binding_<n> tag of the file is on a view of the inflated tree
            val tags = Regex("\"(binding_\\d+)\"").findAll(text).map { it.groupValues[1] }.toSet()
            val found = mutableSetOf<String>()
            fun walk(v: View) {
                (v.tag as? String)?.let { found += it }
                if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
            }
            walk(root)
            assertTrue("$name lacks ${tags - found}", found.containsAll(tags))
        }
        println("layouts inflated: ${files.size - skipped.size}, skipped (view class left out): $skipped")
    }

    /** The navigation graphs parse, with the destinations and actions the code navigates to. */
    @Test
    fun navigationGraphsInflate() {
        val context = RuntimeEnvironment.getApplication()
        val provider = NavigatorProvider()
        provider.addNavigator(NavGraphNavigator(provider))
        provider.addNavigator(ActivityNavigator(context))
        provider.addNavigator(FragmentStub())
        val inflater = NavInflater(context, provider)
        fun NavGraph.has(vararg ids: Int) = ids.forEach { id ->
            assertTrue(context.resources.getResourceName(id), findNode(id) != null || getAction(id) != null || any { it.getAction(id) != null })
        }
        inflater.inflate(R.xml.nav_graph_main).has(R.id.homeScreen, R.id.listingFragment, R.id.catalogFragment,
            R.id.show_all_fragment, R.id.offline_home_screen, R.id.action_global_infoScreen, 2131361899, 2131361902,
            2131361928, 2131361930, 2131362478)
        inflater.inflate(R.xml.nav_graph_connection).has(R.id.connectionListFragment, R.id.passwordScreen,
            R.id.oAuthServiceDiscoveryScreen, R.id.action_connectionUrlFragment_to_basicAuthFragment)
        inflater.inflate(R.xml.nav_graph_settings).has(R.id.action_profileFragment2_to_logSettingsFragment2,
            R.id.action_settingsFragment_to_defaultFileFragment)
    }

    /** Stands in for the fragment navigator: the graphs are only parsed here. */
    @Navigator.Name("fragment")
    class FragmentStub : Navigator<NavDestination>() {
        override fun createDestination() = NavDestination(this)
    }
}
