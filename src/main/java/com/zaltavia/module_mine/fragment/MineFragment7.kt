/*
 * Builds the "mine" profile screen. It shows today's date with a once-per-day sentence cached in
 * preferences, renders the user's profile, and offers settings, update, logout and publish
 * entries. Click handlers and LiveData observers on MineViewModel share one flow: fetch or reload
 * user info, check real-name auth (auth == 1) and the "is_look_publish_note" flag, run WeChat
 * authorization and bind if union_id is empty, then call viewModel.login. The login observer
 * stores the returned token and user id and opens the publish page. Every view access goes through
 * requireView(), so these methods need the fragment's view to exist.
 */
package com.zaltavia.module_mine.fragment

import android.annotation.SuppressLint
import android.text.format.Time
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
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
import com.zaltavia.frame.api.bean.UpdateVersionData
import com.zaltavia.frame.api.bean.UserBaseInfoRsp
import com.zaltavia.frame.api.dto.BindWechatCodeReq
import com.zaltavia.frame.api.dto.BusDataDTO
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.data.SentenceData
import com.zaltavia.module_mine.mvvm.factory.MineModelFactory
import com.zaltavia.module_mine.mvvm.viewmodel.MineViewModel
import com.zaltavia.utils.AppInfoUtils
import com.zaltavia.utils.DeviceIdUtils
import com.zaltavia.utils.GsonUtil
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.Utils
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.utils.file.AssetUtils
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.dialog.PublishNoticeDialog
import com.zaltavia.view.dialog.RealNameTipsDialog
import com.zaltavia.view.dialog.UpdateDialog
import de.hdodenhof.circleimageview.CircleImageView
import ad.duoyou.ContactServiceManager
import ad.duoyou.ZbConfigManager
import com.zaltavia.frame.common.event.EventMessage
import com.zaltavia.frame.common.router.RouteNavigator
import com.zaltavia.frame.common.observer.BaseObserver
import app.core.share.ShareHelper
import app.core.device.util.DeviceInfoUtils
import app.channel.reader.core.ChannelHelper
import org.greenrobot.eventbus.Subscribe
import okhttp3.MediaType
import okhttp3.RequestBody
import org.greenrobot.eventbus.ThreadMode
import java.util.Calendar

/**
 * 我的
 */
class MineFragment7 : BaseMvvmFragment<ViewDataBinding, MineViewModel>() {

    companion object {

        /**
         * Factory with no arguments; nothing is passed through the fragment's arguments bundle.
         */
        @JvmStatic
        fun newInstance(): MineFragment7 = MineFragment7()
    }

    /**
     * 加载每日一句
     */
    private fun loadSentence() {
        // Parses the bundled asset into SentenceData on each call, so a missing or malformed file
        // fails here rather than being skipped.
        val sentenceData = GsonUtil.GsonToBean(
            AssetUtils.getJson("mine_sentence.json"),
            SentenceData::class.java
        )
        val sentence = sentenceData.sentence
        // Picks a uniform index in 0..size-1; an empty sentence list makes random() throw, so the
        // asset must hold at least one entry.
        val rodom = (0 until sentence.size).random()
        requireView().findViewById<TextView>(R.id.tv_sentence_english).text =
            sentence[rodom].eng
        requireView().findViewById<TextView>(R.id.tv_sentence_chinese).text =
            sentence[rodom].chn
        // Both halves are cached so that initView can show the same sentence again for the rest of
        // the day without reparsing the asset.
        SPUtils.getInstance().put("key_sentence_eng", sentence[rodom].eng)
        SPUtils.getInstance().put("key_sentence_chn", sentence[rodom].chn)
    }

    /**
     * 获取星期
     */
    private fun getWeekDay(): String {
        //定义星期中对应数字的数组
        val weekDays = arrayListOf("日", "一", "二", "三", "四", "五", "六")
        //获取日历
        val calendar: Calendar = Calendar.getInstance()
        //判断是否为周日，如果是则直接赋值为0否则赋值每周的周几
        val weekIndex =
            if (calendar.get(Calendar.DAY_OF_WEEK) == 1) 0 else calendar.get(Calendar.DAY_OF_WEEK) - 1
        //设置星期
        return weekDays[weekIndex]
    }

