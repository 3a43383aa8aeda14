/*
 * Drives the login screen: once the agreement box is ticked, the login button either asks the view
 * model to start a login or, if a stored "is_login" flag is set, goes straight to WeChat
 * authorization. The WeChat profile comes back through authListener and is passed to
 * viewModel.weChatLogin, and the view model's LiveData events are handled in initViewObservable.
 * Those observers store the token and user fields in TokenManager, set "is_skin" from the update
 * event and call configureSdk, then open the main screen. configureSdk reads the TokenManager
 * fields that the login observer writes. Nested singleton objects supply the click, token, order
 * and share callbacks handed to the router and SDKManager.
 */
package com.zaltavia.module_login.activivty

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.telephony.TelephonyManager
import android.util.Log
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.os.HandlerCompat
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.google.gson.JsonObject
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.yc.toollib.crash.CrashToolUtils
import com.yj.zbsdk.SDKManager
import app.ui.callback.CompletionCallback
import app.ui.callback.OrderListener
import com.yj.zbsdk.data.zb_vip.Zb_CreateOrderData
import com.zaltavia.frame.common.manager.ActivityManager
import com.zaltavia.frame.common.router.RouteNavigator
import com.zaltavia.frame.api.bean.NavigationData
import com.zaltavia.frame.api.bean.UpdateVersion2Data
import com.zaltavia.frame.api.config.ConfigManager
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.frame.common.extensions.postDelayed
import com.zaltavia.frame.common.mvvm.BaseMvvmActivity
import com.zaltavia.module_login.R
import com.zaltavia.module_login.data.DeviceBindUserData
import com.zaltavia.module_login.data.LoginData
import com.zaltavia.module_login.data.PackagesData
import com.zaltavia.module_login.mvvm.factory.LoginModelFactory
import com.zaltavia.module_login.mvvm.viewmodel.LoginViewModel
import ad.duoyou.AdConfig
import com.zaltavia.sdk.helper.AdParamHelper
import ad.duoyou.CpaTaskManager
import com.zaltavia.sdk.helper.DeviceInitializer
import app.core.share.ShareHelper
import com.zaltavia.ui.dialog.OriginalWechatDialog
import i.v0.t.pay.PayHelper
import com.zaltavia.utils.AppInfoUtils
import com.zaltavia.utils.DeviceIdUtils
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.StatusBarUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.Utils
import com.zaltavia.utils.picture.GlideEngine
import com.zaltavia.utils.sp.SPUtils
import de.hdodenhof.circleimageview.CircleImageView

/**
 * 登录界面
 */


