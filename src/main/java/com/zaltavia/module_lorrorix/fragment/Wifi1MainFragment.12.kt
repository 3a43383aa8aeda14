package com.zaltavia.module_lorrorix.fragment

import android.Manifest
import android.content.Context
import android.net.wifi.ScanResult
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import android.telephony.TelephonyManager
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.zaltavia.frame.api.bean.YwCashSkinIndexData
import com.zaltavia.frame.common.event.EventMessage
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_lorrorix.R
import com.zaltavia.module_lorrorix.adapter.OperationFastAwardSkinAdapter
import com.zaltavia.module_lorrorix.mvvm.viewmodel.HomeViewModel
import com.zaltavia.utils.NetUtils
import com.zaltavia.utils.Utils
import com.zaltavia.utils.WifiUtils
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.floatView.PublishTask3FloatWnd
import i.n0.a.c
import i.o0.b.b0
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.ArrayList

class Wifi1MainFragment : BaseMvvmFragment<ViewDataBinding, HomeViewModel>() {

    private var skinIndexData: YwCashSkinIndexData? = null
    private var connectRefresh = false
    private var autoLoadEnabled = false
    private var connected = false
    private var count = 0
    private var lastCount = 0
    private var needRefresh = false
    private var enabled2 = true
    private var skinAdapter: OperationFastAwardSkinAdapter? = null

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventMessage<Any?>) {
        // Each code is tested separately rather than with else-if, but a single event matches at
        // most one of them.
        if (event.code == 17001) {
            viewModel?.loadCashSkinIndex()
        }
        if (event.code == 17003) {
            // The flag is set before the reload call, so it is already true when the load is
            // issued.
            connectRefresh = true
            viewModel?.loadCashSkinIndex()
        }
        if (event.code == 17007) {
            // enabled2 takes the current autoLoadEnabled value before the reload is requested.
            enabled2 = autoLoadEnabled
            viewModel?.loadCashSkinIndex()
        }

        // This event also re-reads Wi-Fi state and permissions, so the list area reflects any
        // change made outside the app.
        if (event.code == 17021) {
            val netWorkState = NetUtils.isNetWorkState()
            // A null network state leaves all connection views unchanged. Network types other than
            // NONE, WIFI and MOBILE also change nothing.
            netWorkState?.let {
                when (netWorkState) {
                    NetUtils.NetType.NONE -> {
                        requireView().findViewById<LinearLayout>(R.id.ll_un_connect).visibility = View.VISIBLE
                        requireView().findViewById<LinearLayout>(R.id.ll_connect).visibility = View.GONE
                        requireView().findViewById<FrameLayout>(R.id.fl_un_connect_btn).visibility = View.VISIBLE
                        requireView().findViewById<FrameLayout>(R.id.fl_connect_btn).visibility = View.GONE
                        requireView().findViewById<FrameLayout>(R.id.fl_speed_up_btn).visibility = View.GONE
                    }
                    NetUtils.NetType.WIFI -> {
                        requireView().findViewById<LinearLayout>(R.id.ll_un_connect).visibility = View.GONE
                        requireView().findViewById<LinearLayout>(R.id.ll_connect).visibility = View.VISIBLE

                        requireView().findViewById<ImageView>(R.id.iv_wifi_ylj).visibility = View.VISIBLE

                        requireView().findViewById<FrameLayout>(R.id.fl_un_connect_btn).visibility = View.GONE
                        // This flag picks which single button shows, speed-up or connect. It is
                        // false until stored, so by default the connect button is visible.
                        val isWifi1Wljs = SPUtils.getInstance().get("key_wifi1_wljs", false) as Boolean
                        if (isWifi1Wljs) {
                            requireView().findViewById<FrameLayout>(R.id.fl_connect_btn).visibility = View.GONE
                            requireView().findViewById<FrameLayout>(R.id.fl_speed_up_btn).visibility = View.VISIBLE
                        } else {
                            requireView().findViewById<FrameLayout>(R.id.fl_connect_btn).visibility = View.VISIBLE
                            requireView().findViewById<FrameLayout>(R.id.fl_speed_up_btn).visibility = View.GONE
                        }

                        val mWifi: WifiManager = Utils.getAppContext()
                            .applicationContext
                            .getSystemService(Context.WIFI_SERVICE) as WifiManager
                        val mWifiInfo: WifiInfo = mWifi.connectionInfo
                        // The same quote stripping is used for the title, so a connected name like
                        // "\"Home\"" displays as Home.
                        requireView().findViewById<TextView>(R.id.tv_wifi_name).setText(mWifiInfo.ssid.replace("\"", ""))
                    }
                    NetUtils.NetType.MOBILE -> {
                        requireView().findViewById<LinearLayout>(R.id.ll_un_connect).visibility = View.GONE
                        requireView().findViewById<LinearLayout>(R.id.ll_connect).visibility = View.VISIBLE
                        requireView().findViewById<ImageView>(R.id.iv_wifi_ylj).visibility = View.GONE
                        requireView().findViewById<FrameLayout>(R.id.fl_un_connect_btn).visibility = View.GONE
                        val isWifi1Wljs = SPUtils.getInstance().get("key_wifi1_wljs", false) as Boolean
                        if (isWifi1Wljs) {
                            requireView().findViewById<FrameLayout>(R.id.fl_connect_btn).visibility = View.GONE
                            requireView().findViewById<FrameLayout>(R.id.fl_speed_up_btn).visibility = View.VISIBLE
                        } else {
                            requireView().findViewById<FrameLayout>(R.id.fl_connect_btn).visibility = View.VISIBLE
                            requireView().findViewById<FrameLayout>(R.id.fl_speed_up_btn).visibility = View.GONE
                        }
                        val systemService = Utils.getAppContext()
                            .applicationContext
                            .getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                        // On mobile data the carrier name fills the network-name field, and the
                        // Wi-Fi connected icon is hidden.
                        val carrierName = systemService.networkOperatorName
                        requireView().findViewById<TextView>(R.id.tv_wifi_name).setText(carrierName)
                    }
                    else -> {
                    }
                }
            }

            // When Wi-Fi is off, the permissions are never checked, and the "turn on Wi-Fi" prompt
            // is shown instead.
            val wifiOpen = WifiUtils.isWifiOpen()
            if (wifiOpen) {
                // Both fine and coarse location must pass before scanning. If either fails, the
                // permission prompt replaces the list.
                if (c(this).j(Manifest.permission.ACCESS_FINE_LOCATION) &&
                    c(this).j(Manifest.permission.ACCESS_COARSE_LOCATION)
                ) {
                    requireView().findViewById<LinearLayout>(R.id.ll_permission).visibility = View.GONE
                    requireView().findViewById<RecyclerView>(R.id.recycler).visibility = View.VISIBLE
                    b0.W(requireContext()).e(object : i.o0.b.g0.a {
                        override fun a(list: List<ScanResult>) {
                            val noBlankList = ArrayList<ScanResult>()
                            for (scanResult in list) {
                                // TextUtils.isEmpty is true for both null and "", so hidden
                                // networks with no SSID are dropped from the list.
                                if (!TextUtils.isEmpty(scanResult.SSID)) {
                                    noBlankList.add(scanResult)
                                }
                            }
                            val mWifi: WifiManager = Utils.getAppContext().applicationContext.getSystemService(Context.WIFI_SERVICE)
                                    as WifiManager
                            val mWifiInfo: WifiInfo = mWifi.connectionInfo
                            // Move the currently connected network to the top of the list
                            for (scanResult in noBlankList) {
                                // WifiInfo.ssid comes wrapped in double quotes when the name is
                                // valid UTF-8, while ScanResult.SSID has none. The quotes are
                                // stripped so the two compare equal.
                                if (scanResult.SSID == mWifiInfo.ssid.replace("\"", "")) {
                                    noBlankList.remove(scanResult)
                                    noBlankList.add(0, scanResult)
                                    break
                                }
                            }
                            // On an empty result the adapter is not updated, so the previously
                            // shown networks stay on screen.
                            if (noBlankList.isNotEmpty()) {
                                requireView().findViewById<RecyclerView>(R.id.recycler).isFocusable = false
                                requireView().findViewById<RecyclerView>(R.id.recycler).isFocusableInTouchMode = false
                                infoAdapter.setList(noBlankList)
                                refreshView(this@Wifi1MainFragment)
                            }
                        }
                    }).start()
                } else {
                    requireView().findViewById<LinearLayout>(R.id.ll_permission).visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.tv_tips).text = "需要开启定位权限，查看附近可用WIFI"
                    requireView().findViewById<TextView>(R.id.tv_go_open_permission).text = "去授权定位"
                    requireView().findViewById<RecyclerView>(R.id.recycler).visibility = View.GONE
                }
            } else {
                requireView().findViewById<LinearLayout>(R.id.ll_permission).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_tips).text = "打开WIFI，连接热点"
                requireView().findViewById<TextView>(R.id.tv_go_open_permission).text = "去开启"
                requireView().findViewById<RecyclerView>(R.id.recycler).visibility = View.GONE
            }
        }


    }

    override fun onDestroy() {
        super.onDestroy()
        PublishTask3FloatWnd.destroy()
        getReceiver().unregister()
    }

    fun setConnected(connected: Boolean) {
        this.connected = connected
    }

    fun setCount(count: Int) {
        this.count = count
    }

    fun setNeedRefresh(needRefresh: Boolean) {
        this.needRefresh = needRefresh
    }

    companion object {
        @JvmStatic
        fun newInstance(): Wifi1MainFragment = Wifi1MainFragment()
        fun getCount(): Int {
            // This returns getWaitSeconds(), not the instance count field, which a companion
            // object cannot reach.
            return getWaitSeconds()
        }

        fun setState(value: Int) {
            // The value is passed straight to setMaxRetries, and no instance state is touched.
            setMaxRetries(value)
        }
    }

}
