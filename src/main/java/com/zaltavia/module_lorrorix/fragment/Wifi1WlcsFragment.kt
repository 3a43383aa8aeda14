/*
 * Drives a network speed test screen with a rotating needle and two rewarded-video buttons. A
 * start click resets the readouts and needle, then runs a block posted with a 5000 ms delay. That
 * block starts a gateway ping on its own thread and reads download and then upload speed from
 * NetworkSpeedUtil. Results are written back through runOnUiThread, and an angle chosen from the
 * upload value turns the needle. rotationAngle carries the last needle angle between calls so each
 * animation starts where the previous one stopped. The speed-up buttons navigate onward only when
 * the ad reports a reward before it closes.
 */
package com.zaltavia.module_lorrorix.fragment

import android.Manifest
import android.content.Context
import android.net.wifi.WifiManager
import android.text.format.Formatter
import android.util.Log
import android.view.View
import android.view.animation.RotateAnimation
import android.widget.LinearLayout
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.zaltavia.frame.common.extensions.postDelayed
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_lorrorix.R
import com.zaltavia.module_lorrorix.mvvm.factory.HomeModelFactory
import com.zaltavia.module_lorrorix.mvvm.viewmodel.HomeZbViewModel
import com.zaltavia.utils.DensityUtils
import com.zaltavia.utils.NetUtils
import com.zaltavia.utils.NetworkSpeedUtil
import com.zaltavia.utils.ScreenUtils
import com.zaltavia.utils.StatusBarUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.Utils
import com.zaltavia.view.dialog.LoadingDialog
import com.base.ad.helper.AdHelper
import com.base.ad.helper.AdManager
import com.zaltavia.frame.common.router.RouteNavigator
import app.core.base.common.thread.ThreadUtils as ThreadHelper
import app.lib.module.constant.ADConstant
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.activity_wifi1_wlcs.*
import java.io.BufferedReader
import java.io.InputStreamReader
import kotlin.jvm.internal.Ref

