/*
 * Runs a Wi-Fi speed test screen: it shows the connected network name and a banner ad, and on
 * tapping start it waits five seconds, pings the Wi-Fi gateway on a background thread, reads
 * download and upload speeds, and swings a needle view to an angle picked from the upload value.
 * The needle's angle lives in currentRotation, so each animation starts from where the last one
 * ended. Two speed-up entries each play a rewarded video and open the speed-up route only if a
 * reward was granted before the ad closed.
 */
package com.zaltavia.module_lorrorix

import android.annotation.SuppressLint
import android.content.Context
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import android.text.format.Formatter
import android.util.Log
import android.view.View
import android.view.animation.RotateAnimation
import android.widget.LinearLayout

import com.alibaba.android.arouter.facade.annotation.Route
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.zaltavia.frame.common.extensions.LifecycleOwner
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.utils.DensityUtils
import com.zaltavia.utils.NetworkSpeedUtil
import com.zaltavia.utils.ScreenUtils
import com.zaltavia.utils.StatusBarUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.Utils
import com.zaltavia.view.dialog.LoadingDialog

import app.core.ad.display.AdDisplayHelper
import com.base.ad.helper.AdHelper
import com.base.ad.helper.AdManager
import com.zaltavia.frame.common.router.RouteNavigator
import ad.duoyou.AdConfig

import io.reactivex.disposables.Disposable

import kotlinx.android.synthetic.main.activity_wifi1_wlcs.*

import java.io.BufferedReader
import java.io.InputStreamReader
import java.util.Calendar

@Route(
    path = "/moduleCoreFindyr/Wifi1WlcsActivity",
    name = "wifi网络测速"
)
class Wifi1WlcsActivity : BaseActivity() {

    private var disposable: Disposable? = null
    override fun isSwipeBackEnabled(): Boolean {
        return false
    }
    override fun getPageName(): String = ""
    override fun getLayoutId(): Int = R.layout.activity_wifi1_wlcs

    @SuppressLint("SetTextI18n")
    override fun initView() {

    }

