/*
 * Shows a user profile page with avatar, name, ID, cash balance, coin balance and a bsn field,
 * plus entry points to income details, settings, customer service, invitation codes and a publish
 * flow. The userBaseInfo LiveData from MineViewModel fills the views and decides what the ll_fbxq
 * click does, and the loginResult LiveData finishes the publish flow by saving tokens and opening
 * the publish screen. The publish flow checks three things in order: auth must equal 1, then the
 * "is_look_publish_note" preference must be true, then an empty union_id forces a WEIXIN
 * authorization and a bindWxCode call before viewModel.login. Each request this fragment sends
 * itself is signed as the MD5 of its params string with that string's length appended.
 */
package com.zaltavia.module_mine.fragment

import android.annotation.SuppressLint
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
import com.zaltavia.module_mine.activity.SettingActivity
import com.zaltavia.module_mine.mvvm.factory.MineModelFactory
import com.zaltavia.module_mine.mvvm.viewmodel.MineViewModel
import com.zaltavia.utils.ArithUtils
import com.zaltavia.utils.DeviceIdUtils
import com.zaltavia.utils.ReplaceLetterUtils.replaceText
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.dialog.PublishNoticeDialog
import com.zaltavia.view.dialog.RealNameTipsDialog
import com.zaltavia.view.dialog.WriteInvitationNewDialog
import com.zaltavia.view.dialog.WriteInvitationNewResultDialog
import com.zaltavia.frame.common.router.RouteNavigator
import com.zaltavia.frame.common.observer.BaseObserver
import app.core.share.ShareHelper
import app.common.util.device.YjDeviceUtils
import ad.duoyou.ContactServiceManager
import ad.duoyou.ZbConfigManager
import kotlinx.android.synthetic.main.fragment_mine_market2.*
import okhttp3.MediaType
import okhttp3.RequestBody

/**
 * Uses the data-binding type parameter only in its generic form; the views are reached through
 * synthetic view properties from fragment_mine_market2.
 */
class MineMarket2Fragment : BaseMvvmFragment<ViewDataBinding, MineViewModel>() {

    override fun getLayoutId(): Int = R.layout.fragment_mine_market2

    override fun getBindingVariable(): Int = 0

    /**
     * newInstance sets no arguments, so every instance starts the same and gets all of its state
     * from the view model.
     */
    companion object {
        @JvmStatic
        fun newInstance() = MineMarket2Fragment().apply {

        }
    }

