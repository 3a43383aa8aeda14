/*
 * Runs the wifi scan screen: it plays a remote SVGA animation and shows an interstitial ad, and
 * when the ad closes or fails it fills the list and starts a timed hand-off to the finish screen.
 * The list holds the current connection's BSSID plus two fixed address strings, and tv_num shows
 * the count. The list stays empty until the ad step ends, because only the ad callbacks start the
 * scan. The adapter is the only list state, and setList replaces its contents whole. A ping sweep
 * of the DNS server's subnet runs on its own thread and keeps its results in a local list.
 */
package com.zaltavia.module_lorrorix

import android.annotation.SuppressLint
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.wifi.WifiManager
import android.os.Build
import android.util.Log
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.RequiresApi
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.zaltavia.frame.common.extensions.postDelayed
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_lorrorix.adapter.Wifi1CwjcAdapter
import com.zaltavia.module_lorrorix.data.CwjcData
import com.zaltavia.utils.StatusBarUtils
import com.zaltavia.frame.common.router.RouteNavigator
import ad.duoyou.AdConfig
import app.core.ad.display.AdDisplayHelper
import java.io.IOException
import java.net.InetAddress
import java.net.URL
import java.net.UnknownHostException
import java.util.ArrayList
import java.util.Calendar

@Route(path = "/moduleCoreFindyr/Wifi1CwjcActivity", name = "wifi蹭网检测")
class Wifi1CwjcActivity : BaseActivity() {


    /**
     * Starts empty; initView attaches it to the RecyclerView, and scanNearbyWifi replaces its
     * contents.
     */
    val adapter = Wifi1CwjcAdapter(arrayListOf())
    private var parser:SVGAParser?=null
    /**
     * Shifts today by daysToAdd and formats it as year.month.day without zero padding; Calendar
     * months start at 0, hence the +1, so a third-month, fifth-day result reads year.3.5.
     */
    private fun formatDate(daysToAdd: Int): String {
        val calendar = Calendar.getInstance()
        calendar.add(Calendar.DAY_OF_MONTH, daysToAdd)
        val year = calendar[Calendar.YEAR]; val month = calendar[Calendar.MONTH] + 1; val day = calendar[Calendar.DAY_OF_MONTH]
        return "$year.$month.$day"
    }

    /**
     * Needs API 23, which is why both ad callbacks that call it carry the same annotation.
     */
    @RequiresApi(Build.VERSION_CODES.M)
    private fun scanNearbyWifi() {
        val connectivityManager = context.getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
        val wifiManager = context.applicationContext.getSystemService(WIFI_SERVICE) as WifiManager
        // With no active network this is null, so nothing is listed and no navigation happens; the
        // user must leave with the back icon.
        val networkInfo: NetworkInfo? = connectivityManager.activeNetworkInfo
        // 连接wifi
        if(networkInfo != null && networkInfo.type == ConnectivityManager.TYPE_WIFI){
            if(networkInfo.type != ConnectivityManager.TYPE_MOBILE){
                // Typed Any so the same adapter can also take non-CwjcData items, as the finish
                // screen does with a feed ad.
                val  wifiInfo = ArrayList<Any>()
                val connectionInfo = wifiManager.connectionInfo
                if (connectionInfo != null) {
                    Log.e("XXXXXXXXXXbssid", connectionInfo.bssid)
                    wifiInfo.add(CwjcData(connectionInfo.bssid))
                }
                // Both fixed strings are always added, so the count shown is 3 with connection
                // info and 2 without.
                wifiInfo.add(CwjcData("22:1b:4c:56:ee:c5"))
                wifiInfo.add(CwjcData("4b:3e:ac:36:c1:b1"))
                adapter.setList(wifiInfo)
                findViewById<TextView>(R.id.tv_num).text=wifiInfo.size.toString()
                // After three seconds the finish screen opens, and finish() takes this screen off
                // the back stack.
                postDelayed(3000){
                    RouteNavigator.navigate("/moduleCoreFindyr/Wifi1CwjcFinishActivity")
                    finish()
                }
            }
        }
    }

