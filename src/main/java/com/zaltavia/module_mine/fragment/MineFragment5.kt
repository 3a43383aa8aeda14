/*
 * Shows the user's profile screen and routes each row to another screen. initView sets which views
 * are visible from stored preferences and the install channel. initListener wires the clicks, and
 * observeViewModel binds three MineViewModel LiveData streams to the UI. The publish button runs a
 * chain: fetch base info, check real-name status, the stored notice flag and the union id,
 * optionally authorize and bind WeChat, then call viewModel.login, whose result reaches
 * ZbTokenObserver, which stores tokens and opens the publish page. Each request built here is
 * signed with an MD5 of its JSON body followed by that body's length.
 */
package com.zaltavia.module_mine.fragment

import android.annotation.SuppressLint
import android.view.View
import android.view.View.OnClickListener
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.zaltavia.frame.common.event.EventMessage
import com.zaltavia.frame.common.observer.BaseObserver
import com.zaltavia.frame.common.router.RouteNavigator
import ad.duoyou.ContactServiceManager
import ad.duoyou.ZbConfigManager
import app.core.share.ShareHelper
import app.common.util.device.YjDeviceUtils
import com.core.view.dialog.ContentDialog
import com.meituan.android.walle.WalleChannelReader
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.ut.device.UTDevice
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.bean.BindWechatCodeData
import com.zaltavia.frame.api.bean.LoginZbData
import com.zaltavia.frame.api.bean.UpdateVersionData
import com.zaltavia.frame.api.bean.UserBaseInfoRsp
import com.zaltavia.frame.api.dto.BindWechatCodeReq
import com.zaltavia.frame.api.dto.BusDataDTO
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.mvvm.factory.MineModelFactory
import com.zaltavia.module_mine.mvvm.viewmodel.MineViewModel
import com.zaltavia.utils.AppInfoUtils
import com.zaltavia.utils.DeviceIdUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.Utils
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.dialog.PublishNoticeDialog
import com.zaltavia.view.dialog.RealNameTipsDialog
import com.zaltavia.view.dialog.UpdateDialog
import kotlinx.android.synthetic.main.fragment_mine5.*
import okhttp3.MediaType
import okhttp3.RequestBody
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Views are reached through kotlinx synthetic accessors for fragment_mine5 rather than through the
 * generic ViewDataBinding, so every view reference needs the inflated layout.
 */
class MineFragment5 : BaseMvvmFragment<ViewDataBinding, MineViewModel>() {

    companion object {
        @JvmStatic
        fun newInstance(): MineFragment5 = MineFragment5()
    }

    /**
     * The base fragment inflates this layout, and every synthetic view reference in this class
     * resolves against it.
     */
    override fun getLayoutId(): Int = R.layout.fragment_mine5

    /**
     * Left empty: user info is loaded from onDestroyedStateChanged, the event subscriber and the
     * click callbacks instead.
     */
    override fun initData() {
    }

