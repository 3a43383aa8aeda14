/*
 * Checks Wifi1CwjcFinishActivity's device list with an ad in it. Before each test builds the
 * activity, setUp sets a connected Wi-Fi network with a fixed BSSID and stores an ad config with
 * one feed code under style 40. The test expects six entries, of which index 3 is a TTFeedAd, so
 * the five devices sit around it. tv_num counts only the devices, and tv_current shows the BSSID
 * followed by the suffix in the assertion.
 */
package com.zaltavia.module_lorrorix

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.zaltavia.core.main.StandIn
import com.zaltavia.module_lorrorix.adapter.Wifi1CwjcAdapter
import com.zaltavia.utils.sp.SPUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowWifiInfo

/** The freeloader check's finish page: this device and the others found, with a feed ad after the third row. */
@RunWith(RobolectricTestRunner::class)
class Wifi1CwjcFinishActivityTest {

    @get:Rule
    val standIn = StandIn.rule()

    @Before
    fun setUp() {
        val app = RuntimeEnvironment.getApplication()
        val connectivity = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // The same connected Wi-Fi setup as onWifi in the scan test, done here in setUp for every
        // test.
        shadowOf(connectivity).setActiveNetworkInfo(
            ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                NetworkInfo.State.CONNECTED
            )
        )
        val info: WifiInfo = ShadowWifiInfo.newInstance()
        shadowOf(info).setBSSID("a0:b1:c2:d3:e4:f5")
        shadowOf(app.getSystemService(Context.WIFI_SERVICE) as WifiManager).setConnectionInfo(info)
        // The same style 40 config with code feed-1 that the Aqjc finish test uses for its banner.
        SPUtils.getInstance().put(
            "ad_express_dialog_new",
            """{"styles":[{"style_id":"40","ads":[{"ad_id":"1","code":"feed-1"}]}]}"""
        )
    }

    @Test
    fun feedAdFollowsTheThirdDevice() {
        val activity = Robolectric.buildActivity(Wifi1CwjcFinishActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val adapter = activity.findViewById<RecyclerView>(R.id.recycler).adapter as Wifi1CwjcAdapter
        // Six entries: five devices and one ad. With the ad at index 3, entries 0 to 2 are devices
        // and entries 4 and 5 are the rest.
        assertEquals(6, adapter.data.size)
        assertTrue(adapter.data[3] is TTFeedAd)
        // 5, not 6, because the count leaves the ad out.
        assertEquals("5", activity.findViewById<TextView>(R.id.tv_num).text.toString())
        assertEquals("a0:b1:c2:d3:e4:f5本机", activity.findViewById<TextView>(R.id.tv_current).text.toString())
    }
}
