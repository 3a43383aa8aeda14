/*
 * Renders the user's account screen and routes its taps to other screens, dialogs and server
 * calls. onReload asks MineViewModel for the user's base info. UserInfoObserver then fills the
 * profile views and picks a listener for the publish and invitation entries from that info. Those
 * listeners open dialogs, post signed JSON requests through Retrofit, or call viewModel.login. The
 * login result reaches LoginTokenObserver, which stores the returned token and user id and opens
 * the publish screen. The dialog field and the view model are the state that the nested listeners
 * share through the fragment reference.
 */
package com.zaltavia.module_mine.fragment

import android.annotation.SuppressLint
import android.view.View
import androidx.appcompat.app.AlertDialog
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
import com.zaltavia.module_mine.data.NavigationData
import com.zaltavia.module_mine.mvvm.factory.MineModelFactory
import com.zaltavia.module_mine.mvvm.viewmodel.MineViewModel
import com.zaltavia.utils.ArithUtils
import com.zaltavia.utils.DeviceIdUtils
import com.zaltavia.utils.GsonUtil
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.dialog.PublishNoticeDialog
import com.zaltavia.view.dialog.RealNameTipsDialog
import com.zaltavia.view.dialog.WriteInvitationNewDialog
import com.zaltavia.view.dialog.WriteInvitationNewResultDialog
import kotlinx.android.synthetic.main.fragment_mine_market.*
import ad.duoyou.ZbConfigManager
import com.zaltavia.frame.common.event.EventMessage
import com.zaltavia.frame.common.observer.BaseObserver
import com.zaltavia.frame.common.router.RouteNavigator
import app.core.share.ShareHelper
import app.common.util.device.YjDeviceUtils as AppDeviceUtils
import okhttp3.MediaType
import okhttp3.RequestBody
import org.greenrobot.eventbus.EventBus

/**
 * Views are reached through the synthetic accessors of fragment_mine_market, so they resolve only
 * while the fragment's view exists.
 */
class MineMarketFragment : BaseMvvmFragment<ViewDataBinding, MineViewModel>() {

    /**
     * Holds the invite-code dialog opened by InviteCodeClickListener, so InviteCodeBindCallback
     * can close it after a successful bind.
     */
    var dialog: AlertDialog? = null


