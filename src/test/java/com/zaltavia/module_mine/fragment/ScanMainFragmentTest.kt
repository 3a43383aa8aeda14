package com.zaltavia.module_mine.fragment

import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.zaltavia.core.main.StandIn
import com.zaltavia.core.main.StandIn.idleUntil
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.ui.camera.CameraActivity
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import zaltavia.server.BackendServer
import zaltavia.server.ScanRoutes

/** The scan tools tab /moduleMine/ScanMainFragment: the last three finished scans, and a tool opens the camera. */
@RunWith(RobolectricTestRunner::class)
class ScanMainFragmentTest {

    private lateinit var host: FragmentActivity

    @get:Rule
    val standIn = StandIn.rule()

    @Before
    fun setUp() {
        val state = BackendServer.state
        val user = StandIn.login("openid-scanmain", "union-scanmain", "小扫")
        ScanRoutes.addOrder(state, user, 1, "第一张", "", 2)
        ScanRoutes.addOrder(state, user, 1, "第二张", "", 2)
        ScanRoutes.addOrder(state, user, 1, "未完成", "", 1)
        ScanRoutes.addOrder(state, user, 1, "第三张", "", 2)
        ScanRoutes.addOrder(state, user, 1, "第四张", "", 2)
        host = StandIn.host(com.app.mine.provider.ScanMainFragment().createFragment(), AppCompatActivity::class.java).requireActivity()
    }

    private fun rows(list: RecyclerView): List<String> {
        list.measure(0, 0)
        list.layout(0, 0, 1080, 4000)
        return (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<TextView>(R.id.tv_result)?.text?.toString() }
    }

    @Test
    fun showsTheThreeNewestFinishedScansAndOpensTheCamera() {
        val list = host.findViewById<RecyclerView>(R.id.recycler)
        idleUntil { rows(list).size == 3 }
        assertEquals(listOf("第四张", "第三张", "第二张"), rows(list))
        assertEquals(View.GONE, host.findViewById<View>(R.id.ll_empty).visibility)

        host.findViewById<View>(R.id.fl2).performClick()
        val started = shadowOf(host).nextStartedActivity
        assertEquals(CameraActivity::class.java.name, started.component!!.className)
        assertEquals("2", started.getStringExtra("type"))
        assertEquals("bankCard", started.getStringExtra("contentType"))
    }
}