    override fun initData() {
        StatusBarUtils.transparencyBar(this, false)
        // WifiManager is fetched from the application context rather than the activity.
        val wifiManager: WifiManager = Utils.getAppContext().applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        val wifiInfo: WifiInfo = wifiManager.connectionInfo
        // Android returns the SSID wrapped in double quotes when it is a UTF-8 name, so the quotes
        // are stripped before display.
        tv_wifi_name.text = wifiInfo.ssid.replace("\"","")
        loadBannerAd(this, fl_banner)
    }
    override fun initListener() {
        iv_back.setOnClickListener {
            finish()
        }
        fl_start_cs.setOnClickListener {
            // The button stays disabled until the upload result is shown, so a second test cannot
            // start while one is running.
            fl_start_cs.isEnabled = false
            fl_start_cs.isClickable = false
            tv_btn.text = "测速中ing..."
            // Resets the needle to zero, so the next animation sweeps from 0 up to the result
            // angle.
            rotateViewTo(iv_zz, 0F)
            LifecycleOwner.postDelayed(this,5000) {
                // The ping runs on its own thread, so tv_delay may be filled before or after the
                // speed fields.
                startPingTest()
                val download = NetworkSpeedUtil.getDownLoadNetworkSpeed()
                Log.e("XXXXXXXXXXXXXdownload",download)
                runOnUiThread {
                    tv_download_speed.text = download
                }
                val upload =  NetworkSpeedUtil.getUploadNetworkSpeed()
                Log.e("XXXXXXXXXXXXXupload",upload)
                runOnUiThread {
                    // Checks run from the highest band down, and exact values get their own
                    // angles. For example, upload "120" fails every check down to >100 and gets
                    // 200°, while exactly "150" gets 210° and 151–200 gets 230°. A value of 0 or
                    // below matches nothing, so the needle stays at 0° from the reset.
                    if (upload.toInt()>200){
                        rotateViewTo(iv_zz, 240F)
                    } else if (upload.toInt() == 150){
                        rotateViewTo(iv_zz, 210F)
                    }else  if (upload.toInt()>150){
                        rotateViewTo(iv_zz, 230F)
                    }else if (upload.toInt()==100){
                        rotateViewTo(iv_zz, 180F)
                    }else if (upload.toInt()>100){
                        rotateViewTo(iv_zz, 200F)
                    }else if (upload.toInt()==50){
                        rotateViewTo(iv_zz, 150F)
                    }else if (upload.toInt()>50){
                        rotateViewTo(iv_zz, 170F)
                    }else if (upload.toInt()==20){
                        rotateViewTo(iv_zz, 120F)
                    }else if (upload.toInt()>20){
                        rotateViewTo(iv_zz, 140F)
                    }else if (upload.toInt()==15){
                        rotateViewTo(iv_zz, 90F)
                    }else if (upload.toInt()>15){
                        rotateViewTo(iv_zz, 110F)
                    }else if (upload.toInt()==10){
                        rotateViewTo(iv_zz, 60F)
                    }else if (upload.toInt()>10){
                        rotateViewTo(iv_zz, 80F)
                    }else if (upload.toInt()==5){
                        rotateViewTo(iv_zz, 30F)
                    }else if (upload.toInt()>5){
                        rotateViewTo(iv_zz, 50F)
                    }  else if (upload.toInt()>0){
                        rotateViewTo(iv_zz, 20F)
                    }
                    // The upload value fills both the upload field and the large speed readout.
                    tv_upload_speed.text = upload
                    tv_speed.text = upload
                    tv_btn.text = "开始测速"
                    fl_start_cs.isEnabled = true
                    fl_start_cs.isClickable = true
                }

            }
        }

        ll_wifi_speed_up.setOnClickListener{
            // The flag is local to each tap, so a reward from an earlier video never carries over
            // to a later one.
            var rewarded = false
            LoadingDialog.show(this)
            AdManager.showRewardVideo(this, AdConfig.getRewardVideoAdId(), object : AdManager.AdListener {
                override fun onAdShow() {
                    LoadingDialog.cancel()
                }

                override fun onAdClose(ecpm: String) {
                    LoadingDialog.cancel()
                    // onReward must run before onAdClose for the route to open; if it has not, the
                    // user only gets a toast.
                    if (rewarded) {
                        RouteNavigator.navigate("/moduleCoreFindyr/Wifi1WljsActivity")
                    }else {
                        ToastUtil.showToast("请看完视频")
                    }
                }

                override fun onAdVideoBarClick() {
                }

                override fun onAdComplete() {
                    LoadingDialog.cancel()
                }

                override fun onAdSkip() {
                }

                override fun onReward(isReward:Boolean) {
                    rewarded = isReward
                }

                // A failed load also dismisses the loading dialog, which would otherwise stay on
                // screen.
                override fun onError() {
                    LoadingDialog.cancel()
                    ToastUtil.showToast("视频加载失败，请稍后再试")
                }
            })
        }

        ll_game_speed_up.setOnClickListener{
            // Same reward flow as the Wi-Fi entry, with a fresh flag and the same destination
            // route.
            var rewarded = false
            LoadingDialog.show(this)
            AdManager.showRewardVideo(this, AdConfig.getRewardVideoAdId(), object : AdManager.AdListener {
                override fun onAdShow() {
                    LoadingDialog.cancel()
                }

                override fun onAdClose(ecpm: String) {
                    LoadingDialog.cancel()
                    if (rewarded) {
                        RouteNavigator.navigate("/moduleCoreFindyr/Wifi1WljsActivity")
                    }else {
                        ToastUtil.showToast("请看完视频")
                    }
                }

                override fun onAdVideoBarClick() {
                }

                override fun onAdComplete() {
                    LoadingDialog.cancel()
                }

                override fun onAdSkip() {
                }

                override fun onReward(isReward:Boolean) {
                    rewarded = isReward
                }

                override fun onError() {
                    LoadingDialog.cancel()
                    ToastUtil.showToast("视频加载失败，请稍后再试")
                }
            })
        }
    }

  /**
   * Sizes the banner container to the screen width minus 34dp, then asks for a feed ad of that
   * width in dp. For example, a 1080px screen at density 3 gives 1080 − 102 = 978px, which is sent
   * to the ad call as 326dp. The container is shown on success and removed from the layout on
   * error.
   */
  fun loadBannerAd(context: Context, flBanner: LinearLayout) {
      val screenWidth = ScreenUtils.getScreenWidth()
      val desiredWidth = screenWidth- DensityUtils.dp2px(34f)
      val px2dp = DensityUtils.px2dp(desiredWidth).toFloat()

// 修改布局参数
      val layoutParams = flBanner.layoutParams
      layoutParams.width = desiredWidth
      flBanner.layoutParams = layoutParams

      // The height argument is 0F, so the ad call only gets the width.
      AdHelper.loadFeedAd(
          context,
          flBanner,
          px2dp,
          0F,
          object : AdHelper.AdListener {
              override fun onSuccess(p0: TTFeedAd?) {
                  flBanner.visibility = View.VISIBLE
              }

              override fun onError() {
                  flBanner.visibility = View.GONE
              }
          }
      )
  }

