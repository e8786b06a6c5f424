package com.sap.sac.catalog

import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.sap.epm.fpa.R
import com.sap.sac.connection.ConnectionRun
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubserver.StubServer

/** Catalog: from the home screen's Catalog tab, the catalog lists the server's published cards. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h740dp-port-xhdpi")
class CatalogJobTest {

    private lateinit var server: StubServer

    @Before
    fun startServer() { server = ConnectionRun.startServer() }

    @After
    fun stopServer() = server.stop()

    @Test
    fun catalogTabListsTheCards() {
        val c = ConnectionRun(server)
        c.addServerAndSignIn()
        c.skipPasscodeToHome()
        c.view<BottomNavigationView>(R.id.bottomNav).selectedItemId = R.id.catalogFragment
        c.waitFor("the catalog list") {
            (c.landing.findViewById<RecyclerView>(R.id.recyclerViewCatalogList)?.adapter?.itemCount ?: 0) > 1
        }
        val shown = c.run.visibleText()
        for (name in listOf("Revenue Overview", "Sales Pipeline")) assertTrue("$name listed:\n$shown", shown.contains(name))
        assertTrue(server.requests.any { it.contains("/vfs/v1/extended/search") })
    }
}
