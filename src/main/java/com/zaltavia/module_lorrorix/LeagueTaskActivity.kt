/*
 * Hosts a landing screen whose back button and five image tiles each hand off to a separate task
 * or ad integration. All wiring happens in initListener. The tiles share no state beyond reading
 * TokenManager.useID and the device id at click time. Tiles iv0, iv3 and iv4 use stateless
 * singleton listeners, while iv1 and iv2 use inline lambdas that check a precondition, a non-empty
 * app key or a granted permission, before opening anything.
 */
package com.zaltavia.module_lorrorix

import android.content.pm.PackageManager
import android.view.View
import android.widget.ImageView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.frame.common.router.RouteNavigator
import ad.duoyou.RewardTaskHelper
import ad.duoyou.DuoyouAdManager
import app.lib.task.sdk.ThirdPartyTaskHelper
import app.lib.task.sdk.SdkInitializer
import com.component.dly.xzzq_ywsdk.YwSDK
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.utils.DeviceIdUtils
import com.zaltavia.utils.StatusBarUtils
import com.zaltavia.utils.ToastUtil

@Route(
    path = "/moduleCoreLorrorix/LeagueTaskActivity",
    name = "联盟rw主页面"
)
class LeagueTaskActivity : BaseActivity() {
    /**
     * 是否可以滑动返回
     */
    override fun isSwipeBackEnabled(): Boolean = false

    override fun getPageTitle(): String {
        return ""
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_league_task
    }

    override fun initView() {

    }

    override fun initData() {
        StatusBarUtils.transparencyBar(this, true)
    }

    override fun initListener() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        findViewById<ImageView>(R.id.iv0).setOnClickListener(DefaultActionClickListener)
        findViewById<ImageView>(R.id.iv1).setOnClickListener {
            val taskSdk = ThirdPartyTaskHelper
            // With an empty app key the tap only shows a toast; any non-empty key opens the task
            // list with the user id converted to a string.
            if (taskSdk.getAppKey().isEmpty()){
                ToastUtil.showToast("功能正在开发中，请敬请期待")
            }else{
                taskSdk.open(this, TokenManager.useID.toString())
            }
        }
        findViewById<ImageView>(R.id.iv2).setOnClickListener {
            // RewardTaskHelper.start() runs only once READ_PHONE_STATE is granted; otherwise this tap
            // only requests it with code 100, and opening takes another tap.
            if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_PHONE_STATE)
                == PackageManager.PERMISSION_GRANTED
            ) {
                RewardTaskHelper.start()
            } else {
                ActivityCompat.requestPermissions(
                    this,
                    arrayOf(android.Manifest.permission.READ_PHONE_STATE),
                    100
                )
            }
        }
        findViewById<ImageView>(R.id.iv3).setOnClickListener(ZqlTaskClickListener)
        findViewById<ImageView>(R.id.iv4).setOnClickListener(DemoTaskClickListener)
    }

    /**
     * As an object it has one instance, shared by every view it is set on; it holds no state and
     * only asks the DuoyouAdManager singleton to show its ad list.
     */
    object DefaultActionClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            DuoyouAdManager.instance.showAdList()
        }
    }

    object ZqlTaskClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            // The path string must match the route registered for ZqlTaskActivity exactly, since
            // navigation goes by this string alone.
            RouteNavigator.navigate("/moduleCoreLorrorix/ZqlTaskActivity")
        }
    }

    /**
     *  YwSDK 示例入口
     */
    object DemoTaskClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            // The SDK is initialised first, then given the user id and the device id as OAID, and
            // only then is the demo page opened, so the page starts after both ids have been set.
            SdkInitializer.initSdk()
            YwSDK.refreshMediaUserId(TokenManager.useID.toString()) // 传入用户的唯一标识
            YwSDK.refreshOaid(DeviceIdUtils.getDeviceId())
            RouteNavigator.navigate("/moduleCoreLorrorix/DemoTaskActivity")
        }
    }
}
