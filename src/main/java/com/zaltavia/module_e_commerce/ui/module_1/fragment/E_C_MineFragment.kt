/*
 * Drives the e-commerce "mine" screen: it fills label texts, wires each button to a route, a
 * dialog or a network call, and renders the user profile that HomeViewModel publishes. Each time
 * the fragment becomes visible it asks the view model to load user info, and UserInfoObserver then
 * shows the profile and rebinds btn_xsfb according to real-name status, a stored notice flag and
 * whether a union id exists. The publish flows either open a notice or real-name dialog, run a
 * WeChat authorization whose result is bound through bindWxCode, or call loginZb directly.
 * LoginZbObserver stores the token and user id that loginZb yields and opens the publish page.
 * Views are read through a per-fragment cache that onDestroyView empties, so entries never outlive
 * one view hierarchy.
 */
package com.zaltavia.module_e_commerce.ui.module_1.fragment

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.launcher.ARouter
import com.zaltavia.frame.common.observer.BaseObserver
import com.zaltavia.frame.common.router.RouteNavigator
import ad.duoyou.ContactServiceManager
import ad.duoyou.ZbConfigManager
import app.core.share.ShareHelper
import app.common.util.device.YjDeviceUtils
import com.bumptech.glide.Glide
import com.meituan.android.walle.WalleChannelReader
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.ut.device.UTDevice
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.bean.BindWechatCodeData
import com.zaltavia.frame.api.bean.LoginZbData
import com.zaltavia.frame.api.bean.UserBaseInfoRsp
import com.zaltavia.frame.api.dto.BindWechatCodeReq
import com.zaltavia.frame.api.dto.BusDataDTO
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_e_commerce.R
import com.zaltavia.module_e_commerce.adapter.E_C_HomeAdapter
import com.zaltavia.module_e_commerce.data.E_C_HomeData
import com.zaltavia.module_e_commerce.mvvm.factory.HomeModelFactory
import com.zaltavia.module_e_commerce.mvvm.viewmodel.HomeViewModel
import com.zaltavia.utils.DeviceIdUtils
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.Utils
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.MyButton
import com.zaltavia.view.dialog.PublishNoticeDialog
import com.zaltavia.view.dialog.RealNameTipsDialog
import com.zaltavia.view.roundedImageView.RoundedImageView
import okhttp3.MediaType
import okhttp3.RequestBody
import java.util.ArrayList
import java.util.HashMap

//电商-我的页面Fragment
class E_C_MineFragment : BaseMvvmFragment<ViewDataBinding, HomeViewModel>() {
    /**
     * Maps a view id to the view found under getView(). It is created lazily in getCachedView and
     * emptied by clearViewCache. A null result can be stored, but a null entry reads the same as a
     * miss, so that id is looked up again on the next call.
     */
    private var viewCache: HashMap<Int, View?>? = null

    //电商首页列表适配器
    val adapter = E_C_HomeAdapter(ArrayList<E_C_HomeData.Item>())

    /**
     * Layout the base class inflates for this fragment.
     */
    override fun getLayoutId(): Int {
        return R.layout.e_commerce_fragment_mine
    }

    /**
     * Builds each label by joining ReplaceLetterUtils.replaceText results with fixed prefixes and
     * suffixes, then hides or shows btn_contact_us by comparing the Walle channel (falling back to
     * "default") with one literal channel name. Each `as` cast expects the id to resolve to that
     * widget type; if getCachedView returns null, the cast throws instead of skipping the view.
     */
    @SuppressLint("SetTextI18n")
    override fun initData() {
        (getCachedView(R.id.tv_tx1) as TextView)
            .setText("可${ReplaceLetterUtils.replaceText("tx_t")}${ReplaceLetterUtils.replaceText("tx_x")}" + "   ￥")
        (getCachedView(R.id.btn_withdraw) as MyButton)
            .setText("${ReplaceLetterUtils.replaceText("tx_t")}${ReplaceLetterUtils.replaceText("tx_x")}")
        (getCachedView(R.id.tv_tx2) as TextView)
            .setText("已${ReplaceLetterUtils.replaceText("tx_t")}${ReplaceLetterUtils.replaceText("tx_x")}" + "(元)")
        (getCachedView(R.id.btn_xsfb) as TextView)
            .setText("${ReplaceLetterUtils.replaceText("xs_x")}${ReplaceLetterUtils.replaceText("xs_s")}发布")
        (getCachedView(R.id.tv_jb) as TextView)
            .setText("${ReplaceLetterUtils.replaceText("jb_j")}${ReplaceLetterUtils.replaceText("jb_b")}${ReplaceLetterUtils.replaceText("ye_y")}${ReplaceLetterUtils.replaceText("ye_e")}(个)")
        //是否为小米渠道
        if (WalleChannelReader.getChannel(Utils.getAppContext(), "default") == "xiaomi") {
            (getCachedView(R.id.btn_contact_us) as TextView)
                .setVisibility(View.INVISIBLE)
        } else {
            (getCachedView(R.id.btn_contact_us) as TextView)
                .setVisibility(View.VISIBLE)
        }
    }

