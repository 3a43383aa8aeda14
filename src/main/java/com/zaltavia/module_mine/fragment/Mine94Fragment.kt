/*
 * Shows the user's profile and account screen: it loads user info through MineViewModel, fills the
 * header, balance and coin views, and wires each menu entry to a route or a dialog. `refreshData`
 * and any `EventMessage` with code 3003 call `loadUserBaseInfo`. The result comes back through
 * `userBaseInfo`, whose observer stores `busData`, rebinds the views and chooses fresh click
 * listeners for the `ll_zbrk` and `ll_txyqm` entries. The publish paths end in `viewModel.login`,
 * and its result reaches `LoginZbObserver`, which saves the tokens and opens the publish page. The
 * copy button reads the shared `busData` field, and the bind-code observer closes the dialog kept
 * in the shared `dialog` field.
 */
package com.zaltavia.module_mine.fragment

import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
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
import com.zaltavia.frame.api.bean.UserBaseInfoRsp
import com.zaltavia.frame.api.dto.BindWechatCodeReq
import com.zaltavia.frame.api.dto.BusDataDTO
import com.zaltavia.frame.api.dto.InviteCodeData
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.dto.UploadInviteCodeReq
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.mvvm.factory.MineModelFactory
import com.zaltavia.module_mine.mvvm.viewmodel.MineViewModel
import com.zaltavia.utils.ArithUtils
import com.zaltavia.utils.CopyUtils
import com.zaltavia.utils.DeviceIdUtils
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.utils.picture.GlideEngine
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.dialog.PublishNoticeDialog
import com.zaltavia.view.dialog.RealNameTipsDialog
import com.zaltavia.view.dialog.WriteInvitationNewDialog
import com.zaltavia.view.dialog.WriteInvitationNewResultDialog

import de.hdodenhof.circleimageview.CircleImageView

import com.zaltavia.frame.common.event.EventMessage
import com.zaltavia.frame.common.router.RouteNavigator
import com.zaltavia.frame.common.observer.BaseObserver
import app.core.share.ShareHelper
import app.common.util.device.YjDeviceUtils

import ad.duoyou.ZbConfigManager

