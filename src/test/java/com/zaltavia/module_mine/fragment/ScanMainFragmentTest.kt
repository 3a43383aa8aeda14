/*
 * Checks the scan tools tab against orders seeded into BackendServer.state. setUp logs one user
 * in, adds five orders in a fixed order, hosts the fragment from its provider and keeps the
 * hosting activity in host. The first test waits for the list to fill, reads each row's tv_result
 * through rows, then taps the fl2 tool. The second test follows that tap through CameraActivity,
 * ScanRecognitionMainActivity and its dialog into ScanRecognitionResultActivity. It builds each
 * activity from the intent the one before it started, and expects the result page to add one
 * order.
 */
package com.zaltavia.module_mine.fragment

import android.view.SurfaceView
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.zaltavia.core.main.StandIn
import com.zaltavia.core.main.StandIn.idleUntil
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.activity.ScanRecognitionMainActivity
import com.zaltavia.module_mine.activity.ScanRecognitionResultActivity
import com.zaltavia.module_mine.ui.camera.CameraActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import zaltavia.server.BackendServer
import zaltavia.server.ScanRoutes

/** The scan tools tab /moduleMine/ScanMainFragment: the last three finished scans, and a tool opens the camera,
 * whose picture opens the scan page and its result. */
@RunWith(RobolectricTestRunner::class)
class ScanMainFragmentTest {

    private lateinit var host: FragmentActivity

    @get:Rule
    val standIn = StandIn.rule()

    @Before
    fun setUp() {
        val state = BackendServer.state
        val user = StandIn.login("openid-scanmain", "union-scanmain", "小扫")
        // The order of these calls sets each order's age. The list wants 第四张, 第三张, 第二张, so the
        // order added with 1 as its last argument is skipped, and of the four added with 2 only
        // the three added last show, newest first.
        ScanRoutes.addOrder(state, user, 1, "第一张", "", 2)
        ScanRoutes.addOrder(state, user, 1, "第二张", "", 2)
        ScanRoutes.addOrder(state, user, 1, "未完成", "", 1)
        ScanRoutes.addOrder(state, user, 1, "第三张", "", 2)
        ScanRoutes.addOrder(state, user, 1, "第四张", "", 2)
        host = StandIn.host(com.app.mine.provider.ScanMainFragment().createFragment(), AppCompatActivity::class.java).requireActivity()
    }

    private fun rows(list: RecyclerView): List<String> {
        // Measuring with 0 (an unspecified spec) and laying out at 1080 by 4000 makes the list
        // attach its children. rows reads only attached children, and mapNotNull drops any child
        // without a tv_result.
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

    @Test
    fun theCameraPictureOpensTheScanPageAndItsResult() {
        host.findViewById<View>(R.id.fl2).performClick()
        val camera = Robolectric.buildActivity(CameraActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        val surface = camera.findViewById<SurfaceView>(R.id.surface_view)
        // The surface callbacks are run by hand so that the camera code sees a created surface
        // before the picture is taken.
        shadowOf(surface).fakeSurfaceHolder.callbacks.forEach { it.surfaceCreated(surface.holder) }
        camera.findViewById<View>(R.id.tv_take_picture).performClick()
        val scan = Robolectric.buildActivity(ScanRecognitionMainActivity::class.java, StandIn.nextStarted()).setup().get()

        scan.findViewById<View>(R.id.tv_recognition).performClick()
        idleUntil { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.iv_close) != null }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.iv_close).performClick()
        val result = StandIn.nextStarted()!!
        assertEquals(ScanRecognitionResultActivity::class.java.name, result.component!!.className)
        // orders is taken before the result page is built. Five orders were seeded, so 6 means the
        // page added exactly one.
        val orders = ScanRoutes.store(BackendServer.state).orders
        Robolectric.buildActivity(ScanRecognitionResultActivity::class.java, result).setup()
        assertTrue(idleUntil { orders.size == 6 })
    }
}
