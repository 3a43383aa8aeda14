/*
 * Runs the login screen: a WeChat authorization through the share library, gated by a terms
 * checkbox, hands the returned profile to the view model, and observers on the view model's events
 * store the session and open the main screen. Two login events are handled. The plain login event
 * may also send an invite code read from the clipboard. The WeChat login event also initializes
 * ads and registers SDK callbacks for user info, orders and invite sharing before navigating after
 * a one-second delay. The order matters: TokenManager values are saved before initSdkCallbacks
 * reads them back into the SDK request.
 */
package com.zaltavia.module_login.activivty

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.telephony.TelephonyManager
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.TextView
import androidx.core.os.HandlerCompat
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.zaltavia.ad.banner.AdBannerLoader
import app.common.ad.loader.AdInitializer
import com.zaltavia.frame.common.manager.ActivityManager
import com.zaltavia.frame.common.router.RouteNavigator
import i.v0.t.pay.PayHelper
import app.core.share.ShareHelper
import app.task.api.ZbSdk
import app.ui.callback.CompletionCallback
import app.ui.callback.OrderListener
import com.google.gson.JsonObject
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.yc.toollib.crash.CrashToolUtils
import com.yj.zbsdk.data.zb_vip.Zb_CreateOrderData
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.config.ConfigManager
import com.zaltavia.frame.api.dto.UploadInviteCodeReq
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.frame.common.extensions.postDelayed
import com.zaltavia.frame.common.mvvm.BaseMvvmActivity
import com.zaltavia.module_login.R
import com.zaltavia.module_login.data.LoginData
import com.zaltavia.module_login.mvvm.factory.LoginModelFactory
import com.zaltavia.module_login.mvvm.viewmodel.LoginViewModel
import com.zaltavia.module_login.req.InviteFeatureReq
import com.zaltavia.utils.AppInfoUtils
import com.zaltavia.utils.CopyUtils
import com.zaltavia.utils.DeviceIdUtils
import com.zaltavia.utils.LogUtils
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.StatusBarUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.Utils
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.utils.sp.SPUtils
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import okhttp3.MediaType
import okhttp3.RequestBody

