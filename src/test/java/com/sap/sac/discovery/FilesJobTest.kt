package com.sap.sac.discovery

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

/** Files: from the home screen's Files tab, the listing shows the user's private folder. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h740dp-port-xhdpi")
class FilesJobTest {

    private lateinit var server: StubServer

    @Before
    fun startServer() { server = ConnectionRun.startServer() }

    @After
    fun stopServer() = server.stop()

    @Test
    fun filesTabListsThePrivateFolder() {
        val c = ConnectionRun(server)
        c.addServerAndSignIn()
        c.skipPasscodeToHome()
        c.view<BottomNavigationView>(R.id.bottomNav).selectedItemId = R.id.listingFragment
        c.waitFor("the files list") {
            (c.landing.findViewById<RecyclerView>(R.id.resourceRecyclerView)?.adapter?.itemCount ?: 0) > 1
        }
        val shown = c.run.visibleText()
        for (name in listOf("Reports", "Budget Plan")) assertTrue("$name listed:\n$shown", shown.contains(name))
        assertTrue(server.requests.any { it.contains("/epm/contentlib") })
    }
}