    /**
     * Wires the static click targets. iv_newer runs the full publish check against a freshly
     * fetched profile on every tap. ll_fbxq gets its action in observeViewModel from the cached
     * profile instead.
     */
    override fun initListener() {
        iv_newer.setOnClickListener {
            // The same params string is both the JSON request body and the input to the signature,
            // so both must come from this one value. Rebuilding either one separately could make
            // them disagree.
            val params = RetrofitManager.getInstance().getParams(null)
            val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
            // The signature input is params followed by its decimal length. For example, if params
            // were "{}" (length 2), the string hashed would be "{}2".
            val sign = MD5Coder.encode(params + params.length)
            RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
                .getUserBaseInfo(sign, body)
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
                .subscribe(object : BaseObserver<RespDTO<UserBaseInfoRsp>>() {
                    // Reads data.busData with no null check, so this code assumes a successful
                    // response always carries busData.
                    override fun onNext(userBaseInfoRsp: RespDTO<UserBaseInfoRsp>) {
                        val busData = userBaseInfoRsp.data.busData
                        val auth = userBaseInfoRsp.data.busData.auth
                        // Any auth value other than 1 falls through to the real-name prompt at the
                        // bottom. Only 1 unlocks the publish path.
                        if (auth == 1) {
                            // The preference defaults to false, so a device that never stored it
                            // always gets the notice dialog first.
                            val is_look_publish_note = SPUtils.getInstance().get("is_look_publish_note", false)
                            if (is_look_publish_note) {
                                // These busData values are captured here for the later login call.
                                // Inside the WEIXIN callback, openid and headimgurl are shadowed
                                // by the authorization result, but id and nickname still come from
                                // here.
                                val id = busData.id
                                val nickname = busData.nickname
                                val openid = busData.openid
                                val headimgurl = busData.headimgurl
                                // An empty union_id means an authorization and bind must run
                                // before login. A non-empty one goes straight to viewModel.login
                                // below.
                                if (busData.union_id.isEmpty()) {
                                    ShareHelper.authorize(
                                        requireActivity(),
                                        SHARE_MEDIA.WEIXIN,
                                        object : UMAuthListener {
                                            override fun onStart(share_media: SHARE_MEDIA?) {

                                            }

                                            override fun onComplete(
                                                share_media: SHARE_MEDIA?,
                                                i: Int,
                                                map: MutableMap<String, String>
                                            ) {
                                                // In this scope, openid and headimgurl now hold
                                                // values from the authorization map and may be null.
                                                // That is why the later login call falls back to ""
                                                // with ?: for both.
                                                val openid = map["openid"]
                                                val wechatName = map["name"]
                                                val headimgurl = map["profile_image_url"]
                                                // Any gender value other than the exact literal
                                                // shown, including a missing key, maps to 2.
                                                val gender = if (map["gender"] == "男") 1 else 2
                                                val union_id = map["unionid"]
                                                val params =
                                                    RetrofitManager.getInstance().getParams(
                                                        BindWechatCodeReq(
                                                            openid, wechatName,
                                                            headimgurl, gender, union_id
                                                        )
                                                    )
                                                val body =
                                                    RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
                                                // Signed the same way as the profile request: MD5 of
                                                // the bind params followed by their length.
                                                val sign = MD5Coder.encode(params + params.length)
                                                RetrofitManager.getInstance().getmRetrofit().create(
                                                    CommonService::class.java
                                                )
                                                    .bindWxCode(sign, body)
                                                    .compose(RxAdapter.schedulersTransformer())
                                                    .compose(RxAdapter.exceptionTransformer())
                                                    .subscribe(object :
                                                        BaseObserver<RespDTO<BusDataDTO<BindWechatCodeData>>>() {
                                                        override fun onNext(bindWechatCodeReqBaseRespDTO: RespDTO<BusDataDTO<BindWechatCodeData>>) {
                                                            // When the server sets reload, the code stores an
                                                            // empty token, routes to LucencyActivity and
                                                            // finishes the host activity, so no login is
                                                            // attempted. Otherwise it refreshes the profile and
                                                            // logs in.
                                                            if (bindWechatCodeReqBaseRespDTO.data.busData.reload) {
                                                                TokenManager.saveToken("")
                                                                RouteNavigator.navigate("/zaltavia/LucencyActivity")
                                                                activity?.finish()
                                                            } else {
                                                                viewModel.loadUserBaseInfo()
                                                                // id.toInt() throws NumberFormatException if id is
                                                                // not a decimal integer string within Int range. The
                                                                // same id goes into MD5Coder.loginSign together with
                                                                // the app id and app key from ZbConfigManager.
                                                                viewModel.login(
                                                                    id.toInt(), nickname, ZbConfigManager.getZbAppId(), headimgurl ?: "",
                                                                    YjDeviceUtils.getAndroidId(context),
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

                                            // Authorization errors and cancellation do nothing, so
                                            // the user stays on this page with no message.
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
                                    // With a union_id already present, this login uses the busData
                                    // openid and headimgurl unchanged and passes no "" fallback.
                                    viewModel.login(
                                        id.toInt(), nickname, ZbConfigManager.getZbAppId(),
                                        headimgurl, YjDeviceUtils.getAndroidId(context),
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
                            } else {
                                // When the notice has not been seen, the dialog appears. Its
                                // completion refreshes the profile, which makes observeViewModel
                                // re-evaluate which action ll_fbxq gets.
                                PublishNoticeDialog.show(
                                    requireContext(),
                                    object : PublishNoticeDialog.CompleteListener {
                                        override fun complete() {
                                            viewModel?.loadUserBaseInfo()
                                        }
                                    })
                            }

                        } else {
                            // Users without auth == 1 only get a prompt whose jump action opens
                            // RealNameActivity.
                            RealNameTipsDialog.show(
                                requireContext(),
                                object : RealNameTipsDialog.OnClick {
                                    override fun jump() {
                                        RouteNavigator.navigate("/moduleMine/RealNameActivity")
                                    }
                                })
                        }
                    }
                })
        }

        // ll_amount and ll_cash_detail pass 0, and ll_coin and ll_coin_detail pass 1, to the same
        // IncomingDetailActivity route. So there are two entry points for each of the two values.
        ll_amount.setOnClickListener {
            RouteNavigator.navigateWith("/moduleMine/IncomingDetailActivity", 0)

        }
        ll_coin.setOnClickListener {
            RouteNavigator.navigateWith("/moduleMine/IncomingDetailActivity", 1)
        }

        ll_coin_detail.setOnClickListener {
            RouteNavigator.navigateWith("/moduleMine/IncomingDetailActivity", 1)
        }
        ll_cash_detail.setOnClickListener {
            RouteNavigator.navigateWith("/moduleMine/IncomingDetailActivity", 0)
        }
        ll_swhz.setOnClickListener {
            RouteNavigator.navigate("/moduleMine/ContactUsSkinActivity")
        }
        ll_kf.setOnClickListener {
                ContactServiceManager.openCustomerService()

        }
        ll_setting.setOnClickListener {
            RouteNavigator.startActivity(activity, SettingActivity::class.java)
        }

    }

    /**
     * The lint suppression covers setting concatenated text. Each label joins fixed text with two
     * replaceText lookups.
     */
    @SuppressLint("SetTextI18n")
    override fun initView() {
        // Each replaceText key is used in a pair, such as "jb_j" with "jb_b". The two results are
        // concatenated in that order before the fixed suffix.
        tv_jb1.text = "我的" + replaceText("jb_j") + replaceText("jb_b") + " >"
        tv_jb2.text = replaceText("jb_j") + replaceText("jb_b") + "明细"
        tv_xj.text = replaceText("xj_x") + replaceText("xj_j") + "明细"
        tv_yue.text = "我的" + replaceText("ye_y") + replaceText("ye_e") + " >"
    }


    override fun initData() {


    }

    /**
     * Calls the base hook first, then asks the view model for a fresh profile. The userBaseInfo
     * observer then updates the views again.
     */
    override fun onViewDestroyed(isViewDestroyed: Boolean?) {
        super.onViewDestroyed(isViewDestroyed)
        viewModel?.loadUserBaseInfo()
    }

    /**
     * The same lint suppression applies to the "ID：" label below.
     */
    @SuppressLint("SetTextI18n")
    override fun observeViewModel() {

        // Runs on every userBaseInfo emission. setOnClickListener replaces the previous listener,
        // so ll_fbxq and tv_invitation always act on the most recent profile.
        viewModel?.userBaseInfo?.observe(this,
            Observer { busData ->
                Glide.with(iv_head).load(busData.headimgurl).into(iv_head)

                tv_name.text = busData.nickname
                tv_id.text = "ID：" + busData.id.toString()
                // The balance is formatted through ArithUtils.formatTwo, while coin_balance and
                // bsn are shown as received.
                tv_amount.text = ArithUtils.formatTwo(busData.balance)
                tv_coins.text = busData.coin_balance
                tv_bsn.text = busData.bsn

                val auth = busData.auth
                // Uses the same three checks as the iv_newer handler, but evaluates them now on
                // the cached profile and only stores the resulting action on ll_fbxq. The action
                // runs later, when the user taps.
                if (auth == 1) {
                    val is_look_publish_note = SPUtils.getInstance().get("is_look_publish_note", false)
                    if (is_look_publish_note) {
                        val id = busData.id
                        val nickname = busData.nickname
                        val openid = busData.openid
                        val headimgurl = busData.headimgurl
                        if (busData.union_id.isEmpty()) {
                            // The listener closes over id, nickname and the other values from this
                            // emission. A tap made before the next emission uses these values, not
                            // fresh server data.
                            ll_fbxq.setOnClickListener {
                                ShareHelper.authorize(
                                    requireActivity(),
                                    SHARE_MEDIA.WEIXIN,
                                    object : UMAuthListener {
                                        override fun onStart(share_media: SHARE_MEDIA?) {

                                        }

                                        override fun onComplete(
                                            share_media: SHARE_MEDIA?,
                                            i: Int,
                                            map: MutableMap<String, String>
                                        ) {
                                            // As in the iv_newer path, openid and headimgurl now
                                            // come from the authorization map, and the later login
                                            // falls back to "" when they are null.
                                            val openid = map["openid"]
                                            val wechatName = map["name"]
                                            val headimgurl = map["profile_image_url"]
                                            val gender = if (map["gender"] == "男") 1 else 2
                                            val union_id = map["unionid"]
                                            val params =
                                                RetrofitManager.getInstance().getParams(
                                                    BindWechatCodeReq(
                                                        openid, wechatName,
                                                        headimgurl, gender, union_id
                                                    )
                                                )
                                            val body =
                                                RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
                                            val sign = MD5Coder.encode(params + params.length)
                                            RetrofitManager.getInstance().getmRetrofit().create(
                                                CommonService::class.java
                                            )
                                                .bindWxCode(sign, body)
                                                .compose(RxAdapter.schedulersTransformer())
                                                .compose(RxAdapter.exceptionTransformer())
                                                .subscribe(object :
                                                    BaseObserver<RespDTO<BusDataDTO<BindWechatCodeData>>>() {
                                                    override fun onNext(bindWechatCodeReqBaseRespDTO: RespDTO<BusDataDTO<BindWechatCodeData>>) {
                                                        // When reload is set, the stored token is
                                                        // overwritten with an empty value and the activity
                                                        // finishes. Otherwise the code refreshes the profile
                                                        // and logs in with the map-derived openid and
                                                        // avatar.
                                                        if (bindWechatCodeReqBaseRespDTO.data.busData.reload) {
                                                            TokenManager.saveToken("")
                                                            RouteNavigator.navigate("/zaltavia/LucencyActivity")
                                                            activity?.finish()
                                                        } else {
                                                            viewModel.loadUserBaseInfo()
                                                            viewModel.login(
                                                                id.toInt(), nickname, ZbConfigManager.getZbAppId(), headimgurl ?: "",
                                                                YjDeviceUtils.getAndroidId(context),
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

                                        override fun onError(
                                            p0: SHARE_MEDIA?,
                                            p1: Int,
                                            p2: Throwable?
                                        ) {

                                        }

                                        override fun onCancel(p0: SHARE_MEDIA?, p1: Int) {

                                        }

                                    })
                            }
                        } else {
                            ll_fbxq.setOnClickListener {
                                // Uses the busData openid and headimgurl captured from this
                                // emission.
                                viewModel.login(
                                    id.toInt(), nickname, ZbConfigManager.getZbAppId(),
                                    headimgurl, YjDeviceUtils.getAndroidId(context),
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
                        }
                    } else {
                        ll_fbxq.setOnClickListener {
                            // Once the notice completes, the profile reload triggers this observer
                            // again, and ll_fbxq may then be rebound to a login action.
                            PublishNoticeDialog.show(
                                requireContext(),
                                object : PublishNoticeDialog.CompleteListener {
                                    override fun complete() {
                                        viewModel?.loadUserBaseInfo()
                                    }
                                })
                        }
                    }

                } else {
                    ll_fbxq.setOnClickListener {
                        RealNameTipsDialog.show(
                            requireContext(),
                            object : RealNameTipsDialog.OnClick {
                                override fun jump() {
                                    RouteNavigator.navigate("/moduleMine/RealNameActivity")
                                }
                            })
                    }
                }

                // can_invite_code decides whether tapping tv_invitation opens the entry dialog or
                // only shows a toast that a code is already filled in.
                if (busData.can_invite_code) {
                    tv_invitation.setOnClickListener { view ->
                        dialog = WriteInvitationNewDialog.show(requireContext(),
                            object : WriteInvitationNewDialog.BindingInvitation {
                                override fun binding(code: String) {
                                    //调用接口
                                    val params =
                                        RetrofitManager.getInstance()
                                            .getParams(UploadInviteCodeReq(code))
                                    val body =
                                        RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
                                    // Signed the same way as the other requests: MD5 of the
                                    // UploadInviteCodeReq params with their length appended.
                                    val sign = MD5Coder.encode(params + params.length)
                                    RetrofitManager.getInstance().getmRetrofit().create(
                                        CommonService::class.java
                                    ).bindInviteCode(sign, body)
                                        .compose(RxAdapter.schedulersTransformer())
                                        .compose(RxAdapter.exceptionTransformer())
                                        .subscribe(object :
                                            BaseObserver<RespDTO<InviteCodeData>>() {
                                            override fun onNext(inviteCodeData: RespDTO<InviteCodeData>) {
                                                // The profile reload is requested before the dialog
                                                // closes. Its result normally turns can_invite_code
                                                // false and rebinds tv_invitation to the toast.
                                                viewModel.loadUserBaseInfo()
                                                // Only cancels when a dialog exists and is still
                                                // showing, so a dialog the user already dismissed is
                                                // left alone.
                                                if (dialog != null) {
                                                    if (dialog!!.isShowing) {
                                                        dialog!!.cancel()
                                                    }
                                                }
                                                // The amount is compared as a string. Only the exact
                                                // value "0" gets the plain toast, and any other
                                                // string opens the result dialog with that amount.
                                                if (inviteCodeData.data.busData.amount != "0") {
                                                    WriteInvitationNewResultDialog.show(
                                                        requireContext(),
                                                        inviteCodeData.data.busData.amount
                                                    )
                                                } else {
                                                    ToastUtil.showToast("绑定成功")
                                                }
                                            }
                                        })
                                }

                            }
                        )
                    }
                } else {
                    tv_invitation.setOnClickListener { view ->
                        ToastUtil.showToast("已填写邀请码")
                    }
                }
            })
        // Both login paths end here. The token and user id are saved before navigating, so
        // ZbPublishActivity starts with them already stored.
        viewModel?.loginResult?.observe(this, Observer { loginZbData ->
            TokenManager.saveZBToken(loginZbData.token)
            TokenManager.saveZBUserID(loginZbData.info.id)
            // The second argument is a fixed address passed to the publish screen, and it is the
            // same on every login.
            RouteNavigator.navigateWith("/moduleInvitation/ZbPublishActivity", "http://crowd.example/publish?a=1")
        })
    }

    /**
     * Holds the most recently shown invitation dialog. It is set on every tv_invitation tap and
     * read only by the bind callback.
     */
    var dialog: AlertDialog? = null

    override fun getViewModelClass() = MineViewModel::class.java

    /**
     * The !! throws NullPointerException if MineModelFactory.getInstance returns null, so view
     * model creation needs a non-null factory.
     */
    override fun createViewModelFactory(): ViewModelProvider.Factory {
        return MineModelFactory.getInstance(requireActivity().application)!!
    }

    /**
     * Only delegates to the base class; this fragment releases no state of its own here.
     */
    override fun onDestroyView() {
        super.onDestroyView()

    }


}
