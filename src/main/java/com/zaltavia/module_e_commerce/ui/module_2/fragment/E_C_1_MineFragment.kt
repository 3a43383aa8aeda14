/*
 * Drives the account screen of the e-commerce module. It fills the header from HomeViewModel's
 * user info, wires buttons to routes or web pages, and runs a WeChat binding followed by a
 * crowdsourcing login. Data flows from viewModel.refresh() into userInfoEvent, whose observer
 * redraws the header and rebinds btn_zbxs to the step the user still needs: a real-name check, the
 * publish notice, WeChat authorization, or loginZb. The publish icon runs the same decision tree,
 * but it first fetches fresh user info itself. Each request built here follows one pattern: JSON
 * params from RetrofitManager, a sign over the params plus their length, and the two RxAdapter
 * transformers before subscribing.
 */
package com.zaltavia.module_e_commerce.ui.module_2.fragment

import android.annotation.SuppressLint
import android.view.View
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.bumptech.glide.Glide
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
import com.zaltavia.module_e_commerce.mvvm.factory.HomeModelFactory
import com.zaltavia.module_e_commerce.mvvm.viewmodel.HomeViewModel
import com.zaltavia.utils.DeviceIdUtils
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.Utils
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.dialog.PublishNoticeDialog
import com.zaltavia.view.dialog.RealNameTipsDialog
import com.alibaba.android.arouter.launcher.ARouter
import com.meituan.android.walle.WalleChannelReader
import com.zaltavia.frame.common.router.RouteNavigator
import com.zaltavia.frame.common.observer.BaseObserver
import app.core.share.ShareHelper
import app.core.device.util.DeviceInfoUtils
import ad.duoyou.ContactServiceManager
import ad.duoyou.ZbConfigManager
import kotlinx.android.synthetic.main.e_commerce_1_fragment_mine.*
import okhttp3.MediaType
import okhttp3.RequestBody

/**
 * Binds HomeViewModel through onBindViewModel and onBindViewModelFactory. The init, listener and
 * observe methods below override hooks supplied by BaseMvvmFragment.
 */
class E_C_1_MineFragment : BaseMvvmFragment<ViewDataBinding, HomeViewModel>() {

    companion object {
        /**
         * JvmStatic lets Java callers write E_C_1_MineFragment.newInstance() without going through
         * Companion. No argument bundle is attached, so every instance starts the same.
         */
        @JvmStatic
        fun newInstance(): E_C_1_MineFragment = E_C_1_MineFragment()
    }

    override fun getVariableId(): Int = 0

    /**
     * The views used below, such as btn_withdraw, tv_login and img_head, come from this layout
     * through the kotlinx synthetic import. They only resolve once the layout has been inflated.
     */
    override fun getLayoutId(): Int {
        return R.layout.e_commerce_1_fragment_mine
    }

    /**
     * The lint warning is suppressed because the labels are assembled in code, not taken from
     * string resources.
     */
    @SuppressLint("SetTextI18n")
    override fun initView() {
        // The label is the four ReplaceLetterUtils fragments joined in the order written.
        // Reordering or dropping a key changes the shown text.
        btn_withdraw.text = ReplaceLetterUtils.replaceText("sy_s") + ReplaceLetterUtils.replaceText("sy_y")+ ReplaceLetterUtils.replaceText("tx_t")+ ReplaceLetterUtils.replaceText("tx_x")
        btn_zbxs.text = "众包"+ReplaceLetterUtils.replaceText("xs_x")+ReplaceLetterUtils.replaceText("xs_s")
        tv_jb.text = ReplaceLetterUtils.replaceText("jb_j")+ReplaceLetterUtils.replaceText("jb_b")+
                ReplaceLetterUtils.replaceText("ye_y")+ReplaceLetterUtils.replaceText("ye_e")
        // Walle reads the channel stored in the installed package and returns "default" when none
        // is found, so unmarked builds show the button. Only an exact match with the channel
        // literal hides it. INVISIBLE keeps the button's space in the layout, so the neighbouring
        // buttons do not shift.
        if (WalleChannelReader.getChannel(Utils.getAppContext(), "default") == "xiaomi") {
            btn_contact_us.visibility = View.INVISIBLE
        } else {
            btn_contact_us.visibility = View.VISIBLE
        }
    }