@Route(path = "/moduleLogin/main1", name = "登录页面")
class LoginActivity1 : BaseMvvmActivity<ViewDataBinding, LoginViewModel>(),
        CompoundButton.OnCheckedChangeListener {
    /**
     * Retrofit service used only by the login-event observer to post invite-code requests.
     */
    val commonService: CommonService = RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
    /**
     * Starts false and follows the checkbox through onCheckedChanged; the login button refuses to
     * authorize while it is false.
     */
    var agreedToTerms: Boolean = false

    override fun getViewModelClass(): Class<LoginViewModel> = LoginViewModel::class.java
    /**
     * The !! throws if the factory returns null, so the view model cannot be created without it.
     */
    override fun getViewModelFactory(): ViewModelProvider.Factory = LoginModelFactory.getInstance(application)!!


    override fun getLayoutId(): Int = R.layout.activity_login1
    override fun isLoadingEnabled(): Boolean = false
    override fun getToolbarId(): Int = 0

    override fun initData() {
        // Registers this activity with ActivityManager, whose currentActivity() is what
        // ShareInviteAction later shares from.
        ActivityManager.getInstance().addActivity(this@LoginActivity1)
        // 设置状态栏
        StatusBarUtils.transparencyBar(this)
    }

    override fun initListener() {

        // Only starts WeChat authorization; the result arrives through authListener, which needs
        // onActivityResult to forward data to UMShareAPI.
        findViewById<ImageView>(R.id.iv_login_btn).setOnClickListener {
            if (agreedToTerms) {
                ShareHelper.authorize(this@LoginActivity1, SHARE_MEDIA.WEIXIN, authListener)
            } else {
                ToastUtil.showToast("请先勾选及同意《用户及隐私协议》")
            }
        }
        findViewById<TextView>(R.id.tv_privacy).setOnClickListener(PrivacyPolicyClickListener)
        findViewById<TextView>(R.id.tv_user_agreement).setOnClickListener(UserAgreementClickListener)
        findViewById<CheckBox>(R.id.cb).setOnCheckedChangeListener(this)

        // Seven quick taps (each within one second of the last) open the crash log list
        findViewById<View>(R.id.btnCrash).setOnClickListener(object : View.OnClickListener {
            private var mLastClickTime: Long = 0
            private var mTimes = 0
            // mLastClickTime changes only on a reset, so every tap is measured from the burst's
            // first tap. Example: a tap after a gap over 1000 ms resets; seven more taps within
            // 1000 ms of it raise mTimes 1..6, and the seventh finds 6 and opens the list. Any tap
            // past 1000 ms starts a new burst.
            override fun onClick(v: View) {
                val currentTime = System.currentTimeMillis()
                val intervalTime = currentTime - mLastClickTime
                if (intervalTime > 1000) {
                    mTimes = 0
                    mLastClickTime = currentTime
                } else {
                    if (mTimes == 6) {
                        mTimes = 0
                        CrashToolUtils.startCrashListActivity(this@LoginActivity1)
                    } else {
                        mTimes++
                    }
                }
            }
        })

    }

    override fun initView() {
        val app_id: String = ConfigManager.getAppId()
        val img_bg: ImageView = findViewById(R.id.iv_login_bg)
        val img_btn: ImageView = findViewById(R.id.iv_login_btn)
        // Passes the configured app id with the background and button image views, so both views
        // exist before loading starts.
        AdBannerLoader.load(
                app_id,
                img_bg,
                img_btn
        )

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Without this forward, the share library never delivers the authorization result to
        // authListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }

    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        // Filters by view id so the listener reacts only to the terms checkbox.
        if (buttonView?.id == R.id.cb) {
            agreedToTerms = isChecked
        }
    }

    /**
     * onStart shows the loading dialog; every failure path (missing field, error, cancel)
     * dismisses it, while a successful request leaves it up until the activity finishes.
     */
    var authListener: UMAuthListener = object : UMAuthListener {

        override fun onStart(shareMedia: SHARE_MEDIA) {
            showLoadingDialog()
        }
        override fun onComplete(platform: SHARE_MEDIA, action: Int, data: MutableMap<String, String>) {
            Log.e("data", "" + data.keys.toString())
            val openId = data["openid"]
            val nickname = data["name"]
            val headimgurl = data["profile_image_url"]
            // Exactly "男" maps to 1; any other value, including a missing gender, maps to 2.
            val sex = if (data["gender"] == "男") {
                1
            } else {
                2
            }
            val unionid = data["unionid"]
            // All four identity fields are required; if any is absent the login stops silently
            // after hiding the dialog.
            if (openId == null || nickname == null || headimgurl == null || unionid == null) {
                dismissDialog()
                return
            }
            // Sends the profile plus device info and the installed package list; the outcome comes
            // back through wechatLoginEvent.
            mViewModel.wechatLogin(
                    openId!!,
                    nickname!!,
                    headimgurl!!,
                    sex,
                    unionid!!,
                    ZbSdk.getInstance().deviceInfo,
                    AppInfoUtils.getAllAppPackage(this@LoginActivity1),

                    )
        }

        override fun onError(platform: SHARE_MEDIA, action: Int, t: Throwable) {
            Log.e("data", "" + t.toString())
            dismissDialog()
        }

        override fun onCancel(platform: SHARE_MEDIA, action: Int) {

            dismissDialog()
        }
    }

    internal object UserAgreementClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            // Opens the shared web-view route with the user-agreement URL as the "url" extra.
            ARouter.getInstance().build("/moduleMine/WebViewNewActivity")
                    .withString("url", "http://user.app.example/userAgreement")
                    .navigation()
        }
    }

    internal object PrivacyPolicyClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            // Same web-view route as the user agreement, with the privacy-policy URL.
            ARouter.getInstance().build("/moduleMine/WebViewNewActivity")
                    .withString("url", "http://user.app.example/privacyPolicy")
                    .navigation()

        }
    }

    override fun observeEvents() {
        mViewModel?.loginEvent?.observe(this@LoginActivity1, object : Observer<LoginData.BusData> {
            override fun onChanged(it: LoginData.BusData) {

                // The clipboard invite step runs only when is_lock is 0; the session is saved
                // either way.
                if (it.info.is_lock == 0) {
                    val content = CopyUtils.getCopyContent()
                    // Eight characters minimum guarantees substring(0, 3) cannot fail and leaves
                    // at least five characters after the prefix.
                    if (!TextUtils.isEmpty(content) && content.length >= 8) {
                        content.let { nnState ->
                            // Clipboard text "yqm" + code carries an invite code
                            val code = nnState.substring(0, 3)
                            val data: String = nnState.substring(3)
                            // Example: "yqm12345" gives prefix "yqm" and "12345" (length 5), so
                            // the code is uploaded; "abcdefgh" or "yqm1234x9" with a wrong prefix
                            // goes to bindParent with only the OS release.
                            if (code != "yqm" || data.length < 5) {
                                val dto =
                                        RetrofitManager.getInstance().getParams(InviteFeatureReq(Build.VERSION.RELEASE))
                                val requestBody: RequestBody = RequestBody.create(
                                        MediaType.get(RetrofitManager.JsonMediaType),
                                        dto
                                )
                                // The header value is the MD5 of the JSON body followed by its
                                // character count, e.g. a 20-character body is hashed as body +
                                // "20".
                                val encode = MD5Coder.encode("$dto${dto.length}")
                                // Subscribed with no handlers, so the result and any error are
                                // ignored and login continues at once.
                                commonService.bindParent(encode, requestBody)
                                        .compose(RxAdapter.schedulersTransformer())
                                        .subscribe()
                            } else {
                                val dto =
                                        RetrofitManager.getInstance().getParams(UploadInviteCodeReq(data))
                                val requestBody: RequestBody = RequestBody.create(
                                        MediaType.get(RetrofitManager.JsonMediaType),
                                        dto
                                )
                                val encode = MD5Coder.encode("$dto${dto.length}")
                                commonService.uploadInviteCode(encode, requestBody)
                                        .compose(RxAdapter.schedulersTransformer())
                                        .subscribe()
                            }
                        }
                    }
                }

                // Alias joins user id and app id with an underscore, e.g. id 42 and app_id 7 give
                // "42_7".
                TokenManager.saveToken(it.token)
                TokenManager.saveUserID(it.info.id)
                TokenManager.saveAppId(it.info.app_id.toString())
                TokenManager.setAlias(it.info.id.toString() + "_" + it.info.app_id.toString())
                TokenManager.setNickname(it.info.nickname)
                TokenManager.setHeadimgurl(it.info.headimgurl)
                LogUtils.i("alias", "alias: ${TokenManager.getAlias()}")
                ToastUtil.showToast("登录成功")
                RouteNavigator.navigation("/zaltavia/MainActivity")
                finish()
            }

        }

        )


        mViewModel?.wechatLoginEvent?.observe(this,
                object : Observer<LoginData.BusData> {
                    override fun onChanged(it: LoginData.BusData) {

                        // Ads are initialized only on the WeChat path, before the session values
                        // are stored.
                        AdInitializer.init(Utils.getApplication())

                        TokenManager.saveToken(it.token)
                        TokenManager.saveUserID(it.info.id)
                        TokenManager.saveAppId(it.info.app_id.toString())
                        TokenManager.setAlias(it.info.id.toString() + "_" + it.info.app_id.toString())
                        TokenManager.setNickname(it.info.nickname)
                        TokenManager.setHeadimgurl(it.info.headimgurl)

                        // initSdkCallbacks runs after the TokenManager writes above, because it
                        // reads user id, nickname and avatar back from TokenManager.
                        mViewModel?.onLoginSuccess()
                        initSdkCallbacks()

                        // The toast, navigation and finish are deferred by 1000 ms; the loading
                        // dialog stays visible meanwhile.
                        this@LoginActivity1.postDelayed(1000L) {
                            ToastUtil.showToast("登录成功")
                            RouteNavigator.navigation("/zaltavia/MainActivity")
                            finish()
                        }
                    }
                }
        )


        // Observes stateEvent with an empty body, so its values cause no UI change here.
        mViewModel?.stateEvent?.observe(this, Observer<Any?> { })

    }


    private fun initSdkCallbacks() {
        // The "is_skin" flag defaults to true, so user info is sent to the SDK only when it has
        // been stored as false.
        if (!SPUtils.getInstance().get("is_skin", true)) {
            val paramJson = JsonObject().apply {
                addProperty("userid", TokenManager.getUseID())
                addProperty("name", TokenManager.getNickname())
                addProperty("head_img", TokenManager.getHeadimgurl())
                addProperty("oaid", DeviceIdUtils.getOaid())
                addProperty("openid", TokenManager.getOpenid())
            }
            // The SDK answers asynchronously through ZbTokenCallback, which stores the returned
            // token.
            ZbSdk.getInstance().loadUserInfoWithCallback(paramJson.toString(), ZbTokenCallback)
        }
        // Listener and share callback are assigned on every call, whatever the "is_skin" flag.
        ZbSdk.getInstance().orderListener = ZbPayCallback()
        ZbSdk.getInstance().shareCallback = ShareInviteAction
    }

    internal object ZbTokenCallback : ZbSdk.StringResultCallback {
        override fun onStringResult(it: String?) {
            // The !! throws if the SDK returns a null token.
            val token = it!!
            Log.e("cj", "zb token received")
            TokenManager.saveZBToken(token)
        }
    }

    /**
     * Both outcomes first store the order's token and set the pay flag, then differ only in which
     * PayHelper call receives the order data.
     */
    class ZbPayCallback : OrderListener {
        override fun onOrderCreated(data: Zb_CreateOrderData) {
            TokenManager.saveZBToken(data.token)
            ConfigManager.set_zb_pay(true)
            PayHelper.pay(data.order_info)
        }

        override fun onOrderFailed(data: Zb_CreateOrderData) {
            TokenManager.saveZBToken(data.token)
            ConfigManager.set_zb_pay(true)
            PayHelper.startWechatPay(data.id)
        }
    }

    internal object ShareInviteAction : CompletionCallback {
        override fun onComplete() {
            // The cast throws if the current activity is not a FragmentActivity.
            val currentActivity =
                    ActivityManager.getInstance().currentActivity() as FragmentActivity
            val shareTitle = "你有100元权益卡待领取"
            // Text is assembled from fixed pieces and ReplaceLetterUtils outputs in a fixed key
            // order; changing the order changes the shared wording.
            val shareContent: String = "手机做"  + ReplaceLetterUtils.replaceText("rw_r") + ReplaceLetterUtils.replaceText("rw_w") + "赚"  +
                    ReplaceLetterUtils.replaceText("sj_s") + ReplaceLetterUtils.replaceText("sj_j") + "，5元秒"  + ReplaceLetterUtils.replaceText("dz_d") + ReplaceLetterUtils.replaceText("dz_z") +
                    "，在家躺着也能"  + ReplaceLetterUtils.replaceText("zq_z") + ReplaceLetterUtils.replaceText("zq_q")
            ShareHelper.shareWeb(
                    currentActivity,
                    shareTitle,
                    shareContent,
                    "http://download.user.app.example/download",
                    AppInfoUtils.getAppIcon(),
                    SHARE_MEDIA.WEIXIN,
                    ShareStatusListener()
            )
        }

        class ShareStatusListener : UMShareListener {
            override fun onResult(shareMedia: SHARE_MEDIA) = Unit
            override fun onStart(shareMedia: SHARE_MEDIA) {
                // Posts SdkRefreshTask on the main looper with token 0 and a 1000 ms delay, so the
                // SDK refresh runs once, one second after sharing starts; the other outcomes do
                // nothing.
                HandlerCompat.postDelayed((Handler(Looper.getMainLooper())), SdkRefreshTask, 0, 1000)
            }

            override fun onError(shareMedia: SHARE_MEDIA, throwable: Throwable) = Unit
            override fun onCancel(shareMedia: SHARE_MEDIA) = Unit
            internal object SdkRefreshTask : Runnable {
                override fun run() {
                    ZbSdk.getInstance().refresh()
                }
            }
        }
    }

    /**
     * Below Android Q reads the telephony device id and returns "" if the call throws; on Q and
     * later returns the OAID instead.
     */
    private fun getDeviceIdentifier(context: Context): String? {
        val deviceId: String?
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            deviceId = try {
                tm.deviceId
            } catch (e: Exception) {
                return ""
            }
            return deviceId
        } else {
            return DeviceIdUtils.getOaid()
        }
    }

}
