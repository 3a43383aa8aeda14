package com.zaltavia.module_lorrorix.fragment

import android.Manifest
import android.content.Context
import android.net.wifi.ScanResult
import android.net.wifi.WifiManager
import android.telephony.TelephonyManager
import android.text.TextUtils
import android.view.View
import androidx.databinding.ViewDataBinding
import com.tbruyelle.rxpermissions2.RxPermissions
import com.thanosfisherman.wifiutils.wifiScan.ScanResultsListener
import com.zaltavia.frame.api.bean.YwCashSkinIndexData
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_lorrorix.adapter.OperationFastAwardSkinAdapter
import com.zaltavia.module_lorrorix.mvvm.viewmodel.HomeViewModel
import com.zaltavia.module_lorrorix.widget.OperationCsjDdzDialog
import com.zaltavia.module_lorrorix.widget.OperationCsjJszDialog
import com.zaltavia.module_lorrorix.widget.OperationGdtDdzDialog
import com.zaltavia.module_lorrorix.widget.OperationGdtJszDialog
import com.zaltavia.module_lorrorix.widget.OperationOpenPermission2Dialog
import com.zaltavia.module_lorrorix.widget.OperationOpenPermissionDialog
import com.zaltavia.module_lorrorix.widget.OperationPreTaskAcquireAwardDialog
import com.zaltavia.module_lorrorix.widget.OperationPreWithdrawTaskAwardDialog
import com.zaltavia.utils.NetUtils
import com.zaltavia.utils.NetUtils.NetType
import com.zaltavia.utils.StatusBarUtils
import com.zaltavia.utils.Utils
import com.zaltavia.utils.WifiUtils
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.dialog.OperationCashPackageNewDialog
import com.zaltavia.view.dialog.OperationCompleteTaskDialog
import com.zaltavia.view.dialog.OperationDoubleCardAwardDialog
import com.zaltavia.view.dialog.OperationDoubleCardDialog
import com.zaltavia.view.dialog.OperationDoubleCardResultSkinDialog
import com.zaltavia.view.dialog.OperationGetTaskDialog
import com.zaltavia.view.dialog.OperationGetTaskIngDialog
import com.zaltavia.view.dialog.OperationGetTaskIngDialog1
import com.zaltavia.view.dialog.OperationInvitationDialog
import com.zaltavia.view.dialog.OperationNewerDialog
import com.zaltavia.view.dialog.OperationNewerResultDialog
import com.zaltavia.view.dialog.OperationReallyAwardDialog
import com.zaltavia.view.dialog.OperationSkinHomeRealnameDialog
import com.zaltavia.view.dialog.OperationSkinHomeWithdrawDialog
import com.zaltavia.view.dialog.OperationSkinReallyAwardDialog
import com.zaltavia.view.dialog.OperationTaskAcquireAwardDialog
import com.zaltavia.view.dialog.OperationTomorrowCashDialog
import com.zaltavia.view.dialog.OperationTomorrowSignDialog
import com.zaltavia.view.floatView.PublishTask3FloatWnd
import kotlinx.android.synthetic.main.fragment_wifi1_main.*

class Wifi1MainFragment : BaseMvvmFragment<ViewDataBinding, HomeViewModel>() {
    companion object {
        var state = 0

        @JvmStatic
        fun newInstance(): Wifi1MainFragment {
            return Wifi1MainFragment()
        }
    }

    // This counts calls to onVisibilityChanged and is used only to skip the dialog check on the
    // first call.
    private var count = 0
    private var adLoaded = false
    private lateinit var skinIndexData: YwCashSkinIndexData
    // When true, the next non-first visibility change skips DialogChecker.check(). It is cleared
    // after that call.
    private var dialogHandled = false
    private var status = 0
    private lateinit var fastAwardSkinAdapter: OperationFastAwardSkinAdapter

