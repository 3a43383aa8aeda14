/*
 * Shows the user's profile page: balance, coin count, invite code, VIP state, an ad banner and a
 * grid of entries that open other screens, the task SDK or placeholder toasts. Data comes from
 * MineViewModel. loadUserBaseInfo runs when the fragment becomes visible, on event 3003, after a
 * head-image change and after each successful bind, and fills userBaseInfo. The userBaseInfo
 * observer redraws the page, caches the profile in busData, rebinds the invite-code and
 * store-banner handlers and requests VIP info. The store banner leads to viewModel.login, whose
 * loginResult stores tokens and then either posts an event or shows a dialog.
 */
package com.zaltavia.module_mine.fragment

import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.bumptech.glide.Glide
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.ut.device.UTDevice
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.bean.BindWechatCodeData
import com.zaltavia.frame.api.bean.InvitationContentData
import com.zaltavia.frame.api.bean.UserBaseInfoRsp
import com.zaltavia.frame.api.config.ConfigManager
import com.zaltavia.frame.api.dto.BindWechatCodeReq
import com.zaltavia.frame.api.dto.BusDataDTO
import com.zaltavia.frame.api.dto.InviteCodeData
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.dto.UploadInviteCodeReq
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.activity.SettingActivity
import com.zaltavia.module_mine.mvvm.factory.MineModelFactory
import com.zaltavia.module_mine.mvvm.viewmodel.MineViewModel
import com.zaltavia.utils.ArithUtils
import com.zaltavia.utils.CopyUtils
import com.zaltavia.utils.DensityUtils
import com.zaltavia.utils.DeviceIdUtils
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.view.dialog.WriteInvitationNewDialog
import com.zaltavia.view.dialog.WriteInvitationNewResultDialog
import kotlinx.android.synthetic.main.fragment_mine_zb_user.*
import okhttp3.MediaType
import okhttp3.RequestBody
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.task.api.ZbSdk
import ad.duoyou.ContactServiceManager
import ad.duoyou.ZbConfigManager
import com.zaltavia.frame.common.event.EventMessage
import com.zaltavia.frame.common.router.RouteNavigator
import com.zaltavia.frame.common.observer.BaseObserver
import com.zaltavia.ad.banner.AdBannerLoader
import app.base.ad.video.FloatConfig
import app.core.share.ShareHelper
import app.common.util.device.YjDeviceUtils
import app.core.view.dialog.InvitationParentDialog
import welfare.ad.dialog.WelfareAdDialog
import kotlin.jvm.JvmStatic

/**
 * Combines the profile screen's data-bound layout with MineViewModel, which is created through
 * MineModelFactory.
 */
class MineZbUserFragment : BaseMvvmFragment<ViewDataBinding, MineViewModel>() {

    /**
     * Holds the invite-code dialog opened from ll_txyqm so the bind callback can close it once the
     * server accepts the code; it is reassigned each time that dialog opens.
     */
    var dialog: AlertDialog? = null

