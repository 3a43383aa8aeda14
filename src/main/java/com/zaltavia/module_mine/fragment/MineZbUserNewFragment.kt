/*
 * Wires the user-centre page's click and network callbacks: view listeners start WeChat
 * authorization, login, invitation-code binding, an invitation lookup, or navigation to other
 * screens. Every network call here follows one path: a request object becomes JSON params, those
 * go into a JSON body, the params plus their length are MD5-signed, and the service call passes
 * through the scheduler and exception transformers before a BaseObserver subclass gets the result.
 * Each nested callback keeps a reference to the object that created it, so results travel back up
 * to the fragment to refresh the view model or show dialogs. The fragment's alertDialog is shared
 * state, set when the invitation dialog opens and cancelled after a standard bind succeeds.
 */
package com.zaltavia.module_mine.fragment

import android.util.Log
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.ut.device.UTDevice
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.bean.BindWechatCodeData
import com.zaltavia.frame.api.bean.InvitationContentData
import com.zaltavia.frame.api.dto.BindWechatCodeReq
import com.zaltavia.frame.api.dto.BusDataDTO
import com.zaltavia.frame.api.dto.InviteCodeData
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.dto.UploadInviteCodeReq
import com.zaltavia.frame.api.dto.UploadMdrInviteCodeReq
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.module_ad.manager.DialogNativeExpressManager
import com.zaltavia.utils.DeviceIdUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.view.dialog.RealNameTipsDialog
import com.zaltavia.view.dialog.WriteInvitationNewDialog
import com.zaltavia.view.dialog.WriteInvitationNewResultDialog
import app.task.api.ZbSdk
import ad.duoyou.ZbConfigManager
import com.zaltavia.frame.common.router.RouteNavigator
import com.zaltavia.frame.common.observer.BaseObserver
import app.core.share.ShareHelper
import app.common.util.device.YjDeviceUtils
import app.core.view.dialog.InvitationParentDialog
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.zaltavia.module_mine.mvvm.factory.MineModelFactory
import com.zaltavia.module_mine.mvvm.viewmodel.MineViewModel
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import okhttp3.MediaType
import okhttp3.RequestBody

/**
 * Hosts the listeners, observers and log callbacks as nested classes, and holds the view model
 * accessor and the open invitation dialog that they reach back into.
 */
class MineZbUserNewFragment : Fragment() {

    /** The user-centre view model of this page, made by the mine module's factory. */
    val viewModel: MineViewModel
        get() = ViewModelProvider(this, MineModelFactory.getInstance(requireActivity().application)!!).get(MineViewModel::class.java)

    /** The invitation-code dialog on screen, closed once the code is bound. */
    var alertDialog: AlertDialog? = null

    /**
     * Groups the account-related listeners; each one reaches the fragment through this object's
     * fragment reference, so the fragment must still be attached when a callback uses
     * requireContext or requireActivity.
     */
    class UserInfoObserver(private val fragment: MineZbUserNewFragment) {

        /** 跳转实名认证 */
        class RealNameClickListener(private val observer: UserInfoObserver) : android.view.View.OnClickListener {

            override fun onClick(v: android.view.View?) {
                // Opens the real-name tips dialog; the route only runs if the dialog calls jump on
                // the listener passed in.
                RealNameTipsDialog.show(observer.fragment.requireContext(), RealNameJumpListener())
            }

            /**
             * Dialog callback that sends the user to the real-name activity route.
             */
            class RealNameJumpListener : RealNameTipsDialog.OnClick {

                override fun jump() {
                    RouteNavigator.navigate("/moduleMine/RealNameActivity")
                }
            }
        }