    /**
     * Requests a refresh on every visibility change, whatever isViewDestroyed holds, including
     * null. The safe call skips the refresh while viewModel is still null.
     */
    override fun onVisibilityChanged(isViewDestroyed: Boolean?) {
        super.onVisibilityChanged(isViewDestroyed)
        viewModel?.refresh()
    }

    override fun initData() {
    }

    /**
     * The navigation-only listeners are private objects with no fragment reference, so one
     * instance serves every fragment. PublishClickListener is an inner class because it needs
     * viewModel and requireActivity.
     */
    override fun initListener() {
        btn_withdraw.setOnClickListener(WithdrawClickListener)
        btn_order.setOnClickListener(OrderClickListener)
        btn_collect.setOnClickListener(CollectClickListener)
        btn_about_us.setOnClickListener(AboutUsClickListener)
        btn_ysxieyi.setOnClickListener(PrivacyPolicyClickListener)
        btn_yhxy.setOnClickListener(UserAgreementClickListener)
        btn_write_off.setOnClickListener(WriteOffClickListener)
        btn_feedback.setOnClickListener(FeedbackClickListener)
        btn_contact_us.setOnClickListener(ContactUsClickListener)
        btn_updata.setOnClickListener(UpdateClickListener)
        iv_fabu.setOnClickListener(PublishClickListener())
        // This button is only visible when the user info has an empty openid. A click starts
        // WeChat authorization through ShareHelper and posts the returned profile to bindWxCode.
        tv_login.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                ShareHelper.authorize(
                    requireActivity(),
                    SHARE_MEDIA.WEIXIN,
                    object : UMAuthListener {
                        override fun onStart(share_media: SHARE_MEDIA?) {

                        }

                        override fun onComplete(
                            share_media: SHARE_MEDIA?,
                            i: Int,
                            map: Map<String, String>
                        ) {
                            // Each value is read from the auth result map by key. A missing key
                            // yields null, which is passed into BindWechatCodeReq unchanged.
                            val openId = map["openid"]
                            val nickname = map["name"]
                            val headImgUrl = map["profile_image_url"]
                            val sex = map["gender"]
                            // Only the exact literal 男 maps to 1. Any other value, including a
                            // missing gender, maps to 2.
                            val gender = if (sex == "男") 1 else 2
                            val unionId = map["unionid"]
                            val params =
                                RetrofitManager.getInstance().getParams(
                                    BindWechatCodeReq(
                                        openId,
                                        nickname,
                                        headImgUrl,
                                        gender,
                                        unionId
                                    )
                                )
                            val body: RequestBody =
                                RequestBody.create(
                                    MediaType.get(RetrofitManager.JsonMediaType),
                                    params
                                )
                            // The sign input is the JSON text with its length appended as decimal
                            // digits. For example, params {"a":1} has 7 characters, so {"a":1}7 is
                            // what gets encoded. The body and the sign must come from the same
                            // params string.
                            val sign = MD5Coder.encode(params + params.length)
                            val call = RetrofitManager
                                .getInstance()
                                .getmRetrofit()
                                .create(CommonService::class.java)
                                .bindWxCode(sign, body)

                            // schedulersTransformer is applied first and exceptionTransformer
                            // second. Only onNext is overridden; the other callbacks come from
                            // BaseObserver.
                            call.compose(RxAdapter.schedulersTransformer())
                                .compose(RxAdapter.exceptionTransformer())
                                .subscribe(object :
                                    BaseObserver<RespDTO<BusDataDTO<BindWechatCodeData>>>() {
                                    override fun onNext(data: RespDTO<BusDataDTO<BindWechatCodeData>>) {
                                        // When reload is true, an empty token is saved, the
                                        // LucencyActivity route is opened and the hosting activity
                                        // is finished. Otherwise only a refresh is requested, so
                                        // the header can switch from the login button to the info
                                        // block.
                                        if (data.data.busData.reload) {
                                            TokenManager.saveToken("")
                                            RouteNavigator.navigate("/zaltavia/LucencyActivity")
                                            requireActivity().finish()
                                        } else {
                                            viewModel.refresh()
                                        }
                                    }
                                })

                        }

                        // A failed or cancelled authorization does nothing, leaving the screen as
                        // it was.
                        override fun onError(
                            share_media: SHARE_MEDIA?,
                            i: Int,
                            throwable: Throwable?
                        ) {
                        }

                        override fun onCancel(share_media: SHARE_MEDIA?, i: Int) {
                        }
                    })
            }

        })
        tv_logout.setOnClickListener(LogoutClickListener)

        // This is a plain route jump with no state checks.
        btn_recommend_setting.setOnClickListener {
            RouteNavigator.navigate("/moduleMine/MineRecommendSettingActivity")
        }
    }

    /**
     * Both observers use the fragment itself as the lifecycle owner, so they only deliver while it
     * is at least started.
     */
    override fun observeData() {
        // Each emission redraws the header and replaces btn_zbxs's click listener, so the button
        // always acts on the most recent user info. The branching here mirrors
        // PublishClickListener.
        viewModel?.userInfoEvent?.observe(this, Observer<UserBaseInfoRsp.BusData> {
            // Glide.with(img_head) ties the image request to the view, so a pending load is
            // dropped along with it.
            Glide.with(img_head).load(it.headimgurl).into(img_head)
            tv_name.text = it.nickname
            // The full-width colon is part of the prefix, followed by the id converted with
            // toString.
            tv_id.text = "ID："+it.id.toString()
            tv_bsn.text = it.bsn
            // An empty openid hides the info block and shows tv_login, which is the only way the
            // tv_login binding flow becomes reachable.
            if (it.openid.isEmpty()) {
                ll_info.visibility = View.GONE
                tv_login.visibility = View.VISIBLE
            } else {
                ll_info.visibility = View.VISIBLE
                tv_login.visibility = View.GONE
            }
            // Any auth value other than 1 goes to the real-name tips dialog instead.
            if (it.auth == 1) {
                // This reads the default SPUtils store with false as the fallback, so a store
                // without the key gets the notice dialog first.
                var isLook = SPUtils.getInstance()
                    .get("is_look_publish_note",false)
                if (isLook) {
                    // These values are captured at emission time. A later emission installs a new
                    // listener holding newer values.
                    val id = it.id
                    val nickname = it.nickname
                    val openId = it.openid
                    val headImgUrl = it.headimgurl
                    // With an empty union_id, the user must first authorize WeChat and complete
                    // bindWxCode before loginZb runs. With a non-empty union_id, loginZb is called
                    // straight away.
                    if (it.union_id.isEmpty()) {
                        btn_zbxs.setOnClickListener { ShareHelper.authorize(requireActivity(), SHARE_MEDIA.WEIXIN,object :UMAuthListener{ override fun onStart(p0: SHARE_MEDIA?) {  }

                            override fun onComplete(p0: SHARE_MEDIA?, p1: Int, model: Map<String, String>) {
                                // These locals shadow the captured openId and headImgUrl. loginZb
                                // below therefore sends the freshly authorized openid and avatar,
                                // while nickname still comes from the user info rather than
                                // wxNickname.
                                val openId = model["openid"]
                                val wxNickname = model["name"]
                                val headImgUrl = model["profile_image_url"]
                                val sex = model["gender"]
                                val gender = if (sex == "男") 1 else 2
                                val unionId = model["unionid"]
                                val params =
                                    RetrofitManager.getInstance().getParams(BindWechatCodeReq(openId, wxNickname, headImgUrl, gender, unionId))
                                val body: RequestBody = RequestBody.create(
                                    MediaType.get(
                                        RetrofitManager.JsonMediaType
                                    ), params
                                )
                                // The sign is built exactly as in the tv_login flow: the params
                                // text followed by its length.
                                val sign = MD5Coder.encode(params + params.length)
                                val call = RetrofitManager.getInstance().getmRetrofit()
                                    .create(CommonService::class.java)
                                    .bindWxCode(sign,body)

                                call.compose(RxAdapter.schedulersTransformer())
                                    .compose(RxAdapter.exceptionTransformer())
                                    .subscribe(object :
                                        BaseObserver<RespDTO<BusDataDTO<BindWechatCodeData>>>() {
                                        override fun onNext(data: RespDTO<BusDataDTO<BindWechatCodeData>>) {
                                            if (data.data.busData.reload) {
                                                TokenManager.saveToken("")
                                                RouteNavigator.navigate("/zaltavia/LucencyActivity")
                                                requireActivity().finish()
                                            } else {
                                                viewModel.refresh()
                                                // The nullable map values fall back to "" through
                                                // the elvis operator. loginSign is computed from the
                                                // id, the app id and the app key. The result is not
                                                // read here; it arrives through loginZbEvent.
                                                viewModel.loginZb(id.toInt(),
                                                    nickname, ZbConfigManager.getZbAppId(), headImgUrl?:"",
                                                    DeviceInfoUtils.getAndroidId(context),
                                                    DeviceIdUtils.getOaid(),
                                                    UTDevice.getUtdid(context),
                                                    MD5Coder.loginSign(id.toInt(),
                                                        ZbConfigManager.getZbAppId(),
                                                        ZbConfigManager.getZbAppkey()), openId?:"")
                                            }
                                        }
                                    })

                            }

                            override fun onError(p0: SHARE_MEDIA?, p1: Int, p2: Throwable?) {  }

                            override fun onCancel(p0: SHARE_MEDIA?, p1: Int) {  }
                        }) }
                    } else {
                        // When union_id is already set, each click calls loginZb directly with the
                        // stored user-info values, without an authorization step.
                        btn_zbxs.setOnClickListener {
                            viewModel.loginZb(id.toInt(), nickname, ZbConfigManager.getZbAppId(), headImgUrl,
                            DeviceInfoUtils.getAndroidId(context),
                            DeviceIdUtils.getOaid(),
                            UTDevice.getUtdid(context),
                            MD5Coder.loginSign(id.toInt(),
                                ZbConfigManager.getZbAppId(),
                                ZbConfigManager.getZbAppkey()),openId)
                        }
                    }
                } else {
                    // If the notice flag is not set, the dialog is shown. Completing it requests a
                    // refresh so the user info can be reloaded.
                    btn_zbxs.setOnClickListener {
                        PublishNoticeDialog.show(
                            requireContext(),
                            object : PublishNoticeDialog.CompleteListener {
                                override fun complete() {
                                    viewModel?.refresh()
                                }
                            })
                    }
                }
            } else {
                // The dialog's jump callback opens the real-name route. Nothing else changes until
                // the user info is refreshed.
                btn_zbxs.setOnClickListener { RealNameTipsDialog.show(requireContext(), object:RealNameTipsDialog.OnClick{ override fun jump() {
                    RouteNavigator.navigate("/moduleMine/RealNameActivity")
                } }) }
            }
        })

        // The token and user ID are both saved before the publish page opens.
        viewModel?.loginZbEvent?.observe(this, Observer<LoginZbData> {
            TokenManager.saveZBToken(it.token)
            TokenManager.saveZBUserID(it.info.id)
            // The publish page is opened with a fixed URL attached.
            RouteNavigator.navigateWithUrl("/moduleInvitation/ZbPublishActivity", "http://zhongbao.user.sample.example/publish?a=1")
        })
    }

    override fun onBindViewModel(): Class<HomeViewModel> = HomeViewModel::class.java

    /**
     * The double-bang operator throws a NullPointerException if getInstance returns null. The
     * factory is given the application rather than the activity.
     */
    override fun onBindViewModelFactory(): ViewModelProvider.Factory =
        HomeModelFactory.getInstance(requireActivity().application)!!

    /**
     * This listener does not rely on the user info cached by the observer. Each click requests
     * getUserBaseInfo, so auth, union_id and the notice flag are read fresh.
     */
    private inner class PublishClickListener:View.OnClickListener {
        override fun onClick(v: View?) {
            // getParams(null) carries no business payload, yet it is still signed like the other
            // requests.
            val params = RetrofitManager.getInstance().getParams(null)
            val body: RequestBody =
                RequestBody.create(
                    MediaType.get(RetrofitManager.JsonMediaType),
                    params
                )
            val sign = MD5Coder.encode(params + params.length)
            val call = RetrofitManager.getInstance().getmRetrofit()
                .create(CommonService::class.java)
                .getUserBaseInfo(sign, body)

            call.compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
                .subscribe(object : BaseObserver<RespDTO<UserBaseInfoRsp>>() {
                    override fun onNext(data: RespDTO<UserBaseInfoRsp>) {
                        // it is bound to busData here so the branches below can read it like the
                        // observer's lambda parameter.
                        val it = data.data.busData
                        // This runs the same three-way decision as the userInfoEvent observer, but
                        // it acts immediately instead of installing a listener for the next click.
                        if (data.data.busData.auth == 1) {
                            var isLook =
                                SPUtils.getInstance().get("is_look_publish_note", false)
                            // The flag is read at click time, so accepting the notice takes effect
                            // on the very next press.
                            if (isLook) {
                                val id = it.id
                                val nickname = it.nickname
                                val openId = it.openid
                                val headImgUrl = it.headimgurl
                                if (it.union_id.isEmpty()) {
                                    ShareHelper.authorize(
                                        requireActivity(),
                                        SHARE_MEDIA.WEIXIN,
                                        object : UMAuthListener {
                                            override fun onStart(p0: SHARE_MEDIA?) {

                                            }

                                            override fun onComplete(
                                                p0: SHARE_MEDIA?,
                                                p1: Int,
                                                model: Map<String, String>
                                            ) {
                                                // This is the same shadowing as in the observer: the
                                                // authorized openid and avatar replace the user-info
                                                // ones, while nickname stays from getUserBaseInfo.
                                                val openId = model["openid"]
                                                val wxNickname = model["name"]
                                                val headImgUrl = model["profile_image_url"]
                                                val sex = model["gender"]
                                                val gender = if (sex == "男") 1 else 2
                                                val unionId = model["unionid"]
                                                val params =
                                                    RetrofitManager.getInstance().getParams(
                                                        BindWechatCodeReq(
                                                            openId,
                                                            wxNickname,
                                                            headImgUrl,
                                                            gender,
                                                            unionId
                                                        )
                                                    )
                                                val body: RequestBody = RequestBody.create(
                                                    MediaType.get(
                                                        RetrofitManager.JsonMediaType
                                                    ), params
                                                )
                                                val sign = MD5Coder.encode(params + params.length)
                                                val call = RetrofitManager.getInstance()
                                                    .getmRetrofit()
                                                    .create(CommonService::class.java)
                                                    .bindWxCode(sign, body)

                                                call.compose(RxAdapter.schedulersTransformer())
                                                    .compose(RxAdapter.exceptionTransformer())
                                                    .subscribe(object :
                                                        BaseObserver<RespDTO<BusDataDTO<BindWechatCodeData>>>() {
                                                        override fun onNext(data: RespDTO<BusDataDTO<BindWechatCodeData>>) {
                                                            // When reload is true, the session is reset and the
                                                            // activity finished, exactly as in the tv_login
                                                            // flow.
                                                            if (data.data.busData.reload) {
                                                                TokenManager.saveToken("")
                                                                RouteNavigator.navigate("/zaltavia/LucencyActivity")
                                                                requireActivity().finish()
                                                            } else {
                                                                viewModel.refresh()
                                                                // This call reaches loginZb only after a successful
                                                                // bind without reload, which keeps the crowdsourcing
                                                                // login behind the WeChat binding.
                                                                viewModel.loginZb(
                                                                    id.toInt(),
                                                                    nickname, ZbConfigManager.getZbAppId(), headImgUrl?:"",
                                                                    DeviceInfoUtils.getAndroidId(
                                                                        context
                                                                    ),
                                                                    DeviceIdUtils.getOaid(),
                                                                    UTDevice.getUtdid(
                                                                        context
                                                                    ),
                                                                    MD5Coder.loginSign(
                                                                        id.toInt(),
                                                                        ZbConfigManager.getZbAppId(),
                                                                        ZbConfigManager.getZbAppkey()
                                                                    ), openId?:""
                                                                )
                                                            }
                                                        }
                                                    })

                                            }

                                            override fun onError(
                                                p0: SHARE_MEDIA?,
                                                p1: Int,
                                                p2: Throwable?
                                            ) {
                                            }

                                            override fun onCancel(p0: SHARE_MEDIA?, p1: Int) {
                                            }
                                        })
                                } else {
                                    // With union_id already present, loginZb is sent the user-info
                                    // openid and avatar as they are, with no elvis fallback.
                                    viewModel.loginZb(
                                        id.toInt(),
                                        nickname, ZbConfigManager.getZbAppId(), headImgUrl,
                                        DeviceInfoUtils.getAndroidId(context),
                                        DeviceIdUtils.getOaid(),
                                        UTDevice.getUtdid(context),
                                        MD5Coder.loginSign(
                                            id.toInt(),
                                            ZbConfigManager.getZbAppId(),
                                            ZbConfigManager.getZbAppkey()
                                        ), openId
                                    )
                                }
                            } else {
                                // Completing the notice requests a refresh. The next click then
                                // re-reads the flag.
                                PublishNoticeDialog.show(
                                    requireContext(),
                                    object : PublishNoticeDialog.CompleteListener {
                                        override fun complete() {
                                            viewModel?.refresh()
                                        }
                                    })
                            }
                        } else {
                            // An auth value other than 1 opens the real-name tips. Its jump
                            // callback routes to the real-name page.
                            RealNameTipsDialog.show(requireContext(), object : RealNameTipsDialog.OnClick {
                                override fun jump() {
                                    RouteNavigator.navigate("/moduleMine/RealNameActivity")
                                }
                            })
                        }
                    }
                })

        }
    }

    /* 退出登录 */
    private object LogoutClickListener:View.OnClickListener {
        /**
         * Clears every key in the login_data_file store, then routes to the login page. The
         * hosting activity is not finished here.
         */
        override fun onClick(v: View?) {
            val  loginInfoSP = SPUtils.getInstance("login_data_file")
            loginInfoSP.clear()
            RouteNavigator.navigate("/moduleLogin/main2")
        }
    }

    /* 跳转收益页面-提现页面 */
    private object WithdrawClickListener : View.OnClickListener{
        override fun onClick(v: View?) {
            // This uses the same route as CollectClickListener. The index, 0 here and 1 there, is
            // the only difference, and the target page uses it to decide which part to show.
            RouteNavigator.navigateWithIndex("/moduleMine/IncomingDetailActivity", 0)
        }
    }

    /* 跳转我的订单页面 */
    private object OrderClickListener : View.OnClickListener{
        override fun onClick(v: View?) {
            // This is a plain route jump with no extras.
            RouteNavigator.navigate("/moduleCoreE_Commerce/E_CommerceMyOrderActivity")
        }
    }

    /* 跳转收益页面-收藏夹 */
    private object CollectClickListener : View.OnClickListener{
        override fun onClick(v: View?) {
            // Index 1 opens IncomingDetailActivity on the part that index selects.
            RouteNavigator.navigateWithIndex("/moduleMine/IncomingDetailActivity", 1)
        }
    }

    /* 跳转关于我们页面 */
    private object AboutUsClickListener : View.OnClickListener{
        override fun onClick(v: View?) {
            // The three web listeners open the same WebViewActivity route and differ only in the
            // url extra.
            ARouter.getInstance().build("/moduleMine/WebViewActivity")
                .withString("url", "http://user.sample.example/au").navigation()
        }
    }

    /* 跳转隐私政策页 */
    private object PrivacyPolicyClickListener : View.OnClickListener{
        override fun onClick(v: View?) {
            // Only the url extra differs from the about page.
            ARouter.getInstance().build("/moduleMine/WebViewActivity")
                .withString("url", "http://user.sample.example/privacyPolicy").navigation()
        }
    }

    /* 跳转用户协议页 */
    private object UserAgreementClickListener : View.OnClickListener{
        override fun onClick(v: View?) {
            // Only the url extra differs from the about page.
            ARouter.getInstance().build("/moduleMine/WebViewActivity")
                .withString("url", "http://user.sample.example/userAgreement").navigation()
        }
    }

    /* 跳转注销页 */
    private object WriteOffClickListener : View.OnClickListener{
        override fun onClick(v: View?) {
            // This opens the account write-off route. Clearing login data is handled by tv_logout
            // instead.
            RouteNavigator.navigate("/moduleMine/LogoutActivity")
        }
    }

    /* 跳转意见反馈页 */
    private object FeedbackClickListener : View.OnClickListener{
        override fun onClick(v: View?) {
            // This is a plain route jump with no extras.
            RouteNavigator.navigate("/moduleMine/SuggestionActivity")
        }
    }

    /* 联系我们 */
    private object ContactUsClickListener : View.OnClickListener{
        override fun onClick(v: View?) {
            // The click is handed entirely to ContactServiceManager. When initView made the button
            // INVISIBLE, it receives no touches, so this never runs.
            ContactServiceManager.openContact()
        }
    }

    private object UpdateClickListener : View.OnClickListener{
        override fun onClick(v: View?) {
        }
    }

}