    /**
     * Tracks the angle the needle was last sent to, since RotateAnimation with fillAfter changes
     * only the drawn image and not the view's rotation property.
     */
    private var currentRotation = 0f
    private fun rotateViewTo(view: View, newDegree: Float) {
        // The pivot sits at 90% of the view's width and 20% of its height, so the needle swings
        // about that point rather than its centre.
        val rotateAnimation = RotateAnimation(
            currentRotation, newDegree,
            RotateAnimation.RELATIVE_TO_SELF, 0.9f, // X轴锚点位置百分比
            RotateAnimation.RELATIVE_TO_SELF, 0.2f // Y轴锚点位置百分比
        )
        rotateAnimation.duration = 500 // 动画持续时间（毫秒）
        rotateAnimation.fillAfter = true // 保持动画结束后的状态
        rotateAnimation.repeatCount = 0 // 动画重复次数为0，即只执行一次

        view.startAnimation(rotateAnimation)

        // 更新当前旋转角度
        currentRotation = newDegree
    }

    //延迟
    private fun startPingTest() {
        // Runs the blocking ping process off the UI thread, then posts the parsed time back with
        // runOnUiThread.
        Thread {
            var delay = ""
            val wifiManager = Utils.getAppContext().applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
            // DhcpInfo.gateway is an int address, and Formatter turns it into dotted IPv4 text for
            // the ping command.
            val ipAddress = Formatter.formatIpAddress(wifiManager.dhcpInfo.gateway) // 获取WiFi网关IP地址
            // Sends a single packet (-c 1), so at most one reply line carries a time.
            val process = Runtime.getRuntime().exec("/system/bin/ping -c 1 $ipAddress") // 根据IP地址执行ping命令
            val reader = BufferedReader(InputStreamReader(process.inputStream))
            var line: String?
            try {
            while (reader.readLine().also { line = it } != null) {
                Log.e("XXXXXXXXXXXXXline",line)
                // Takes the text between "time=" and "ms" on the first matching line, then stops
                // reading. A line ending "time=3.21 ms" yields "3.21 " with a trailing space. If
                // no line matches, delay keeps its initial empty value.
                if (line!!.contains("time=")) {
                    // 从输出中提取延时信息
                    val timeIndex = line!!.indexOf("time=")
                    val timeEndIndex = line!!.indexOf("ms")
                    delay =  line!!.substring(timeIndex + 5, timeEndIndex)
                    break
                }
            }
            } finally {
                // Closing the reader and destroying the process run even when reading throws.
                reader.close()
                process.destroy()
            }
            Log.e("XXXXXXXXXXXXXdelay",delay)
            runOnUiThread {
                tv_delay.text = delay
            }
        }.start()
    }

    private fun finishAdStage() {

    }

    /**
     * Both the close and fail callbacks lead to finishAdStage, so the ad stage ends the same way
     * whether or not the interstitial appears.
     */
    private fun showInterstitialAd() {
        AdDisplayHelper().show(
            this,
            AdConfig.getInterstitialAdId(),
            object :AdDisplayHelper.AdCallback {
                override fun onAdShow() {

                }

                override fun onCloseAd() {
                    finishAdStage()
                }

                override fun onFail() {
                    finishAdStage()
                }
            })
    }

    /**
     * Shifts today by the given number of days, then formats the date as year.month.day. One is
     * added to the month because Calendar months start at 0, and month and day are not
     * zero-padded.
     */
    private fun formatDateOffset(day: Int): String {
        val instance = Calendar.getInstance();
        instance.add(Calendar.DAY_OF_MONTH, day)
        return StringBuilder().append(instance.get(Calendar.YEAR)).append(".")
            .append(instance.get(Calendar.MONTH) + 1).append(".")
            .append(instance.get(Calendar.DAY_OF_MONTH)).toString()
    }

    override fun onDestroy() {
        super.onDestroy()

    }
}
