/*
 * Drives the "mine" profile screen: it shows a once-a-day joke, a version check, channel-dependent
 * rows, and the user profile loaded through MineViewModel, and routes each row tap to a page, a
 * dialog or a WeChat authorization. Profile data flows from the view model's userBaseInfo LiveData
 * into UserInfoObserver, which fills the header and picks the publish row's listener from the auth
 * flag, the stored "is_look_publish_note" preference and whether union_id is empty. The publish
 * paths chain nested listener and callback objects, each holding the object that created it, so
 * the last callback reaches the fragment back through that chain. Those paths end in
 * viewModel.login, whose result LoginZbObserver stores before opening the publish page.
 */
package com.zaltavia.module_mine.fragment

import android.annotation.SuppressLint
import android.text.format.Time
import android.view.View
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.meituan.android.walle.WalleChannelReader
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.ut.device.UTDevice
import ad.duoyou.ContactServiceManager
import ad.duoyou.ZbConfigManager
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
import com.zaltavia.frame.common.event.EventMessage
import com.zaltavia.frame.common.router.RouteNavigator
import com.zaltavia.frame.common.observer.BaseObserver
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.data.JokeData
import com.zaltavia.module_mine.mvvm.factory.MineModelFactory
import com.zaltavia.module_mine.mvvm.viewmodel.MineViewModel
import app.core.share.ShareHelper
import app.common.util.device.YjDeviceUtils
import com.zaltavia.utils.AppInfoUtils
import com.zaltavia.utils.DeviceIdUtils
import com.zaltavia.utils.GsonUtil
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.Utils
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.utils.file.AssetUtils
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.dialog.PublishNoticeDialog
import com.zaltavia.view.dialog.RealNameTipsDialog
import com.zaltavia.view.dialog.UpdateDialog
import kotlinx.android.synthetic.main.fragment_mine6.*
import okhttp3.MediaType
import okhttp3.RequestBody
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Views are reached through Kotlin synthetic properties from fragment_mine6, so they are usable
 * only while the fragment's view exists.
 */
class MineFragment6 : BaseMvvmFragment<ViewDataBinding, MineViewModel>() {


    /**
     * Left empty; profile loading starts from onViewDestroyedChanged and the event handler
     * instead.
     */
    override fun initData() {

    }


    @SuppressLint("SetTextI18n")
    override fun initObserver() {
        // The observer gets this fragment so it can write into its views; if viewModel is null,
        // nothing is observed.
        viewModel?.userBaseInfo?.observe(this, UserInfoObserver(this))
        viewModel?.updateVersion?.observe(
            this,
            Observer<UpdateVersionData.BusData> { bus ->
                if (bus.version_number > AppInfoUtils.getVersionCode()) {
                    // apk_url is relative and is appended to a fixed download host before being
                    // handed to the dialog.
                    UpdateDialog.show(
                        requireActivity(),
                        "发现新版本",
                        bus.version,
                        bus.version_number,
                        bus.content,
                        "https://jmupload.app.example/" + bus.apk_url,
                        bus.update_type
                    )
                } else {
                    ToastUtil.showToast("已是最新版本")
                }
            }
        )

        // LoginZbObserver is a singleton that keeps no reference to the fragment, so every login
        // result is handled the same way.
        viewModel?.loginData?.observe(this, LoginZbObserver)
    }