        /** 微信授权并绑定 */
        class WechatLoginClickListener(private val observer: UserInfoObserver,
                                       private val userId: Long,
                                       private val account: String) : android.view.View.OnClickListener {

            override fun onClick(v: android.view.View?) {
                // Starts WeChat authorization through ShareHelper; only a completed authorization
                // leads to the bind request, because the other callbacks below have empty bodies.
                ShareHelper.authorize(observer.fragment.requireActivity(), SHARE_MEDIA.WEIXIN, WechatAuthListener(this))
            }

            /**
             * Turns the authorization result into a bind request and carries its own creator so
             * the bind result can reach the user id and account.
             */
            class WechatAuthListener(private val listener: WechatLoginClickListener) : UMAuthListener {

                /**
                 * Fields are read from the map by key, so a missing key gives null for openid,
                 * name, icon or unionid, and those nulls go into the request unchanged.
                 */
                override fun onComplete(platform: SHARE_MEDIA?, action: Int, data: Map<String, String>) {
                    val openId = data["openid"]
                    val name = data["name"]
                    val iconUrl = data["profile_image_url"]
                    // Gender becomes 1 only when the field equals the fixed string compared here;
                    // any other value, including a missing one, gives 2.
                    val gender = if (data["gender"] == "男") 1 else 2
                    val unionId = data["unionid"]
                    val jsonParams = RetrofitManager.getInstance().getParams(BindWechatCodeReq(openId, name, iconUrl, gender, unionId))
                    val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), jsonParams)
                    // The sign hashes the JSON text with its length appended, so params "{}" would
                    // be signed as MD5 of "{}2"; the same scheme is used by every request in this
                    // class.
                    val signNet = MD5Coder.encode(jsonParams + jsonParams.length)
                    // The result goes to WechatBindObserver, which is given the icon URL and
                    // openid so that a later login can reuse them.
                    RetrofitManager.getInstance().getmRetrofit()
                            .create(CommonService::class.java)
                            .bindWxCode(signNet, body)
                            .compose(RxAdapter.schedulersTransformer())
                            .compose(RxAdapter.exceptionTransformer())
                            .subscribe(WechatBindObserver(this, iconUrl, openId))
                }

                /**
                 * A cancelled authorization sends no request, so the page stays as it was.
                 */
                override fun onCancel(platform: SHARE_MEDIA?, action: Int) {
                }

                /**
                 * An authorization error likewise sends nothing and shows nothing.
                 */
                override fun onError(platform: SHARE_MEDIA?, action: Int, throwable: Throwable?) {
                }

                override fun onStart(platform: SHARE_MEDIA?) {
                }