    /**
     * Attaches click handlers to every button except btn_xsfb, which gets its listener from
     * UserInfoObserver once user info arrives. Listeners that need no state are singleton objects
     * shared by all instances; PublishClickListener holds this fragment.
     */
    override fun initListener() {
        //电商我的界面——提现
        (getCachedView(R.id.btn_withdraw) as MyButton).setOnClickListener(WithdrawClickListener)
        //电商我的界面——订单列表
        (getCachedView(R.id.btn_order) as TextView).setOnClickListener(
            OrderClickListener
        )
        //电商我的界面——我的收藏
        (getCachedView(R.id.btn_collect) as TextView).setOnClickListener(
            CollectClickListener
        )
        //电商我的界面——关于我们
        (getCachedView(R.id.btn_about_us) as TextView).setOnClickListener(
            AboutUsClickListener
        )
        //电商我的界面——隐私协议
        (getCachedView(R.id.btn_ysxieyi) as TextView).setOnClickListener(
            PrivacyClickListener
        )
        //电商我的界面——用户协议
        (getCachedView(R.id.btn_yhxy) as TextView).setOnClickListener(
            UserAgreementClickListener
        )
        //电商我的界面——注销按钮
        (getCachedView(R.id.btn_write_off) as TextView).setOnClickListener(
            WriteOffClickListener
        )
        //电商我的界面——意见反馈
        (getCachedView(R.id.btn_feedback) as TextView).setOnClickListener(
            FeedbackClickListener
        )
        //电商我的界面——联系客服
        (getCachedView(R.id.btn_contact_us) as TextView).setOnClickListener(
            ContactUsClickListener
        )
        //电商我的界面——版本更新
        (getCachedView(R.id.btn_updata) as TextView).setOnClickListener(UpdateClickListener)
        //电商我的界面——发布按钮
        (getCachedView(R.id.iv_fabu) as ImageView).setOnClickListener(
            PublishClickListener(this)
        )
        //电商我的界面——登录按钮
        (getCachedView(R.id.tv_login) as TextView).setOnClickListener {
            // Asks ShareHelper for WeChat authorization; only onComplete acts, binding the
            // authorized account to the current user.
            ShareHelper.authorize(requireActivity(), SHARE_MEDIA.WEIXIN, object : UMAuthListener {
                override fun onStart(share_media: SHARE_MEDIA?) {}
                // Turns the authorization map into a BindWechatCodeReq. Keys that are absent yield
                // null fields.
                override fun onComplete(
                    share_media: SHARE_MEDIA?,
                    i: Int,
                    map: Map<String, String>
                ) {
                    val openId = map["openid"]
                    val nickname = map["name"]
                    val headimgurl = map["profile_image_url"]
                    // Only the exact literal gives 1; anything else, including a missing gender
                    // (null == literal is false), gives 2.
                    val sex = if (map["gender"] == "男") 1 else 2
                    val unionid = map["unionid"]
                    // The JSON string produced here is used both as the request body and as the
                    // input to the signature, so the two always describe the same text.
                    var paramsJson = RetrofitManager.getInstance().getParams(
                        BindWechatCodeReq(
                            openId,
                            nickname,
                            headimgurl,
                            sex,
                            unionid
                        )
                    )
                    val requestBody = RequestBody.create(
                        MediaType.get(RetrofitManager.JsonMediaType),
                        paramsJson
                    )
                    // The signature input is the JSON followed by its length in decimal: a
                    // 42-character body is encoded as body + "42".
                    val sign = MD5Coder.encode(paramsJson + paramsJson.length)
                    // A service proxy is created on each click. The schedulers transformer is
                    // applied before the exception transformer, and the safe call means nothing is
                    // subscribed if a compose step returns null.
                    RetrofitManager.getInstance().getmRetrofit()
                        .create(CommonService::class.java).bindWxCode(sign, requestBody)
                        .compose(RxAdapter.schedulersTransformer())
                        .compose(RxAdapter.exceptionTransformer())
                        ?.subscribe(object :
                            BaseObserver<RespDTO<BusDataDTO<BindWechatCodeData>>>() {
                            // The reload flag picks between leaving the screen and refreshing the
                            // profile in place.
                            override fun onNext(baseRespDTO: RespDTO<BusDataDTO<BindWechatCodeData>>) {
                                if (baseRespDTO.data.busData.reload) {
                                    // Overwrites the stored token before routing to
                                    // LucencyActivity and closing the host activity.
                                    // requireActivity() throws if the fragment is detached when
                                    // the response arrives.
                                    TokenManager.saveToken("")
                                    RouteNavigator.jump("/zaltavia/LucencyActivity")
                                    requireActivity().finish()
                                }
                                else {
                                    // Reloading makes UserInfoObserver run again, and a non-empty
                                    // openid then swaps tv_login for ll_info.
                                    viewModel.loadUserInfo()
                                }
                            }
                        })
                }
                override fun onError(
                    share_media: SHARE_MEDIA?,
                    i: Int,
                    throwable: Throwable?
                ) {
                }

                override fun onCancel(share_media: SHARE_MEDIA?, i: Int) {}
            })
        }
        //电商我的界面——退出登录
        (getCachedView(R.id.tv_logout) as TextView)
            .setOnClickListener(LogoutClickListener)
        //电商我的界面——商品推荐页面设置
        (getCachedView(R.id.btn_recommend_setting) as TextView).setOnClickListener(RecommendSettingClickListener)

    }