    companion object {
        @JvmStatic
        fun newInstance(): MineMarketFragment {
            return MineMarketFragment()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_mine_market
    }

    override fun initData() {

    }

    /**
     * Most entries get a shared stateless companion instance, so one listener object serves every
     * fragment instance. Only the settings entry gets a new lambda, because it needs this
     * fragment's activity.
     */
    override fun initListener() {
        ll_amount.setOnClickListener(IncomingAmountClickListener.instance)
        ll_coin.setOnClickListener(CoinIncomeClickListener.instance)
        ll_withdraw.setOnClickListener(WithdrawClickListener.instance)
        ll_coin_detail.setOnClickListener(CoinDetailClickListener.instance)
        ll_cash_detail.setOnClickListener(CashDetailClickListener.instance)
        iv_banner.setOnClickListener(InvitationNavigationClickListener.instance)
        ll_syhz.setOnClickListener(ContactUsClickListener.instance)
        ll_fk.setOnClickListener(SuggestionClickListener.instance)
        ll_zqgl.setOnClickListener(ZqglClickListener.instance)
        ll_setting.setOnClickListener {
            RouteNavigator.startActivity(activity, SettingActivity::class.java)
        }
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {
        tv_xrtx.text = "新人" + ReplaceLetterUtils.replaceText("tx_t") + ReplaceLetterUtils.replaceText("tx_x")
        tv_zq.text = ReplaceLetterUtils.replaceText("zq_z") + ReplaceLetterUtils.replaceText("zq_q") + "攻略"
        tv_jb1.text = "我的" + ReplaceLetterUtils.replaceText("jb_j") + ReplaceLetterUtils.replaceText("jb_b")
        tv_jb2.text = ReplaceLetterUtils.replaceText("jb_j") + ReplaceLetterUtils.replaceText("jb_b") + "明细"
        tv_xj.text = ReplaceLetterUtils.replaceText("xj_x") + ReplaceLetterUtils.replaceText("xj_j") + "明细"
        tv_yue.text = "我的" + ReplaceLetterUtils.replaceText("ye_y") + ReplaceLetterUtils.replaceText("ye_e")
    }

    override fun getViewModelFactory(): ViewModelProvider.Factory {
        // The !! throws a NullPointerException if the factory lookup returns null, which would
        // stop view model creation.
        return MineModelFactory.getInstance(requireActivity().application)!!
    }

    override fun getViewModelClass(): Class<MineViewModel> {
        return MineViewModel::class.java
    }

    override fun getBindingVariable(): Int {
        return 0
    }

    /**
     * Refreshes the user info on every reload. The result arrives through the LiveData observed in
     * observeLiveData and does not come back from this call.
     */
    override fun onReload(isViewDestroyed: Boolean?) {
        super.onReload(isViewDestroyed)
        viewModel?.loadUserBaseInfo()
    }

    @SuppressLint("SetTextI18n")
    override fun observeLiveData() {
        // The fragment itself is the lifecycle owner, so each new user-info value reruns
        // UserInfoObserver.onChanged. Each run replaces the listeners it set last time.
        viewModel?.getUserBaseInfo()?.observe(this, UserInfoObserver(this))
        // Emits after viewModel.login succeeds, whether login was called from
        // PublishOrderClickListener or from WechatBindCallback.
        viewModel?.getLogin()?.observe(this, LoginTokenObserver.instance)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Nested listeners reach back through this observer's fragment reference to its views, its
     * dialog field and its view model.
     */
    internal class UserInfoObserver(private var fragment: MineMarketFragment) : Observer<UserBaseInfoRsp.BusData> {

        override fun onChanged(busData: UserBaseInfoRsp.BusData) {
            // Glide is tied to the head image view, so the load follows that view's lifecycle.
            Glide.with(fragment.iv_head).load(busData.headimgurl).into(fragment.iv_head)
            fragment.tv_name.text = busData.nickname
            fragment.tv_id.text = "ID：" + busData.id
            fragment.tv_amount.text = ArithUtils.formatTwo(busData.balance)
            fragment.tv_coins.text = busData.coin_balance
            fragment.tv_bsn.text = busData.bsn
            // Picks the publish-entry listener. If auth is not 1, it opens the real-name dialog.
            // If auth is 1 and the stored flag is false or absent, it opens the publish notice. If
            // the flag is true, an empty union_id leads to account binding, and any other union_id
            // leads straight to login for publishing.
            if (busData.auth == 1) {
                if(SPUtils.getInstance().get("is_look_publish_note", false)) {
                    // These values are captured now, so a click uses the profile as of this update
                    // until the next onChanged replaces the listener.
                    val userId = busData.id
                    val nickName = busData.nickname
                    val openId = busData.openid
                    val headImgUrl = busData.headimgurl
                    if (busData.union_id.isEmpty()) {
                        // 未微信授权登录
                        fragment.ll_ddfb.setOnClickListener(WechatBindClickListener(this, userId, nickName))
                    } else {
                        fragment.ll_ddfb.setOnClickListener(PublishOrderClickListener(this, userId, nickName, headImgUrl, openId))
                    }
                } else {
                    fragment.ll_ddfb.setOnClickListener(PublishNoticeClickListener(this))
                }
            } else {
                fragment.ll_ddfb.setOnClickListener(RealNameClickListener(this))
            }
            // If the server says a code can still be entered, the tap opens the input dialog.
            // Otherwise it only shows a toast.
            if (busData.can_invite_code) {
                fragment.ll_invitation.setOnClickListener(InviteCodeClickListener(this))
            } else {
                fragment.ll_invitation.setOnClickListener(InviteToastClickListener.instance)
            }
        }

        /**
         * Opens the publish notice dialog. When that dialog completes, the user info is reloaded,
         * and onChanged chooses the publish listener again.
         */
        internal class PublishNoticeClickListener(private var observer: UserInfoObserver) : View.OnClickListener {
            override fun onClick(v: View) {
                PublishNoticeDialog.show(observer.fragment.requireContext(),
                    PublishNoticeCompleteListener(this))
            }

            class PublishNoticeCompleteListener(private var clickListener: PublishNoticeClickListener) : PublishNoticeDialog.CompleteListener {
                override fun complete() {
                    clickListener.observer.fragment.viewModel?.loadUserBaseInfo()
                }
            }
        }

        /**
         * Shows the real-name tips dialog. Its jump callback routes to the real-name activity, and
         * this listener keeps no state.
         */
        internal class RealNameClickListener(private var observer: UserInfoObserver) : View.OnClickListener {
            override fun onClick(v: View) {
                RealNameTipsDialog.show(
                    observer.fragment.requireContext(),
                    RealNameJumpListener()
                )
            }

            class RealNameJumpListener : RealNameTipsDialog.OnClick {
                override fun jump() {
                    RouteNavigator.navigate("/moduleMine/RealNameActivity")
                }
            }
        }

        internal class InviteCodeClickListener(private var observer: UserInfoObserver) : View.OnClickListener {
            override fun onClick(v: View) {
                // Stores the dialog that show returns on the fragment, so the network callback can
                // find and cancel it later.
                observer.fragment.dialog = WriteInvitationNewDialog.show(observer.fragment.requireContext(),
                    InviteCodeBindingListener(this)
                )
            }

            class InviteCodeBindingListener(private var clickListener: InviteCodeClickListener) : WriteInvitationNewDialog.BindingInvitation {
                /**
                 * Wraps the entered code in UploadInviteCodeReq, serializes it through getParams,
                 * and sends it as a JSON body with a sign header. The response is handled on the
                 * schedulers and with the error mapping that RxAdapter applies.
                 */
                override fun binding(inviteCode: String) {
                    val params = RetrofitManager.getInstance()
                        .getParams(UploadInviteCodeReq(inviteCode))
                    val body = RequestBody.create(
                        MediaType.get(RetrofitManager.JsonMediaType),
                        params
                    )
                    // The sign is the MD5 of the JSON text followed by its character count. For
                    // example, if params is {"a":1}, which has 7 characters, the hashed input is
                    // {"a":1}7.
                    val sign = MD5Coder.encode(params + params.length)
                    RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java).bindInviteCode(sign, body)
                        .compose(RxAdapter.schedulersTransformer())
                        .compose(RxAdapter.exceptionTransformer())
                        .subscribe(InviteCodeBindCallback(this))
                }

                internal class InviteCodeBindCallback(private var bindingListener: InviteCodeBindingListener) : BaseObserver<RespDTO<InviteCodeData>>() {
                    override fun onNext(t: RespDTO<InviteCodeData>) {
                        // Walks back through binding listener, click listener and observer to the
                        // fragment that opened the dialog.
                        val fragment = bindingListener.clickListener.observer.fragment
                        // The reload brings a fresh can_invite_code value, so onChanged can switch
                        // the invitation entry to the toast listener.
                        fragment.viewModel.loadUserBaseInfo()
                        if (fragment.dialog != null && fragment.dialog?.isShowing == true) {
                            fragment.dialog?.cancel()
                        }
                        // This is a plain string comparison. Only exactly "0" shows the toast, so
                        // a value such as "0.00" still opens the result dialog with that amount.
                        if (t.data.busData.amount != "0") {
                            WriteInvitationNewResultDialog.show(fragment.requireContext(), t.data.busData.amount)
                        } else {
                            ToastUtil.showToast("绑定成功")
                        }
                    }
                }
            }
        }

        /**
         * Starts SHARE_MEDIA.WEIXIN authorization in the host activity. It keeps the user id and
         * profile nickname for the login that follows a successful bind.
         */
        internal class WechatBindClickListener(private var observer: UserInfoObserver, private var userId: Long, private var nickname: String) : View.OnClickListener {
            override fun onClick(v: View) {
                ShareHelper.authorize(
                    observer.fragment.requireActivity(),
                    SHARE_MEDIA.WEIXIN,
                    WechatAuthListener(this)
                )
            }

            open class WechatAuthListener constructor(private var bindListener: WechatBindClickListener) : UMAuthListener {
                override fun onStart(p0: SHARE_MEDIA?) {}

                /**
                 * Reads openid, name, profile_image_url, gender and unionid from the authorization
                 * result map. Any missing key gives null and is passed on as null.
                 */
                override fun onComplete(
                    p0: SHARE_MEDIA?,
                    p1: Int,
                    p2: MutableMap<String, String>
                ) {
                    val openid = p2["openid"]
                    val nickname = p2["name"]
                    val headimgurl = p2["profile_image_url"]
                    val gender = p2["gender"]
                    // Gives 1 only when gender equals "男". Any other value, including a missing
                    // gender, gives 2.
                    val sex = if (gender == "男") 1 else 2
                    val unionid = p2["unionid"]
                    val params = RetrofitManager.getInstance()
                        .getParams(BindWechatCodeReq(openid, nickname, headimgurl, sex, unionid))
                    val body = RequestBody.create(
                        MediaType.get(RetrofitManager.JsonMediaType),
                        params
                    )
                    // The sign is built as in the invite-code request: MD5 of the JSON text plus
                    // its length.
                    val sign = MD5Coder.encode(params + params.length)
                    RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java).bindWxCode(sign, body)
                        .compose(RxAdapter.schedulersTransformer())
                        .compose(RxAdapter.exceptionTransformer())
                        .subscribe(WechatBindCallback(this, headimgurl, openid))
                }

                override fun onError(
                    p0: SHARE_MEDIA?,
                    p1: Int,
                    p2: Throwable?
                ) {
                }

                override fun onCancel(p0: SHARE_MEDIA?, p1: Int) {}
                
                /**
                 * Handles the bind response. The reload flag decides between restarting the
                 * session and logging in with the bound account.
                 */
                internal class WechatBindCallback(private var authListener: WechatAuthListener, private var headImgUrl: String?, private var openId: String?) : BaseObserver<RespDTO<BusDataDTO<BindWechatCodeData>>>() {
                    override fun onNext(t: RespDTO<BusDataDTO<BindWechatCodeData>>) {
                        val fragment = authListener.bindListener.observer.fragment
                        if(t.data.busData.reload) {
                            // Overwrites the saved token with an empty string. It then routes to
                            // LucencyActivity and finishes the host activity, so the user leaves
                            // this screen.
                            TokenManager.saveToken("")
                            RouteNavigator.navigate("/zaltavia/LucencyActivity")
                            fragment.activity?.finish()
                        } else {
                            // Reloads the profile so the new union_id sends later taps to
                            // PublishOrderClickListener. The login uses the profile nickname from
                            // the click listener and not the name returned by authorization.
                            fragment.viewModel.loadUserBaseInfo()
                            fragment.viewModel.login(
                                authListener.bindListener.userId.toInt(),
                                authListener.bindListener.nickname,
                                ZbConfigManager.getZbAppId(),
                                headImgUrl ?: "",
                                AppDeviceUtils.getAndroidId(fragment.context),
                                DeviceIdUtils.getOaid(),
                                UTDevice.getUtdid(fragment.context),
                                MD5Coder.loginSign(
                                    authListener.bindListener.userId.toInt(),
                                    ZbConfigManager.getZbAppId(),
                                    ZbConfigManager.getZbAppkey()
                                ), openId ?: "")
                        }
                    }
                }
            }
        }

        /**
         * Logs in with the values captured in onChanged plus the Android ID, the OAID and the
         * UTDID. Only a successful login triggers LoginTokenObserver, which then navigates.
         */
        internal class PublishOrderClickListener(private var observer: UserInfoObserver, private var userId: Long, private var nickName: String, private var headImgUrl: String, private var openId:String) : View.OnClickListener {
            override fun onClick(v: View) {
                observer.fragment.viewModel.login(
                    userId.toInt(),
                    nickName,
                    ZbConfigManager.getZbAppId(),
                    headImgUrl,
                    AppDeviceUtils.getAndroidId(observer.fragment.context),
                    DeviceIdUtils.getOaid(),
                    UTDevice.getUtdid(observer.fragment.context),
                    MD5Coder.loginSign(
                        userId.toInt(),
                        ZbConfigManager.getZbAppId(),
                        ZbConfigManager.getZbAppkey()
                    ), openId)
            }
        }

        /**
         * Shared stateless listener for users who cannot enter an invite code. It only shows a
         * toast.
         */
        internal class InviteToastClickListener : View.OnClickListener {
            override fun onClick(v: View) {
                ToastUtil.showToast("已填写邀请码")
            }

            companion object {
                val instance = InviteToastClickListener()
            }
        }
    }


    /**
     * The balance entry and the cash-detail entry open the detail screen at index 0. The coin
     * entries open the same screen at index 1.
     */
    class IncomingAmountClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            RouteNavigator.navigateWithIndex("/moduleMine/IncomingDetailActivity", 0)
        }