    /**
     * Layout inflated by the base fragment; every id looked up below must exist in it.
     */
    override fun getLayoutId(): Int = R.layout.fragment_mine7

    override fun initData() {}

    /**
     * Wires every static click target on the screen; the publish entry ll_zbfb is wired separately
     * in observeViewModel because its action depends on loaded user info.
     */
    override fun initListener() {
        // Opens the in-app web page through ARouter with the target address passed as the "url"
        // extra; the privacy and agreement rows below work the same way.
        requireView().findViewById<LinearLayout>(R.id.ll_about)
            .setOnClickListener { ARouter.getInstance().build("/moduleMine/WebViewActivity").withString("url", "http://user.service.example/au").navigation() }
        requireView().findViewById<LinearLayout>(R.id.ll_suggestion)
            .setOnClickListener { RouteNavigator.navigate("/moduleMine/SuggestionActivity") }
        requireView().findViewById<LinearLayout>(R.id.ll_contact).setOnClickListener {
            //联系客服
            ContactServiceManager.openCustomerService()
        }
        // Only asks the view model to check; the result arrives through the getUpdateVersion
        // observer, which shows either a dialog or a toast.
        requireView().findViewById<LinearLayout>(R.id.ll_update)
            .setOnClickListener { viewModel?.checkVersionUpdate() }
        requireView().findViewById<LinearLayout>(R.id.ll_privacy)
            .setOnClickListener { ARouter.getInstance().build("/moduleMine/WebViewActivity").withString("url", "http://user.service.example/privacyPolicy").navigation() }
        requireView().findViewById<LinearLayout>(R.id.ll_user_agreement)
            .setOnClickListener { ARouter.getInstance().build("/moduleMine/WebViewActivity").withString("url", "http://user.service.example/userAgreement").navigation() }
        requireView().findViewById<LinearLayout>(R.id.ll_unsubscribe)
            .setOnClickListener { RouteNavigator.navigate("/moduleMine/LogoutActivity") }
        // Clears the whole "login_data_file" preference file before leaving, so any stored login
        // data is gone even if the next screen is backed out of.
        requireView().findViewById<TextView>(R.id.tv_logout).setOnClickListener {
            SPUtils.getInstance("login_data_file").clear()
            RouteNavigator.navigate("/moduleLogin/main2")
        }
        // Fetches fresh user info from the server on every tap instead of relying on the cached
        // LiveData value, then branches on auth, the notice flag and union_id.
        requireView().findViewById<ImageView>(R.id.iv_fabu).setOnClickListener {

            // Builds the JSON request string with a null payload; the same string is both the
            // request body and the input to the signature.
            val params = RetrofitManager.getInstance().getParams(null)

            val requestBody = RequestBody.create(
                MediaType.get(RetrofitManager.JsonMediaType), params
            )

            // The signature is MD5 of the body followed by its own length in decimal; a
            // 42-character body is signed as MD5(body + "42"), so any change to the body between
            // these lines breaks the signature.
            val sign: String = MD5Coder.encode(params + params.length)
            RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
                .getUserBaseInfo(sign, requestBody)
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
                .subscribe(object :
                    BaseObserver<RespDTO<UserBaseInfoRsp>>() {
                    override fun onNext(t: RespDTO<UserBaseInfoRsp>) {
                        val busData = t.data.busData
                        // Only auth == 1 counts as verified; any other value, including 0, leads
                        // to the real-name prompt at the end of this handler.
                        if (t.data.busData.auth == 1) {
                            // The flag is read at click time, so a dialog that changes it takes
                            // effect on the next tap without reloading.
                            val isLook =
                                SPUtils.getInstance().get("is_look_publish_note", false)
                            if (isLook) {

                                // Server-side id and nickname are captured before the async
                                // authorization so the later login uses them even though WeChat
                                // supplies its own name.
                                val tmpId = busData.id
                                val tmpName = busData.nickname

                                val tmpOpenId = busData.openid
                                val tmpHeadimg = busData.headimgurl
                                // An empty union_id means the account is not yet bound to WeChat,
                                // so authorization and binding must finish before login; otherwise
                                // login proceeds at once with the stored openid.
                                if (busData.union_id.isEmpty()) {
                                    ShareHelper.authorize(
                                        requireActivity(),
                                        SHARE_MEDIA.WEIXIN, object : UMAuthListener {
                                            override fun onStart(share_media: SHARE_MEDIA?) {
                                            }

                                            override fun onComplete(
                                                share_media: SHARE_MEDIA?,
                                                i: Int,
                                                map: Map<String, String>
                                            ) {
                                                // Reads the keys returned by the share library's
                                                // WeChat authorization; any missing key is null and
                                                // is passed on as such in the bind request.
                                                val openId = map["openid"]
                                                val name = map["name"]
                                                val headImg = map["profile_image_url"]
                                                val gender = map["gender"]

                                                // Only a gender equal to the literal gives 1; any
                                                // other value, including a missing gender, maps to
                                                // 2.
                                                val sex =
                                                    if (gender == "男") 1 else 2
                                                val unionId = map["unionid"]

                                                val params = RetrofitManager.getInstance()
                                                    .getParams(
                                                        BindWechatCodeReq(
                                                            openId,
                                                            name,
                                                            headImg,
                                                            sex,
                                                            unionId
                                                        )
                                                    )

                                                val requestBody = RequestBody.create(
                                                    MediaType.get(RetrofitManager.JsonMediaType),
                                                    params
                                                )

                                                // Signed with the same body-plus-length MD5 rule as
                                                // the user info request.
                                                val sign: String =
                                                    MD5Coder.encode(params + params.length)
                                                RetrofitManager.getInstance().getmRetrofit().create(
                                                    CommonService::class.java
                                                )
                                                    .bindWxCode(sign, requestBody)
                                                    .compose(RxAdapter.schedulersTransformer())
                                                    .compose(RxAdapter.exceptionTransformer())
                                                    .subscribe(object :
                                                        BaseObserver<RespDTO<BusDataDTO<BindWechatCodeData>>>() {
                                                        override fun onNext(t: RespDTO<BusDataDTO<BindWechatCodeData>>) {

                                                            // When the server asks for a reload, the token is
                                                            // cleared and the user is sent to the transition
                                                            // screen; the return skips the info reload and
                                                            // login, since this activity is finishing.
                                                            if (t.data.busData.reload) {
                                                                TokenManager.saveToken("")
                                                                RouteNavigator.navigate("/zaltavia/LucencyActivity")
                                                                activity?.finish()
                                                                return
                                                            }

                                                            // The reload refreshes the profile (and, through the
                                                            // observer, the publish listener) independently of
                                                            // the login that follows.
                                                            viewModel.loadUserBaseInfo()
                                                            // Login mixes server identity (id, nickname) with
                                                            // WeChat data from this authorization (avatar,
                                                            // openid, empty strings if absent) and device
                                                            // identifiers; the login sign is computed from id,
                                                            // app id and app key.
                                                            viewModel.login(
                                                                tmpId.toInt(),
                                                                tmpName,
                                                                ZbConfigManager.getZbAppId(),
                                                                headImg ?: "",
                                                                DeviceInfoUtils.getAndroidId(context),
                                                                DeviceIdUtils.getOaid(),
                                                                UTDevice.getUtdid(context),
                                                                MD5Coder.loginSign(
                                                                    tmpId.toInt(),
                                                                    ZbConfigManager.getZbAppId(),
                                                                    ZbConfigManager.getZbAppkey()
                                                                ),
                                                                openId ?: ""
                                                            )
                                                        }
                                                    })
                                            }

                                            // Authorization failure and cancellation both leave
                                            // the screen unchanged, with no message shown.
                                            override fun onError(
                                                share_media: SHARE_MEDIA?,
                                                i: Int,
                                                throwable: Throwable?
                                            ) {
                                            }

                                            override fun onCancel(
                                                share_media: SHARE_MEDIA?,
                                                i: Int
                                            ) {
                                            }
                                        })
                                } else {
                                    // Already bound: logs in straight away with the avatar and
                                    // openid stored on the server profile.
                                    viewModel.login(
                                        tmpId.toInt(),
                                        tmpName,
                                        ZbConfigManager.getZbAppId(),
                                        tmpHeadimg,
                                        DeviceInfoUtils.getAndroidId(context),
                                        DeviceIdUtils.getOaid(),
                                        UTDevice.getUtdid(context),
                                        MD5Coder.loginSign(
                                            tmpId.toInt(),
                                            ZbConfigManager.getZbAppId(),
                                            ZbConfigManager.getZbAppkey()
                                        ),
                                        tmpOpenId
                                    )
                                }
                            } else {
                                //发布说明弹窗
                                PublishNoticeDialog.show(
                                    requireContext(),
                                    object : PublishNoticeDialog.CompleteListener {
                                        // Completing the notice reloads user info, which re-runs
                                        // the observer and re-reads the notice flag for the
                                        // ll_zbfb listener.
                                        override fun complete() {
                                            viewModel?.loadUserBaseInfo()
                                        }
                                    })
                            }
                        } else {
                            //未认证用户，跳转实名认证
                            RealNameTipsDialog.show(
                                requireContext(),
                                object : RealNameTipsDialog.OnClick {
                                    // Only reached for users whose auth is not 1.
                                    override fun jump() {
                                        RouteNavigator.navigate("/moduleMine/RealNameActivity")
                                    }
                                })
                        }
                    }
                })
        }
        requireView().findViewById<LinearLayout>(R.id.ll_my_account).setOnClickListener {
            // Opens the income detail screen with the integer parameter 1.
            RouteNavigator.navigateWithParam("/moduleMine/IncomingDetailActivity",1)
        }
        // tv_login is made visible only when the profile has no openid; this path binds WeChat and
        // reloads info but does not call viewModel.login.
        requireView().findViewById<TextView>(R.id.tv_login).setOnClickListener {
            ShareHelper.authorize(
                requireActivity(),
                SHARE_MEDIA.WEIXIN, object : UMAuthListener {
                    override fun onStart(share_media: SHARE_MEDIA?) {
                    }

                    override fun onComplete(
                        share_media: SHARE_MEDIA?,
                        i: Int,
                        map: Map<String, String>
                    ) {
                        val openId = map["openid"]
                        val name = map["name"]
                        val headImg = map["profile_image_url"]
                        val gender = map["gender"]

                        val sex =
                            if (gender == "男") 1 else 2
                        val unionId = map["unionid"]

                        val params = RetrofitManager.getInstance().getParams(
                            BindWechatCodeReq(
                                openId,
                                name,
                                headImg,
                                sex,
                                unionId
                            )
                        )

                        val requestBody = RequestBody.create(
                            MediaType.get(RetrofitManager.JsonMediaType),
                            params
                        )

                        val sign: String = MD5Coder.encode(params + params.length)
                        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
                            .bindWxCode(sign, requestBody)
                            .compose(RxAdapter.schedulersTransformer())
                            .compose(RxAdapter.exceptionTransformer())
                            .subscribe(object :
                                BaseObserver<RespDTO<BusDataDTO<BindWechatCodeData>>>() {
                                override fun onNext(t: RespDTO<BusDataDTO<BindWechatCodeData>>) {

                                    // Same reload handling as the publish flow: clear token,
                                    // navigate, finish, and skip the info reload.
                                    if (t.data.busData.reload) {
                                        TokenManager.saveToken("")
                                        RouteNavigator.navigate("/zaltavia/LucencyActivity")
                                        activity?.finish()
                                        return
                                    }

                                    // A successful bind reloads user info, and the observer then
                                    // swaps tv_login for the info block once openid is filled.
                                    viewModel.loadUserBaseInfo()
                                }
                            })
                    }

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

        requireView().findViewById<LinearLayout>(R.id.ll_recommend_setting).setOnClickListener {
            RouteNavigator.navigate("/moduleMine/MineRecommendSettingActivity")
        }
    }


    /**
     * Fills the date header and daily sentence, and hides customer service for one distribution
     * channel.
     */
    @SuppressLint("SetTextI18n")
    override fun initView() {
        // 获取当前日期
        val time = Time()
        // android.text.format.Time is set to the current moment in the device's default time zone.
        time.setToNow()

        // Time.month is zero-based, so January (0) becomes 1.
        val month = time.month + 1

        // Day key built without zero padding, e.g. month 3 and day 5 give year + "年3月5日"; it only
        // has to differ between days to trigger a new sentence.
        val date1 = time.year.toString() + "年" + month + "月" + time.monthDay + "日"

        // Two-digit month: 3 shows as "03", 11 stays "11". The day below is padded the same way.
        if (month >= 10) {
            requireView().findViewById<TextView>(R.id.tv_month).text = month.toString()
        } else {
            requireView().findViewById<TextView>(R.id.tv_month).text = "0$month"
        }

        if (time.monthDay >= 10) {
            requireView().findViewById<TextView>(R.id.tv_day).text = time.monthDay.toString()
        } else {
            requireView().findViewById<TextView>(R.id.tv_day).text = "0${time.monthDay}"
        }
        // Weekday is taken from Calendar, separately from the Time used for the month and day.
        requireView().findViewById<TextView>(R.id.tv_week).text = getWeekDay()

        // Each stored value is read as a String. A value of another type saved under these keys
        // would throw here.
        val date2 = SPUtils.getInstance().get("key_sentence_day", "")
        val sentenceEng = SPUtils.getInstance().get("key_sentence_eng", "")
        val sentenceChn = SPUtils.getInstance().get("key_sentence_chn", "")

        // A new day key stores the key first and then picks a new random sentence, so the sentence
        // changes at most once per calendar day.
        if (date1 != date2) {
            SPUtils.getInstance().put("key_sentence_day", date1)
            loadSentence()
        } else {
            // Same day: the cached pair is reused only if both halves are non-empty; otherwise a
            // new sentence is picked without changing the stored day.
            if (sentenceEng.isNotEmpty() && sentenceChn.isNotEmpty()) {

                requireView().findViewById<TextView>(R.id.tv_sentence_english).text =
                    sentenceEng
                requireView().findViewById<TextView>(R.id.tv_sentence_chinese).text =
                    sentenceChn
            } else {
                loadSentence()
            }

        }

        // "default" is returned when no channel can be read, so the customer service row stays
        // visible in that case.
        val channel = ChannelHelper.getChannel(Utils.getAppContext(), "default")

        //如果是小米则不显示联系客服
        if (channel == "xiaomi") {
            // INVISIBLE rather than GONE keeps the row's space in the layout.
            requireView().findViewById<LinearLayout>(R.id.ll_contact).visibility = View.INVISIBLE
        } else {
            requireView().findViewById<LinearLayout>(R.id.ll_contact).visibility = View.VISIBLE
        }
    }

    override fun getBindingVariable(): Int = 0

    override fun getViewModelClass(): Class<MineViewModel> {
        return MineViewModel::class.java
    }

    /**
     * The !! makes a null factory fail immediately with a NullPointerException rather than later
     * inside the ViewModelProvider.
     */
    override fun createViewModelFactory(): ViewModelProvider.Factory {
        return MineModelFactory.getInstance(requireActivity().application)!!
    }

    override fun onViewDestroyedChanged(isViewDestroyed: Boolean?) {
        super.onViewDestroyedChanged(isViewDestroyed)
        // Reloads user info on every change of the view-destroyed state, whether the new value is
        // true or false.
        viewModel?.loadUserBaseInfo()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventMessage<Any>) {
        // Only code 3003 is handled: it reloads user info. Every other event code is ignored.
        when (event.code) {
            3003 -> {
                viewModel?.loadUserBaseInfo()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    @SuppressLint("SetTextI18n")
    override fun observeViewModel() {
        // Re-runs on every user info emission, updating the header and replacing the ll_zbfb click
        // listener, so the publish entry always acts on the latest auth, flag and union_id values.
        viewModel?.getUserBaseInfo()?.observe(this, object : Observer<UserBaseInfoRsp.BusData> {
            override fun onChanged(busData: UserBaseInfoRsp.BusData) {
                val circleImageView = requireView().findViewById<CircleImageView>(R.id.img_head)
                // Glide is bound to the image view, so the load is tied to that view's lifecycle.
                Glide.with(circleImageView).load(busData.headimgurl).into(circleImageView)
                requireView().findViewById<TextView>(R.id.tv_name).text = busData.nickname
                requireView().findViewById<TextView>(R.id.tv_id).text =
                    "ID：" + busData.id.toString()
                requireView().findViewById<TextView>(R.id.tv_bsn).text = busData.bsn
                // An empty openid means WeChat is not linked: the profile block is hidden and the
                // login button shown, and the reverse once openid is set.
                if (busData.openid.isEmpty()) {
                    requireView().findViewById<LinearLayout>(R.id.ll_info).visibility = View.GONE
                    requireView().findViewById<TextView>(R.id.tv_login).visibility = View.VISIBLE
                } else {
                    requireView().findViewById<LinearLayout>(R.id.ll_info).visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.tv_login).visibility = View.GONE
                }
                // Unverified users get a publish listener that only opens the real-name prompt.
                if (!(busData.auth == 1)) {
                    requireView().findViewById<LinearLayout>(R.id.ll_zbfb).setOnClickListener {
                        RealNameTipsDialog.show(
                            requireContext(),
                            object : RealNameTipsDialog.OnClick {
                                override fun jump() {
                                    RouteNavigator.navigate("/moduleMine/RealNameActivity")
                                }
                            })
                    }
                } else {
                    // Unlike the iv_fabu handler, the flag is read when info arrives, not on
                    // click, so a later change only takes effect after the next user info
                    // emission.
                    val isLook = SPUtils.getInstance().get("is_look_publish_note", false)
                    if (isLook) {
                        // Captured from this emission; the listener keeps these values until a
                        // later emission replaces it.
                        val tmpId = busData.id
                        val tmpName = busData.nickname
                        val tmpOpenId = busData.openid
                        val tmpHeadimg = busData.headimgurl
                        // An empty union_id makes the publish tap go through WeChat authorization
                        // and binding before login, matching the iv_fabu flow.
                        if (busData.union_id.isEmpty()) {
                            requireView().findViewById<LinearLayout>(R.id.ll_zbfb)
                                .setOnClickListener {
                                    ShareHelper.authorize(
                                        requireActivity(),
                                        SHARE_MEDIA.WEIXIN, object : UMAuthListener {
                                            override fun onStart(share_media: SHARE_MEDIA?) {
                                            }

                                            override fun onComplete(
                                                share_media: SHARE_MEDIA?,
                                                i: Int,
                                                map: Map<String, String>
                                            ) {
                                                val openId = map["openid"]
                                                val name = map["name"]
                                                val headImg = map["profile_image_url"]
                                                val gender = map["gender"]

                                                val sex =
                                                    if (gender == "男") 1 else 2
                                                val unionId = map["unionid"]

                                                val params = RetrofitManager.getInstance()
                                                    .getParams(
                                                        BindWechatCodeReq(
                                                            openId,
                                                            name,
                                                            headImg,
                                                            sex,
                                                            unionId
                                                        )
                                                    )

                                                val requestBody = RequestBody.create(
                                                    MediaType.get(RetrofitManager.JsonMediaType),
                                                    params
                                                )

                                                val sign: String =
                                                    MD5Coder.encode(params + params.length)
                                                RetrofitManager.getInstance().getmRetrofit().create(
                                                    CommonService::class.java
                                                )
                                                    .bindWxCode(sign, requestBody)
                                                    .compose(RxAdapter.schedulersTransformer())
                                                    .compose(RxAdapter.exceptionTransformer())
                                                    .subscribe(object :
                                                        BaseObserver<RespDTO<BusDataDTO<BindWechatCodeData>>>() {
                                                        override fun onNext(t: RespDTO<BusDataDTO<BindWechatCodeData>>) {
                                                            // Reload response: clear token, go to the transition
                                                            // screen, finish, and skip reload and login.
                                                            if (t.data.busData.reload) {
                                                                TokenManager.saveToken("")
                                                                RouteNavigator.navigate("/zaltavia/LucencyActivity")
                                                                activity?.finish()
                                                                return
                                                            }
                                                            // Reloading info replaces this listener; the login
                                                            // call below still uses the id and name captured
                                                            // from the earlier emission.
                                                            viewModel.loadUserBaseInfo()
                                                            viewModel.login(
                                                                tmpId.toInt(),
                                                                tmpName,
                                                                ZbConfigManager.getZbAppId(),
                                                                headImg ?: "",
                                                                DeviceInfoUtils.getAndroidId(context),
                                                                DeviceIdUtils.getOaid(),
                                                                UTDevice.getUtdid(context),
                                                                MD5Coder.loginSign(
                                                                    tmpId.toInt(),
                                                                    ZbConfigManager.getZbAppId(),
                                                                    ZbConfigManager.getZbAppkey()
                                                                ),
                                                                openId ?: ""
                                                            )
                                                        }
                                                    })
                                            }

                                            override fun onError(
                                                share_media: SHARE_MEDIA?,
                                                i: Int,
                                                throwable: Throwable?
                                            ) {
                                            }

                                            override fun onCancel(
                                                share_media: SHARE_MEDIA?,
                                                i: Int
                                            ) {
                                            }

                                        })
                                }
                        } else {
                            requireView().findViewById<LinearLayout>(R.id.ll_zbfb)
                                .setOnClickListener {
                                    // Bound users log in directly with the avatar and openid
                                    // stored on their profile.
                                    viewModel.login(
                                        tmpId.toInt(),
                                        tmpName,
                                        ZbConfigManager.getZbAppId(),
                                        tmpHeadimg,
                                        DeviceInfoUtils.getAndroidId(context),
                                        DeviceIdUtils.getOaid(),
                                        UTDevice.getUtdid(context),
                                        MD5Coder.loginSign(
                                            tmpId.toInt(),
                                            ZbConfigManager.getZbAppId(),
                                            ZbConfigManager.getZbAppkey()
                                        ),
                                        tmpOpenId
                                    )
                                }
                        }
                    } else {
                        // If the notice flag is unset, the publish tap shows the notice dialog;
                        // completing it reloads info, which rebinds this listener.
                        requireView().findViewById<LinearLayout>(R.id.ll_zbfb)
                            .setOnClickListener {
                                //发布说明弹窗
                                PublishNoticeDialog.show(
                                    requireContext(),
                                    object : PublishNoticeDialog.CompleteListener {
                                        override fun complete() {
                                            viewModel?.loadUserBaseInfo()
                                        }
                                    })
                            }
                    }


                }
            }
        })

        // Every emission from checkVersionUpdate ends in either the update dialog or a toast.
        viewModel?.getUpdateVersion()?.observe(this, object : Observer<UpdateVersionData.BusData> {
            override fun onChanged(busData: UpdateVersionData.BusData) {
                // Integer version codes are compared: a server value of 12 against installed 11
                // shows the dialog, and 11 against 11 shows the toast.
                if (busData.version_number > AppInfoUtils.getVersionCode()) {
                    //有新版本
                    UpdateDialog.show(
                        requireActivity(), "发现新版本", busData.version,
                        busData.version_number, busData.content,
                        "https://upload.service.example/" + busData.apk_url,
                        busData.update_type
                    )
                } else {
                    // Equal or older server versions both count as up to date.
                    ToastUtil.showToast("已是最新版本")
                }
            }
        })

        // Target of every viewModel.login call in this screen.
        viewModel?.getLogin()?.observe(this, object : Observer<LoginZbData> {
            override fun onChanged(busData: LoginZbData) {
                // The token and user id are saved before navigation, so the publish page can read
                // them when it opens.
                TokenManager.saveZBToken(busData.token)
                TokenManager.saveZBUserID(busData.info.id)
                RouteNavigator.navigateWithParam(
                    "/moduleInvitation/ZbPublishActivity",
                    "http://publish.service.example/publish?a=1"
                )
            }
        })
    }
}
