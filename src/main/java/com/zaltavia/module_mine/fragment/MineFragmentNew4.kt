/*
 * Drives the "mine" profile screen: it shows the user's avatar, name, ID and bsn from the view
 * model, hides the info block behind a login button when no WeChat openid is bound, and routes
 * each menu button to a web page, activity or service. WeChat authorization results are sent to
 * the bind endpoint; a reply with reload set clears the token and restarts at the launch route,
 * otherwise the profile is reloaded. The publish button runs a longer chain: fetch user info,
 * require real-name auth, show a notice once, bind WeChat if needed, then log in through the view
 * model, whose loginData observer stores the returned token and opens the publish page. Every
 * request body is JSON from RetrofitManager.getParams, signed with MD5 of the params string
 * followed by its length.
 */
package com.zaltavia.module_mine.fragment

import android.annotation.SuppressLint
import android.view.View
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.launcher.ARouter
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
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.mvvm.factory.MineModelFactory
import com.zaltavia.module_mine.mvvm.viewmodel.MineViewModel
import com.zaltavia.utils.AppInfoUtils
import com.zaltavia.utils.DeviceIdUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.dialog.PublishNoticeDialog
import com.zaltavia.view.dialog.RealNameTipsDialog
import com.zaltavia.view.dialog.UpdateDialog
import com.zaltavia.frame.common.router.RouteNavigator
import com.zaltavia.frame.common.observer.BaseObserver
import app.core.share.ShareHelper
import app.common.util.device.YjDeviceUtils
import ad.duoyou.ContactServiceManager
import ad.duoyou.ZbConfigManager
import kotlinx.android.synthetic.main.fragment_mine_new4.*
import okhttp3.MediaType
import okhttp3.RequestBody

/**
 * Layout views are reached through synthetic properties, so listeners and observers touching them
 * must run only while the view exists.
 */
class MineFragmentNew4 : BaseMvvmFragment<ViewDataBinding, MineViewModel>() {
    override fun getViewModelClass(): Class<MineViewModel> = MineViewModel::class.java

    override fun getViewModelId(): Int {
        return 0
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_mine_new4
    }

    override fun createViewModelFactory(): ViewModelProvider.Factory {
        // Uses the shared factory from MineModelFactory and asserts it is non-null, so a null
        // instance fails here when the view model is created.
        return MineModelFactory.getInstance(requireActivity().application)!!
    }

    companion object {
        @JvmStatic
        fun newInstance(): MineFragmentNew4 = MineFragmentNew4()
    }