    /**
     * Must run after inflation, since every synthetic view is touched here. Stateless rows attach
     * the singleton from each listener's companion, so repeated calls reuse the same objects.
     */
    override fun initListener() {
        ll_about.setOnClickListener(AboutClickListener.instance)
        ll_suggest.setOnClickListener(SuggestionClickListener.instance)
        ll_my_account.setOnClickListener(IncomingDetailClickListener.instance)
        ll_customer.setOnClickListener(CustomerServiceClickListener.instance)
        // Only starts the version load; whether the update dialog or the up-to-date toast appears
        // is decided by the getUpdateVersion observer in observeViewModel.
        ll_update.setOnClickListener(object : OnClickListener {
            override fun onClick(view: View?) {
                viewModel?.loadUpdateVersion()
            }
        })
        ll_privacy.setOnClickListener(PrivacyClickListener.instance)
        ll_user_agreement.setOnClickListener(UserAgreementClickListener.instance)
        ll_unsubscribe.setOnClickListener(UnsubscribeClickListener.instance)
        tv_logout.setOnClickListener(LogoutClickListener.instance)

        // Publishing requires real-name auth, an accepted notice and a bound WeChat account
        iv_fabu.setOnClickListener(object:OnClickListener{
            override fun onClick(v: View?) {

                // getParams(null) builds the common parameters with no business payload, and this
                // one string feeds both the body and the signature, so the two must stay
                // identical.
                val baseParamsJson = RetrofitManager.getInstance().getParams(null)
                val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), baseParamsJson)
                // The signature is the MD5 of the JSON with its decimal length appended; for a
                // 40-character JSON the hashed input is that JSON followed by "40".
                val sign = MD5Coder.encode(baseParamsJson + baseParamsJson.length.toString())
                // Only onNext is overridden; errors pass through exceptionTransformer and are then
                // left to BaseObserver's own handling.
                RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
                    .getUserBaseInfo(sign, body)
                    .compose(RxAdapter.schedulersTransformer())
                    .compose(RxAdapter.exceptionTransformer())
                    .subscribe(object : BaseObserver<RespDTO<UserBaseInfoRsp>>() {
                        override fun onNext(t: RespDTO<UserBaseInfoRsp>) {
                            val busData = t.data.busData
                            // The checks run in a fixed order: auth must equal 1, then the notice
                            // flag must be set, then the union id decides whether binding comes
                            // before login. Any other auth value shows the real-name dialog.
                            if (t.data.busData.auth==1){
                                // Read with default false, so a user for whom the key was never
                                // written goes to the notice dialog.
                                var is_look_publish_notice= SPUtils.getInstance().get("is_look_publish_note",false)
                                if (is_look_publish_notice){
                                    // These come from the server's busData and are captured before
                                    // any async step, so the later login inside the bind callback
                                    // still uses the server's id and nickname.
                                    var id = busData.id
                                    var nickName = busData.nickname
                                    var openid = busData.openid
                                    var headimgurl = busData.headimgurl
                                    // An empty union id sends the user through WeChat
                                    // authorization and binding; a non-empty one logs in at once
                                    // with the stored busData fields.
                                    if (busData.union_id.isEmpty()){
                                        // No union id yet: bind WeChat first, then log in
                                        ShareHelper.authorize(
                                            activity ?: return,
                                            SHARE_MEDIA.WEIXIN,
                                            object : UMAuthListener {
                                                override fun onStart(p0: SHARE_MEDIA?) {
                                                }
                                                // Receives the WeChat profile map; a missing key
                                                // reads as null and is passed unchanged into
                                                // BindWechatCodeReq.
                                                override fun onComplete(
                                                    p0: SHARE_MEDIA?,
                                                    p1: Int,
                                                    data: MutableMap<String, String>
                                                ) {
                                                    val openid = data["openid"]
                                                    val nickname = data["name"]
                                                    val avatar = data["profile_image_url"]
                                                    // sex is 1 only when the gender value equals this
                                                    // literal; any other value, or a missing key, gives
                                                    // 2.
                                                    val sex = if (data["gender"] == "男") {
                                                        1
                                                    } else {
                                                        2
                                                    }
                                                    val unionid = data["unionid"]
                                                    // Shadows the outer baseParamsJson so the bind
                                                    // request gets its own payload, and its body and
                                                    // sign are built the same way as the user-info
                                                    // request.
                                                    val baseParamsJson =
                                                        RetrofitManager.getInstance().getParams(
                                                            BindWechatCodeReq(
                                                                openid,
                                                                nickname,
                                                                avatar,
                                                                sex,
                                                                unionid
                                                            )
                                                        )
                                                    val body =
                                                        RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), baseParamsJson)
                                                    val sign =
                                                        MD5Coder.encode(baseParamsJson + baseParamsJson.length.toString())
                                                    RetrofitManager.getInstance().getmRetrofit().create(
                                                        CommonService::class.java
                                                    ).bindWxCode(sign, body)
                                                        .compose(RxAdapter.schedulersTransformer())
                                                        .compose(RxAdapter.exceptionTransformer())
                                                        .subscribe(object :
                                                            BaseObserver<RespDTO<BusDataDTO<BindWechatCodeData>>>() {
                                                            // When reload is true the session restarts, so login
                                                            // is skipped; otherwise the header is refreshed and
                                                            // login continues.
                                                            override fun onNext(t: RespDTO<BusDataDTO<BindWechatCodeData>>) {
                                                                if (t.data.busData.reload) {
                                                                    // Saving an empty token drops the current session
                                                                    // before LucencyActivity opens and this activity
                                                                    // finishes.
                                                                    TokenManager.saveToken("")
                                                                    RouteNavigator.navigate("/zaltavia/LucencyActivity")
                                                                    activity?.finish()
                                                                } else {
                                                                    // The login mixes sources: id and nickname come from
                                                                    // the server's busData, while avatar and openid come
                                                                    // from the WeChat map, with an empty string
                                                                    // substituted for null.
                                                                    viewModel.loadUserBaseInfo()
                                                                    // The result is delivered through getLogin, which
                                                                    // observeViewModel feeds to ZbTokenObserver to store
                                                                    // tokens and open the publish page.
                                                                    viewModel.login(
                                                                        id.toInt(),
                                                                        nickName,
                                                                        ZbConfigManager.getZbAppId(),
                                                                        avatar ?: "",
                                                                        YjDeviceUtils.getAndroidId(
                                                                            context
                                                                        ),
                                                                        DeviceIdUtils.getOaid(),
                                                                        UTDevice.getUtdid(context),
                                                                        MD5Coder.loginSign(
                                                                            id.toInt(),
                                                                            ZbConfigManager.getZbAppId(),
                                                                            ZbConfigManager.getZbAppkey()
                                                                        ),
                                                                        openid ?: ""
                                                                    )
                                                                }
                                                            }
                                                        })
                                                }

                                                // Authorization errors and cancellation are ignored,
                                                // so the publish tap ends with no message in those
                                                // cases.
                                                override fun onError(
                                                    p0: SHARE_MEDIA?,
                                                    p1: Int,
                                                    p2: Throwable?
                                                ) {
                                                }

                                                override fun onCancel(p0: SHARE_MEDIA?, p1: Int) {
                                                }
                                            })
                                    }else{
                                        // With a union id already present, the stored headimgurl
                                        // and openid from busData are used directly, skipping the
                                        // WeChat round trip.
                                        viewModel.login(
                                            id.toInt(),
                                            nickName,
                                            ZbConfigManager.getZbAppId(),
                                            headimgurl,
                                            YjDeviceUtils.getAndroidId(
                                                context
                                            ),
                                            DeviceIdUtils.getOaid(),
                                            UTDevice.getUtdid(context),
                                            MD5Coder.loginSign(
                                                id.toInt(),
                                                ZbConfigManager.getZbAppId(),
                                                ZbConfigManager.getZbAppkey()
                                            ),
                                            openid
                                        )
                                    }
                                }else{
                                    // context ?: return leaves onNext silently if the fragment is
                                    // detached. complete() only reloads user info and does not
                                    // continue the publish chain.
                                    PublishNoticeDialog.show(
                                        context ?: return,
                                        object :
                                            PublishNoticeDialog.CompleteListener {
                                            override fun complete() {
                                                viewModel?.loadUserBaseInfo()
                                            }
                                        })
                                }
                            }else{
                                // Reached for any auth value other than 1; jump() routes to the
                                // real-name screen.
                                RealNameTipsDialog.show(
                                    context ?: return,
                                    object : RealNameTipsDialog.OnClick {
                                        override fun jump() {
                                            RouteNavigator.navigate(
                                                "/moduleMine/RealNameActivity"
                                            )
                                        }
                                    })
                            }
                        }
                    })
            }
        })

        // tv_login is shown only while the user info has an empty openid (see observeViewModel).
        // It binds WeChat but, unlike the publish path, never calls viewModel.login.
        tv_login.setOnClickListener(object : OnClickListener {
            override fun onClick(view: View?) {
                // requireActivity throws if the fragment is detached, whereas the publish path
                // returns quietly through activity ?: return.
                ShareHelper.authorize(
                    requireActivity(),
                    SHARE_MEDIA.WEIXIN,
                    object : UMAuthListener {
                        override fun onStart(p0: SHARE_MEDIA?) {
                        }

                        override fun onComplete(
                            p0: SHARE_MEDIA?,
                            p1: Int,
                            data: MutableMap<String, String>
                        ) {
                            // Same mapping as the publish path: null entries pass into
                            // BindWechatCodeReq unchanged, and the request is signed with the JSON
                            // followed by its length.
                            val openid = data["openid"]
                            val nickname = data["name"]
                            val avatar = data["profile_image_url"]
                            val sex = if (data["gender"] == "男") {
                                1
                            } else {
                                2
                            }
                            val unionid = data["unionid"]
                            val baseParamsJson =
                                RetrofitManager.getInstance().getParams(
                                    BindWechatCodeReq(
                                        openid,
                                        nickname,
                                        avatar,
                                        sex,
                                        unionid
                                    )
                                )
                            val body =
                                RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), baseParamsJson)
                            val sign =
                                MD5Coder.encode(baseParamsJson + baseParamsJson.length.toString())
                            RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
                                .bindWxCode(sign, body)
                                .compose(RxAdapter.schedulersTransformer())
                                .compose(RxAdapter.exceptionTransformer())
                                .subscribe(object : BaseObserver<RespDTO<BusDataDTO<BindWechatCodeData>>>() {
                                    override fun onNext(t: RespDTO<BusDataDTO<BindWechatCodeData>>) {
                                        // A reload restarts the session exactly as in the publish
                                        // path. Otherwise reloading user info lets the observer
                                        // hide tv_login once the returned openid is non-empty.
                                        if (t.data.busData.reload) {
                                            TokenManager.saveToken("")
                                            RouteNavigator.navigate("/zaltavia/LucencyActivity")
                                            activity?.finish()
                                        }else{
                                            viewModel.loadUserBaseInfo()
                                        }
                                    }

                                })
                        }

                        override fun onError(p0: SHARE_MEDIA?, p1: Int, p2: Throwable?) {
                        }

                        override fun onCancel(p0: SHARE_MEDIA?, p1: Int) {
                        }
                    })
            }
        })

        // Turning personalized recommendations off requires confirming a ContentDialog; turning
        // them back on through iv_toggle1_unchecked takes effect at once.
        iv_toggle1_checked.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View?) {
                ContentDialog.show(
                    requireContext(),
                    "个性化内容推荐",
                    "关闭后将无法为你推荐更多感兴趣的内容",
                    object : ContentDialog.Callback {
                        override fun confirm() {
                                // The two images form one toggle with exactly one visible.
                                // is_recommend1 mirrors the visible one so initView can restore
                                // it.
                                iv_toggle1_checked.visibility = View.GONE
                                iv_toggle1_unchecked.visibility = View.VISIBLE
                                SPUtils.getInstance().put("is_recommend1", false)
                        }
                    })

            }
        })
        iv_toggle1_unchecked.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View?) {
                iv_toggle1_checked.visibility = View.VISIBLE
                iv_toggle1_unchecked.visibility = View.GONE
                // Writes true, the same value initView assumes when the key is missing.
                SPUtils.getInstance().put("is_recommend1", true)
            }
        })
    }

    /**
     * A nested class, not an inner one, so it holds no reference to the fragment and one shared
     * instance can be observed.
     */
    class ZbTokenObserver : Observer<LoginZbData> {
        override fun onChanged(loginZbData: LoginZbData) {
            // Tokens are saved before navigating, so the publish screen opened next can already
            // read them.
            TokenManager.saveZBToken(loginZbData.token)
            TokenManager.saveZBUserID(loginZbData.info.id)
            // Opens the publish route, passing a fixed page address as its single parameter.
            RouteNavigator.navigateWithParam(
                "/moduleInvitation/ZbPublishActivity",
                "http://tasks.user.service.example/publish?a=1"
            )
        }

        companion object {
            /**
             * One shared instance; it is observed with the fragment as lifecycle owner, so
             * LiveData removes it when the fragment is destroyed.
             */
            val instance = ZbTokenObserver()
        }
    }

    /**
     * Visibility here depends only on stored values and the install channel, and is applied once
     * per view creation.
     */
    override fun initView() {
        // The publish button shows only when is_skin is true and this value is exactly 1. For
        // example, is_skin true with value 2, or is_skin false with value 1, keeps it hidden.
        var android_shebei_navigation_publish = SPUtils.getInstance()
            .get("key_config_navigation_mine_publish", 0)
        var is_skin = SPUtils.getInstance().get("is_skin", false)
        if (is_skin){
            if (android_shebei_navigation_publish==1){
                iv_fabu.visibility=View.VISIBLE
            }else{
                iv_fabu.visibility=View.GONE
            }
        }else{
            iv_fabu.visibility=View.GONE
        }


        // Walle reads the channel written into the APK and falls back to "default" when none is
        // present.
        val channel = WalleChannelReader.getChannel(Utils.getAppContext(),"default")
        if (channel=="xiaomi"){
            // INVISIBLE rather than GONE, so the hidden customer row still takes its space in the
            // layout.
            ll_customer.visibility=View.INVISIBLE
        }else{
            ll_customer.visibility=View.VISIBLE
        }
        // Default true means a user who never touched the toggle sees it switched on.
        val is_recommend = SPUtils.getInstance().get("is_recommend1", true)
        if (is_recommend){
            iv_toggle1_checked.visibility=View.VISIBLE
            iv_toggle1_unchecked.visibility=View.GONE
        }else{
            iv_toggle1_checked.visibility=View.GONE
            iv_toggle1_unchecked.visibility=View.VISIBLE
        }
    }

    /**
     * Opens the shared web view with a fixed page address; the About, Privacy and User agreement
     * rows differ only in the url extra.
     */
    class AboutClickListener() : OnClickListener {
        override fun onClick(v: View?) {
            ARouter.getInstance().build("/moduleMine/WebViewActivity")
                .withString("url", "http://user.service.example/au")
                .navigation()
        }

        companion object {
            /**
             * Created when the companion is first used, then reused every time the listener is
             * attached.
             */
            val instance = AboutClickListener()
        }
    }

    class SuggestionClickListener : OnClickListener {
        override fun onClick(v: View?) {
            RouteNavigator.navigate("/moduleMine/SuggestionActivity")
        }

        companion object {
            val instance = SuggestionClickListener()
        }
    }

    /**
     * Reloads user info on every change the base class reports; the isViewDestroyed value itself
     * is not checked.
     */
    override fun onDestroyedStateChanged(isViewDestroyed: Boolean?) {
        super.onDestroyedStateChanged(isViewDestroyed)
        viewModel?.loadUserBaseInfo()
    }


    /**
     * EventBus delivers on the main thread; only code 3003 triggers a reload, and every other code
     * is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventMessage<Any>) {
        if (event.code == 3003) {
            viewModel?.loadUserBaseInfo()
        }
    }

    class IncomingDetailClickListener() : OnClickListener {
        override fun onClick(v: View?) {
            // Passes the integer 1 as the single route parameter of the incoming detail screen.
            RouteNavigator.navigateWithParam("/moduleMine/IncomingDetailActivity", 1)
        }

        companion object {
            val instance = IncomingDetailClickListener()
        }
    }

    class CustomerServiceClickListener : OnClickListener {
        override fun onClick(v: View?) {
            // Delegates entirely to ContactServiceManager; no view or context is handed over.
            ContactServiceManager.openCustomerService()
        }

        companion object {
            val instance = CustomerServiceClickListener()
        }
    }

    class PrivacyClickListener : OnClickListener {
        override fun onClick(v: View?) {
            ARouter.getInstance().build("/moduleMine/WebViewActivity")
                .withString("url", "http://user.service.example/privacyPolicy")
                .navigation()
        }

        companion object {
            val instance = PrivacyClickListener()
        }
    }

    class UserAgreementClickListener : OnClickListener {
        override fun onClick(v: View?) {
            ARouter.getInstance().build("/moduleMine/WebViewActivity")
                .withString("url", "http://user.service.example/userAgreement")
                .navigation()
        }

        companion object {
            val instance = UserAgreementClickListener()
        }
    }

    class UnsubscribeClickListener : OnClickListener {
        override fun onClick(v: View?) {
            // Routes to LogoutActivity without clearing any stored data, unlike
            // LogoutClickListener.
            RouteNavigator.navigate("/moduleMine/LogoutActivity")
        }

        companion object {
            val instance = UnsubscribeClickListener()
        }
    }

    class LogoutClickListener : OnClickListener {
        override fun onClick(v: View?) {
            // Clears the whole login_data_file store first, then routes to the login screen; this
            // fragment's activity is not finished here.
            SPUtils.getInstance("login_data_file").clear();
            RouteNavigator.navigate("/moduleLogin/main2")
        }

        companion object {
            val instance = LogoutClickListener()
        }
    }

    /**
     * The lint suppression covers the concatenated ID label in the user-info observer.
     */
    @SuppressLint("SetTextI18n")
    override fun observeViewModel() {
        // Each emission redraws the header and picks between the info block and the login button.
        viewModel?.getUserBaseInfo()?.observe(this, object : Observer<UserBaseInfoRsp.BusData> {
            override fun onChanged(t: UserBaseInfoRsp.BusData) {
                // Glide is scoped to iv_head, so the image request follows that view's lifecycle.
                Glide.with(iv_head).load(t.headimgurl).into(iv_head)
                tv_name.text = t.nickname
                tv_id.text = "ID：" + t.id
                tv_bsn.text = t.bsn
                // An empty openid hides ll_info and shows tv_login; this is the only place
                // tv_login becomes visible.
                if (t.openid.isEmpty()) {
                    ll_info.visibility = View.GONE
                    tv_login.visibility = View.VISIBLE
                } else {
                    ll_info.visibility = View.VISIBLE
                    tv_login.visibility = View.GONE
                }
            }
        })
        viewModel?.getUpdateVersion()
            ?.observe(this, object : Observer<UpdateVersionData.BusData> {
                override fun onChanged(data: UpdateVersionData.BusData) {
                    // Compares integer version codes, not names. For example, server 12 against
                    // installed 11 opens the dialog, while 11 against 11 shows the up-to-date
                    // toast.
                    if (data.version_number > AppInfoUtils.getVersionCode()) {
                        // The download link is the fixed upload host joined to the relative
                        // apk_url, and update_type is passed through for the dialog to use.
                        UpdateDialog.show(
                            requireActivity(),
                            "发现新版本",
                            data.version,
                            data.version_number,
                            data.content,
                            "https://upload.service.example/" + data.apk_url,
                            data.update_type
                        )
                    } else {
                        ToastUtil.showToast("已是最新版本")

                    }
                }
            })
        // Completes the publish chain: each login result is handled by the shared ZbTokenObserver.
        viewModel?.getLogin()?.observe(this, ZbTokenObserver.instance)
    }

    override fun getViewModelClass(): Class<MineViewModel> {
        return MineViewModel::class.java
    }

    override fun createViewModelFactory(): ViewModelProvider.Factory {
        // The !! turns a null factory into a NullPointerException when the view model is created,
        // and requireActivity needs the fragment to be attached.
        return MineModelFactory.getFactory(requireActivity().application)!!
    }

    /**
     * Returns 0 as the title layout id, which the base class receives in place of a layout
     * resource.
     */
    override fun getTitleLayoutId(): Int {
        return 0
    }
}
