/*
 * Tests Wifi1CwjcActivity's device scan, using Robolectric shadows of the network services. onWifi
 * makes the active network a connected Wi-Fi one and gives WifiManager a connection with the given
 * BSSID. The first test calls it before building the activity and expects three devices, that
 * BSSID as the first mac, the count in tv_num and the first two rows' labels. It also expects the
 * activity to be finishing after 3000 ms. Without onWifi, the second test expects an empty list.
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
import com.zaltavia.core.main.StandIn
import com.zaltavia.module_lorrorix.adapter.Wifi1CwjcAdapter
import com.zaltavia.module_lorrorix.data.CwjcData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowWifiInfo
import java.time.Duration

/** The Wi-Fi freeloader check: on Wi-Fi it lists this device first and the other devices after it. */
@RunWith(RobolectricTestRunner::class)
class Wifi1CwjcActivityTest {

    @get:Rule
    val standIn = StandIn.rule()

    private fun onWifi(bssid: String) {
        val app = RuntimeEnvironment.getApplication()
        val connectivity = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // TYPE_WIFI with a CONNECTED state and availability true is what makes the active network
        // read as Wi-Fi.
        shadowOf(connectivity).setActiveNetworkInfo(
            ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                NetworkInfo.State.CONNECTED
            )
        )
        val info: WifiInfo = ShadowWifiInfo.newInstance()
        // This BSSID is what the first row must show as this device's mac.
        shadowOf(info).setBSSID(bssid)
        shadowOf(app.getSystemService(Context.WIFI_SERVICE) as WifiManager).setConnectionInfo(info)
    }

    @Test
    fun scanAfterTheAdListsThisDeviceFirst() {
        onWifi("a0:b1:c2:d3:e4:f5")
        val controller = Robolectric.buildActivity(Wifi1CwjcActivity::class.java).setup()
        val activity = controller.get()
        // Idled so the scan's posted results reach the adapter before it is read.
        shadowOf(Looper.getMainLooper()).idle()

        val recycler = activity.findViewById<RecyclerView>(R.id.recycler)
        val adapter = recycler.adapter as Wifi1CwjcAdapter
        // Three rows: this device plus two others. tv_num shows the same count as text.
        assertEquals(3, adapter.data.size)
        assertEquals("a0:b1:c2:d3:e4:f5", (adapter.data[0] as CwjcData).mac)
        assertEquals("3", activity.findViewById<TextView>(R.id.tv_num).text.toString())
        // measure(0, 0) passes UNSPECIFIED specs, and layout to a 1080 by 1920 frame gives the
        // RecyclerView real bounds, so it creates the holders that
        // findViewHolderForAdapterPosition looks up.
        recycler.measure(0, 0)
        recycler.layout(0, 0, 1080, 1920)
        val first = recycler.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("本机设备", first.findViewById<TextView>(R.id.tv2).text.toString())
        val second = recycler.findViewHolderForAdapterPosition(1)!!.itemView
        assertEquals("其他设备", second.findViewById<TextView>(R.id.tv2).text.toString())

        // Three seconds later the check hands on to its finish page and closes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000))
        // isFinishing turns true once finish has been called, after the page hands on.
        assertTrue(activity.isFinishing)
    }

    @Test
    fun offWifiNothingIsListed() {
        // onWifi is not called here, so no Wi-Fi connection is configured and the adapter must
        // stay empty.
        val activity = Robolectric.buildActivity(Wifi1CwjcActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val adapter = activity.findViewById<RecyclerView>(R.id.recycler).adapter as Wifi1CwjcAdapter
        assertEquals(0, adapter.data.size)
    }
}