import okhttp3.MediaType
import okhttp3.RequestBody

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class Mine94Fragment : BaseMvvmFragment<ViewDataBinding, MineViewModel>() {

    /**
     * Static factory for Java callers; it takes no arguments, so the fragment carries no start
     * state.
     */
    companion object {
        @JvmStatic
        fun newInstance() = Mine94Fragment()
    }

    /**
     * Holds the invitation dialog opened by `InviteCodeClickListener`, so that
     * `InviteCodeBindObserver` can close it once binding succeeds; it stays null until that dialog
     * is first shown.
     */
    var dialog: AlertDialog? = null
    /**
     * Latest user info from the view model; it is null until the first emission, so the copy
     * button does nothing before data arrives.
     */
    var busData: UserBaseInfoRsp.BusData? = null


    override fun getLayoutId(): Int {
        return R.layout.fragment_mine94
    }

    @SuppressLint("SetTextI18n")
    override fun initData() {
        // Each label is built by joining `replaceText` results for several keys and then adding a
        // fixed literal suffix; only the order of the keys sets the text.
        val vWithdraw = mView.findViewById<TextView>(R.id.tv_withdraw)
        vWithdraw.text = ReplaceLetterUtils.replaceText("tx_t") + ReplaceLetterUtils.replaceText("tx_x")
        val vJb1 = mView.findViewById<TextView>(R.id.tv_jb1)
        vJb1.text =
            ReplaceLetterUtils.replaceText("jb_j") + ReplaceLetterUtils.replaceText("jb_b") + ReplaceLetterUtils.replaceText("zh_z") + ReplaceLetterUtils.replaceText(
                "zh_h"
            ) + "(个)"
        val vJb2 = mView.findViewById<TextView>(R.id.tv_jb2)
        vJb2.text = ReplaceLetterUtils.replaceText("jb_j") + ReplaceLetterUtils.replaceText("jb_b") + "明细"
        val vXj1 = mView.findViewById<TextView>(R.id.tv_xj1)
        vXj1.text =
            ReplaceLetterUtils.replaceText("xj_x") + ReplaceLetterUtils.replaceText("xj_j") + ReplaceLetterUtils.replaceText("zh_z") + ReplaceLetterUtils.replaceText(
                "zh_h"
            ) + "(元)"
        val vXj2 = mView.findViewById<TextView>(R.id.tv_xj2)
        vXj2.text = ReplaceLetterUtils.replaceText("xj_x") + ReplaceLetterUtils.replaceText("xj_j") + "明细"
    }

    /**
     * Every view is found through `mView`, so these lookups need the inflated layout; listeners
     * that depend on user data are set later, in `observeLiveData`.
     */
    override fun initListener() {
        val vCopy = mView.findViewById<TextView>(R.id.tv_copy)
        vCopy.setOnClickListener {
            // A null or empty invite code skips both the copy and the toast; the `?: ""` below
            // only satisfies the nullable type.
            if (!TextUtils.isEmpty(busData?.invite_code)) {
                CopyUtils.copyText(busData?.invite_code ?: "")
                ToastUtil.showToast("复制成功")
            }
        }

        val vRank = mView.findViewById<ImageView>(R.id.iv_banner)
        vRank.setOnClickListener {
            RouteNavigator.navigate("/moduleMine/SkinRank1Activity")
        }

        val vWithdraw = mView.findViewById<TextView>(R.id.tv_withdraw)
        vWithdraw.setOnClickListener {
            RouteNavigator.navigate("/moduleWithdraw/WithdrawActivity")
        }

        val vXjmx = mView.findViewById<LinearLayout>(R.id.ll_xjmx)
        vXjmx.setOnClickListener {
            // The cash row and the coin row below open the same route and differ only in the
            // parameter: 0 here, 1 there.
            RouteNavigator.navigateWithParam("/moduleMine/IncomingDetailActivity", 0)
        }

        val vJbmx = mView.findViewById<LinearLayout>(R.id.ll_jbmx)
        vJbmx.setOnClickListener {
            RouteNavigator.navigateWithParam("/moduleMine/IncomingDetailActivity", 1)
        }

        val vSwhz = mView.findViewById<LinearLayout>(R.id.ll_swhz)
        vSwhz.setOnClickListener {
            RouteNavigator.navigate("/moduleMine/ContactUsSkinActivity")
        }

        val vZqgl = mView.findViewById<LinearLayout>(R.id.ll_zqgl)
        vZqgl.setOnClickListener {
        }

        val vFkbz = mView.findViewById<LinearLayout>(R.id.ll_fkbz)
        vFkbz.setOnClickListener {
            RouteNavigator.navigate("/moduleMine/SuggestionActivity")
        }

        val vAbout = mView.findViewById<LinearLayout>(R.id.ll_about_us)
        vAbout.setOnClickListener {
            // This entry calls ARouter directly because it passes a `url` string extra, which the
            // `RouteNavigator` calls here do not pass.
            ARouter.getInstance()
                .build("/moduleMine/WebViewActivity")
                .withString("url", "http://user.myapp.example/au")
                .navigation()
        }

        val vSetting = mView.findViewById<LinearLayout>(R.id.ll_setting)
        vSetting.setOnClickListener {
            RouteNavigator.navigate("/moduleMine/MineSettingActivity")
        }

        val vExit = mView.findViewById<TextView>(R.id.tv_exit)
        vExit.setOnClickListener {
            // Clears the whole `login_data_file` preference store before starting the login route,
            // then calls `finishActivity`.
            SPUtils.getInstance("login_data_file").clear()
            RouteNavigator.navigate("/moduleLogin/main2")
            finishActivity()
        }
    }

    override fun initView() {
        val iv_bg = mView.findViewById<ImageView>(R.id.iv_bg)
        GlideEngine.createGlideEngine().loadImage(requireContext(), "http://upload.myapp.example/files/pfphoto/my94bjt.png", iv_bg)
    }


    /**
     * The base refresh runs first; the reload's result arrives asynchronously through the
     * `userBaseInfo` observer, not as a return value.
     */
    override fun refreshData(isViewDestroyed: Boolean?) {
        super.refreshData(isViewDestroyed)
        viewModel?.loadUserBaseInfo()
    }

    /**
     * Runs on the main thread because it may trigger view updates; events with any code other than
     * 3003 are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventMessage<Any>) {
        if (event.code == 3003) {
            viewModel?.loadUserBaseInfo()
        }
    }

    @SuppressLint("SetTextI18n")
    override fun observeLiveData() {
        // Each emission rebinds every view and replaces the listeners, so the listeners always
        // hold values from the latest user info rather than from the first load.
        viewModel?.userBaseInfo?.observe(this, object : Observer<UserBaseInfoRsp.BusData> {

            override fun onChanged(busData: UserBaseInfoRsp.BusData) {
                this@Mine94Fragment.busData = busData
                Glide.with(mView.findViewById<CircleImageView>(R.id.img_head)).load(busData.headimgurl).into(mView.findViewById<CircleImageView>(R.id.img_head))
                val vNickName = mView.findViewById<TextView>(R.id.tv_nickname)
                vNickName.text = busData.nickname
                val vUserId = mView.findViewById<TextView>(R.id.tv_userId)
                vUserId.text = "邀请码:" + busData.invite_code
                val vBalance = mView.findViewById<TextView>(R.id.tv_balance)
                // Balance is formatted through `ArithUtils.formatTwo`, while the coin balance and
                // `bsn` are shown exactly as received.
                vBalance.text = ArithUtils.formatTwo(busData.balance)
                val vCoins = mView.findViewById<TextView>(R.id.tv_coins)
                vCoins.text = busData.coin_balance
                val vBsn = mView.findViewById<TextView>(R.id.tv_bsn)
                vBsn.text = busData.bsn

                // Picks the publish entry's action. If `auth` is not 1, it opens real-name tips.
                // If `auth` is 1 and the notice flag is false, it shows the notice. If the flag is
                // true and `union_id` is empty, it starts WeChat binding. Otherwise it logs in
                // directly. Example: `auth=1`, flag true, `union_id=""` gives
                // `WechatBindClickListener`.
                if (busData.auth == 1) {
                    // Read from the default preference store at each emission, defaulting to
                    // false; the notice dialog's completion reloads user info, so the next
                    // emission sees the updated flag.
                    val isLookPUplish = SPUtils.getInstance()["is_look_publish_note", false]
                    if (isLookPUplish) {
                        val id = busData.id
                        val nickname = busData.nickname
                        val openid = busData.openid
                        val headimgurl = busData.headimgurl
                        if (busData.union_id.isEmpty()) {
                            val vPublish = mView.findViewById<LinearLayout>(R.id.ll_zbrk)
                            vPublish.setOnClickListener(WechatBindClickListener(id, nickname))
                        } else {
                            val vPublish = mView.findViewById<LinearLayout>(R.id.ll_zbrk)
                            vPublish.setOnClickListener(PublishClickListener(id, nickname, headimgurl, openid))
                        }
                    } else {
                        val vPublish = mView.findViewById<LinearLayout>(R.id.ll_zbrk)
                        vPublish.setOnClickListener(PublishNoticeClickListener())
                    }
                } else {
                    val vPublish = mView.findViewById<LinearLayout>(R.id.ll_zbrk)
                    vPublish.setOnClickListener(RealNameClickListener())
                }

                // Once the code is filled, the server turns this flag off, and the reload after
                // binding swaps in the listener that only shows a toast.
                if (busData.can_invite_code) {
                    val vTxyqm = mView.findViewById<LinearLayout>(R.id.ll_txyqm)
                    vTxyqm.setOnClickListener(InviteCodeClickListener())
                } else {
                    val vTxyqm = mView.findViewById<LinearLayout>(R.id.ll_txyqm)
                    vTxyqm.setOnClickListener(FilledInviteClickListener)
                }
            }

            // Captures the account id and nickname from the emission that created it; the WeChat
            // profile fields come later from the auth result.
            inner class WechatBindClickListener(private val id: Long, private val nickname: String?) : View.OnClickListener {
                override fun onClick(view: View) {
                    ShareHelper.authorize(requireActivity(), SHARE_MEDIA.WEIXIN, WechatAuthListener())
                }

                inner class WechatAuthListener : UMAuthListener {
                    override fun onStart(platform: SHARE_MEDIA?) {}
                    /**
                     * Missing keys in the auth map give null for `openid`, `name`,
                     * `profile_image_url` and `unionid`, and those nulls go straight into the
                     * request.
                     */
                    override fun onComplete(platform: SHARE_MEDIA?, action: Int, data: MutableMap<String, String>) {
                        val openid = data["openid"]
                        val name = data["name"]
                        val headimgurl = data["profile_image_url"]
                        var sex = 2 //1男 2女
                        // Any gender value other than exactly "男", including a missing one, keeps
                        // the default of 2.
                        if ("男" == data["gender"]) {
                            sex = 1
                        }
                        val unionId = data["unionid"]
                        // The body is the JSON from `getParams`, and the sign header is the MD5 of
                        // that JSON followed by its length in decimal; for a 42-character JSON,
                        // the hashed text is the JSON plus "42".
                        val postJson =
                            RetrofitManager.getInstance().getParams(BindWechatCodeReq(openid, name, headimgurl, sex, unionId))
                        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), postJson)
                        val postSign = MD5Coder.encode(postJson + postJson.length)
                        // The response is handled by `WechatBindObserver` after the scheduler and
                        // exception transformers are applied; the auth `onError` and `onCancel`
                        // callbacks below do nothing, so a failed or cancelled authorization
                        // leaves the screen unchanged.
                        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
                            .bindWxCode(postSign, body)
                            .compose(RxAdapter.schedulersTransformer())
                            .compose(RxAdapter.exceptionTransformer())
                            .subscribe(WechatBindObserver(headimgurl, openid))
                    }

                    override fun onError(p0: SHARE_MEDIA?, p1: Int, p2: Throwable?) {}
                    override fun onCancel(p0: SHARE_MEDIA?, p1: Int) {}

                    inner class WechatBindObserver(private val headimgurl: String?, private val openid: String?) :
                        BaseObserver<RespDTO<BusDataDTO<BindWechatCodeData>>>() {
                        override fun onNext(baseRsp: RespDTO<BusDataDTO<BindWechatCodeData>>) {
                            // When the server asks for a reload, the saved token is overwritten
                            // with an empty string, a new screen is opened and the activity
                            // finishes; otherwise user info is refreshed and a login starts with
                            // the WeChat-returned avatar and openid.
                            if (baseRsp.data.busData.reload) {
                                TokenManager.saveToken("")
                                RouteNavigator.navigate("/zaltavia/LucencyActivity")
                                activity?.finish()
                            } else {
                                viewModel.loadUserBaseInfo()
                                viewModel.login(
                                    id.toInt(),
                                    nickname,
                                    ZbConfigManager.getZbAppId(),
                                    headimgurl?:"",
                                    YjDeviceUtils.getAndroidId(context),
                                    DeviceIdUtils.getOaid(),
                                    UTDevice.getUtdid(context),
                                    MD5Coder.loginSign(id.toInt(), ZbConfigManager.getZbAppId(), ZbConfigManager.getZbAppKey()),
                                    openid?:""
                                )
                            }
                        }
                    }
                }
            }

            // Used when `union_id` is already present; unlike the WeChat path, `headimgurl` and
            // `openid` are passed as they are, nulls included.
            inner class PublishClickListener(
                private val id: Long,
                private val nickname: String?,
                private val headimgurl: String?,
                private val openid: String?
            ) : View.OnClickListener {
                override fun onClick(view: View) {
                    // The login result is not returned here; it arrives through `loginZbData`,
                    // which `LoginZbObserver` handles.
                    viewModel.login(
                        id.toInt(),
                        nickname,
                        ZbConfigManager.getZbAppId(),
                        headimgurl,
                        YjDeviceUtils.getAndroidId(context),
                        DeviceIdUtils.getOaid(),
                        UTDevice.getUtdid(context),
                        MD5Coder.loginSign(id.toInt(), ZbConfigManager.getZbAppId(), ZbConfigManager.getZbAppKey()),
                        openid
                    )
                }
            }

            inner class PublishNoticeClickListener : View.OnClickListener {


                override fun onClick(view: View) {
                    // Completing the notice dialog reloads user info, and that reload lets the
                    // observer switch this entry to the bind or publish listener.
                    PublishNoticeDialog.show(requireContext(), PublishNoticeCompleteListener())
                }

                inner class PublishNoticeCompleteListener : PublishNoticeDialog.CompleteListener {
                    override fun complete() {
                        viewModel?.loadUserBaseInfo()
                    }

                }
            }

            inner class RealNameClickListener : View.OnClickListener {
                override fun onClick(view: View) {
                    RealNameTipsDialog.show(requireContext(), RealNameJumpListener())
                }

                inner class RealNameJumpListener : RealNameTipsDialog.OnClick {
                    override fun jump() {
                        RouteNavigator.navigate("/moduleMine/RealNameActivity")
                    }
                }
            }

            inner class InviteCodeClickListener : View.OnClickListener {
                override fun onClick(view: View) {
                    // The returned dialog is kept in the fragment-level `dialog` field so that
                    // `InviteCodeBindObserver`, a separate object, can reach it.
                    dialog = WriteInvitationNewDialog.show(requireContext(), InviteCodeBindingListener())
                }

                inner class InviteCodeBindingListener : WriteInvitationNewDialog.BindingInvitation {
                    override fun binding(code: String) {
                        // Uses the same body and sign scheme as the WeChat bind request: MD5 of
                        // the JSON followed by its length.
                        val postJson = RetrofitManager.getInstance().getParams(UploadInviteCodeReq(code))
                        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), postJson)
                        val postSign = MD5Coder.encode(postJson + postJson.length)
                        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
                            .bindInviteCode(postSign, body)
                            .compose(RxAdapter.schedulersTransformer())
                            .compose(RxAdapter.exceptionTransformer())
                            .subscribe(InviteCodeBindObserver())
                    }

                    inner class InviteCodeBindObserver : BaseObserver<RespDTO<InviteCodeData>>() {
                        override fun onNext(baseRsp: RespDTO<InviteCodeData>) {
                            // Reloads first so the next emission flips `can_invite_code` and
                            // replaces the click listener.
                            viewModel.loadUserBaseInfo()
                            // The dialog is cancelled only if it still exists and is showing, so a
                            // dialog the user already dismissed is left alone.
                            if (dialog != null && dialog!!.isShowing) {
                                dialog?.cancel()
                            }
                            // The amount is compared as a string, so only exactly "0" counts as
                            // zero: "0" shows the toast, while "0.00" or "5" opens the result
                            // dialog.
                            if (baseRsp.data.busData.amount != "0") {
                                // If the fragment has no context at this point, the result dialog
                                // is skipped silently.
                                context?.let { WriteInvitationNewResultDialog.show(it, baseRsp.data.busData.amount) }
                            } else {
                                ToastUtil.showToast("绑定成功")
                            }
                        }
                    }
                }
            }
        })
        // Observes the login result started by the publish and WeChat bind paths.
        viewModel?.loginZbData?.observe(this, LoginZbObserver)
    }

    /**
     * A stateless singleton; it is used when the invite code has already been filled.
     */
    object FilledInviteClickListener : View.OnClickListener {
        override fun onClick(view: View) {
            ToastUtil.showToast("已填写邀请码")
        }
    }

    /**
     * A singleton that captures no fragment state, so the same instance serves every observation.
     */
    object LoginZbObserver : Observer<LoginZbData> {
        override fun onChanged(busData: LoginZbData) {
            // Both the publish token and the user id are saved before navigation starts.
            TokenManager.saveZBToken(busData.token)
            TokenManager.saveZBUserID(busData.info.id)
            RouteNavigator.navigateWithParam("/moduleInvitation/ZbPublishActivity", "http://zhongbao.user.myapp.example/publish?a=1")
        }
    }

    override fun getViewModelClass(): Class<MineViewModel> {
        return MineViewModel::class.java
    }

    override fun getViewModelFactory(): ViewModelProvider.Factory {
        // The `!!` throws if the factory returns null, instead of passing null to the view model
        // provider.
        return MineModelFactory.getInstance(requireActivity().application)!!
    }

    override fun getTitleLayoutId(): Int {
        return 0
    }
}
