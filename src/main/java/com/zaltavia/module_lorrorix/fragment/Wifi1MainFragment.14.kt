package com.zaltavia.module_lorrorix.fragment

import android.Manifest
import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.wifi.ScanResult
import android.net.wifi.WifiManager
import android.telephony.TelephonyManager
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_lorrorix.R
import com.zaltavia.module_lorrorix.adapter.OperationFastAwardSkinAdapter
import com.zaltavia.module_lorrorix.mvvm.factory.HomeModelFactory
import com.zaltavia.module_lorrorix.mvvm.viewmodel.HomeViewModel
import com.zaltavia.utils.NetUtils
import com.zaltavia.utils.Utils
import com.zaltavia.utils.sp.SPUtils
import i.n0.a.c
import i.o0.b.b0
import i.o0.b.g0.a

class Wifi1MainFragment : BaseMvvmFragment<ViewDataBinding, HomeViewModel>() {

    /**
     * The receiver is built on first use, because requireContext throws if the fragment is not
     * attached yet.
     */
    private val receiver by lazy { WifiStateReceiver(requireContext()) }

    private var enabled: Boolean = true
    private var fastAwardSkinAdapter: OperationFastAwardSkinAdapter? = null

    var countValue: Int = 0
    var levelValue: Int = 0
    var isLoaded: Boolean = false
    var progressValue: Int = 0
    var modeValue: Int = 0
    var typeValue: Int = 0
    var stepValue: Int = 0
    private var indexValue: Int = 0
    var sizeValue: Int = 0
    var positionValue: Int = 0
    var isChecked: Boolean = false
    private var isShown: Boolean = false

    fun setEnabled(enable: Boolean) {
        enabled = enable
    }