@Route(path = "/moduleLogin/main2", name = "登录页面")
class LoginActivity2 : BaseMvvmActivity<ViewDataBinding, LoginViewModel>(),
    CompoundButton.OnCheckedChangeListener {


    override fun onBindLayout(): Int = R.layout.activity_login2
    override fun onBindVariableId(): Int = 0
    override fun onBindViewModel(): Class<LoginViewModel> = LoginViewModel::class.java
    override fun enableToolbar(): Boolean = false
    override fun onBindViewModelFactory(): ViewModelProvider.Factory =
        LoginModelFactory.create(application)!!

    /**
     * Registers this screen with the ActivityManager singleton; the same manager's getTopActivity
     * later supplies the host for the share dialog in ShareDialogAction.
     */
    override fun initData() {
        ActivityManager.getInstance().register(this)
        StatusBarUtils.transparencyBar(this);
    }

    /**
     * Mirrors the agreement checkbox through onCheckedChanged. It starts false, so until the box
     * is ticked the login button only shows the agreement toast.
     */
    var agreed = false

    override fun initListener() {

        findViewById<LinearLayout>(R.id.iv_login_btn).setOnClickListener {
            if (agreed) {
                // The flag defaults to false, so a first login goes through
                // viewModel.requestLogin. Once a passing login has set it in the loginEvent
                // observer, later taps skip that request and start WeChat authorization directly.
                if (!SPUtils.getInstance().get("is_login", false)) {
                    viewModel.requestLogin()
                } else {
                    ShareHelper.authorize(this, SHARE_MEDIA.WEIXIN, authListener)
                }
            } else {
                ToastUtil.showToast("请先勾选及同意《用户及隐私协议》")
            }
        }

        findViewById<TextView>(R.id.tv_privacy).setOnClickListener(PrivacyPolicyListener)
        findViewById<TextView>(R.id.tv_user_agreement).setOnClickListener(UserAgreementListener)
        findViewById<LinearLayout>(R.id.ll_kefu).setOnClickListener(CustomerServiceListener)
        // Only the checkbox reports to this activity's onCheckedChanged, which also filters by
        // view id.
        findViewById<CheckBox>(R.id.cb).setOnCheckedChangeListener(this)

        // These locals are captured by the listener below, so the tap counter lives as long as
        // that listener.
        var clickCount = 0
        var lastClickTime = 0L
        findViewById<View>(R.id.btnCrash).setOnClickListener(object : View.OnClickListener {


            override fun onClick(v: View) {
                val currentTime = System.currentTimeMillis()
                // lastClickTime moves only when a gap exceeds 1000 ms, so the window is measured
                // from the first tap of a burst. Example: the first tap resets the count to 0, the
                // next six raise it to 6, and an eighth tap within one second of the first sees 6
                // and opens the crash list.
                if (currentTime - lastClickTime > 1000) {
                    // 如果距离上次计时已经超过了1秒，则重置计数并更新计时时间
                    clickCount = 0
                    lastClickTime = currentTime
                } else {
                    if (clickCount == 6) {
                        // 如果计数已达到6次，则启动CrashListActivity
                        CrashToolUtils.startCrashListActivity(this@LoginActivity2)
                        // 重置计数
                        clickCount = 0
                    } else {
                        // 否则增加计数
                        clickCount++
                    }
                }
            }
        })
    }

    override fun initView() {
        // Clears any stored app token before a new login; the loginEvent observer writes the new
        // one.
        TokenManager.saveToken("")
        // Seeds SDKManager's token with the OAID and passes the SDK's device info string to the
        // view model.
        SDKManager.get().saveToken(DeviceIdUtils.getOaid())
        viewModel.setDeviceInfo(SDKManager.get().deviceInfo)
        Glide.with(this).load(AppInfoUtils.getAppIcon()).into(findViewById<ImageView>(R.id.iv_icon))
    }

    /**
     * 授权监听
     */
    var authListener: UMAuthListener = object : UMAuthListener {

        // Receives the WeChat profile map. If any of openid, name, avatar or unionid is missing,
        // it only closes the loading dialog opened in onStart and never calls the view model.
        override fun onComplete(
            platform: SHARE_MEDIA,
            action: Int,
            data: MutableMap<String, String>
        ) {
            Log.e("data", data.keys.toString())
            val openid = data["openid"]
            val name = data["name"]
            val avatar = data["profile_image_url"]

            //性别：1 男，2 女
            var gender = if (data["gender"] == "男") {
                // Gender is 1 only when the "gender" value is exactly "男"; any other value, or a
                // missing key, gives 2.
                1
            } else {
                2
            }
            val unionid = data["unionid"]
            Log.e("XXXXXXXXX", SDKManager.get().deviceInfo)

            if (openid == null || name == null || avatar == null || unionid == null) {
                dismissDialog()
                return
            }
            // Sends the profile together with the current SDK device info and an empty list as the
            // last argument.
            viewModel.weChatLogin(
                openid!!,
                name!!,
                avatar!!,
                gender,
                unionid!!,
                SDKManager.get().deviceInfo,
                ArrayList()
            )
        }


        // Opens the loading dialog. onError, onCancel and the missing-field path in onComplete
        // dismiss it, while a complete profile leaves it open.
        override fun onStart(share_media: SHARE_MEDIA) {
            showLoadingDialog()
        }


        override fun onError(platform: SHARE_MEDIA, action: Int, t: Throwable) {
            Log.e("data", "" + t.toString())
            dismissDialog()
        }

        override fun onCancel(share_media: SHARE_MEDIA, i: Int) {
            dismissDialog()
        }

    }

    /**
     * 授权回调
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwards the result to UMShareAPI, which the Umeng SDK needs in order to deliver the
        // authorization outcome to authListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }

    /**
     * 记录是否勾选同意协议
     */
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        // buttonView may be null; the safe call then matches no branch and agreed stays unchanged.
        when (buttonView?.id) {
            R.id.cb -> {
                this.agreed = isChecked
            }
        }
    }


    override fun initViewObservable() {
        viewModel?.loginEvent()?.observe(this, Observer<LoginData.BusData> {


            // On a pass, the token, user id, app id and profile fields are all written before
            // onLoginSuccess and loadAfterLogin run.
            if (it.pass) {//通过
                SPUtils.getInstance().put("is_login", true)
                TokenManager.saveToken(it.token)
                TokenManager.saveUserID(it.info.id)
                DeviceInitializer.start(Utils.getApplication())
                CpaTaskManager.init()

                TokenManager.saveAppId(it.info.app_id.toString())
                // The alias joins user id and app id with an underscore, e.g. id 42 and app_id 7
                // give "42_7".
                TokenManager.alias = it.info.id.toString() + "_" + it.info.app_id
                TokenManager.nickname = it.info.nickname
                TokenManager.headimgurl = it.info.headimgurl
                viewModel?.onLoginSuccess()
                viewModel?.loadAfterLogin()

            } else {//未通过 弹框显示原微信
                // A failed check shows the avatar and nickname from old_wechat in a dialog instead
                // of logging in.
                OriginalWechatDialog.show(
                    this,
                    it.old_wechat.headimgurl,
                    it.old_wechat.nickname
                )
            }
        })
        viewModel?.updateEvent()?.observe(this, Observer<UpdateVersion2Data> {
            // The flag must be stored before configureSdk runs, because that method's else branch
            // reads "is_skin". Without ip_limit the flag is false and AdConfig.applyFallback also
            // runs.
            if (it.ip_limit) {
                SPUtils.getInstance().put("is_skin", true)
            } else {
                SPUtils.getInstance().put("is_skin", false)
                AdConfig.applyFallback()
            }
            configureSdk()
        })
        viewModel?.packagesEvent()?.observe(this, Observer<PackagesData.BusData> {
            // For three hardcoded package names, authorization is blocked with a toast when more
            // than one entry of the returned list is installed. For example, two installed gives
            // count 2 and the toast, while one or none proceeds. Inside the lambda, packageName is
            // the list item and shadows the activity's property.
            if (packageName == "com.lxtp.youkan" || packageName == "com.lxtp.youzhuan" || packageName == "com.yqz.kebike") {
                val count = it.packages.count { packageName ->
                    AppInfoUtils.isAppInstalled(this, packageName)
                }
                if (count > 1) {
                    ToastUtil.showToast("登录异常")
                } else {
                    ShareHelper.authorize(this, SHARE_MEDIA.WEIXIN, authListener)
                }
            } else {
                ShareHelper.authorize(this, SHARE_MEDIA.WEIXIN, authListener)
            }


        })
        viewModel?.deviceBindEvent()?.observe(this, Observer<DeviceBindUserData.BusData> {
            // Shows the previously bound avatar row when the device already has a user, and hides
            // it otherwise.
            if (it.has) {
                findViewById<LinearLayout>(R.id.ll_original_wechat).visibility = View.VISIBLE
                GlideEngine.createGlideEngine()
                    .loadImage(
                        this@LoginActivity2,
                        it.headimgurl,
                        findViewById<CircleImageView>(R.id.img_head)
                    )
            } else {
                findViewById<LinearLayout>(R.id.ll_original_wechat).visibility = View.GONE
            }
        })
        viewModel?.navigationEvent()?.observe(this, Observer<NavigationData> {
            // Waits one second, then shows the toast, routes to the main screen and finishes this
            // login screen.
            postDelayed(1000) {
                ToastUtil.showToast("登录成功")
                RouteNavigator.navigate("/zaltavia/MainActivity")
                finish()
            }
        })
    }

    /**
     * On API 29 and above it returns the OAID. Below that it reads TelephonyManager.deviceId and
     * returns an empty string if the read throws, for example without the phone-state permission.
     */
    private fun getDeviceId(context: Context): String {
        val deviceId: String
        deviceId = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            DeviceIdUtils.getOaid();
        } else {
            val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            try {
                tm.deviceId
            } catch (e: Exception) {
                return ""
            }
        }
        return deviceId
    }

    /**
     * Stateless singleton, so one instance serves every click; it opens the web view route with
     * the privacy policy url as the "url" extra.
     */
    object PrivacyPolicyListener : View.OnClickListener {
        override fun onClick(v: View?) {
            ARouter.getInstance()
                .build("/moduleMine/WebViewNewActivity")
                .withString("url", "http://user.app.example/privacyPolicy")
                .navigation()
        }

    }

    /**
     * Same route as PrivacyPolicyListener, but with the user agreement url.
     */
    object UserAgreementListener : View.OnClickListener {
        override fun onClick(v: View?) {
            ARouter.getInstance()
                .build("/moduleMine/WebViewNewActivity")
                .withString("url", "http://user.app.example/userAgreement")
                .navigation()
        }

    }

    /**
     * Opens the contact screen through RouteNavigator rather than ARouter directly.
     */
    object CustomerServiceListener : View.OnClickListener {
        override fun onClick(v: View?) {
            RouteNavigator.navigate("/moduleMine/ContactUsSkinActivity1")
        }

    }

    /**
     * Receives the token string the SDK returns after loadUserInfoWithCallback and stores it as
     * the ZB token; the !! makes a null result throw here.
     */
    private object ZbTokenCallback : SDKManager.StringResultCallback {
        override fun onStringResult(result: String?) {

            val token = result!!
            Log.e("cj", "zb token received")
            TokenManager.saveZBToken(token)
        }
    }

    /**
     * Same handling as ZbTokenCallback; it is passed from the other branch of configureSdk.
     */
    private object ZbTokenCallbackAlt : SDKManager.StringResultCallback {
        override fun onStringResult(result: String?) {

            val token = result!!
            Log.e("cj", "zb token received")
            TokenManager.saveZBToken(token)
        }
    }


    /**
     * Both outcomes store the order's token and set ConfigManager.is_zb_pay. A created order is
     * paid with its order_info, while a failed one goes to startWechatPay with the order id.
     */
    class ZbPayCallback : OrderListener {
        override fun onOrderCreated(order: Zb_CreateOrderData) {
            TokenManager.saveZBToken(order.token)
            ConfigManager.is_zb_pay = true
            PayHelper.pay(order.order_info)
        }

        override fun onOrderFailed(order: Zb_CreateOrderData) {
            TokenManager.saveZBToken(order.token)
            ConfigManager.is_zb_pay = true
            PayHelper.startWechatPay(order.id)
        }
    }


    /**
     * 配置SDK用户信息及回调
     */
    private fun configureSdk() {
        // Two hardcoded packages always send user info to SDKManager. Any other app sends it only
        // when "is_skin" is false, and because the read defaults to true, an unset flag skips it.
        if (packageName
                .equals("com.youwan.yj")
            || packageName
                .equals("com.lemon.handzb")
        ) {
            // The user fields come from TokenManager as stored by the login observer, plus the
            // current OAID; the object is sent as a JSON string.
            var `object` = JsonObject().apply {
                addProperty("userid", TokenManager.useID)
                addProperty("name", TokenManager.nickname)
                addProperty("head_img", TokenManager.headimgurl)
                addProperty("oaid", DeviceIdUtils.getOaid())
                addProperty("openid", TokenManager.openid)
            }
            SDKManager.get().loadUserInfoWithCallback(`object`.toString(), ZbTokenCallback)
            // Builds the ad parameter string from the same user id, avatar and nickname and keeps
            // it in TokenManager.
            TokenManager.mtzd_param = AdParamHelper.buildParam(
                TokenManager.useID.toString(),
                TokenManager.headimgurl,
                TokenManager.nickname
            )
        } else {
            if (!SPUtils.getInstance().get("is_skin", true)) {
                var `object` = JsonObject().apply {
                    addProperty("userid", TokenManager.useID)
                    addProperty("name", TokenManager.nickname)
                    addProperty("head_img", TokenManager.headimgurl)
                    addProperty("oaid", DeviceIdUtils.getOaid())
                    addProperty("openid", TokenManager.openid)
                }
                SDKManager.get().loadUserInfoWithCallback(`object`.toString(), ZbTokenCallbackAlt)
                TokenManager.mtzd_param = AdParamHelper.buildParam(
                    TokenManager.useID.toString(),
                    TokenManager.headimgurl,
                    TokenManager.nickname
                )
            }

        }


        // Runs in every branch, so the pay and share callbacks are installed even when no user
        // info was sent.
        SDKManager.get().cacheManager = ZbPayCallback()
        SDKManager.get().taskService = ShareDialogAction
    }

    /**
     * Invoked by SDKManager through taskService. It shows a WeChat share dialog on the top
     * activity, which must be a FragmentActivity or the cast throws. The text is assembled from
     * fixed fragments and ReplaceLetterUtils.replaceText results.
     */
    object ShareDialogAction : CompletionCallback {
        override fun onComplete() {
            ShareHelper.showShareDialog(
                ActivityManager.getInstance().getTopActivity() as FragmentActivity,
                "你有100元权益卡待领取",
                "手机做" + ReplaceLetterUtils.replaceText("rw_r") + ReplaceLetterUtils.replaceText(
                    "rw_w"
                )
                        + "赚" + ReplaceLetterUtils.replaceText("sj_s") + ReplaceLetterUtils.replaceText(
                    "sj_j"
                ) + "，5元秒"
                        + ReplaceLetterUtils.replaceText("dz_d") + ReplaceLetterUtils.replaceText("dz_z") + "，在家躺着也能"
                        + ReplaceLetterUtils.replaceText("zq_z") + ReplaceLetterUtils.replaceText(
                    "zq_q"
                ),
                "http://promo.user.app.example/download",
                AppInfoUtils.getAppIcon(),
                SHARE_MEDIA.WEIXIN,
                ShareListener()
            )


        }

        class ShareListener : UMShareListener {
            override fun onStart(share_media: SHARE_MEDIA) {
                val handler = Handler(Looper.getMainLooper())
                // Reports the share start to SDKManager one second after sharing begins, on a
                // main-thread Handler; the 0 is only the token attached to the posted callback.
                HandlerCompat.postDelayed(
                    handler,
                    ShareStartRunnable,
                    0,
                    1000L
                )
            }

            /**
             * Result, error and cancel are ignored, so the delayed report posted in onStart runs
             * whatever the outcome.
             */
            override fun onResult(share_media: SHARE_MEDIA) {}

            override fun onError(share_media: SHARE_MEDIA, throwable: Throwable) {}

            override fun onCancel(share_media: SHARE_MEDIA) {}


            /**
             * A singleton runnable, so each share start posts the same instance.
             */
            object ShareStartRunnable : Runnable {
                override fun run() {
                    SDKManager.get().reportShareStart()
                }
            }
        }

    }
}