        companion object {
            val instance = IncomingAmountClickListener()
        }
    }

    class CoinIncomeClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            RouteNavigator.navigateWithIndex("/moduleMine/IncomingDetailActivity", 1)
        }

        companion object {
            val instance = CoinIncomeClickListener()
        }
    }

    class WithdrawClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            RouteNavigator.navigate("/moduleWithdraw/WithdrawActivity")
        }

        companion object {
            val instance = WithdrawClickListener()
        }
    }

    class CoinDetailClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            RouteNavigator.navigateWithIndex("/moduleMine/IncomingDetailActivity", 1)
        }

        companion object {
            val instance = CoinDetailClickListener()
        }
    }

    class CashDetailClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            RouteNavigator.navigateWithIndex("/moduleMine/IncomingDetailActivity", 0)
        }

        companion object {
            val instance = CashDetailClickListener()
        }
    }

    class InvitationNavigationClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            // Parses the navigation config as a list of items and checks whether any item has
            // master_id 75. The loop does not stop early, but the result is the same.
            var isContainZbConfig = false
            val list =
                GsonUtil.GsonToList(ConfigManager.config_navigation, NavigationData.Item::class.java)
            for (item in list) {
                if (item.master_id == 75) {
                    isContainZbConfig = true
                }
            }
            // If such an item exists, posts EventMessage 12001 on the default EventBus and leaves
            // handling to its subscribers. Otherwise it opens the invitation activity directly.
            if (isContainZbConfig) {
                EventBus.getDefault().post(EventMessage<Any>(12001))
            } else {
                RouteNavigator.navigate("/moduleInvitation/InvitationNewActivity")
            }
        }

        companion object {
            val instance = InvitationNavigationClickListener()
        }
    }

    /**
     * Shared observer for login results. It keeps no fragment reference, so it works only through
     * TokenManager and the router.
     */
    internal class LoginTokenObserver : Observer<LoginZbData> {
        override fun onChanged(t: LoginZbData) {
            // Saves the token and the user id before navigating, so the publish screen that opens
            // next can read them.
            TokenManager.saveZBToken(t.token)
            TokenManager.saveZBUserID(t.info.id)
            RouteNavigator.navigateWithUrl("/moduleInvitation/ZbPublishActivity", "http://crowd.example/publish?a=1")
        }

        companion object {
            val instance = LoginTokenObserver()
        }
    }

    class ContactUsClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            RouteNavigator.navigate("/moduleMine/ContactUsSkinActivity")
        }

        companion object {
            val instance = ContactUsClickListener()
        }
    }

    class SuggestionClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            RouteNavigator.navigate("/moduleMine/SuggestionActivity")
        }

        companion object {
            val instance = SuggestionClickListener()
        }
    }

    class ZqglClickListener : View.OnClickListener {
        override fun onClick(v: View) {
        }

        companion object {
            val instance = ZqglClickListener()
        }
    }


}