    companion object {
        @JvmStatic
        fun newInstance(): MineZbUserFragment = MineZbUserFragment()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Latest profile from userBaseInfo; it stays null until the first emission, so the copy button
     * does nothing before then.
     */
    var busData: UserBaseInfoRsp.BusData? = null

    var dialogHolder: FloatConfig? = null

    override fun getLayoutId(): Int = R.layout.fragment_mine_zb_user
    override fun getViewModelClass(): Class<MineViewModel> = MineViewModel::class.java
    /**
     * The factory result is force-unwrapped, so a null from getInstance throws here when the view
     * model is requested.
     */
    override fun getViewModelFactory(): ViewModelProvider.Factory =
            MineModelFactory.getInstance(requireActivity().application)!!

    @SuppressLint("SetTextI18n")
    override fun initData() {
        // Each label joins two ReplaceLetterUtils lookups, and three of them also get a fixed
        // suffix appended.
        tv_withdraw.text = ReplaceLetterUtils.replaceText("tx_t") + ReplaceLetterUtils.replaceText("tx_x")

        tv_zq.text = ReplaceLetterUtils.replaceText("zq_z") + ReplaceLetterUtils.replaceText("zq_q") + "攻略"

        tv_jb.text = ReplaceLetterUtils.replaceText("jb_j") + ReplaceLetterUtils.replaceText("jb_b") + "(个) >"

        tv_yue.text = ReplaceLetterUtils.replaceText("ye_y") + ReplaceLetterUtils.replaceText("ye_e") + "(元) >"

    }

    /**
     * Wires the handlers that do not depend on the profile; the invite-code row and store banner
     * are bound later in observeData because their behaviour changes with each profile.
     */
    override fun initListener() {

        img_head.setOnClickListener {
        }

        iv_copy.setOnClickListener {
            // Copies only when the cached profile has a non-empty invite code; a null busData or
            // blank code gives neither a copy nor a toast.
            if (!TextUtils.isEmpty(busData?.invite_code)) {
                CopyUtils.copyText(busData?.invite_code ?: "")
                ToastUtil.showToast("复制成功")
            }
        }
        tv_login.setOnClickListener {
            // Authorizes through Umeng for SHARE_MEDIA.WEIXIN and, on completion, sends the
            // returned account fields to bindWxCode; the start, error and cancel callbacks do
            // nothing.
            ShareHelper.authorize(requireActivity(), SHARE_MEDIA.WEIXIN, object : UMAuthListener {

                override fun onStart(share_media: SHARE_MEDIA?) {

                }

                override fun onComplete(platform: SHARE_MEDIA?, action: Int, data: Map<String, String>) {
                    val openid = data["openid"]
                    val nickname = data["name"]
                    val avatar = data["profile_image_url"]
                    // Only a gender value equal to this literal gives 1; any other value,
                    // including a missing key, gives 2.
                    val sex = if ("男" == data["gender"]) 1 else 2
                    val unionid = data["unionid"]

                    // The string getParams builds from the request is sent as the JSON body. The
                    // same string followed by its character count is passed to MD5Coder.encode for
                    // the first argument, so a body of {} would be encoded as {}2.
                    val params = RetrofitManager.getInstance().getParams(BindWechatCodeReq(openid, nickname, avatar, sex, unionid))
                    val requestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)

                    // Both compose steps come from RxAdapter; only onNext is overridden, so
                    // failures are left to BaseObserver.
                    RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
                            .bindWxCode(MD5Coder.encode(params + params.length), requestBody)
                            .compose(RxAdapter.schedulersTransformer())
                            .compose(RxAdapter.exceptionTransformer())
                            .subscribe(object : BaseObserver<RespDTO<BusDataDTO<BindWechatCodeData>>>() {
                                override fun onNext(t: RespDTO<BusDataDTO<BindWechatCodeData>>) {
                                    // 判断是否需要重登
                                    if (t.data.busData.reload) {
                                        // When the server reports reload, the saved token is
                                        // replaced, the route is opened and the host activity is
                                        // finished. Otherwise only the profile is reloaded so the
                                        // page picks up the new binding.
                                        TokenManager.saveToken("")
                                        RouteNavigator.navigate("/zaltavia/LucencyActivity")
                                        activity?.finish()
                                    } else {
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
        //消息中心
        ll_message.setOnClickListener {
            // Several entries on this page only show a not-yet-available toast and open nothing.
            ToastUtil.showToast("暂未开放，等待开发")
        }
        //收藏
        ll_collect.setOnClickListener {
            ZbSdk.getInstance().openMyCollect()
        }
        //关注
        ll_attention.setOnClickListener {
            ZbSdk.getInstance().openMyAttention()
        }
        //浏览历史
        ll_browse.setOnClickListener {
            ZbSdk.getInstance().openBrowsingHistory()
        }
        //会员
        iv_vip_banner.setOnClickListener {
            ZbSdk.getInstance().openVipAccept(requireContext())
        }
        iv_member.setOnClickListener {
            ZbSdk.getInstance().openVipAccept(requireContext())
        }
        //收益
        ll_amount.setOnClickListener {
            // Both income entries open the same route; the second argument, 0 here and 1 for
            // coins, is the only difference.
            RouteNavigator.navigate("/moduleMine/IncomingDetailActivity", 0)
        }
        //赚币
        ll_coins.setOnClickListener {
            RouteNavigator.navigate("/moduleMine/IncomingDetailActivity", 1)
        }
        //提现
        tv_withdraw.setOnClickListener {
            RouteNavigator.navigate("/moduleWithdraw/WithdrawActivity")
        }
        //任务订单
        ll_all_task.setOnClickListener {
            // All five order entries open the same route without arguments, so they behave
            // identically.
            RouteNavigator.navigate("/moduleCoreLorrorix/MyWaitDisposeActivity")
        }
        //待提交
        ll_dtj.setOnClickListener {
            RouteNavigator.navigate("/moduleCoreLorrorix/MyWaitDisposeActivity")
        }
        //审核中
        ll_shz.setOnClickListener {
            RouteNavigator.navigate("/moduleCoreLorrorix/MyWaitDisposeActivity")
        }
        //改提交
        ll_bhg.setOnClickListener {
            RouteNavigator.navigate("/moduleCoreLorrorix/MyWaitDisposeActivity")
        }
        //已完成
        ll_ywc.setOnClickListener {
            RouteNavigator.navigate("/moduleCoreLorrorix/MyWaitDisposeActivity")
        }
        //申诉单
        ll_ssd.setOnClickListener {
            ZbSdk.getInstance().openAppeal()
        }
        //我的兴业
        ll_wdxy.setOnClickListener {
            ToastUtil.showToast("暂未开启，敬请期待！")
        }
        //赚起攻略
        ll_zqgl.setOnClickListener {
            ToastUtil.showToast("暂未开启，敬请期待！")
        }
        //联系客服
        ll_lxkf.setOnClickListener {
            // Two contact entries exist because the userBaseInfo observer shows exactly one of
            // them, depending on can_invite_code.
            ContactServiceManager.openContactService()
        }
        //联系客服
        ll_lxkf1.setOnClickListener {
            ContactServiceManager.openContactService()
        }
        //兑换助币
        ll_drzb.setOnClickListener {
            ToastUtil.showToast("暂未开启，敬请期待！")
        }
        //联系我们
        ll_swhz.setOnClickListener {
            // Contact-us opens only when ConfigManager.wechat_account is non-empty; otherwise a
            // toast is shown instead.
            if (ConfigManager.wechat_account.isEmpty()) {
                ToastUtil.showToast("未配置相关参数")
            } else {
                RouteNavigator.navigate("/moduleMine/ContactUsSkinActivity")
            }

        }

        //设置
        ll_sz.setOnClickListener {
            RouteNavigator.navigate(this.activity, SettingActivity::class.java)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun initView() {

        // The banner width is the screen width minus 30dp converted to pixels. If dp2px gives 90
        // for a 1080px screen, the width is 990 and the height is 990 * 45 / 300 = 148 after
        // integer division.
        val width = requireActivity().resources.displayMetrics.widthPixels - DensityUtils.dp2px(30f)

        val layoutParams = fl_banner.layoutParams
        layoutParams.width = width
        val height = width * 45 / 300
        layoutParams.height = height
        fl_banner.layoutParams = layoutParams

        // The loader gets the same size converted back to dp; the container becomes visible only
        // on success and is removed from layout on error.
        AdBannerLoader.load(requireActivity(),
                fl_banner,
                DensityUtils.px2dp(width.toFloat()),
                DensityUtils.px2dp(height.toFloat()),
                object : AdBannerLoader.AdBannerListener {
                    override fun onSuccess(ad: TTNativeExpressAd?) {
                        fl_banner.visibility = View.VISIBLE
                    }

                    override fun onError() {
                        fl_banner.visibility = View.GONE
                    }
                })
    }

    override fun getLoadingViewId(): Int = 0
    override fun onFragmentVisible(viewDestroyed: Boolean?) {
        super.onFragmentVisible(viewDestroyed)
        // Reloads the profile every time the fragment becomes visible, so balances and login state
        // refresh on each return to this page.
        viewModel?.loadUserBaseInfo()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(msg: EventMessage<Any>) {
        // Delivered on the main thread; only code 3003 triggers a reload, and every other code is
        // ignored.
        when (msg.code.toInt()) {
            3003 -> {
                viewModel?.loadUserBaseInfo()
            }
        }
    }

    @SuppressLint("SetTextI18n")
    override fun observeData() {
        // A head-image result reloads the whole profile rather than setting the avatar directly;
        // the emitted value itself is unused.
        viewModel?.headImageResult?.observe(this, Observer { base ->
            viewModel.loadUserBaseInfo()
        })
        // Runs on every profile emission. Besides redrawing, it replaces the click handlers of
        // ll_txyqm and iv_store_banner, so they always match the latest profile.
        viewModel?.userBaseInfo?.observe(this, Observer { base ->
            busData = base
            //头像
            Glide.with(img_head).load(base.headimgurl).into(img_head)
            //是否登录
            if (base.openid.isEmpty()) {
                // An empty openid selects the not-logged-in layout and also hides the invitation
                // row. Otherwise a parent_id of "0" hides that row, and any other value shows the
                // parent name and invite days.
                ll_already_login.visibility = View.GONE
                ll_invitation.visibility = View.GONE
                ll_no_login.visibility = View.VISIBLE
            } else {
                ll_already_login.visibility = View.VISIBLE
                ll_no_login.visibility = View.GONE
                if (base.parent_id == "0") {
                    ll_invitation.visibility = View.GONE
                } else {
                    ll_invitation.visibility = View.VISIBLE
                    tv_invitation_parent.text = "${base.parent_name}"
                    tv_invitation_days.text = "${base.invite_days}天"
                }
            }
            //昵称
            tv_name.text = base.nickname
            //昵称
            tv_no_login_id.text = base.nickname
            tv_already_id.text = "邀请码：" + base.invite_code
            //余额
            tv_balance.text = ArithUtils.formatTwo(base.balance)
            //赚币
            tv_coins.text = base.coin_balance
            //会员id
            tv_bsn.text = base.bsn
            // can_invite_code switches two exclusive layouts. True shows the invite entry, view1,
            // view5 and ll_lxkf. False shows view4, view8 and ll_lxkf1. ll_empty is GONE in the
            // first case but INVISIBLE in the second, so it still takes space there.
            if (base.can_invite_code) {
                //填写邀请码区域显示
                ll_txyqm.visibility = View.VISIBLE
                view1.visibility = View.VISIBLE
                view4.visibility = View.GONE
                //联系客服区域隐藏
                ll_lxkf1.visibility = View.GONE
                ll_lxkf.visibility = View.VISIBLE
                view5.visibility = View.VISIBLE
                view8.visibility = View.GONE
                ll_empty.visibility = View.GONE
                ll_txyqm.setOnClickListener {
                    dialog = WriteInvitationNewDialog.show(requireContext(), object : WriteInvitationNewDialog.BindingInvitation {
                        // Called by the dialog with the entered code, which is sent to
                        // bindInviteCode using the same body-plus-length scheme as the bind call
                        // above.
                        override fun binding(invitationId: String) {
                            val params = RetrofitManager.getInstance().getParams(UploadInviteCodeReq(invitationId))
                            val requestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)

                            RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
                                    .bindInviteCode(MD5Coder.encode(params + params.length), requestBody)
                                    .compose(RxAdapter.schedulersTransformer())
                                    .compose(RxAdapter.exceptionTransformer())
                                    .subscribe(object : BaseObserver<RespDTO<InviteCodeData>>() {
                                        override fun onNext(t: RespDTO<InviteCodeData>) {
                                            viewModel.loadUserBaseInfo()
                                            // The dialog is cancelled only if it is still showing,
                                            // after the reload has been requested.
                                            if (dialog != null) {
                                                if (dialog?.isShowing == true) {
                                                    dialog?.cancel()
                                                }
                                            }
                                            // The amount is compared as a string, so only exactly
                                            // "0" takes the toast branch; a value such as "0.00"
                                            // opens the result dialog with that amount.
                                            if (t.data.busData.amount != "0") {
                                                WriteInvitationNewResultDialog.show(requireContext(), t.data.busData.amount)
                                            } else {
                                                ToastUtil.showToast("绑定成功")
                                            }
                                        }
                                    })
                        }
                    })
                }
            } else {
                //填写邀请码区域隐藏
                ll_txyqm.visibility = View.GONE
                view1.visibility = View.GONE
                view4.visibility = View.VISIBLE
                //联系客服区域显示
                ll_lxkf1.visibility = View.VISIBLE
                ll_lxkf.visibility = View.GONE
                view5.visibility = View.GONE
                view8.visibility = View.VISIBLE
                ll_empty.visibility = View.INVISIBLE
                // When a code can no longer be entered, the same row fetches invitation content
                // from a request built from null. has_parent true shows the parent in a dialog;
                // otherwise a toast says the time for entering a code has passed.
                ll_txyqm.setOnClickListener {
                    val payParams = RetrofitManager.getInstance().getParams(null)
                    val requestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), payParams)
                    RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
                            .getInvitationContent(MD5Coder.encode(payParams + payParams.length), requestBody)
                            .compose(RxAdapter.schedulersTransformer())
                            .compose(RxAdapter.exceptionTransformer())
                            .subscribe(object : BaseObserver<RespDTO<InvitationContentData>>() {
                                override fun onNext(t: RespDTO<InvitationContentData>) {
                                    if (t.data.busData.has_parent) {
                                        InvitationParentDialog.show(requireContext(), t.data.busData.parent)
                                    } else {
                                        ToastUtil.showToast("已超过填写邀请码时间")
                                    }
                                }
                            })
                }
            }
            //判断用户是否是会员
            viewModel.loadUserVipInfo(base.id.toString(), ZbConfigManager.getZbAppId())
            //店铺banner
            val id = base.id;
            // These values are captured from this emission for the store-banner handlers set
            // below.
            val nickname = base.nickname;
            val openid = base.openid;
            val headimgurl = base.headimgurl;
            // With an empty union_id the banner first authorizes and binds, then logs in using the
            // avatar and openid from authorization. With a union_id it logs in directly with the
            // captured profile values.
            if (base.union_id.isEmpty()) {
                iv_store_banner.setOnClickListener {

                    ShareHelper.authorize(requireActivity(), SHARE_MEDIA.WEIXIN, object : UMAuthListener {

                        override fun onStart(share_media: SHARE_MEDIA?) {

                        }

                        override fun onComplete(platform: SHARE_MEDIA?, action: Int, data: Map<String, String>) {
                            // This openid shadows the captured one, so the login call below
                            // receives the authorization value.
                            val openid = data["openid"]
                            val name = data["name"]
                            val avatar = data["profile_image_url"]
                            val sex = if ("男" == data["gender"]) 1 else 2
                            val unionid = data["unionid"]

                            val params = RetrofitManager.getInstance().getParams(BindWechatCodeReq(openid, name, avatar, sex, unionid))
                            val requestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)

                            RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
                                    .bindWxCode(MD5Coder.encode(params + params.length), requestBody)
                                    .compose(RxAdapter.schedulersTransformer())
                                    .compose(RxAdapter.exceptionTransformer())
                                    .subscribe(object : BaseObserver<RespDTO<BusDataDTO<BindWechatCodeData>>>() {
                                        override fun onNext(t: RespDTO<BusDataDTO<BindWechatCodeData>>) {
                                            // 判断是否需要重登
                                            if (t.data.busData.reload) {
                                                TokenManager.saveToken("")
                                                RouteNavigator.navigate("/zaltavia/LucencyActivity")
                                                activity?.finish()
                                            } else {
                                                viewModel.loadUserBaseInfo()
                                                // Login happens only when no reload is needed. It
                                                // receives the profile id, nickname, app id, three
                                                // device identifiers, a sign from
                                                // MD5Coder.loginSign, and the avatar and openid,
                                                // with null values turned into empty strings.
                                                viewModel.login(id.toInt(), nickname,
                                                        ZbConfigManager.getZbAppId(),
                                                        avatar
                                                                ?: "",
                                                        YjDeviceUtils.getAndroidId(context),
                                                        DeviceIdUtils.getOaid(),
                                                        UTDevice.getUtdid(context),
                                                        MD5Coder.loginSign(id.toInt(), ZbConfigManager.getZbAppId(), ZbConfigManager.getZbAppkey()), openid
                                                                ?: "")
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
            } else {
                iv_store_banner.setOnClickListener {
                    // Same login call as the bind path, but every value comes from the profile
                    // captured at this emission.
                    viewModel.login(id.toInt(), nickname,
                            ZbConfigManager.getZbAppId(),
                            headimgurl,
                            YjDeviceUtils.getAndroidId(context),
                            DeviceIdUtils.getOaid(),
                            UTDevice.getUtdid(context),
                            MD5Coder.loginSign(id.toInt(), ZbConfigManager.getZbAppId(), ZbConfigManager.getZbAppkey()), openid)
                }
            }
        })
        // Stores the login token and user id. A non-zero users_employer_id then posts event 3004
        // with value 2, while zero shows WelfareAdDialog.
        viewModel?.loginResult?.observe(this, Observer { data ->
            TokenManager.saveZBToken(data.token)
            TokenManager.saveZBUserID(data.info.id)
            if (data.info.users_employer_id != 0) {
                EventBus.getDefault().post(EventMessage<Any>(3004, 2))
            } else {
                WelfareAdDialog.show(requireContext())
            }
        })
        viewModel?.userVipInfo?.observe(this, Observer {
            // An is_user_vip value of exactly "1" shows iv_member and hides the VIP banner; any
            // other value does the reverse, and both views open the same VIP page.
            if (it.is_user_vip == "1") {
                iv_member.visibility = View.VISIBLE
                iv_vip_banner.visibility = View.GONE
            } else {
                iv_member.visibility = View.GONE
                iv_vip_banner.visibility = View.VISIBLE
            }
        })
    }
}