    override fun initListener() {
        ll_about.setOnClickListener(
            AboutClickListener
        )
        ll_suggestion.setOnClickListener(
            SuggestionClickListener
        )
        ll_contact.setOnClickListener(
            ContactClickListener
        )
        // The result is not handled here; it arrives through the updateVersion observer registered
        // in initObserver.
        ll_update.setOnClickListener {
            viewModel?.loadUpdateVersion()
        }
        ll_privacy.setOnClickListener(
            PrivacyClickListener
        )
        ll_user_agreement.setOnClickListener(
            UserAgreementClickListener
        )
        ll_unsubscribe.setOnClickListener(
            UnsubscribeClickListener
        )
        ll_logout.setOnClickListener(
            LogoutClickListener
        )
        // This listener needs the fragment for dialogs and the view model, unlike the stateless
        // object listeners above.
        iv_fabu.setOnClickListener(PublishEntryClickListener(this))

        ll_my_account.setOnClickListener(IncomingDetailClickListener)
        // tv_login is visible only while the profile has an empty openid, as set by
        // UserInfoObserver.
        tv_login.setOnClickListener {
            //微信登录
            ShareHelper.authorize(requireActivity(), SHARE_MEDIA.WEIXIN, object: UMAuthListener{
                override fun onStart(platform: SHARE_MEDIA?) {

                }

                override fun onComplete(platform: SHARE_MEDIA?, action: Int, data: Map<String, String>) {
                    // Any key missing from the WeChat result gives null, which is passed into the
                    // bind request as is.
                    val openid = data["openid"]
                    val nickname = data["name"]
                    val avatarUrl = data["profile_image_url"]
                    val sex = data["gender"]
                    // Any gender other than the male label, including a missing one, maps to 2.
                    val sexnumber = if (sex == "男") 1 else 2
                    val unionid = data["unionid"]

                    val params = RetrofitManager.getInstance()
                        .getParams(BindWechatCodeReq(openid, nickname, avatarUrl, sexnumber, unionid))
                    val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
                    // The signature is the MD5 of the JSON plus its character count: a
                    // 40-character body is hashed as the body followed by "40".
                    val sign: String = MD5Coder.encode(params + params.length)

                    RetrofitManager.getInstance()
                        .getmRetrofit().create(CommonService::class.java)
                        .bindWxCode(sign, body)
                        .compose(RxAdapter.schedulersTransformer())
                        .compose(RxAdapter.exceptionTransformer())
                        .subscribe(object : BaseObserver<RespDTO<BusDataDTO<BindWechatCodeData>>>() {
                            override fun onNext(t: RespDTO<BusDataDTO<BindWechatCodeData>>) {
                                // When reload is set, the stored token is blanked and the app
                                // restarts at LucencyActivity. Otherwise the profile reloads, so
                                // the observer swaps the login button for the info row.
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

                override fun onError(platform: SHARE_MEDIA?, action: Int, t: Throwable?) {

                }

                override fun onCancel(platform: SHARE_MEDIA?, action: Int) {

                }
            })
        }

        ll_recommend_setting.setOnClickListener(
            RecommendSettingClickListener
        )

    }

    @SuppressLint("SetTextI18n")
    override fun initView() {
        // Time.month is zero-based, which is why one is added when the day key is built.
        val t = Time()
        t.setToNow()
        val month = t.month
        val year = t.year
        val day = t.monthDay
        val dayYear = "${year}年${month + 1}月" + day + "日"
        val dayYears: String = SPUtils.getInstance().get("key_sentence_day", "")
        val tvJoke: String = SPUtils.getInstance().get("key_sentence_joke", "")

        // A new day stores the new key and draws a fresh joke. On the same day the stored joke is
        // reused, and a new one is drawn only if none was saved.
        if (dayYear != dayYears) {
            SPUtils.getInstance().put("key_sentence_day", dayYear)
            loadJoke()
        } else {
            if (tvJoke.isEmpty()) {
                loadJoke()
            } else {
                tv_joke.text = tvJoke
            }
        }
        // The label is built from four fragments returned by ReplaceLetterUtils, concatenated in
        // this order.
        tv_jb.text =
            ReplaceLetterUtils.replaceText("jb_j") + ReplaceLetterUtils.replaceText("jb_b") +
                    ReplaceLetterUtils.replaceText("ye_y") + ReplaceLetterUtils.replaceText("ye_e")

        // The channel is read from the installed APK, falling back to "default" when none is
        // written.
        val channel = WalleChannelReader.getChannel(Utils.getAppContext(), "default")
        if (channel == "xiaomi") {
            // INVISIBLE, not GONE, so the hidden contact row still keeps its space in the layout.
            ll_contact.visibility = View.INVISIBLE
        } else {
            ll_contact.visibility = View.VISIBLE
        }
    }

    private fun loadJoke() {
        // The asset is parsed on each call. An empty joke list makes random() on its indices throw
        // NoSuchElementException.
        val jokeData: JokeData = GsonUtil.GsonToBean(AssetUtils.getJson("mine_joke.json"), JokeData::class.java)
        val arrayList = jokeData.joke
        val random = arrayList.indices.random()
        tv_joke.text = arrayList[random].text
        // The chosen text is saved so initView shows the same joke for the rest of the day.
        SPUtils.getInstance().put("key_sentence_joke", arrayList[random].text)
    }

    /**
     * The profile is reloaded whenever the base class reports a change, whether the view was
     * destroyed or recreated.
     */
    override fun onViewDestroyedChanged(isViewDestroyed: Boolean?) {
        super.onViewDestroyedChanged(isViewDestroyed)
        viewModel?.loadUserBaseInfo()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventMessage<Any?>) {
        // Only events with code 3003 trigger a profile reload; all other codes are ignored.
        val code: Int = event.code
        if (code == 3003) {
            viewModel?.loadUserBaseInfo()
        }

    }


    override fun getLayoutId(): Int {
        return R.layout.fragment_mine6
    }

    override fun getVariableId(): Int {
        return 0
    }

    override fun getViewModelClass(): Class<MineViewModel> {
        return MineViewModel::class.java
    }

    override fun createViewModelFactory(): ViewModelProvider.Factory {
        // The !! throws NullPointerException if the factory returns null.
        return MineModelFactory.create(requireActivity().application)!!
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * The token and user id are saved before navigating, so the publish page can read them on
     * start.
     */
    object LoginZbObserver : Observer<LoginZbData> {
        override fun onChanged(data: LoginZbData) {
            TokenManager.saveZBToken(data.getToken())
            TokenManager.saveZBUserID(data.getInfo().id)
            RouteNavigator.navigateWithUrl("/moduleInvitation/ZbPublishActivity", "http://zhongbao.user.app.example/publish?a=1")
        }
    }

    /**
     * Stateless singleton listeners like this one are shared by every fragment instance and hold
     * no view references.
     */
    object AboutClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            ARouter.getInstance().build("/moduleMine/WebViewActivity")
                    .withString("url", "http://user.app.example/au")
                    .navigation()
        }
    }

    object SuggestionClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            RouteNavigator.navigate("/moduleMine/SuggestionActivity")
        }
    }

    object ContactClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            ContactServiceManager.openContactService()
        }
    }

    object PrivacyClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            ARouter.getInstance().build("/moduleMine/WebViewActivity")
                    .withString("url", "http://user.app.example/privacyPolicy")
                    .navigation()
        }
    }

    object UserAgreementClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            ARouter.getInstance().build("/moduleMine/WebViewActivity")
                    .withString("url", "http://user.app.example/userAgreement")
                    .navigation()
        }
    }

    object RecommendSettingClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            RouteNavigator.navigate("/moduleMine/MineRecommendSettingActivity")
        }
    }

    object IncomingDetailClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            RouteNavigator.navigateWithInt("/moduleMine/IncomingDetailActivity", 1)
        }
    }

    object UnsubscribeClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            RouteNavigator.navigate("/moduleMine/LogoutActivity")
        }
    }

    object LogoutClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            // Clears the whole "login_data_file" preferences file, then opens the login route.
            SPUtils.getInstance("login_data_file").clear()
            RouteNavigator.navigate("/moduleLogin/main2")
        }
    }

    /**
     * Requests a fresh profile with empty params instead of reading the cached LiveData value,
     * then hands the response to UserBaseInfoCallback.
     */
    class PublishEntryClickListener(val fragment: MineFragment6) : View.OnClickListener {
        override fun onClick(v: View?) {
            val params = RetrofitManager.getInstance().getParams(null)
            val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
            val sign: String = MD5Coder.encode(params + params.length)
            RetrofitManager.getInstance()
                    .getmRetrofit().create(CommonService::class.java)
                    .getUserBaseInfo(sign, body)
                    .compose(RxAdapter.schedulersTransformer())
                    .compose(RxAdapter.exceptionTransformer())
                    .subscribe(UserBaseInfoCallback(this))
        }
    }

    /**
     * Decision order: a non-1 auth shows the real-name dialog. With auth 1 and the notice flag
     * unset, the publish notice dialog opens. With the flag set, an empty union_id starts WeChat
     * authorization, and otherwise login runs at once.
     */
    class UserBaseInfoCallback(val entry: PublishEntryClickListener) : BaseObserver<RespDTO<UserBaseInfoRsp>>() {
        override fun onNext(t: RespDTO<UserBaseInfoRsp>) {
            val baseInfo = t.data.busData
            val auth = t.data.busData.auth
            if (auth == 1) {
                val isLookPublish: Boolean = SPUtils.getInstance().get("is_look_publish_note", false)
                if (isLookPublish) {
                    val id = baseInfo.id.toLong()
                    val nickname = baseInfo.nickname
                    val openid = baseInfo.openid
                    val headimgurl = baseInfo.headimgurl
                    val unionid = baseInfo.union_id
                    if (unionid.isEmpty()) {
                        //微信授权
                        ShareHelper.authorize(entry.fragment.requireActivity(), SHARE_MEDIA.WEIXIN, UserInfoWechatAuthListener(this, id, nickname))
                    } else {
                        // Login takes the profile id as Int, the configured app id, the device
                        // ids, a sign from MD5Coder.loginSign over the id, app id and app key, and
                        // the profile openid.
                        entry.fragment.viewModel.login(id.toInt(), nickname, ZbConfigManager.zbAppId, headimgurl, YjDeviceUtils.getAndroidId(entry.fragment.context), DeviceIdUtils.getOaid(), UTDevice.getUtdid(entry.fragment.context), MD5Coder.loginSign(id.toInt(), ZbConfigManager.zbAppId, ZbConfigManager.zbAppkey), openid)
                    }
                } else {
                    //弹窗
                    PublishNoticeDialog.show(entry.fragment.requireContext(), PublishNoticeCompleteListener(this))
                }
            } else {
                //弹窗
                RealNameTipsDialog.show(entry.fragment.requireContext(), RealNameJumpListener())
            }
        }
    }

    /**
     * Carries the profile's id and nickname, and login uses these. The WeChat nickname read in
     * onComplete only goes into the bind request.
     */
    class UserInfoWechatAuthListener(val callback: UserBaseInfoCallback, val id: Long, val nickname: String) : UMAuthListener {
        override fun onStart(platform: SHARE_MEDIA?) {

        }

        override fun onComplete(platform: SHARE_MEDIA?, action: Int, data: MutableMap<String, String>) {
            val openid = data["openid"]
            val nickname = data["name"]
            val avatarUrl = data["profile_image_url"]
            val sex = data["gender"]
            val sexnumber = if (sex == "男") 1 else 2
            val unionid = data["unionid"]

            val params = RetrofitManager.getInstance()
                    .getParams(BindWechatCodeReq(openid, nickname, avatarUrl, sexnumber, unionid))
            val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
            val sign: String = MD5Coder.encode(params + params.length)

            RetrofitManager.getInstance()
                    .getmRetrofit().create(CommonService::class.java)
                    .bindWxCode(sign, body)
                    .compose(RxAdapter.schedulersTransformer())
                    .compose(RxAdapter.exceptionTransformer())
                    .subscribe(UserInfoBindWechatCallback(this, avatarUrl, openid))
        }

        override fun onError(platform: SHARE_MEDIA?, action: Int, t: Throwable?) {

        }

        override fun onCancel(platform: SHARE_MEDIA?, action: Int) {

        }
    }

    /**
     * Both strings come from the WeChat result and may be null; they are replaced by "" before
     * login.
     */
    class UserInfoBindWechatCallback(val listener: UserInfoWechatAuthListener, val headimgurl: String?, val openid: String?) : BaseObserver<RespDTO<BusDataDTO<BindWechatCodeData>>>() {
        override fun onNext(t: RespDTO<BusDataDTO<BindWechatCodeData>>) {
            // Same reload rule as the bind in initListener, but it reaches the activity through
            // the listener chain and uses requireActivity.
            if (t.data.busData.reload) {
                TokenManager.saveToken("")
                RouteNavigator.navigate("/zaltavia/LucencyActivity")
                listener.callback.entry.fragment.requireActivity().finish()
            } else {
                val fragment = listener.callback.entry.fragment
                // Profile reload and login are both started here, and neither waits for the
                // other's result.
                fragment.viewModel.loadUserBaseInfo()
                fragment.viewModel.login(listener.id.toInt(), listener.nickname, ZbConfigManager.zbAppId, headimgurl
                        ?: "", YjDeviceUtils.getAndroidId(fragment.context), DeviceIdUtils.getOaid(), UTDevice.getUtdid(fragment.context), MD5Coder.loginSign(listener.id.toInt(), ZbConfigManager.zbAppId, ZbConfigManager.zbAppkey), openid ?: "")
            }
        }
    }

    /**
     * Reloading the profile lets UserInfoObserver rebind the publish row after the notice dialog
     * completes.
     */
    class PublishNoticeCompleteListener(val callback: UserBaseInfoCallback) : PublishNoticeDialog.CompleteListener {
        override fun complete() {
            callback.entry.fragment.viewModel?.loadUserBaseInfo()
        }
    }

    /**
     * Opens the real-name page when the tips dialog's jump action fires.
     */
    class RealNameJumpListener : RealNameTipsDialog.OnClick {
        override fun jump() {
            RouteNavigator.navigate("/moduleMine/RealNameActivity")
        }
    }

    /**
     * Runs on each profile emission: it fills the header, toggles the login button, and replaces
     * the publish row's click listener.
     */
    class UserInfoObserver(val fragment: MineFragment6) : Observer<UserBaseInfoRsp.BusData> {
        override fun onChanged(baseInfo: UserBaseInfoRsp.BusData) {
            Glide.with(fragment.img_head)
                    .load(baseInfo.headimgurl)
                    .into(fragment.img_head)

            fragment.tv_name.text = baseInfo.nickname

            fragment.tv_id.text = "ID：" + baseInfo.id.toString()

            fragment.tv_bsn.text = baseInfo.bsn

            // An empty openid counts as "no WeChat bound", so the info row is hidden and the login
            // button is shown.
            if (baseInfo.openid.isEmpty()) {
                fragment.ll_info.visibility = View.GONE
                fragment.tv_login.visibility = View.VISIBLE
            } else {
                fragment.ll_info.visibility = View.VISIBLE
                fragment.tv_login.visibility = View.GONE
            }

            // Follows the same decision order as UserBaseInfoCallback, but it installs a listener
            // for the next tap instead of acting now.
            if (baseInfo.auth == 1) {
                val isLookPublish2: Boolean = SPUtils.getInstance().get("is_look_publish_note", false)
                if (isLookPublish2) {
                    val id = baseInfo.id.toLong()
                    val nickname = baseInfo.nickname
                    val openid = baseInfo.openid
                    val headimgurl = baseInfo.headimgurl
                    val unionid = baseInfo.union_id
                    if (unionid.isEmpty()) {
                        //微信授权
                        fragment.ll_fbdd.setOnClickListener(PublishWechatClickListener(this, id, nickname))
                    } else {
                        fragment.ll_fbdd.setOnClickListener(PublishSubmitClickListener(this, id, nickname, headimgurl, openid))
                    }
                } else
                    fragment.ll_fbdd.setOnClickListener(PublishNoticeClickListener(this))
            } else {
                //弹窗
                fragment.ll_fbdd.setOnClickListener(RealNameClickListener(this))
            }
        }
    }

    /**
     * Defers WeChat authorization until the publish row is tapped; id and nickname come from the
     * profile.
     */
    class PublishWechatClickListener(val observer: UserInfoObserver, val id: Long, val nickname: String) : View.OnClickListener {
        override fun onClick(v: View?) {
            ShareHelper.authorize(observer.fragment.requireActivity(), SHARE_MEDIA.WEIXIN, PublishWechatAuthListener(this))
        }
    }

    /**
     * Holds the click listener so the bind callback can reach the id, nickname and fragment.
     */
    class PublishWechatAuthListener(val click: PublishWechatClickListener) : UMAuthListener {
        override fun onStart(platform: SHARE_MEDIA?) {

        }

        override fun onComplete(platform: SHARE_MEDIA?, action: Int, data: MutableMap<String, String>) {
            val openid = data["openid"]
            val nickname = data["name"]
            val avatarUrl = data["profile_image_url"]
            val sex = data["gender"]
            // Any gender other than the male label, including a missing one, maps to 2.
            val sexnumber = if (sex == "男") 1 else 2
            val unionid = data["unionid"]

            val params = RetrofitManager.getInstance()
                    .getParams(BindWechatCodeReq(openid, nickname, avatarUrl, sexnumber, unionid))
            val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
            val sign: String = MD5Coder.encode(params + params.length)

            RetrofitManager.getInstance()
                    .getmRetrofit().create(CommonService::class.java)
                    .bindWxCode(sign, body)
                    .compose(RxAdapter.schedulersTransformer())
                    .compose(RxAdapter.exceptionTransformer())
                    .subscribe(PublishBindWechatCallback(this, avatarUrl, openid))
        }

        override fun onError(platform: SHARE_MEDIA?, action: Int, t: Throwable?) {

        }

        override fun onCancel(platform: SHARE_MEDIA?, action: Int) {

        }
    }

    /**
     * avatar and openid may be null and become "" in the login call.
     */
    class PublishBindWechatCallback(val auth: PublishWechatAuthListener, val headimgurl: String?, val openid: String?) : BaseObserver<RespDTO<BusDataDTO<BindWechatCodeData>>>() {
        override fun onNext(t: RespDTO<BusDataDTO<BindWechatCodeData>>) {
            // When reload is set, the token is blanked, LucencyActivity opens, and the hosting
            // activity finishes if still attached.
            if (t.data.busData.reload) {
                TokenManager.saveToken("")
                RouteNavigator.navigate("/zaltavia/LucencyActivity")
                auth.click.observer.fragment.activity?.finish()
            } else {
                val fragment = auth.click.observer.fragment
                fragment.viewModel.loadUserBaseInfo()
                fragment.viewModel.login(auth.click.id.toInt(), auth.click.nickname, ZbConfigManager.zbAppId, headimgurl
                        ?: "", YjDeviceUtils.getAndroidId(fragment.context), DeviceIdUtils.getOaid(), UTDevice.getUtdid(fragment.context), MD5Coder.loginSign(auth.click.id.toInt(), ZbConfigManager.zbAppId, ZbConfigManager.zbAppkey), openid ?: "")
            }
        }
    }

    /**
     * All login inputs are taken from the profile when the listener is installed, so they reflect
     * that emission and not later ones.
     */
    class PublishSubmitClickListener(val observer: UserInfoObserver, val id: Long, val nickname: String, val headimgurl: String, val openid: String) : View.OnClickListener {
        override fun onClick(v: View?) {
            observer.fragment.viewModel.login(id.toInt(), nickname, ZbConfigManager.zbAppId, headimgurl, YjDeviceUtils.getAndroidId(observer.fragment.context), DeviceIdUtils.getOaid(), UTDevice.getUtdid(observer.fragment.context), MD5Coder.loginSign(id.toInt(), ZbConfigManager.zbAppId, ZbConfigManager.zbAppkey), openid)
        }
    }

    /**
     * Shows the publish notice dialog. Its completion reloads the profile, which rebinds this row.
     */
    class PublishNoticeClickListener(val observer: UserInfoObserver) : View.OnClickListener {
        override fun onClick(v: View?) {
            PublishNoticeDialog.show(observer.fragment.requireContext(), PublishNoticeDialogListener(this))
        }
    }

    class PublishNoticeDialogListener(val click: PublishNoticeClickListener) : PublishNoticeDialog.CompleteListener {
        override fun complete() {
            click.observer.fragment.viewModel?.loadUserBaseInfo()
        }
    }

    /**
     * Installed when auth is not 1; a tap shows the real-name tips dialog.
     */
    class RealNameClickListener(val observer: UserInfoObserver) : View.OnClickListener {
        override fun onClick(v: View?) {
            RealNameTipsDialog.show(observer.fragment.requireContext(), RealNameTipsJumpListener())
        }
    }

    class RealNameTipsJumpListener : RealNameTipsDialog.OnClick {
        override fun jump() {
            RouteNavigator.navigate("/moduleMine/RealNameActivity")
        }
    }

    companion object {

        /**
         * Creates the fragment with no arguments; all its data is loaded after the view exists.
         */
        @JvmStatic
        fun newInstance(): MineFragment6 {
            return MineFragment6()
        }
    }
}
