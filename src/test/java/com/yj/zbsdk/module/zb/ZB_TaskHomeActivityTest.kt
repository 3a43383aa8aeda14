/*
 * Opens ZB_TaskHomeActivity through ZbSdk.openTask and waits for its list to fill from
 * BackendServer. The first test compares the row count with the server's zb_tasks. The second
 * starts the order countdown, detaches the home fragment and advances three seconds. The third
 * points BackendServer.PROPERTY at a local HttpServer that answers 502, and checks that a refresh
 * can still start twice. The 400 ms sleeps come before opening the home, so the tips flow may run
 * again.
 */
package com.yj.zbsdk.module.zb

import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.task.api.ZbSdk
import com.sun.net.httpserver.HttpServer
import com.yj.zbsdk.R
import com.yj.zbsdk.core.smartrefresh.SmartRefreshLayout
import com.zaltavia.core.main.StandIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import zaltavia.server.BackendServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.time.Duration

/** The crowdsourcing task home, opened through ZbSdk.openTask, lists the stand-in's tasks. */
@RunWith(RobolectricTestRunner::class)
class ZB_TaskHomeActivityTest {

    @get:Rule
    val standIn = StandIn.rule()

    @Test
    fun openTaskListsTheTasksOfThePlatform() {
        ZbSession.login()
        ZbSdk.getInstance().openTask()
        val home = ZbSession.started(ZB_TaskHomeActivity::class.java)
        val list = home.findViewById<RecyclerView>(R.id.mRecyclerView)
        assertTrue(ZbSession.idleUntil { (list.adapter?.itemCount ?: 0) > 0 })
        // One row is expected for each entry of zb_tasks.
        assertEquals(BackendServer.state.data.array("zb_tasks").size(), list.adapter!!.itemCount)
    }

    @Test
    fun theOrderCountdownStopsWithTheHomeView() {
        // the home's tips flow runs at most once in 400 ms (TaskFlow.schedule): the last test's run ages first
        Thread.sleep(400)
        ZbSession.login()
        ZbSdk.getInstance().openTask()
        val home = ZbSession.started(ZB_TaskHomeActivity::class.java)
        // The fragment is found by its tag, the canonical class name.
        val page = home.supportFragmentManager.findFragmentByTag(ZB_TaskHomeFragment::class.java.canonicalName) as ZB_TaskHomeFragment
        val list = home.findViewById<RecyclerView>(R.id.mRecyclerView)
        assertTrue(ZbSession.idleUntil { (list.adapter?.itemCount ?: 0) > 0 })
        // a taken task's reminder counts down, as loadTipsData starts it
        page.startCountDown(3600)
        assertTrue(ZbSession.idleUntil { home.findViewById<TextView>(R.id.tv_time_1).text.isNotEmpty() })

        // The page keeps the fragment but drops its view, as a back stack does.
        home.supportFragmentManager.beginTransaction().detach(page).commitNow()
        // Advances three seconds with no view; the test has no assertion here, so it passes unless
        // a tick throws.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
    }

    @Test
    fun aFailedTipsAnswerStillEndsTheRefresh() {
        Thread.sleep(400)
        ZbSession.login()
        ZbSdk.getInstance().openTask()
        val home = ZbSession.started(ZB_TaskHomeActivity::class.java)
        val list = home.findViewById<RecyclerView>(R.id.mRecyclerView)
        assertTrue(ZbSession.idleUntil { (list.adapter?.itemCount ?: 0) > 0 })

        // the platform's gateway answers every call with 502
        val gateway = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        // Every path gets 502 with no body, shown by the length -1, and the exchange is closed.
        gateway.createContext("/") { it.sendResponseHeaders(502, -1); it.close() }
        gateway.start()
        try {
            // Points the backend property at the gateway's loopback port.
            System.setProperty(BackendServer.PROPERTY, "http://127.0.0.1:${gateway.address.port}")
            // Waits past the 400 ms gap again, so the tips call of the refresh can run.
            Thread.sleep(400)
            val refresh = home.findViewById<SmartRefreshLayout>(R.id.refresh)
            // autoRefresh returns true only when a refresh starts; it must start once, and again
            // after idling, so the first refresh ended despite the 502.
            assertTrue(ZbSession.idleUntil { refresh.autoRefresh() })
            shadowOf(Looper.getMainLooper()).idle()
            assertTrue(ZbSession.idleUntil { refresh.autoRefresh() })
        } finally {
            // Stops the gateway even when an assertion fails.
            gateway.stop(0)
        }
    }
}