    override fun getLayoutId():Int{
        return R.layout.activity_wifi1_cwjc

    }
    @RequiresApi(Build.VERSION_CODES.M)
    override fun initData() {
        StatusBarUtils.transparencyBar(this,false)
        parser = SVGAParser(this)
        // Decodes the animation from a remote file; onComplete looks the view up again and plays
        // only if it is found.
        parser?.decodeFromURL(URL("http://media.example/files/1123/45773320cc4748bfca7ac181.svga"),
        object : SVGAParser.ParseCompletion {
            override fun onComplete(videoItem: SVGAVideoEntity) {
                if (findViewById<SVGAImageView>(R.id.svg) != null) {
                    findViewById<SVGAImageView>(R.id.svg).setVideoItem(videoItem)
                    // Jumps to frame 0 and starts playback from there.
                    findViewById<SVGAImageView>(R.id.svg).stepToFrame(0, true) // true为自动播放
                }
            }
            // A failed decode leaves the view blank, but the scan still proceeds through the ad
            // path.
            override fun onError() {}
        })
        // This is what eventually starts the scan.
        showInterstitialAd()


    }
    /**
     * Pings hosts .1 to .254 on the /24 network of the first DHCP DNS server, with 250 ms each, so
     * a sweep where none answers takes about 63 seconds; it runs on a new thread because
     * isReachable blocks.
     */
    private fun scanLocalSubnet() {
        val wifiManager = applicationContext.getSystemService(WIFI_SERVICE) as WifiManager
        val myDhcpInfo = wifiManager.dhcpInfo
        val runnable = Runnable {
            val list = ArrayList<String>()
            try {
                var ipAddress = InetAddress.getByName(convertIp(myDhcpInfo.dns1))
                val baseIp = ipAddress.address
                for (i in 1..254) {
                    // Overwrites the last octet in place, so every probe keeps the first three
                    // octets of the DNS address.
                    baseIp[3] = i.toByte()
                    ipAddress = InetAddress.getByAddress(baseIp)
                    val availability = ipAddress.isReachable(250)
                    if (availability) {
                        // toString gives "hostname/ip", and with no hostname cached that is "/ip",
                        // so dropping the slash leaves the bare address.
                        var stringAddress = ipAddress.toString()
                        stringAddress = stringAddress.replace("/", "")
                        Log.e("XXXXXXXXXXXip", stringAddress)
                        list.add(stringAddress) // list of string IPs
                        Log.e("XXXXXXXXXX", "machine is turned on and can be pinged")
                    } else if (ipAddress.hostAddress != ipAddress.hostName) {
                        Log.e("XXXXXXXXXXXX", "" + ipAddress + " machine is known in a DNS lookup")
                    }
                }
            } catch (e: UnknownHostException) {
                e.printStackTrace()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        val t = Thread(runnable)
        t.start()
    }
    /**
     * dhcpInfo stores the first octet in the lowest byte, so bytes are read low to high;
     * 0x0101A8C0 yields 192.168.1.1.
     */
    private fun convertIp(localIp: Int): String {
        return (localIp and 0xFF).toString() + "." + (localIp shr 8 and 0xFF) + "." + (localIp shr 16 and 0xFF) + "." + (localIp shr 24 and 0xFF)
    }
    /**
     * Close and failure both lead to scanNearbyWifi, so the scan runs whether or not an ad is
     * shown.
     */
    private fun showInterstitialAd(){
        AdDisplayHelper().show(
            this,  AdConfig.AdConfigProvider.interstitialAdId(),
            object :AdDisplayHelper.AdCallback{
                @RequiresApi(23)
                override fun onCloseAd() {
                    scanNearbyWifi()
                }

                override fun onAdShow() {

                }

                @RequiresApi(23)
                override fun onFail() {
                    scanNearbyWifi()
                }
            }
        )
    }

    override fun initListener() {
        // The back icon closes the screen.
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }



    }



    @SuppressLint("SetTextI18n")
    override fun initView() {
        // The adapter is attached before any scan, so setList later refreshes a list that is
        // already bound.
        findViewById<RecyclerView>(R.id.recycler).layoutManager=LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recycler).adapter=adapter

    }
    /**
     * Turns the base class title bar off; the layout supplies its own back icon.
     */
    override fun isTitleBarEnabled(): Boolean = false


    override fun getPageTitle(): String = ""
}