    companion object {

        var sharedValue: Int = 0

        @JvmStatic
        fun newInstance() = Wifi1MainFragment()

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private val permissions2 = arrayOf(
        Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.ACCESS_FINE_LOCATION
    )

    override fun getViewModelFactory(): ViewModelProvider.Factory {
        // Throws NullPointerException if the factory returns null.
        return HomeModelFactory.getInstance(requireActivity().application)!!
    }

    override fun getViewModelClass(): Class<HomeViewModel> {
        return HomeViewModel::class.java
    }

    override fun getLayoutId(): Int {
        return 0
    }

    inner class WifiStateReceiver(val context: Context) : BroadcastReceiver() {

        fun register() {
            // Each register must be matched by one unregister. Every branch of onReceive calls
            // requireView, which throws once the fragment has no view.
            context.registerReceiver(this, IntentFilter().also { filter ->
                filter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)
                filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION)
                filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION) //网络状态监听广播
            })
        }

        fun unregister() {
            context.unregisterReceiver(this)
        }

        @SuppressLint("SetTextI18n")
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            // The action can be null; this equals overload then returns false instead of throwing.
            if (action.equals(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION, ignoreCase = false)) {
            } else if (action.equals(WifiManager.WIFI_STATE_CHANGED_ACTION, ignoreCase = false)) {
                //wifiState 当前wifi状态：0, 正在关闭; 1, 已关闭; 2, 正在打开; 3, 已打开; 4, 未知
                if (intent.getIntExtra(
                        WifiManager.EXTRA_WIFI_STATE,
                        0
                    ) == WifiManager.WIFI_STATE_ENABLED
                ) {
                    //wifi打开
                    Log.e("XXXXXXXXXX", "wifi 连接")
                    // The nearby list is shown only when both checks pass. Otherwise the
                    // permission panel replaces it with a prompt to grant location.
                    if (c(this@Wifi1MainFragment).j(Manifest.permission.ACCESS_FINE_LOCATION)
                        && c(this@Wifi1MainFragment).j(Manifest.permission.ACCESS_COARSE_LOCATION)
                    ) {
                        requireView().findViewById<LinearLayout>(R.id.ll_permission)
                            .setVisibility(View.GONE)
                        requireView().findViewById<RecyclerView>(R.id.recycler)
                            .setVisibility(View.VISIBLE)
                    } else {
                        requireView().findViewById<LinearLayout>(R.id.ll_permission)
                            .setVisibility(View.VISIBLE)
                        requireView().findViewById<TextView>(R.id.tv_tips)
                            .setText("需要开启定位权限，查看附近可用WIFI")
                        requireView().findViewById<TextView>(R.id.tv_go_open_permission)
                            .setText("去授权定位")
                        requireView().findViewById<RecyclerView>(R.id.recycler)
                            .setVisibility(View.GONE)
                    }
                    // The network type decides which panel and buttons are shown. The same button
                    // rules apply to Wi-Fi and cellular.
                    when (NetUtils.isNetWorkState()) {
                        NetUtils.NetType.WIFI -> {
                            //wifi
                            requireView().findViewById<LinearLayout>(R.id.ll_un_connect)
                                .setVisibility(View.GONE)
                            requireView().findViewById<LinearLayout>(R.id.ll_connect)
                                .setVisibility(View.VISIBLE)
                            requireView().findViewById<ImageView>(R.id.iv_wifi_ylj)
                                .setVisibility(View.VISIBLE)
                            requireView().findViewById<FrameLayout>(R.id.fl_un_connect_btn).visibility =
                                View.GONE
                            // This stored flag picks which button shows while connected: speed-up
                            // when true, connect when false or never stored.
                            if (SPUtils.getInstance()
                                    .get("key_wifi1_wljs", false) as Boolean
                            ) {
                                requireView().findViewById<FrameLayout>(R.id.fl_connect_btn).visibility =
                                    View.GONE
                                requireView().findViewById<FrameLayout>(R.id.fl_speed_up_btn).visibility =
                                    View.VISIBLE
                            } else {
                                requireView().findViewById<FrameLayout>(R.id.fl_connect_btn).visibility =
                                    View.VISIBLE
                                requireView().findViewById<FrameLayout>(R.id.fl_speed_up_btn).visibility =
                                    View.GONE
                            }
                            val wifiManager =
                                Utils.getAppContext().applicationContext.getSystemService(
                                    Context.WIFI_SERVICE
                                ) as WifiManager
                            val wifiInfo = wifiManager.connectionInfo
                            requireView().findViewById<TextView>(R.id.tv_wifi_name)
                                .setText(wifiInfo.ssid.replace("\"", ""))
                        }
                        NetUtils.NetType.NET_4G -> {
                            //蜂窝网络
                            requireView().findViewById<LinearLayout>(R.id.ll_un_connect)
                                .setVisibility(View.GONE)
                            requireView().findViewById<LinearLayout>(R.id.ll_connect)
                                .setVisibility(View.VISIBLE)
                            // On cellular the Wi-Fi connected icon is hidden.
                            requireView().findViewById<ImageView>(R.id.iv_wifi_ylj)
                                .setVisibility(View.GONE)
                            requireView().findViewById<FrameLayout>(R.id.fl_un_connect_btn).visibility =
                                View.GONE
                            if (SPUtils.getInstance()
                                    .get("key_wifi1_wljs", false) as Boolean
                            ) {
                                requireView().findViewById<FrameLayout>(R.id.fl_connect_btn).visibility =
                                    View.GONE
                                requireView().findViewById<FrameLayout>(R.id.fl_speed_up_btn).visibility =
                                    View.VISIBLE
                            } else {
                                requireView().findViewById<FrameLayout>(R.id.fl_connect_btn).visibility =
                                    View.VISIBLE
                                requireView().findViewById<FrameLayout>(R.id.fl_speed_up_btn).visibility =
                                    View.GONE
                            }
                            val telephonyManager =
                                Utils.getAppContext().applicationContext.getSystemService(
                                    Context.TELEPHONY_SERVICE
                                ) as TelephonyManager
                            // On cellular the network-name field shows the carrier name instead of
                            // an SSID.
                            requireView().findViewById<TextView>(R.id.tv_wifi_name)
                                .setText(telephonyManager.networkOperatorName)
                        }
                        // With no network the connected panel and both its buttons are hidden,
                        // leaving only the connect prompt.
                        NetUtils.NetType.NO_NET -> {

                            //没有网络
                            requireView().findViewById<LinearLayout>(R.id.ll_un_connect)
                                .setVisibility(View.VISIBLE)
                            requireView().findViewById<LinearLayout>(R.id.ll_connect)
                                .setVisibility(View.GONE)
                            requireView().findViewById<FrameLayout>(R.id.fl_un_connect_btn).visibility =
                                View.VISIBLE
                            requireView().findViewById<FrameLayout>(R.id.fl_connect_btn).visibility =
                                View.GONE
                            requireView().findViewById<FrameLayout>(R.id.fl_speed_up_btn).visibility =
                                View.GONE
                        }
                    }
                    //扫描附近wifi，把当前连接的wifi放在第一位
                    b0.W(requireContext())
                        .e(object : a {
                            override fun a(scanResultsList: MutableList<ScanResult>) {
                                // Entries with an empty SSID are dropped. The cast relies on
                                // filter returning a mutable ArrayList; the remove and add below
                                // need it.
                                val filter = scanResultsList.filter {
                                    !TextUtils.isEmpty(it.SSID)
                                } as MutableList<ScanResult>

                                // The connection is read again here so the comparison uses the
                                // network at the time the scan results arrive.
                                val wifiInfo = (Utils.getAppContext().applicationContext.getSystemService(
                                    Context.WIFI_SERVICE
                                ) as WifiManager).connectionInfo

                                // Moving an element while iterating over the same list is only
                                // possible because of the break right after it. Going on to the
                                // next element would throw ConcurrentModificationException. Only
                                // the first match is moved, so [B, A, C] with A connected becomes
                                // [A, B, C].
                                for (result in filter) {
                                    // The scan SSID has no quotes, but the connected SSID is
                                    // reported wrapped in double quotes, so the quotes are
                                    // stripped before comparing.
                                    if (result.SSID == wifiInfo.ssid.replace("\"", "")) {
                                        filter.remove(result)
                                        filter.add(0, result)
                                        break
                                    }
                                }

                                requireView().findViewById<RecyclerView>(R.id.recycler)
                                    .apply {
                                        // The list is made non-focusable on every scan result,
                                        // before the adapter receives the new data.
                                        isFocusable = false
                                        isFocusableInTouchMode = false
                                    }

                                // 设置扫描结果
                                infoAdapter().setList(filter)
                                // 刷新视图
                                refreshView()

                            }
                        })
                        .start()

                } else if (intent.getIntExtra(
                        WifiManager.EXTRA_WIFI_STATE,
                        0
                    ) == WifiManager.WIFI_STATE_DISABLED
                ) {
                    //wifi关闭
                    Log.e("XXXXXXXXXX", "wifi 断开")
                    //wifi断开后呼出打开wifi界面
                    requireView().findViewById<LinearLayout>(R.id.ll_un_connect)
                        .setVisibility(View.VISIBLE)
                    // When Wi-Fi is turned off, the permission panel is reused to ask the user to
                    // turn Wi-Fi on, and the list is hidden.
                    requireView().findViewById<LinearLayout>(R.id.ll_connect)
                        .setVisibility(View.GONE)
                    requireView().findViewById<FrameLayout>(R.id.fl_un_connect_btn).visibility =
                        View.VISIBLE
                    requireView().findViewById<FrameLayout>(R.id.fl_connect_btn).visibility =
                        View.GONE
                    requireView().findViewById<FrameLayout>(R.id.fl_speed_up_btn).visibility =
                        View.GONE
                    requireView().findViewById<LinearLayout>(R.id.ll_permission)
                        .setVisibility(View.VISIBLE)
                    requireView().findViewById<TextView>(R.id.tv_tips)
                        .setText("打开WIFI，连接热点")
                    requireView().findViewById<TextView>(R.id.tv_go_open_permission)
                        .setText("去开启")
                    requireView().findViewById<RecyclerView>(R.id.recycler).setVisibility(View.GONE)
                }
            }
            // This is a separate if, not an else-if, so it runs after the Wi-Fi checks. For
            // connectivity changes it only logs.
            if (action.equals(
                    ConnectivityManager.CONNECTIVITY_ACTION,
                    ignoreCase = false
                )
            ) { //网络状态监听广播
                Log.e("XXXXXXXX", "监听网络时候连接成功")
            }
        }

    }
}