class Wifi1WlcsFragment : BaseMvvmFragment<ViewDataBinding, HomeZbViewModel>() {
    /**
     * End angle of the last rotateView call, starting at 0. It becomes the start angle of the next
     * rotation, so the needle moves on from where it visibly stopped instead of snapping back.
     */
    private var rotationAngle = 0f
    private var disposable: Disposable? = null
    private val locationPermissions = arrayOf(
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    )
    companion object {
        @JvmStatic
        fun newInstance(): Wifi1WlcsFragment {
            return Wifi1WlcsFragment()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_wifi1_wlcs
    }

    override fun initView() {

    }

    override fun getVariableId(): Int {
        return 0
    }

    /**
     * Hides the back arrow, then fills the banner container with a feed ad.
     */
    override fun initData() {
        iv_back.visibility = View.GONE
        loadBannerAd(requireContext(), fl_banner)
    }

    /**
     * Shows the container only once an ad loads and hides it on error, so a failed load leaves no
     * empty block.
     */
    class BannerAdListener(private val banner: LinearLayout) : AdHelper.AdListener {
        override fun onSuccess(ad: TTFeedAd?) {
            banner.visibility = View.VISIBLE
        }

        override fun onError() {
            banner.visibility = View.GONE
        }
    }
    /**
     * Sizes the container to the screen width minus 34 dp and asks for an ad of that width in dp.
     * For example, a 1080 px screen at density 3 gives 1080 − 102 = 978 px, which is about 326 dp.
     */
    fun loadBannerAd(context: Context, fl_banner: LinearLayout) {
        val screenWidth: Int = ScreenUtils.getScreenWidth() - DensityUtils.dp2px(34f)
        val layoutParams = fl_banner.layoutParams
        // The container width is set before loading, so the laid-out width matches the width
        // requested from AdHelper.
        layoutParams.width = screenWidth
        fl_banner.layoutParams = layoutParams
        // 加载信息流
        AdHelper.loadFeedAd(context, fl_banner,
                DensityUtils.px2dp(screenWidth.toFloat()),
                0f, BannerAdListener(fl_banner)
        )
    }

    override fun initListener() {
        fl_start_cs.setOnClickListener {
            // No test runs without a connection; the user only gets a toast.
            if (NetUtils.isNetWorkState() == NetUtils.NetType.NO_NET) {
                ToastUtil.showToast("请打开网络连接")
            } else{

                // Animates the needle from its last angle back to 0 so each run starts from zero.
                rotateView(iv_zz,0f)
                // The button stays disabled until the upload result re-enables it, so runs cannot
                // overlap.
                fl_start_cs.isEnabled =false
                fl_start_cs.isClickable=false
                tv_btn.text="测速中ing..."
                tv_delay.text="0"
                tv_download_speed.text="0.00"
                tv_upload_speed.text="0.00"
                tv_speed.text="0.00"
                // Delay, download and upload are fetched independently. The ping runs on its own
                // thread, so tv_delay may update before or after the speed fields.
                postDelayed(5000) {
                    measurePingDelay()
                    var download = NetworkSpeedUtil.getDownLoadNetworkSpeed()
                    Log.e("XXXXXXXXXXXXXdownload",download)
                    ThreadHelper.runOnUiThread {
                        // The fragment view may be gone by the time a result arrives, and the
                        // synthetic view lookups need it, so the update is dropped.
                        if (view == null) return@runOnUiThread
                        tv_download_speed.text = download
                    }
                    val upload=NetworkSpeedUtil.getUploadNetworkSpeed()
                    Log.e("XXXXXXXXXXXXXupload",upload)
                    ThreadHelper.runOnUiThread {
                        if (view == null) return@runOnUiThread

                        // The first matching branch wins, and each equality test sits before the
                        // greater-than test for the next lower step. For example, "120" fails
                        // >200, ==150, >150 and ==100, then matches >100, giving 200°. A value of
                        // 0 or less matches nothing, so the needle stays at 0 from the reset. Each
                        // branch parses upload with toInt, so upload must be an integer string.
                        when {
                            upload.toInt()>200->{
                                rotateView(iv_zz,240f)
                            }
                            upload.toInt()==150->{
                                rotateView(iv_zz,210f)
                            }
                            upload.toInt()>150->{
                                rotateView(iv_zz,230f)
                            }
                            upload.toInt()==100->{
                                rotateView(iv_zz,180f)
                            }
                            upload.toInt()>100->{
                                rotateView(iv_zz,200f)
                            }
                            upload.toInt()==50->{
                                rotateView(iv_zz,150f)
                            }
                            upload.toInt()>50->{
                                rotateView(iv_zz,170f)
                            }
                            upload.toInt()==20->{
                                rotateView(iv_zz,120f)
                            }
                            upload.toInt()>20->{
                                rotateView(iv_zz,140f)
                            }
                            upload.toInt()==15->{
                                rotateView(iv_zz,90f)
                            }
                            upload.toInt()>15->{
                                rotateView(iv_zz,110f)
                            }
                            upload.toInt()==10->{
                                rotateView(iv_zz,60f)
                            }
                            upload.toInt()>10->{
                                rotateView(iv_zz,80f)
                            }
                            upload.toInt()==5->{
                                rotateView(iv_zz,30f)
                            }
                            upload.toInt()>5->{
                                rotateView(iv_zz,50f)
                            }
                            upload.toInt()>0->{
                                rotateView(iv_zz,20f)
                            }
                        }
                        // The upload value fills both the upload field and the large speed readout
                        // before the button is restored.
                        tv_upload_speed.text =upload
                        tv_speed.text =upload
                        tv_btn.text="开始测速"
                        fl_start_cs.isEnabled =true
                        fl_start_cs.isClickable=true
                    }
                }
            }

        }
        // The BooleanRef is shared with the listener: onReward writes it and onAdClose reads it to
        // decide whether to navigate.
        ll_wifi_speed_up.setOnClickListener {

            if (NetUtils.isNetWorkState() == NetUtils.NetType.NO_NET) {
                ToastUtil.showToast("请打开网络连接")
            } else{
                var ref = Ref.BooleanRef()
                ref.element = false
                // The loading dialog stays up until the ad shows, closes, completes or fails, and
                // each of those callbacks cancels it.
                LoadingDialog.show(requireContext())
                AdManager.showRewardVideo(requireContext(), ADConstant.ad_p7.getAdId(), SpeedUpAdListener(ref))
            }

        }

        ll_game_speed_up.setOnClickListener {

            if (NetUtils.isNetWorkState() == NetUtils.NetType.NO_NET) {
                ToastUtil.showToast("请打开网络连接")
            } else{
                var ref = Ref.BooleanRef()
                ref.element = false
                LoadingDialog.show(requireContext())
                AdManager.showRewardVideo(requireContext(), ADConstant.ad_p7.getAdId(), GameSpeedUpAdListener(ref))
            }
        }
    }
    /**
     * Listener for the Wi-Fi speed-up video. It navigates only if a true reward arrived before
     * close; otherwise it asks the user to finish the video.
     */
    class SpeedUpAdListener(ref: Ref.BooleanRef) : AdManager.AdListener {
        private var ref: Ref.BooleanRef = ref

        override fun onAdShow() {
            LoadingDialog.cancel()
        }

        override fun onAdVideoBarClick() {
        }

        /**
         * Closing cancels the dialog in every case, and the reward flag alone picks navigation or
         * the toast.
         */
        override fun onAdClose(ecpm: String) {
            LoadingDialog.cancel()
            if (ref.element) {
                RouteNavigator.navigate("/moduleCoreFindyr/Wifi1WljsActivity")
            } else {
                ToastUtil.showToast("请看完视频")
            }
        }

        override fun onAdSkip() {
        }

        override fun onAdComplete() {
            LoadingDialog.cancel()
        }

        override fun onError() {
            LoadingDialog.cancel()
            ToastUtil.showToast("视频加载失败，请稍后再试")
        }

        /**
         * The last reported reward value wins, so a later false overrides an earlier true.
         */
        override fun onReward(isReward: Boolean) {
            ref.element = isReward
        }
    }
    /**
     * On a new thread, formats the DHCP gateway as an IP string and runs a single ping. It takes
     * the text between "time=" and the first "ms" on the first matching line. For example, "ttl=64
     * time=3.21 ms" gives "3.21 " with its trailing space. If no line matches, an empty string is
     * shown.
     */
    private fun measurePingDelay() {
        Thread {
            var delay = ""
            val wifiManager = Utils.getAppContext().applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
            val address = Formatter.formatIpAddress(wifiManager.dhcpInfo.gateway)
            val process = Runtime.getRuntime().exec("/system/bin/ping -c 1 $address")
            val reader = BufferedReader(InputStreamReader(process.inputStream))
            try {
            while (true) {
                val line = reader.readLine() ?: break

                Log.e("XXXXXXXXXXXXXline",line )
                if (line.contains("time=")) {
                    val startIndex = line.indexOf("time=")
                    val endIndex = line.indexOf("ms")
                    delay = line.substring(startIndex + "time=".length, endIndex)
                    break
                }
            }
            } finally {
                // Closes the reader and destroys the ping process even if reading throws.
                reader.close()
                process.destroy()
            }
            Log.e("XXXXXXXXXXXXXdelay",delay)
            // 更新UI等操作
            ThreadHelper.runOnUiThread {
                if (view == null) return@runOnUiThread
                tv_delay.text = delay
            }
        }.start()
    }
    /**
     * Behaves the same as SpeedUpAdListener, with the same dialog handling, reward check and
     * destination route.
     */
    class GameSpeedUpAdListener(ref: Ref.BooleanRef) : AdManager.AdListener {
        private var ref: Ref.BooleanRef = ref

        override fun onAdShow() {
            LoadingDialog.cancel()
        }

        override fun onAdVideoBarClick() {
        }

        override fun onAdClose(ecpm: String) {
            LoadingDialog.cancel()
            if (ref.element) {
                RouteNavigator.navigate("/moduleCoreFindyr/Wifi1WljsActivity")
            } else {
                ToastUtil.showToast("请看完视频")
            }
        }

        override fun onAdSkip() {
        }

        override fun onAdComplete() {
            LoadingDialog.cancel()
        }

        override fun onError() {
            LoadingDialog.cancel()
            ToastUtil.showToast("视频加载失败，请稍后再试")
        }

        override fun onReward(isReward: Boolean) {
            ref.element = isReward
        }
    }
    /**
     * Rotates the view from rotationAngle to end_scale over 500 ms about a pivot at 90% of its
     * width and 20% of its height. fillAfter holds the final angle on screen.
     */
    private fun rotateView(view: View, end_scale: Float) {
        //设置动画
        //设置动画
        val animation = RotateAnimation(
                rotationAngle,
                end_scale,
                RotateAnimation.RELATIVE_TO_SELF,
                0.9f,
                RotateAnimation.RELATIVE_TO_SELF,
                0.2f
        )
        //设置动画持续时间
        //设置动画持续时间
        animation.duration = 500
        //动画的执行完成后，是否停在最后一个画面
        //动画的执行完成后，是否停在最后一个画面
        animation.fillAfter = true
        //设置重复次数
        //设置重复次数
        animation.repeatCount = 0
        //设置动画要执行的view
        //设置动画要执行的view
        view.startAnimation(animation)
        // RotateAnimation does not change the view's own rotation, so this stored value is the
        // only record of where the needle rests.
        rotationAngle = end_scale
    }


    /**
     * 刷新状态栏和当前WiFi名称
     * @param isViewDestroyed Boolean?
     */
    override fun onFragmentVisible(isViewDestroyed: Boolean?) {
        super.onFragmentVisible(isViewDestroyed)
        // Reapplies the transparent status bar each time the fragment becomes visible.
        StatusBarUtils.transparencyBar(requireActivity(),false)
        if (NetUtils.isNetWorkState() == NetUtils.NetType.NO_NET) {
            ToastUtil.showToast("请打开网络连接")
        } else {
            val wifiManager = Utils.getAppContext().applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
            val wifiInfo = wifiManager.connectionInfo
            val ssid = wifiInfo.ssid
            // The reported SSID is wrapped in double quotes, which are stripped before display.
            tv_wifi_name.text=ssid.replace("\"", "")
        }
    }
    override fun getViewModelClass(): Class<HomeZbViewModel> {
        return HomeZbViewModel::class.java
    }

    override fun getViewModelFactory(): ViewModelProvider.Factory {
        val homeModelFactory = HomeModelFactory.getInstance(requireActivity().application)
        // Fails immediately with a NullPointerException if no factory instance is available.
        return homeModelFactory ?: throw NullPointerException()
    }


    override fun onDestroyView() {
        super.onDestroyView()

    }

    override fun onDestroy() {
        super.onDestroy()

    }


}
