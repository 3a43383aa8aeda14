package com.zaltavia.module_mine.activity

import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import com.zaltavia.core.main.FreshApp
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.module_mine.R
import com.zaltavia.utils.sp.SPUtils
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import zaltavia.server.BackendServer
import java.time.Duration

/** The tap earn page walks the stand-in's dian_dian_zhuan order and fills its task grid with the ads it loads. */
@RunWith(RobolectricTestRunner::class)
class WelfareDdzActivityTest {

    @After
    fun tearDown() = BackendServer.stop()

    @Test
    fun pageFillsItsGrids() {
        BackendServer.start()
        FreshApp.apply()
        TokenManager.saveToken(BackendServer.state.login("o-d", "u-d", "D", "", 1, 1, "device-d").token)
        SPUtils.getInstance().put(
            "ad_express_dialog_new",
            """{"styles":[{"style_id":"37","ads":[{"ad_id":"1","code":"9101","remark":[]},{"ad_id":"2","code":"9102","remark":[]},{"ad_id":"5","code":"9105","remark":[]},{"ad_id":"6","code":"9106","remark":[]}]}]}"""
        )
        val activity = Robolectric.buildActivity(WelfareDdzActivity::class.java).setup().get()
        val grid = activity.findViewById<RecyclerView>(R.id.recycler1)
        val icons = activity.findViewById<RecyclerView>(R.id.recycler2)
        val end = System.currentTimeMillis() + 15_000
        while (grid.adapter!!.itemCount + icons.adapter!!.itemCount == 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            Thread.sleep(20)
        }
        assertTrue(grid.adapter!!.itemCount + icons.adapter!!.itemCount > 0)
    }
}