    /**
     * Runs on every visibility change, so the profile and the btn_xsfb binding are refreshed
     * whenever the user returns to this screen.
     */
    override fun onFragmentVisible(isViewDestroyed: Boolean?) {
        super.onFragmentVisible(isViewDestroyed)
        viewModel?.loadUserInfo();//获取当前用户信息数据
    }

    /**
     * Both observers use the fragment itself as lifecycle owner. A new UserInfoObserver is made
     * per registration because it holds this fragment, while LoginZbObserver is one shared object.
     */
    override fun observeViewModel() {//观察用户信息数据及回调
        viewModel?.getUserInfoEvent()?.observe(this, UserInfoObserver(this))
        viewModel?.getLoginZbEvent()?.observe(this, LoginZbObserver)
    }

    /**
     * No arguments are passed, so every instance starts the same and gets its data from the view
     * model.
     */
    companion object {
        /**
         * Lets Java callers use E_C_MineFragment.newInstance() without going through Companion.
         */
        @JvmStatic
        fun newInstance(): E_C_MineFragment {
            return E_C_MineFragment()
        }
    }

    /**
     * Class the base fragment passes to ViewModelProvider together with the factory below.
     */
    override fun getViewModelClass(): Class<HomeViewModel> {
        return HomeViewModel::class.java
    }

    /**
     * The factory comes from a getInstance call on the application; the `!!` throws if that
     * returns null.
     */
    override fun getViewModelFactory(): ViewModelProvider.Factory {
        return HomeModelFactory.getInstance(this.requireActivity().application)!!
    }

    /**
     * This screen supplies its own header, so the base toolbar is turned off.
     */
    override fun enableToolbar(): Boolean {
        return false
    }

