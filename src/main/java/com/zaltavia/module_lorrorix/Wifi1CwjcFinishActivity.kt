/*
 * Shows the wifi scan result screen, which builds its list as soon as initView runs. When the
 * active network is wifi, the list holds the current BSSID plus four fixed address strings.
 * tv_current shows the BSSID with a label, and tv_num shows the count. A feed ad is then loaded
 * and inserted into the same adapter at position 3, so the list holds both data entries and an ad.
 * An interstitial helper routes its close and failure alike to onAdClosed.
 */
package com.zaltavia.module_lorrorix

import android.annotation.SuppressLint
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.wifi.WifiManager
import android.os.Build
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.RequiresApi
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.opensource.svgaplayer.SVGAParser
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_lorrorix.adapter.Wifi1CwjcAdapter
import com.zaltavia.module_lorrorix.data.CwjcData
import com.zaltavia.utils.DensityUtils
import com.zaltavia.utils.ScreenUtils
import com.zaltavia.utils.StatusBarUtils
import com.base.ad.helper.AdHelper
import ad.duoyou.AdConfig
import app.core.ad.display.AdDisplayHelper
import java.util.ArrayList
import java.util.Calendar

@Route(path = "/moduleCoreFindyr/Wifi1CwjcFinishActivity", name = "wifi蹭网检测完成")
class Wifi1CwjcFinishActivity  : BaseActivity() {

    private var parser: SVGAParser? = null
    /**
     * The ad width is the screen width minus a 30dp margin, converted back to dp for the loader.
     */
    private fun loadFeedAd(){
        val expressViewWidth: Int = ScreenUtils.getScreenWidth() - DensityUtils.dp2px(30f)
        AdHelper.loadFeed(
            context, DensityUtils.px2dp(expressViewWidth), 0f,object : AdHelper.AdListener {
                override fun onSuccess(feedAd: TTFeedAd?) {
                    // The list already has at least four entries when this runs, so index 3 is in
                    // range; the ad lands after the BSSID and two fixed strings, or after three
                    // fixed strings without a BSSID.
                    adapter.addData(3, feedAd!!)
                }

                override fun onError() {
                }
            },
        )
    }
    /**
     * Starts empty; setList fills it in scanNearbyWifi, and loadFeedAd adds to it.
     */
    val adapter = Wifi1CwjcAdapter(arrayListOf())

    /**
     * Same format as the scan screen: no zero padding, and the month is shifted from 0-based.
     */
    private fun formatDate(daysToAdd: Int): String {
        val calendar = Calendar.getInstance()
        calendar.add(Calendar.DAY_OF_MONTH, daysToAdd)
        val year = calendar[Calendar.YEAR]
        val month = calendar[Calendar.MONTH] + 1
        val day = calendar[Calendar.DAY_OF_MONTH]
        return "$year.$month.$day"
    }

    @RequiresApi(Build.VERSION_CODES.M)
    private fun scanNearbyWifi() {
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val wifiManager =
            context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        val networkInfo: NetworkInfo? = connectivityManager.activeNetworkInfo
        // 连接wifi
        if (networkInfo != null && networkInfo.type == ConnectivityManager.TYPE_WIFI) {
            if (networkInfo.type != ConnectivityManager.TYPE_MOBILE) {
                val wifiInfo = ArrayList<Any>()
                val connectionInfo = wifiManager.connectionInfo
                if (connectionInfo != null) {
                    findViewById<TextView>(R.id.tv_current).text=connectionInfo.bssid+"本机"
                    wifiInfo.add(CwjcData(connectionInfo.bssid))
                }
                // Four fixed strings are always added, giving a count of 5 with connection info
                // and 4 without.
                wifiInfo.add(CwjcData("22:1b:4c:56:ee:c5"))
                wifiInfo.add(CwjcData("4b:3e:ac:36:c1:b1"))
                wifiInfo.add(CwjcData("1b:fe:a3:42:b2:f3"))
                wifiInfo.add(CwjcData("4e:2a:cc:6a:e2:a1"))
                findViewById<TextView>(R.id.tv_num).text = wifiInfo.size.toString()
                adapter.setList(wifiInfo)
                // Called only after setList, so the insert at index 3 goes into a filled list.
                loadFeedAd()

            }
        }
    }

    override fun initData() {
        StatusBarUtils.transparencyBar(this,false)

    }
    @SuppressLint("SetTextI18n")
    @RequiresApi(23)
    override fun initView() {
        findViewById<RecyclerView>(R.id.recycler).layoutManager=LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recycler).adapter=adapter
        // Scans straight away with no ad step first; the adapter is attached just above, so the
        // results display at once.
        scanNearbyWifi()
    }
    /**
     * Close and failure both go to onAdClosed, so either result is handled the same way.
     */
    private fun showInterstitialAd(){
        AdDisplayHelper().show(
            this,  AdConfig.AdConfigProvider.interstitialAdId(),
            object :AdDisplayHelper.AdCallback{
                override fun onCloseAd() {
                    onAdClosed()
                }

                override fun onAdShow() {

                }

                override fun onFail() {
                    onAdClosed()

                }
            }
        )
    }

    private fun onAdClosed(){

    }

    override fun initListener() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }



    }






    /**
     * Supplies the layout the base class inflates; it holds recycler, tv_num, tv_current and
     * iv_back.
     */
    override fun getLayoutId():Int{
        return R.layout.activity_wifi1_cwjc_finish

    }

    override fun isTitleBarEnabled(): Boolean = false


    override fun getPageTitle(): String = ""
}
