package com.zaltavia.module_mine.activity

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zaltavia.core.main.FreshApp
import com.zaltavia.core.main.StandIn.idleUntil
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.module_mine.R
import com.zaltavia.utils.sp.SPUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import zaltavia.server.BackendServer

/** The Alipay welfare page walks its ad order from the stand-in's package config and shows each app ad with the coins the stand-in pays for it. */
@RunWith(RobolectricTestRunner::class)
class ZfbWelfareActivityTest {

    @Before
    fun setUp() {
        BackendServer.start()
        FreshApp.apply()
        TokenManager.saveToken(BackendServer.state.login("o-z", "u-z", "Z", "", 1, 1, "device-z").token)
        SPUtils.getInstance().put(
            "ad_express_dialog_new",
            """{"styles":[{"style_id":"40","ads":[{"ad_id":"1","code":"9101","remark":[]},{"ad_id":"2","code":"9102","remark":[]},{"ad_id":"5","code":"9105","remark":[]},{"ad_id":"6","code":"9106","remark":[]}]}]}"""
        )
    }

    @After
    fun tearDown() = BackendServer.stop()

    @Test
    fun pageShowsAppAdsWithTheirCoins() {
        val activity = Robolectric.buildActivity(ZfbWelfareActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.recycler1)
        idleUntil { (list.adapter?.itemCount ?: 0) > 0 }
        assertTrue(list.adapter!!.itemCount > 0)
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        assertEquals("+30", list.getChildAt(0).findViewById<TextView>(R.id.tv_amount).text.toString())
    }
}