    /**
     * Clears the cache after super.onDestroyView() so that a recreated view is never served views
     * from the destroyed hierarchy.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    override fun getVariableId(): Int {
        return 0
    }

    /**
     * Stateless route jump, kept as one shared instance like the other object listeners below.
     */
    object WithdrawClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            RouteNavigator.jump("/moduleWithdraw/WithdrawActivity")
        }
    }

    object RecommendSettingClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            RouteNavigator.jump("/moduleMine/MineRecommendSettingActivity")
        }
    }

    object OrderClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            RouteNavigator.jump("/moduleCoreE_Commerce/E_CommerceMyOrderActivity")
        }
    }

    object CollectClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            RouteNavigator.jump("/moduleCoreE_Commerce/E_CommerceMyCoolectActivity")
        }
    }

    /**
     * Opens the shared WebViewActivity with a fixed page address under the "url" extra; the
     * privacy and user-agreement listeners follow the same pattern with other addresses.
     */
    object AboutUsClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            ARouter.getInstance().build("/moduleMine/WebViewActivity")
                .withString("url", "http://user.service.example/au")
                .navigation()
        }
    }

    //隐私协议
    object PrivacyClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            ARouter.getInstance().build("/moduleMine/WebViewActivity")
                .withString("url", "http://user.service.example/privacyPolicy")
                .navigation()
        }
    }

    object UserAgreementClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            ARouter.getInstance().build("/moduleMine/WebViewActivity")
                .withString("url", "http://user.service.example/userAgreement")
                .navigation()
        }
    }

    /**
     * Routes to /moduleMine/LogoutActivity.
     */
    object WriteOffClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            RouteNavigator.jump("/moduleMine/LogoutActivity")
        }
    }

    object FeedbackClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            RouteNavigator.jump("/moduleMine/SuggestionActivity")
        }
    }

    /**
     * Hands the tap to ContactServiceManager.openCustomerService with no arguments.
     */
    object ContactUsClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            ContactServiceManager.openCustomerService()
        }
    }

    object UpdateClickListener : View.OnClickListener {
        override fun onClick(v: View?) {

        }

    }

    /**
     * Fetches a fresh user profile on each tap and lets UserInfoCallback choose the publish path.
     * It keeps the fragment so that the nested callbacks can reach its activity, context and view
     * model.
     */
    class PublishClickListener(private val fragment: E_C_MineFragment) : View.OnClickListener {
        override fun onClick(v: View?) {
            // getParams(null) yields the common request JSON with no business fields, signed the
            // same way as the bind request.
            val paramsJson =
                RetrofitManager.getInstance().getParams(null)
            val requestBody = RequestBody.create(
                MediaType.get(RetrofitManager.JsonMediaType),
                paramsJson
            )
            val sign = MD5Coder.encode(paramsJson + paramsJson.length)
            // getUserBaseInfo is followed by safe calls, so if it returns null nothing is
            // subscribed and the tap has no effect.
            RetrofitManager.getInstance().getmRetrofit().create(
                CommonService::class.java
            ).getUserBaseInfo(sign, requestBody)
                ?.compose(RxAdapter.schedulersTransformer())
                ?.compose(RxAdapter.exceptionTransformer())
                ?.subscribe(UserInfoCallback(this))
        }

        //用户信息回调
        class UserInfoCallback(private val clickListener: PublishClickListener) :
            BaseObserver<RespDTO<UserBaseInfoRsp>>() {
            /**
             * Decision order: auth other than 1 opens the real-name dialog; with auth 1 and the
             * stored flag false the notice dialog opens; with the flag true, an empty union id
             * starts WeChat authorization, otherwise loginZb is called at once. For example, auth
             * 0 shows the real-name dialog whatever the flag is.
             */
            override fun onNext(data: RespDTO<UserBaseInfoRsp>) {
                val userInfo = data.data.getBusData()
                val auth = data.data.getBusData().getAuth()
                if (auth == 1) {//实名验证成功了
                    // The flag defaults to false when never stored, so a user without it saved
                    // always sees the notice dialog first.
                    val isLook = SPUtils.getInstance()
                        .get("is_look_publish_note", false)
                    if (isLook) {
                        val userId = userInfo.getId()
                        val nickname = userInfo.getNickname()
                        val openId = userInfo.getOpenid()
                        val headimgurl = userInfo.getHeadimgurl()
                        // Id and nickname from this server profile travel in WxAuthListener and
                        // are later used for loginZb in place of the WeChat values.
                        if (userInfo.getUnion_id().isEmpty()) {
                            ShareHelper.authorize(
                                clickListener.fragment.requireActivity(),
                                SHARE_MEDIA.WEIXIN,
                                WxAuthListener(this, userId, nickname)
                            )
                        }
                        else {
                            // toInt() keeps only the low 32 bits of the Long id: 3000000000
                            // becomes -1294967296. The same Int goes into loginSign together with
                            // the app id and app key, so the id sent and the id signed always
                            // match.
                            clickListener.fragment.viewModel.loginZb(
                                userId.toInt(),
                                nickname,
                                ZbConfigManager.getZbAppId(),
                                headimgurl,
                                YjDeviceUtils.getAndroidId(clickListener.fragment.context),
                                DeviceIdUtils.getOaid(),
                                UTDevice.getUtdid(clickListener.fragment.context),
                                MD5Coder.loginSign(
                                    userId.toInt(),
                                    ZbConfigManager.getZbAppId(),
                                    ZbConfigManager.getZbAppkey()
                                ),
                                openId
                            )
                        }
                    }
                    else {
                        // Closing the notice only reloads user info and does not continue the
                        // publish; the user must tap again, which then runs on the refreshed
                        // state.
                        PublishNoticeDialog.show(
                            clickListener.fragment.requireContext(),
                            PublishNoticeCompleteListener(
                                this
                            )
                        )
                    }
                }
                else {
                    // Confirming the dialog routes to the real-name screen; nothing here retries
                    // the publish.
                    RealNameTipsDialog.show(
                        clickListener.fragment.requireContext(),
                        RealNameJumpListener()
                    )
                }
            }

            /**
             * Reaches the fragment through callback.clickListener.fragment, so it depends on that
             * chain of references staying set.
             */
            class PublishNoticeCompleteListener(private val callback: UserInfoCallback) :
                PublishNoticeDialog.CompleteListener {
                override fun complete() {
                    callback.clickListener.fragment.viewModel?.loadUserInfo()
                }
            }

            /**
             * Routes to /moduleMine/RealNameActivity when the dialog's jump action fires.
             */
            class RealNameJumpListener : RealNameTipsDialog.OnClick {
                override fun jump() {
                    RouteNavigator.jump("/moduleMine/RealNameActivity")
                }
            }

            /**
             * Carries the server-side userId and nickname across the asynchronous authorization
             * into WxBindSubscriber.
             */
            class WxAuthListener internal constructor(
                private val callback: UserInfoCallback,
                private val userId: Long,
                private val nickname: String
            ) :
                UMAuthListener {
                override fun onStart(share_media: SHARE_MEDIA?) {}
                /**
                 * Inside this method the local nickname (the WeChat name) shadows the constructor
                 * property; the bind request sends the WeChat name, while loginZb later reads the
                 * property through authListener.nickname.
                 */
                override fun onComplete(share_media: SHARE_MEDIA?, i: Int, map: Map<String, String>
                ) {
                    val openId = map["openid"]
                    val nickname = map["name"]
                    val headimgurl = map["profile_image_url"]
                    // Same rule as the login button: only the exact literal maps to 1, and
                    // everything else, null included, maps to 2.
                    val sex = if (map["gender"] == "男") 1 else 2
                    val unionid = map["unionid"]
                    var paramsJson = RetrofitManager.getInstance()
                        .getParams(
                            BindWechatCodeReq(
                                openId,
                                nickname,
                                headimgurl,
                                sex,
                                unionid
                            )
                        )
                    val requestBody = RequestBody.create(
                        MediaType.get(RetrofitManager.JsonMediaType),
                        paramsJson
                    )
                    // Same signature scheme: MD5 of the JSON body followed by its length.
                    val sign = MD5Coder.encode(paramsJson + paramsJson.length)
                    // WeChat avatar and openid go to the subscriber because loginZb needs them
                    // once the bind succeeds.
                    RetrofitManager.getInstance().getmRetrofit()
                        .create(CommonService::class.java).bindWxCode(sign, requestBody)
                        .compose(RxAdapter.schedulersTransformer())
                        .compose(RxAdapter.exceptionTransformer())
                        ?.subscribe(WxBindSubscriber(this, headimgurl, openId))
                }

                override fun onError(
                    share_media: SHARE_MEDIA?,
                    i: Int,
                    throwable: Throwable?
                ) {
                }

                override fun onCancel(share_media: SHARE_MEDIA?, i: Int) {}
                /**
                 * Finishes the bind started by WxAuthListener and, unless a reload is required,
                 * logs in with the server id and nickname plus the WeChat avatar and openid.
                 */
                class WxBindSubscriber internal constructor(
                    private val authListener: WxAuthListener,
                    private val headimgurl: String?,
                    private val openId: String?
                ) :
                    BaseObserver<RespDTO<BusDataDTO<BindWechatCodeData>>>() {
                    /**
                     * With reload set the token is overwritten and the screen is left. Otherwise
                     * null avatar or openid values are sent as "".
                     */
                    override fun onNext(baseRespDTO: RespDTO<BusDataDTO<BindWechatCodeData>>) {
                        val fragment =
                            authListener.callback.clickListener.fragment
                        if (baseRespDTO.data.busData.reload) {
                            TokenManager.saveToken("")
                            RouteNavigator.jump("/zaltavia/LucencyActivity")
                            fragment.requireActivity().finish()
                        }
                        else {
                            // Both calls are issued back to back; loginZb does not wait for the
                            // reloaded profile.
                            fragment.viewModel.loadUserInfo()
                            fragment.viewModel
                                .loginZb(
                                    authListener.userId.toInt(),
                                    authListener.nickname,
                                    ZbConfigManager.getZbAppId(),
                                    if (headimgurl == null) "" else headimgurl,
                                    YjDeviceUtils.getAndroidId(fragment.context),
                                    DeviceIdUtils.getOaid(),
                                    UTDevice.getUtdid(fragment.context),
                                    MD5Coder.loginSign(
                                        authListener.userId.toInt(),
                                        ZbConfigManager.getZbAppId(),
                                        ZbConfigManager.getZbAppkey()
                                    ),
                                    if (openId == null) "" else openId
                                )
                        }
                    }
                }
            }
        }
    }

    /**
     * Renders each profile emission and replaces btn_xsfb's click listener, so the button always
     * follows the latest profile and auth state.
     */
    class UserInfoObserver(private val fragment: E_C_MineFragment) :
        Observer<UserBaseInfoRsp.BusData> {

        /**
         * Fills the header views first, then picks the btn_xsfb listener using the same decision
         * order as UserInfoCallback. Here it installs a listener to run on the next tap instead of
         * acting at once.
         */
        override fun onChanged(t: UserBaseInfoRsp.BusData) {
            // The view is cast to RoundedImageView before Glide.with, which ties the load to that
            // view and lets into() reuse it through the smart cast.
            val imgHead = fragment.getCachedView(R.id.img_head)
            Glide.with(imgHead as RoundedImageView).load(t.getHeadimgurl()).into(imgHead)
            (fragment.getCachedView(R.id.tv_name) as TextView).text = t.getNickname()
            (fragment.getCachedView(R.id.tv_id) as TextView).text =
                "ID：" + t.getId().toString()
            (fragment.getCachedView(R.id.tv_all_price) as TextView).text = t.getCoin_balance()
            (fragment.getCachedView(R.id.tv_bsn) as TextView).text = t.getBsn()
            // An empty openid is treated as not logged in: info block hidden, login button shown;
            // otherwise the reverse.
            if (t.getOpenid().isEmpty()) {
                (fragment.getCachedView(R.id.ll_info) as LinearLayout).visibility =
                    View.GONE
                (fragment.getCachedView(R.id.tv_login) as TextView).visibility = View.VISIBLE
            }
            else {
                (fragment.getCachedView(R.id.ll_info) as LinearLayout).visibility = View.VISIBLE
                (fragment.getCachedView(R.id.tv_login) as TextView).visibility = View.GONE
            }
            // auth other than 1 → RealNameClickListener; flag false → PublishNoticeClickListener;
            // empty union id → WxLoginClickListener; otherwise PublishDirectClickListener.
            if (t.getAuth() == 1) {
                val isLook = SPUtils.getInstance()
                    .get("is_look_publish_note", false)
                if (isLook) {
                    // These values are captured in the listener and stay fixed until the next
                    // emission replaces it.
                    val userId = t.getId()
                    val nickname = t.getNickname()
                    val openId = t.getOpenid()
                    val headimgurl = t.getHeadimgurl()
                    if (t.getUnion_id().isEmpty()) {
                        (fragment.getCachedView(R.id.btn_xsfb) as TextView).setOnClickListener(
                            WxLoginClickListener(this, userId, nickname)
                        )
                    }
                    else {
                        (fragment.getCachedView(R.id.btn_xsfb) as TextView).setOnClickListener(
                            PublishDirectClickListener(
                                this,
                                userId,
                                nickname,
                                headimgurl,
                                openId
                            )
                        )
                    }
                }
                else {
                    (fragment.getCachedView(R.id.btn_xsfb) as TextView).setOnClickListener(
                        PublishNoticeClickListener(
                            this
                        )
                    )
                }
            }
            else {
                (fragment.getCachedView(R.id.btn_xsfb) as TextView).setOnClickListener(
                    RealNameClickListener(this)
                )
            }
        }

        /**
         * Used when the profile has no union id: a tap starts WeChat authorization, and the
         * listener keeps the server id and nickname for the login that follows.
         */
        class WxLoginClickListener(
            private val observer: UserInfoObserver,
            private val userId: Long,
            private val nickname: String
        ) :
            View.OnClickListener {
            override fun onClick(v: View) {
                ShareHelper.authorize(
                    observer.fragment.requireActivity(),
                    SHARE_MEDIA.WEIXIN,
                    WxLoginAuthListener(this)
                )
            }

            /**
             * Mirrors WxAuthListener, but reaches the fragment through the click listener and its
             * observer.
             */
            class WxLoginAuthListener internal constructor(private val clickListener: WxLoginClickListener) :
                UMAuthListener {
                /**
                 * Builds and signs the bind request from the WeChat map exactly as the other
                 * authorization handlers do; missing keys become null fields.
                 */
                override fun onComplete(
                    share_media: SHARE_MEDIA?,
                    i: Int, map: Map<String, String>
                ) {
                    val openId = map["openid"]
                    val nickname = map["name"]
                    val headimgurl = map["profile_image_url"]
                    // Anything other than the exact literal, including a missing gender, maps to
                    // 2.
                    val sex = if (map["gender"] == "男") 1 else 2
                    val unionid = map["unionid"]
                    var paramsJson = RetrofitManager.getInstance()
                        .getParams(
                            BindWechatCodeReq(
                                openId,
                                nickname,
                                headimgurl,
                                sex,
                                unionid
                            )
                        )
                    val requestBody = RequestBody.create(
                        MediaType.get(RetrofitManager.JsonMediaType),
                        paramsJson
                    )
                    // MD5 of the JSON body followed by its length, e.g. a 30-character body is
                    // encoded as body + "30".
                    val sign = MD5Coder.encode(paramsJson + paramsJson.length)
                    // Only the exception-transformer step and subscribe use safe calls here; the
                    // WeChat avatar and openid go to the subscriber for loginZb.
                    RetrofitManager.getInstance().getmRetrofit()
                        .create(CommonService::class.java).bindWxCode(sign, requestBody)
                        .compose(RxAdapter.schedulersTransformer())
                        ?.compose(RxAdapter.exceptionTransformer())
                        ?.subscribe(WxLoginBindSubscriber(this, headimgurl, openId))
                }

                override fun onStart(share_media: SHARE_MEDIA?) {}
                override fun onError(
                    share_media: SHARE_MEDIA?,
                    i: Int,
                    throwable: Throwable?
                ) {
                }

                override fun onCancel(share_media: SHARE_MEDIA?, i: Int) {}
                /**
                 * Completes the bind for WxLoginAuthListener; its logic is the same as
                 * WxBindSubscriber's.
                 */
                class WxLoginBindSubscriber internal constructor(
                    private val authListener: WxLoginAuthListener,
                    private val headimgurl: String?,
                    private val openId: String?
                ) :
                    BaseObserver<RespDTO<BusDataDTO<BindWechatCodeData>>>() {
                    /**
                     * reload true clears the token and leaves the screen. Otherwise the profile is
                     * reloaded and loginZb runs with the server id and nickname held by the click
                     * listener, with null avatar or openid sent as "".
                     */
                    override fun onNext(baseRespDTO: RespDTO<BusDataDTO<BindWechatCodeData>>) {
                        val fragment =
                            authListener.clickListener.observer.fragment
                        if (baseRespDTO.data.busData.reload) {
                            TokenManager.saveToken("")
                            RouteNavigator.jump("/zaltavia/LucencyActivity")
                            fragment.requireActivity().finish()
                        }
                        else {
                            fragment.viewModel.loadUserInfo()
                            fragment.viewModel
                                .loginZb(
                                    authListener.clickListener.userId.toInt(),
                                    authListener.clickListener.nickname,
                                    ZbConfigManager.getZbAppId(),
                                    if (headimgurl == null) "" else headimgurl,
                                    YjDeviceUtils.getAndroidId(fragment.context),
                                    DeviceIdUtils.getOaid(),
                                    UTDevice.getUtdid(fragment.context),
                                    MD5Coder.loginSign(
                                        authListener.clickListener.userId.toInt(),
                                        ZbConfigManager.getZbAppId(),
                                        ZbConfigManager.getZbAppkey()
                                    ),
                                    if (openId == null) "" else openId
                                )
                        }
                    }
                }
            }

        }

        /**
         * Used when the profile already has a union id, so login needs no authorization step. All
         * values come non-null from the profile captured in onChanged.
         */
        class PublishDirectClickListener(
            private val observer: UserInfoObserver,
            private val userId: Long,
            private val nickname: String,
            private val headimgurl: String,
            private val openId: String
        ) :
            View.OnClickListener {
            /**
             * Sends the captured profile and device identifiers to loginZb; the id is cut to Int
             * the same way for both the argument and loginSign.
             */
            override fun onClick(v: View) {
                observer.fragment.viewModel
                    .loginZb(
                        userId.toInt(),
                        nickname,
                        ZbConfigManager.getZbAppId(),
                        headimgurl,
                        YjDeviceUtils.getAndroidId(observer.fragment.context),
                        DeviceIdUtils.getOaid(),
                        UTDevice.getUtdid(observer.fragment.context),
                        MD5Coder.loginSign(
                            userId.toInt(),
                            ZbConfigManager.getZbAppId(),
                            ZbConfigManager.getZbAppkey()
                        ),
                        openId
                    )
            }

        }

        /**
         * Used when the stored notice flag is false: a tap shows the notice dialog instead of
         * publishing.
         */
        class PublishNoticeClickListener(private val observer: UserInfoObserver) :
            View.OnClickListener {
            override fun onClick(v: View) {
                PublishNoticeDialog.show(
                    observer.fragment.requireContext(),
                    PublishNoticeDoneListener(this)
                )
            }

            /**
             * Closing the notice reloads user info, and the resulting onChanged picks btn_xsfb's
             * listener again, so if the flag has become true the next tap follows a publish path.
             */
            class PublishNoticeDoneListener internal constructor(private val clickListener: PublishNoticeClickListener) :
                PublishNoticeDialog.CompleteListener {
                override fun complete() {
                    clickListener.observer.fragment.viewModel?.loadUserInfo()
                }
            }

        }

        /**
         * Used whenever auth is not 1: a tap shows the real-name tips dialog.
         */
        class RealNameClickListener(private val observer: UserInfoObserver) :
            View.OnClickListener {
            override fun onClick(v: View) {
                RealNameTipsDialog.show(
                    observer.fragment.requireContext(),
                    RealNameDialogJumpListener()
                )
            }

            /**
             * Routes to /moduleMine/RealNameActivity when the dialog's jump action fires.
             */
            class RealNameDialogJumpListener : RealNameTipsDialog.OnClick {
                override fun jump() {
                    RouteNavigator.jump("/moduleMine/RealNameActivity")
                }
            }

        }

    }

    /**
     * Clears every entry in the "login_data_file" preferences store, then routes to
     * /moduleLogin/main2; the current activity is left open.
     */
    object LogoutClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            SPUtils.getInstance("login_data_file").clear()
            RouteNavigator.jump("/moduleLogin/main2")
        }
    }

    /**
     * Shared observer for loginZb results from every publish path. The token and user id are saved
     * before the jump to ZbPublishActivity, which gets a fixed address.
     */
    object LoginZbObserver : Observer<LoginZbData> {
        override fun onChanged(t: LoginZbData) {
            TokenManager.saveZBToken(t.getToken())
            TokenManager.saveZBUserID(t.getInfo().getId())
            RouteNavigator.jumpWithUrl(
                "/moduleInvitation/ZbPublishActivity",
                "http://zhongbao.user.service.example/publish?a=1"
            )
        }
    }

    /**
     * Empties the map but keeps it allocated, so later lookups refill it from the new view.
     */
    fun clearViewCache() {//清理View缓存
        viewCache?.clear()
    }

    /**
     * Returns the cached view for the id, or looks it up under getView() and caches the result.
     * For example, the first call for tv_name runs findViewById and stores the view, and later
     * calls read it from the map.
     */
    fun getCachedView(ViewId: Int): View? {//先从缓存中查找View，没有再查找并缓存
        var view: View?
        if (viewCache == null) {
            viewCache = HashMap()
        }
        view = viewCache!![ViewId]
        if (view == null) {
            // Before the view is created or after it is destroyed, getView() is null and the
            // method returns null without caching anything.
            val rootView = getView() ?: return null
            view = rootView.findViewById(ViewId)
            // A null result is cached as well, but because a null entry counts as a miss, the
            // lookup runs again on the next call.
            viewCache!![ViewId] = view
        }
        return view
    }
}