    override fun initData() {
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {
    }

    /**
     * Stateless buttons get singleton listener objects; only the publish button's listener keeps a
     * reference to this fragment, which its nested callbacks need for the view model and context.
     */
    override fun initListener() {
        btn_about_us.setOnClickListener(AboutUsClickListener)
        btn_ysxieyi.setOnClickListener(PrivacyPolicyClickListener)
        btn_yhxy.setOnClickListener(UserAgreementClickListener)
        btn_write_off.setOnClickListener(WriteOffClickListener)
        btn_feedback.setOnClickListener(FeedbackClickListener)
        btn_contact_us.setOnClickListener(ContactUsClickListener)
        btn_updata.setOnClickListener(CheckUpdateClickListener)
        iv_fabu.setOnClickListener(PublishClickListener(this))
        tv_login.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Starts WeChat authorization; cancel, error and start are ignored, so only a
                // completed authorization leads to a request.
                ShareHelper.authorize(requireActivity(), SHARE_MEDIA.WEIXIN, object : UMAuthListener {
                    override fun onComplete(p0: SHARE_MEDIA?, p1: Int, p2: MutableMap<String, String>) {

                        val openid = p2.get("openid")
                        val name = p2.get("name")
                        val profile_image_url = p2.get("profile_image_url")
                        val gender = p2.get("gender")
                        val unionId = p2.get("unionid")
                        // The gender value "男" maps to 1 and anything else, including a missing
                        // key, maps to 2; the other fields pass through even when absent from the
                        // map.
                        val bindWechatCodeReq = BindWechatCodeReq(openid, name, profile_image_url, if (gender == "男") 1 else 2, unionId)
                        val params = RetrofitManager.getInstance().getParams(bindWechatCodeReq)
                        val requestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
                        // The signature is MD5 over the params string with its length appended, so
                        // a 10-character params "abcdefghij" is signed as MD5("abcdefghij10"); the
                        // server presumably checks the same string.
                        val sign = MD5Coder.encode(params + params.length)
                        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
                            .bindWxCode(sign, requestBody)
                            .compose(RxAdapter.schedulersTransformer())
                            .compose(RxAdapter.exceptionTransformer())
                            .subscribe(object : BaseObserver<RespDTO<BusDataDTO<BindWechatCodeData>>>() {
                                override fun onNext(t: RespDTO<BusDataDTO<BindWechatCodeData>>) {
                                    // A reload reply means the session changed server-side: the
                                    // saved token is blanked, the launch route opens and the host
                                    // activity closes, instead of refreshing this screen.
                                    if (t.data.busData.reload) {
                                        TokenManager.saveToken("")
                                        RouteNavigator.navigate("/zaltavia/LucencyActivity")
                                        activity?.finish()
                                    } else {
                                        viewModel.loadUserBaseInfo()
                                    }
                                }
                            })
                    }

                    override fun onCancel(p0: SHARE_MEDIA?, p1: Int) {

                    }

                    override fun onError(p0: SHARE_MEDIA?, p1: Int, p2: Throwable?) {

                    }

                    override fun onStart(p0: SHARE_MEDIA?) {

                    }

                })
            }
        })
        tv_logout.setOnClickListener(LogoutClickListener)
    }

    override fun onVisible(isViewDestroyed: Boolean?) {
        super.onVisible(isViewDestroyed)
        // Reloads profile data every time the fragment becomes visible, so returning from another
        // screen shows fresh state.
        viewModel?.loadUserBaseInfo()
    }

    @SuppressLint("SetTextI18n")
    override fun observeViewModel() {
        // Observers are registered with the fragment as lifecycle owner, so updates stop once it
        // is destroyed.
        viewModel?.userBaseInfo?.observe(this, androidx.lifecycle.Observer {
            Glide.with(img_head).load(it.headimgurl).into(img_head)
            tv_name.text = it.nickname
            tv_id.text = "ID：${it.id}"
            tv_bsn.text = it.bsn

            // An empty openid means WeChat is not bound, so the ID block is hidden and the login
            // button shown; once bound the two swap.
            if (it.openid.isEmpty()) {
                ll_info.visibility = View.GONE
                tv_login.visibility = View.VISIBLE
            } else {
                ll_info.visibility = View.VISIBLE
                tv_login.visibility = View.GONE
            }
        })
        viewModel?.updateVersion?.observe(this, androidx.lifecycle.Observer {
            // A dialog appears only when the server's version_number is strictly greater than the
            // installed version code; an equal or lower number shows the up-to-date toast.
            if (it.version_number > AppInfoUtils.getVersionCode()) {
                UpdateDialog.show(requireContext(), "发现新版本", it.version, it.version_number, it.content, "https://files.appsite.example/${it.apk_url}", it.update_type)
            } else {
                ToastUtil.showToast("已是最新版本")
            }
        })
        viewModel?.loginData?.observe(this,LoginZbObserver)
    }

    /**
     * Runs after the view model's login succeeds: it stores the returned token and user id before
     * navigating, so the publish page can read them when it opens.
     */
    object LoginZbObserver:androidx.lifecycle.Observer<LoginZbData>{
        override fun onChanged(t: LoginZbData) {
            TokenManager.saveZBToken(t.token)
            TokenManager.saveZBUserID(t.info.id)
            RouteNavigator.navigateWithUrl("/moduleInvitation/ZbPublishActivity", "http://tasks.pages.appsite.example/publish?a=1")
        }
    }


    object LogoutClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            // Logout clears the whole "login_data_file" preference store, not a single key, then
            // opens the login route; the current activity is not finished here.
            SPUtils.getInstance("login_data_file").clear()
            RouteNavigator.navigate("/moduleLogin/main2")
        }
    }

    /**
     * These three listeners differ only in the URL passed as the "url" extra to the same web view
     * route.
     */
    object AboutUsClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            ARouter.getInstance().build("/moduleMine/WebViewActivity")
                    .withString("url", "http://pages.appsite.example/au")
                    .navigation()
        }
    }

    object PrivacyPolicyClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            ARouter.getInstance().build("/moduleMine/WebViewActivity")
                    .withString("url", "http://pages.appsite.example/privacyPolicy")
                    .navigation()
        }
    }

    object UserAgreementClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            ARouter.getInstance().build("/moduleMine/WebViewActivity")
                    .withString("url", "http://pages.appsite.example/userAgreement")
                    .navigation()
        }
    }

    object WriteOffClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            RouteNavigator.navigate("/moduleMine/LogoutActivity")
        }
    }

    object FeedbackClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            RouteNavigator.navigate("/moduleMine/SuggestionActivity")
        }
    }

    object ContactUsClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            ContactServiceManager.openContactService()
        }
    }

    object CheckUpdateClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            // Shows a fixed toast and sends no request; the real version comparison happens only
            // in the updateVersion observer.
            ToastUtil.showToast("已经是最新版本了")
        }
    }

    /**
     * Holds the fragment so the nested callbacks can reach its view model and context through the
     * publish property chain.
     */
    class PublishClickListener(private var mineFragmentNew4: MineFragmentNew4) : View.OnClickListener {
        override fun onClick(v: View) {
            // getParams is given null, so the body carries only the common parameters that
            // getParams itself adds; it is signed the same way as the bind request.
            val params = RetrofitManager.getInstance().getParams(null)
            val requestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
            val sign = MD5Coder.encode(params + params.length)
            RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
                    .getUserBaseInfo(sign, requestBody)
                    .compose(RxAdapter.schedulersTransformer())
                    .compose(RxAdapter.exceptionTransformer())
                    .subscribe(PublishUserInfoCallback(this))
        }

        /**
         * Handles the fresh user info and decides the next publish step: real-name auth first,
         * then the one-time notice, then WeChat binding, then login.
         */
        class PublishUserInfoCallback(var publish: PublishClickListener) : BaseObserver<RespDTO<UserBaseInfoRsp>>() {
            override fun onNext(t: RespDTO<UserBaseInfoRsp>) {
                // The reply arrives asynchronously; if the fragment has been detached,
                // requireActivity and requireContext below would throw, so the reply is dropped.
                if (!publish.mineFragmentNew4.isAdded) return
                val busData = t.data.busData
                // Only auth equal to 1 counts as verified; any other value shows the real-name
                // dialog, whose button opens the real-name route.
                if (t.data.busData.auth == 1) {
                    // The "is_look_publish_note" flag defaults to false, so first-time users see
                    // the notice dialog instead; completing it only reloads user info, so the user
                    // taps publish again afterwards.
                    if (SPUtils.getInstance().get("is_look_publish_note", false)) {
                        val id: Long = busData.id
                        val nickname: String = busData.nickname
                        val openid: String = busData.openid
                        val headimgurl: String = busData.headimgurl
                        // An empty union_id means WeChat is not bound, so authorization and
                        // binding must come before login; id and nickname are carried along for
                        // the later login call.
                        if (busData.union_id.isEmpty()) {   // 未绑定微信
                            ShareHelper.authorize(publish.mineFragmentNew4.requireActivity(), SHARE_MEDIA.WEIXIN,WechatAuthListener(this, id, nickname))
                        } else {                            // 已绑定微信
                            // Login gets the user id converted to Int, the app id, avatar, three
                            // device identifiers and a sign from MD5Coder.loginSign over id, app
                            // id and app key; success reaches LoginZbObserver.
                            publish.mineFragmentNew4.viewModel.login(
                                    id.toInt(),
                                    nickname,
                                    ZbConfigManager.getZbAppId(),
                                    headimgurl,
                                    YjDeviceUtils.getAndroidId(publish.mineFragmentNew4.context),
                                    DeviceIdUtils.getOaid(),
                                    UTDevice.getUtdid(publish.mineFragmentNew4.context),
                                    MD5Coder.loginSign(id.toInt(), ZbConfigManager.getZbAppId(),ZbConfigManager.getZbAppkey())
                                    , openid)
                        }
                    } else {
                        PublishNoticeDialog.show(publish.mineFragmentNew4.requireContext(), PublishCompleteListener(this))
                    }
                } else {
                    RealNameTipsDialog.show(publish.mineFragmentNew4.requireContext(), RealNameJumpListener())
                }
            }

            /**
             * Same auth-and-bind flow as the login button, but its subscriber keeps the auth
             * result's avatar and openid so login can follow the bind.
             */
            class WechatAuthListener(private var callback: PublishUserInfoCallback, private var id: Long, private var nickname: String) : UMAuthListener {
                override fun onComplete(p0: SHARE_MEDIA?, p1: Int, p2: MutableMap<String, String>) {
                    val openid = p2.get("openid")
                    val name = p2.get("name")
                    val profile_image_url = p2.get("profile_image_url")
                    val gender = p2.get("gender")
                    val unionId = p2.get("unionid")

                    val bindWechatCodeReq = BindWechatCodeReq(openid, name, profile_image_url, if (gender == "男") 1 else 2, unionId)
                    val params = RetrofitManager.getInstance().getParams(bindWechatCodeReq)
                    val requestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
                    val sign = MD5Coder.encode(params + params.length)
                    RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
                            .bindWxCode(sign, requestBody)
                            .compose(RxAdapter.schedulersTransformer())
                            .compose(RxAdapter.exceptionTransformer())
                            .subscribe(BindWechatSubscriber(this, profile_image_url, openid))
                }

                override fun onCancel(p0: SHARE_MEDIA?, p1: Int) {

                }

                override fun onError(p0: SHARE_MEDIA?, p1: Int, p2: Throwable?) {

                }

                override fun onStart(p0: SHARE_MEDIA?) {

                }

                /**
                 * Reaches the fragment through listener, callback and publish, the chain built as
                 * each stage passes itself to the next.
                 */
                class BindWechatSubscriber(private var listener: WechatAuthListener, private var headimgurl: String?, private var openid: String?) : BaseObserver<RespDTO<BusDataDTO<BindWechatCodeData>>>() {
                    override fun onNext(t: RespDTO<BusDataDTO<BindWechatCodeData>>) {
                        // As with the login button, a reload reply drops the token and restarts at
                        // the launch route instead of continuing to login.
                        if (t.data.busData.reload) {
                            TokenManager.saveToken("")
                            RouteNavigator.navigate("/zaltavia/LucencyActivity")
                            listener.callback.publish.mineFragmentNew4.activity?.finish()
                        } else {
                            listener.callback.publish.mineFragmentNew4.viewModel.loadUserBaseInfo()
                            // Uses the avatar and openid from the WeChat auth result instead of
                            // the earlier user info, replacing null with an empty string;
                            // loadUserBaseInfo runs first so the screen shows the new binding.
                            listener.callback.publish.mineFragmentNew4.viewModel.login(listener.id.toInt(), listener.nickname, ZbConfigManager.getZbAppId(), headimgurl?:"", YjDeviceUtils.getAndroidId(listener.callback.publish.mineFragmentNew4.context), DeviceIdUtils.getOaid(), UTDevice.getUtdid(listener.callback.publish.mineFragmentNew4.context), MD5Coder.loginSign(listener.id.toInt(), ZbConfigManager.getZbAppId(),ZbConfigManager.getZbAppkey()),openid?:"")
                        }
                    }
                }
            }

            /**
             * Called when the notice dialog completes; it only refreshes user info and does not
             * continue the publish flow.
             */
            class PublishCompleteListener(private var callback: PublishUserInfoCallback) : PublishNoticeDialog.CompleteListener {
                override fun complete() {
                    callback.publish.mineFragmentNew4.viewModel?.loadUserBaseInfo()
                }
            }

            class RealNameJumpListener : RealNameTipsDialog.OnClick {
                override fun jump() {
                    RouteNavigator.navigate("/moduleMine/RealNameActivity")
                }

            }
        }
    }

    /**
     * Only calls the superclass; the synthetic view references are not cleared here.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