    // This runs on every visibility change, so every view below is set again each time. Views not
    // touched by a branch keep their earlier state.
    override fun onVisibilityChanged(isViewDestroyed: Boolean?) {
        super.onVisibilityChanged(isViewDestroyed)
        PublishTask3FloatWnd.setVisible(View.VISIBLE)
        updateSkinStatus()
        StatusBarUtils.transparencyBar(requireActivity(), false)
        // For any network type other than none, Wi-Fi or mobile, the connection views keep
        // whatever visibility they had before.
        when (NetUtils.isNetWorkState()) {
            NetType.NO_NET -> {
                ll_un_connect.visibility = View.VISIBLE
                ll_connect.visibility = View.GONE
                fl_un_connect_btn.visibility = View.VISIBLE
                fl_connect_btn.visibility = View.GONE
                fl_speed_up_btn.visibility = View.GONE
            }
            NetType.WIFI -> {
                ll_un_connect.visibility = View.GONE
                ll_connect.visibility = View.VISIBLE
                iv_wifi_ylj.visibility = View.VISIBLE
                fl_un_connect_btn.visibility = View.GONE
                // The stored flag defaults to false, which shows the connect button. Once it is
                // true, the speed-up button replaces it on both Wi-Fi and mobile.
                if (SPUtils.getInstance().get("key_wifi1_wljs", false) as Boolean) {
                    fl_connect_btn.visibility = View.GONE
                    fl_speed_up_btn.visibility = View.VISIBLE
                } else {
                    fl_connect_btn.visibility = View.VISIBLE
                    fl_speed_up_btn.visibility = View.GONE
                }
                // The application context is used to look up the system service, not the
                // fragment's context.
                val wifiManager = Utils.getAppContext().applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
                val wifiInfo = wifiManager.connectionInfo
                // The quotes are stripped here for the same reason as when matching scan results,
                // so the displayed name has no surrounding quotes.
                tv_wifi_name.text = wifiInfo.ssid.replace("\"", "")
            }
            NetType.MOBILE -> {
                ll_un_connect.visibility = View.GONE
                ll_connect.visibility = View.VISIBLE
                iv_wifi_ylj.visibility = View.GONE
                fl_un_connect_btn.visibility = View.GONE
                if (SPUtils.getInstance().get("key_wifi1_wljs", false) as Boolean) {
                    fl_connect_btn.visibility = View.GONE
                    fl_speed_up_btn.visibility = View.VISIBLE
                } else {
                    fl_connect_btn.visibility = View.VISIBLE
                    fl_speed_up_btn.visibility = View.GONE
                }
                // On mobile data there is no SSID, so the carrier name is shown in the same text
                // view.
                val manager = Utils.getAppContext().applicationContext.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                tv_wifi_name.text = manager.networkOperatorName
            }
            else -> {
            }
        }
        // Location permission is checked only while Wi-Fi is on. When Wi-Fi is off, the prompt
        // asks to turn it on, whatever the permission state.
        if (WifiUtils.isWifiOpen()) {
            //已授权
            if (RxPermissions(this@Wifi1MainFragment).isGranted(Manifest.permission.ACCESS_FINE_LOCATION) &&
                RxPermissions(this@Wifi1MainFragment).isGranted(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                ll_permission.visibility = View.GONE
                recycler.visibility = View.VISIBLE
                com.thanosfisherman.wifiutils.WifiUtils.withContext(requireContext())
                    .scanWifi(object : ScanResultsListener {
                        override fun onScanResults(scanResults: List<ScanResult>) {
                            // Results with a null or empty SSID are dropped, so they never reach
                            // the adapter or take part in the pinning below.
                            val copyList = scanResults.filter {
                                !TextUtils.isEmpty(it.SSID)
                            }.toMutableList()
                            val wifiManager = Utils.getAppContext().applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
                            val wifiInfo = wifiManager.connectionInfo
                            //当前连接的WIFI置顶
                            for (scanResult in copyList) {
                                // WifiInfo.getSSID() wraps a UTF-8 name in double quotes, but
                                // ScanResult.SSID does not. For example, "\"Home\"" becomes
                                // "Home", so the two values can match.
                                if (scanResult.SSID == wifiInfo.ssid.replace("\"", "")) {
                                    // Changing the list inside the for-each loop is only workable
                                    // because the loop breaks right after. Without the break, the
                                    // next iteration would throw ConcurrentModificationException.
                                    copyList.remove(scanResult)
                                    copyList.add(0, scanResult)
                                    break
                                }
                            }
                            // When no named network is found, the adapter keeps its previous list
                            // and refreshView() is not called.
                            if (copyList.isNotEmpty()) {
                                recycler.setFocusable(false)
                                recycler.setFocusableInTouchMode(false)
                                getInfoAdapter().setList(copyList)
                                refreshView()
                            }
                        }
                    })
                    .start()
            } else {
                //未授权
                ll_permission.visibility = View.VISIBLE
                tv_tips.text = "需要开启定位权限，查看附近可用WIFI"
                tv_go_open_permission.text = "去授权定位"
                recycler.visibility = View.GONE
            }
        } else {
            ll_permission.visibility = View.VISIBLE
            tv_tips.text = "打开WIFI，连接热点"
            tv_go_open_permission.text = "去开启"
            recycler.visibility = View.GONE
        }
        // The dialog check is skipped on the first call, because count is still 0, and runs on
        // every later call, since count is incremented at the end of every call.
        if (count != 0) {
            if (!adLoaded) {
                // DialogChecker.check() runs only when adLoaded is false, none of the dialogs
                // below exists or is showing, and dialogHandled is false. Any one dialog on screen
                // is enough to skip it. A dialog added to this flow must get its own check here,
                // or the checker could open a second dialog over it.
                if (OperationInvitationDialog.getDialog() == null || !OperationInvitationDialog.getDialog().isShowing) {    //邀请弹窗
                    if (OperationGetTaskDialog.getDialog() == null || !OperationGetTaskDialog.getDialog().isShowing) {
                        if (OperationNewerDialog.getDialog() == null || !OperationNewerDialog.getDialog().isShowing) {
                            if (OperationCashPackageNewDialog.getDialog() == null || !OperationCashPackageNewDialog.getDialog().isShowing) {
                                if (OperationGetTaskIngDialog.getDialog() == null || !OperationGetTaskIngDialog.getDialog().isShowing) {
                                    if (OperationGetTaskIngDialog1.getDialog() == null || !OperationGetTaskIngDialog1.getDialog().isShowing) {
                                        if (OperationCompleteTaskDialog.getDialog() == null || !OperationCompleteTaskDialog.getDialog().isShowing) {  //任务完成弹窗
                                            if (OperationTomorrowCashDialog.getDialog() == null || !OperationTomorrowCashDialog.getDialog().isShowing) {
                                                if (OperationTaskAcquireAwardDialog.getDialog() == null || !OperationTaskAcquireAwardDialog.getDialog().isShowing) {
                                                    if (OperationReallyAwardDialog.getDialog() == null || !OperationReallyAwardDialog.getDialog().isShowing) {
                                                        if (OperationDoubleCardDialog.getDialog() == null || !OperationDoubleCardDialog.getDialog().isShowing) {    //双倍卡弹窗
                                                            if (OperationDoubleCardResultSkinDialog.getDialog() == null || !OperationDoubleCardResultSkinDialog.getDialog().isShowing) {
                                                                if (OperationDoubleCardAwardDialog.getDialog() == null || !OperationDoubleCardAwardDialog.getDialog().isShowing) {    //双倍卡弹窗
                                                                    if (OperationTomorrowSignDialog.getDialog() == null || !OperationTomorrowSignDialog.getDialog().isShowing) {
                                                                        if (OperationNewerResultDialog.getDialog() == null || !OperationNewerResultDialog.getDialog().isShowing) {
                                                                            if (OperationSkinHomeWithdrawDialog.getDialog() == null || !OperationSkinHomeWithdrawDialog.getDialog().isShowing) {
                                                                                if (OperationSkinHomeRealnameDialog.getDialog() == null || !OperationSkinHomeRealnameDialog.getDialog().isShowing) {
                                                                                    if (OperationSkinReallyAwardDialog.getDialog() == null || !OperationSkinReallyAwardDialog.getDialog().isShowing) {
                                                                                        if (OperationOpenPermissionDialog.getDialog() == null || !OperationOpenPermissionDialog.getDialog().isShowing) {
                                                                                            if (OperationOpenPermission2Dialog.getDialog() == null || !OperationOpenPermission2Dialog.getDialog().isShowing) {
                                                                                                if (OperationCsjDdzDialog.getDialog() == null || !OperationCsjDdzDialog.getDialog().isShowing) {
                                                                                                    if (OperationCsjJszDialog.getDialog() == null || !OperationCsjJszDialog.getDialog().isShowing) {
                                                                                                        if (OperationGdtDdzDialog.getDialog() == null || !OperationGdtDdzDialog.getDialog().isShowing) {
                                                                                                            if (OperationGdtJszDialog.getDialog() == null || !OperationGdtJszDialog.getDialog().isShowing) {
                                                                                                                if (OperationPreTaskAcquireAwardDialog.getDialog() == null || !OperationPreTaskAcquireAwardDialog.getDialog().isShowing) {
                                                                                                                    if (OperationPreWithdrawTaskAwardDialog.getDialog() == null || !OperationPreWithdrawTaskAwardDialog.getDialog().isShowing) {
                                                                                                                        if (!dialogHandled) {
                                                                                                                            DialogChecker.check()
                                                                                                                        }
                                                                                                                    }
                                                                                                                }
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // This resets on every call after the first, so a true value set elsewhere suppresses
            // the check only once. The next visibility change checks again.
            dialogHandled = false
        }
        // The counter grows on every visibility change, including the first, and is never reset in
        // this class.
        count++
    }
}
