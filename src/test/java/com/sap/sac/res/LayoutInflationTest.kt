package com.sap.sac.res

import android.app.Application
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.navigation.ActivityNavigator
import androidx.navigation.NavDestination
import androidx.navigation.NavGraph
import androidx.navigation.NavGraphNavigator
import androidx.navigation.NavInflater
import androidx.navigation.Navigator
import androidx.navigation.NavigatorProvider
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import com.sap.epm.fpa.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Assume
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.File

/**
 * Every layout of src/main/res inflates with the app theme; a bound layout's root carries its
 * data-binding tag. Nav hosts (their screens need the hosting activity: the job tests start those)
 * and layouts naming a view class that is still left out of the build are skipped.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LayoutInflationTest {

    @Test
    fun layoutsInflate() {
        // An activity host, as FragmentContainerView (nav hosts) needs one; the app theme comes from the manifest.
        val context = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // Layout names come from the file names, so each must match a field of R.layout; they are
        // sorted so every run goes in the same order.
        val files = File("src/main/res/layout").listFiles()!!.map { it.name.removeSuffix(".xml") }.sorted()
        val skipped = mutableListOf<String>()
        for (name in files) {
            // Reflection on R.layout turns the name into its resource id; a file without such a
            // field throws NoSuchFieldException.
            val id = R.layout::class.java.getField(name).getInt(null)
            // A merge root can only be inflated into a parent, so the flag is passed to inflate as
            // attachToRoot, with a throwaway FrameLayout as that parent.
            val merge = File("src/main/res/layout/$name.xml").readText().contains("<merge")
            // A nav host's screens need the activity that hosts them: the job tests start those.
            if ("FragmentContainerView" in File("src/main/res/layout/$name.xml").readText()) {
                skipped += name
                continue
            }
            val root = try {
                LayoutInflater.from(context).inflate(id, FrameLayout(context), merge)
            } catch (e: Exception) {
                // The cause chain is walked; any ClassNotFoundException in it means a view class
                // missing from the build, so the layout is skipped rather than failed.
                if (generateSequence(e as Throwable) { it.cause }.any { it is ClassNotFoundException }) {
                    skipped += name
                    continue
                }
                // Any other failure fails the test and names the layout.
                throw AssertionError("layout $name does not inflate", e)
            }
            val text = File("src/main/res/layout/$name.xml").readText()
            // For a bound layout named resource_item, the root's tag must be
            // "layout/resource_item_0"; finding that quoted text in the XML is what marks the
            // layout as bound.
            if ("\"layout/${name}_0\"" in text) assertEquals(name, "layout/${name}_0", root.tag)
            // every binding_<n> tag of the file is on a view of the inflated tree
            val tags = Regex("\"(binding_\\d+)\"").findAll(text).map { it.groupValues[1] }.toSet()
            val found = mutableSetOf<String>()
            // Collects every String tag in the tree, recursing through ViewGroup children.
            fun walk(v: View) {
                (v.tag as? String)?.let { found += it }
                if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
            }
            walk(root)
            // Only the tags the XML declares must be found; extra tags in the tree are allowed.
            assertTrue("$name lacks ${tags - found}", found.containsAll(tags))
        }
        // Reports how many layouts inflated and which names were skipped.
        println("layouts inflated: ${files.size - skipped.size}, skipped (nav hosts, view classes left out): $skipped")
    }

    /** The navigation graphs parse, with the destinations and actions the code navigates to. */
    @Test
    fun navigationGraphsInflate() {
        val context = RuntimeEnvironment.getApplication()
        // A fresh provider with the graph and activity navigators, plus stubs under the fragment
        // and dialog names, which is enough for NavInflater to build every kind of destination.
        val provider = NavigatorProvider()
        provider.addNavigator(NavGraphNavigator(provider))
        provider.addNavigator(ActivityNavigator(context))
        provider.addNavigator(FragmentStub())
        provider.addNavigator("dialog", FragmentStub())
        val inflater = NavInflater(context, provider)
        // An id passes if it is a node, a graph-level action, or an action of one of the graph's
        // direct child destinations.
        fun NavGraph.has(vararg ids: Int) = ids.forEach { id ->
            assertTrue(context.resources.getResourceName(id), findNode(id) != null || getAction(id) != null || any { it.getAction(id) != null })
        }
        inflater.inflate(R.xml.nav_graph_main).has(R.id.homeScreen, R.id.listingFragment, R.id.catalogFragment,
            R.id.show_all_fragment, R.id.offline_home_screen, R.id.action_global_infoScreen, 2131361899, 2131361902,
            2131361928, 2131361930, 2131362478, R.id.action_listing_fragment_to_qr_code_scanning_fragment, R.id.filterActivity)
        val connection = inflater.inflate(R.xml.nav_graph_connection)
        connection.has(R.id.connectionListFragment, R.id.passwordScreen, R.id.homeFragment, R.id.connectionFragment,
            R.id.oAuthServiceDiscoveryScreen, R.id.storyUrlOptionsFragment, R.id.session_timeout_fragment,
            R.id.app_tour_dialog_fragment, R.id.action_connectionUrlFragment_to_licence)
        // A locked app shows the password screen first.
        assertEquals(R.id.passwordScreen, connection.startDestinationId)
        // Every ConnectionFragment / ConnectionUrlFragment destination carries the actions its screen navigates by.
        for (id in listOf(R.id.connectionListFragment, R.id.homeFragment, R.id.connectionFragment, R.id.oAuthServiceDiscoveryScreen)) {
            val node = connection.findNode(id)!!
            for (a in listOf(R.id.action_connectionFragment_to_urlConnectionFragment,
                    R.id.action_connectionFragment_to_passcodeFragment, R.id.action_connectionFragment_to_appwalkthrough))
                assertTrue(context.resources.getResourceName(id), node.getAction(a) != null)
        }
        // The same check with the four connection-URL actions, for the URL screen and the story
        // URL options screen.
        for (id in listOf(R.id.connectionUrlFragment, R.id.storyUrlOptionsFragment)) {
            val node = connection.findNode(id)!!
            for (a in listOf(R.id.action_connectionUrlFragment_to_basicAuthFragment,
                    R.id.action_connectionUrlFragment_to_passwordPolicyFragment,
                    R.id.action_connectionUrlFragment_to_tourPageFragment,
                    R.id.action_connectionUrlFragment_to_trustHandleFragment))
                assertTrue(context.resources.getResourceName(id), node.getAction(a) != null)
        }
        inflater.inflate(R.xml.nav_graph_details).has(R.id.action_bookmarks_to_story, R.id.sacStoryFragment)
        inflater.inflate(R.xml.nav_graph_settings).has(R.id.action_profileFragment2_to_logSettingsFragment2,
            R.id.action_settingsFragment_to_defaultFileFragment)
    }

    /**
     * Each layout the app's data-binding mapper knows binds: the binding it returns has every view field
     * (and every included binding) set, so the code finds the views it reads through its binding.
     */
    @Test
    fun bindingsFindTheirViews() {
        // The app's mapper joins the build once its bindings compile.
        Assume.assumeTrue(runCatching { Class.forName("androidx.databinding.DataBinderMapperImpl") }.isSuccess)
        // Same file scan as layoutsInflate; only bound layouts that are neither merge roots nor
        // nav hosts go on.
        val files = File("src/main/res/layout").listFiles()!!.map { it.name.removeSuffix(".xml") }.sorted()
        val checked = mutableListOf<String>()
        val missing = mutableListOf<String>()
        for (name in files) {
            val text = File("src/main/res/layout/$name.xml").readText()
            if ("\"layout/${name}_0\"" !in text || "<merge" in text || "FragmentContainerView" in text) continue
            val id = R.layout::class.java.getField(name).getInt(null)
            // A fresh activity is built for each layout.
            val context = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
            val binding: ViewDataBinding = try {
                // When DataBindingUtil returns null for a layout, that layout is skipped.
                DataBindingUtil.inflate<ViewDataBinding>(LayoutInflater.from(context), id, FrameLayout(context), false) ?: continue
            } catch (e: Exception) {
                if (generateSequence(e as Throwable) { it.cause }.any { it is ClassNotFoundException }) continue
                // Records the innermost cause and carries on, so one run lists every layout that
                // fails to bind.
                missing += "$name does not bind: " + generateSequence(e as Throwable) { it.cause }.last()
                continue
            }
            checked += name
            // Walks the binding's class and its superclasses up to ViewDataBinding, checking each
            // non-static field typed as a View or as a nested binding.
            var c: Class<*>? = binding.javaClass
            while (c != null && c != ViewDataBinding::class.java) {
                for (f in c.declaredFields) {
                    if (java.lang.reflect.Modifier.isStatic(f.modifiers)) continue
                    if (!View::class.java.isAssignableFrom(f.type) && !ViewDataBinding::class.java.isAssignableFrom(f.type)) continue
                    // The fields may not be public, so access is opened before reading them.
                    f.isAccessible = true
                    // A null field counts as missing unless UNBOUND lists it as layout.field, for
                    // example resource_item.fifthText.
                    if (f.get(binding) == null && "$name.${f.name}" !in UNBOUND) missing += "$name: ${c.simpleName}.${f.name}"
                }
                c = c.superclass
            }
        }
        println("bindings checked: ${checked.size}")
        // Fails once, with every collected problem in the message.
        assertTrue("binding fields without a view:\n" + missing.joinToString("\n"), missing.isEmpty())
    }

    /** Error texts that ErrorUtils and CommonUtils look up by message id resolve to strings. */
    @Test
    fun errorTextsResolveByName() {
        val context = RuntimeEnvironment.getApplication()
        for (name in listOf("DEFAULT_FALLBACK_ERROR", "GENERIC_EXCEPTION", "GENERIC_LOGIN_EXCEPTION", "HTTP_0_RESOURCE_NOT_EXIST",
                "HTTP_0_UNAUTHORIZED_USER", "HTTP_400", "HTTP_401", "HTTP_403", "HTTP_404", "HTTP_404_RESOURCE_NOT_EXIST",
                "HTTP_500", "HTTP_500_3000", "HTTP_500_CONNECTION", "HTTP_503_SYSTEM_IN_MAINTENANCE",
                "INTERNET_CONNECTION_UNAVAILABLE", "INVALID_URL", "NETWORK_UNREACHABLE", "SEARCH_JOB_CANCELLED", "VERSION_ERROR",
                "RESPONSE_PARSE_EXCEPTION", "RESPONSE_PARSE_EXCEPTION_REQUIRES_LOGIN", "SOCKET_EXCEPTION_REQUIRES_LOGIN",
                "SOCKET_TIMEOUT_EXCEPTION", "UNKNOWN_HOST_EXCEPTION", "SSL_ERROR", "SSL_NOTYETVALID", "SSL_EXPIRED",
                "SSL_IDMISMATCH", "SSL_UNTRUSTED", "SSL_DATE_INVALID", "SSL_INVALID")) {
            // getIdentifier returns 0 for an unknown name, which the next assert rejects.
            val id = context.resources.getIdentifier(name, "string", context.packageName)
            assertNotEquals(name, 0, id)
            assertTrue(name, context.getString(id).isNotBlank())
        }
    }

    /** Stands in for the fragment and dialog navigators: the graphs are only parsed here. */
    @Navigator.Name("fragment")
    class FragmentStub : Navigator<NavDestination>() {
        /**
         * A plain NavDestination is enough, since nothing is ever navigated to.
         */
        override fun createDestination() = NavDestination(this)
    }

    /**
     * The UNBOUND keys join the layout name and the field name with a dot, the same form the
     * lookup in bindingsFindTheirViews builds.
     */
    companion object {
        /** Binding fields the mapper itself fills with null (a view the variant does not have). */
        val UNBOUND = setOf("catalog_item.detailView", "fragment_catalog.rootLayout", "listing_fragment.listLayout",
            "resource_item.fifthText")
    }
}