                /**
                 * Receives the bind result and decides between restarting through another screen
                 * and logging in on this page.
                 */
                class WechatBindObserver(private val authListener: WechatAuthListener,
                                         private val iconUrl: String?,
                                         private val openId: String?) : BaseObserver<RespDTO<BusDataDTO<BindWechatCodeData>>>() {

                    override fun onNext(t: RespDTO<BusDataDTO<BindWechatCodeData>>) {
                        val c = authListener.listener.observer.fragment
                        // When the server sets reload, the saved token is replaced, the app moves
                        // to the LucencyActivity route and the host activity is finished, so
                        // nothing in the else branch runs.
                        if (t.data.busData.reload) {
                            TokenManager.saveToken("")
                            RouteNavigator.navigate("/zaltavia/LucencyActivity")
                            c.activity?.finish()
                        } else {
                            // Otherwise the user info is reloaded and a login follows with the
                            // icon and openid from authorization, each null turned into an empty
                            // string.
                            c.viewModel.loadUserBaseInfo()
                            // userId is a Long cut to Int, so values outside the Int range wrap,
                            // for example 4294967297 becomes 1; the same converted id also goes
                            // into the login sign.
                            c.viewModel.login(authListener.listener.userId.toInt(),
                                    authListener.listener.account,
                                    ZbConfigManager.getZbAppId(),
                                    iconUrl ?: "",
                                    YjDeviceUtils.getAndroidId(c.context),
                                    DeviceIdUtils.getOaid(),
                                    UTDevice.getUtdid(c.context),
                                    MD5Coder.loginSign(authListener.listener.userId.toInt(), ZbConfigManager.getZbAppId(), ZbConfigManager.getZbAppkey()),
                                    openId ?: "")
                        }
                    }
                }
            }
        }

        /** 登录 */
        class ZbSubmitClickListener(private val observer: UserInfoObserver,
                                    private val userId: Long,
                                    private val account: String,
                                    private val headImageUrl: String,
                                    private val openId: String) : android.view.View.OnClickListener {

            override fun onClick(v: android.view.View?) {
                // Same login call as the WeChat path, but the head image and openid come from this
                // listener's constructor rather than from an authorization result.
                observer.fragment.viewModel.login(userId.toInt(),
                        account,
                        ZbConfigManager.getZbAppId(),
                        headImageUrl,
                        YjDeviceUtils.getAndroidId(observer.fragment.context),
                        DeviceIdUtils.getOaid(),
                        UTDevice.getUtdid(observer.fragment.context),
                        MD5Coder.loginSign(userId.toInt(), ZbConfigManager.getZbAppId(), ZbConfigManager.getZbAppkey()),
                        openId)
            }
        }

        /** 写邀请码 */
        class InviteCodeDialogClickListener(private val observer: UserInfoObserver) : android.view.View.OnClickListener {

            override fun onClick(v: android.view.View?) {
                // Keeps the shown dialog in the fragment so that BindInviteCodeObserver can close
                // it after a successful bind.
                observer.fragment.alertDialog = WriteInvitationNewDialog.show(observer.fragment.requireContext(), InviteCodeBinder(this))
            }

            /**
             * Gets the code typed into the dialog and picks one of two bind endpoints from the
             * host application's package name.
             */
            class InviteCodeBinder(private val listener: InviteCodeDialogClickListener) : WriteInvitationNewDialog.BindingInvitation {
                override fun binding(code: String) {
                    val c = listener.observer.fragment.requireActivity()
                    // Only an exact match with this package name uses the alternate request type
                    // and endpoint; every other package takes the standard branch.
                    if (c.packageName == "com.example.partnerapp") {
                        val jsonParams = RetrofitManager.getInstance().getParams(UploadMdrInviteCodeReq(code))
                        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), jsonParams)
                        val signNet = MD5Coder.encode(jsonParams + jsonParams.length)
                        RetrofitManager.getInstance().getmRetrofit()
                                .create(CommonService::class.java)
                                .bindInviteCodeMdr(signNet, body)
                                .compose(RxAdapter.schedulersTransformer())
                                .compose(RxAdapter.exceptionTransformer())
                                .subscribe(BindSuccessObserver(this))
                    } else {
                        // Standard bind: the response carries an amount that decides which
                        // confirmation the user sees.
                        val jsonParams = RetrofitManager.getInstance().getParams(UploadInviteCodeReq(code))
                        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), jsonParams)
                        val signNet = MD5Coder.encode(jsonParams + jsonParams.length)
                        RetrofitManager.getInstance().getmRetrofit()
                                .create(CommonService::class.java)
                                .bindInviteCode(signNet, body)
                                .compose(RxAdapter.schedulersTransformer())
                                .compose(RxAdapter.exceptionTransformer())
                                .subscribe(BindInviteCodeObserver(this))
                    }
                }

                /**
                 * Result of the alternate bind: refreshes user info and shows a toast, but leaves
                 * the invitation dialog open.
                 */
                class BindSuccessObserver(private val binder: InviteCodeBinder) : BaseObserver<RespDTO<Any>>() {

                    override fun onNext(t: RespDTO<Any>) {
                        binder.listener.observer.fragment.viewModel.loadUserBaseInfo()
                        ToastUtil.showToast("绑定成功")
                    }
                }

                /**
                 * Result of the standard bind: refreshes user info, closes the dialog saved on the
                 * fragment and shows the reward.
                 */
                class BindInviteCodeObserver(private val binder: InviteCodeBinder) : BaseObserver<RespDTO<InviteCodeData>>() {

                    override fun onNext(t: RespDTO<InviteCodeData>) {
                        val c = binder.listener.observer.fragment
                        c.viewModel.loadUserBaseInfo()
                        // The dialog is cancelled only if one was stored and is still showing, so
                        // a dialog the user already closed is left alone.
                        if (null != c.alertDialog && c.alertDialog!!.isShowing) {
                            c.alertDialog?.cancel()
                        }
                        // The amount is compared as text, so only exactly "0" shows the plain
                        // toast; a value such as "0.00" or "5" opens the result dialog with that
                        // amount.
                        if (t.data.busData.amount != "0") {
                            WriteInvitationNewResultDialog.show(c.requireContext(), t.data.busData.amount)
                        } else {
                            ToastUtil.showToast("绑定成功")
                        }
                    }
                }
            }
        }

        /** 查看填写邀请码内容 */
        class InvitationContentClickListener(private val observer: UserInfoObserver) : android.view.View.OnClickListener {

            /**
             * Asks the server for the user's invitation details; the params are built from null,
             * so only what getParams adds itself is sent and signed.
             */
            override fun onClick(v: android.view.View?) {
                val jsonParams = RetrofitManager.getInstance().getParams(null)
                val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), jsonParams)
                val signNet = MD5Coder.encode(jsonParams + jsonParams.length)
                RetrofitManager.getInstance().getmRetrofit()
                        .create(CommonService::class.java)
                        .getInvitationContent(signNet, body)
                        .compose(RxAdapter.schedulersTransformer())
                        .compose(RxAdapter.exceptionTransformer())
                        .subscribe(InvitationContentObserver(this))
            }

            /**
             * Shows who invited the user when the response has a parent, and otherwise tells the
             * user the time for entering a code has passed.
             */
            class InvitationContentObserver(private val listener: InvitationContentClickListener) : BaseObserver<RespDTO<InvitationContentData>>() {

                override fun onNext(t: RespDTO<InvitationContentData>) {
                    // When has_parent is false the parent field is not read.
                    if (t.data.busData.has_parent) {
                        InvitationParentDialog.show(listener.observer.fragment.requireContext(), t.data.busData.parent)
                    } else {
                        ToastUtil.showToast("已超过填写邀请码时间")
                    }
                }
            }
        }

        /**
         * Ad-load callback whose onLoad ignores the id it receives.
         */
        class EmptyAdLoadListener : DialogNativeExpressManager.AdLoadCallback {
            override fun onLoad(adId: String?) {
            }

        }
    }

    /**
     * Opens the withdraw activity route without passing arguments.
     */
    class OpenWithdrawClickListener : android.view.View.OnClickListener {

        override fun onClick(v: android.view.View?) {
            RouteNavigator.navigate("/moduleWithdraw/WithdrawActivity")
        }
    }

    class OpenIncomingDetailOneClickListener : android.view.View.OnClickListener {

        override fun onClick(v: android.view.View?) {
            // Opens the incoming detail screen with type 1; the zero listener below opens the same
            // route with type 0.
            RouteNavigator.navigateWithType("/moduleMine/IncomingDetailActivity", 1)
        }
    }

    class OpenIncomingDetailZeroClickListener : android.view.View.OnClickListener {

        override fun onClick(v: android.view.View?) {
            // Same route as the listener above, with type 0.
            RouteNavigator.navigateWithType("/moduleMine/IncomingDetailActivity", 0)
        }
    }

    /**
     * Opens the pending-items activity route.
     */
    class OpenWaitDisposeClickListener : android.view.View.OnClickListener {

        override fun onClick(v: android.view.View?) {
            RouteNavigator.navigate("/moduleCoreLorrorix/MyWaitDisposeActivity")
        }
    }

    /**
     * Hands opening of the attention list to the ZbSdk singleton.
     */
    class OpenMyAttentionClickListener : android.view.View.OnClickListener {

        override fun onClick(v: android.view.View?) {
            ZbSdk.getInstance().openMyAttention()
        }
    }

    /**
     * Hands opening of the collection list to the ZbSdk singleton.
     */
    class OpenMyCollectClickListener : android.view.View.OnClickListener {

        override fun onClick(v: android.view.View?) {
            ZbSdk.getInstance().openMyCollect()
        }
    }

    /**
     * Hands opening of system notices to the ZbSdk singleton.
     */
    class OpenSystemInformClickListener : android.view.View.OnClickListener {

        override fun onClick(v: android.view.View?) {
            ZbSdk.getInstance().openSystemInform()
        }
    }

    /**
     * RxJava error consumer that only logs the throwable under a fixed tag and does not rethrow
     * it.
     */
    class ErrorLogConsumer : Consumer<Throwable> {

        override fun accept(t: Throwable?) {
            Log.e("XXXXXX", "throw:$t")
        }

    }

    /**
     * RxJava completion action that only writes a log line under the same tag.
     */
    class CompleteLogAction : Action {
        override fun run() {
            Log.e("XXXXXX", "complete")
        }

    }
}
