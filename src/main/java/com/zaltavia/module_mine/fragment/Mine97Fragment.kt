/*
 * Drives the personal-center screen. The base fragment builds MineViewModel through
 * MineModelFactory, this fragment requests user info when it becomes visible or receives event
 * 3003, and UserInfoObserver writes the result into the views. On every update that observer also
 * re-binds the ll_zbfb and ll_tyqm listeners, because their handlers depend on auth, union_id and
 * can_invite_code. Fixed entries get singleton listeners in initListener. The helper listener
 * classes reach back through mineViewModel and the shared dialog field, and LoginZbObserver saves
 * tokens before opening the publish page.
 */
package com.zaltavia.module_mine.fragment

import android.annotation.SuppressLint

import androidx.appcompat.app.AlertDialog
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider

import com.zaltavia.frame.common.event.EventMessage
import com.zaltavia.frame.api.bean.UserBaseInfoRsp
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.mvvm.factory.MineModelFactory
import com.zaltavia.module_mine.mvvm.viewmodel.MineViewModel
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.picture.GlideEngine

import kotlinx.android.synthetic.main.fragment_mine97.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import androidx.lifecycle.Observer
import com.bumptech.glide.Glide
import com.zaltavia.utils.ArithUtils
import com.zaltavia.utils.sp.SPUtils
import kotlinx.android.synthetic.main.fragment_mine97.view.*
import com.zaltavia.frame.common.router.RouteNavigator
import com.zaltavia.frame.api.bean.LoginZbData
import com.zaltavia.frame.api.http.TokenManager

class Mine97Fragment : BaseMvvmFragment<ViewDataBinding, MineViewModel>() {

    /**
     * Latest user info set by UserInfoObserver; null until the first load is delivered.
     */
    var busData: UserBaseInfoRsp.BusData? = null

    // 供同包的监听类访问基类中的 viewModel
    val mineViewModel: MineViewModel?
        get() = viewModel

    override fun getLayoutId(): Int {
        return R.layout.fragment_mine97
    }

    /**
     * Both headings are joined from pieces that ReplaceLetterUtils returns for the given keys, so
     * their wording comes from that lookup.
     */
    @SuppressLint("SetTextI18n")
    override fun initData() {
        tv_ztxe.text = "总" + ReplaceLetterUtils.replaceText("tx_t") + ReplaceLetterUtils.replaceText("tx_x") + "额"
        tv_jb.text = ReplaceLetterUtils.replaceText("jb_j") + ReplaceLetterUtils.replaceText("jb_b") +
                ReplaceLetterUtils.replaceText("ye_y") + ReplaceLetterUtils.replaceText("ye_e")
    }

    /**
     * ll_zbfb and ll_tyqm are not set here, because their handlers depend on user info and are
     * assigned in UserInfoObserver.
     */
    override fun initListener() {
        ll_amount.setOnClickListener(IncomingDetailClickListener)
        ll_withdraw.setOnClickListener(WithdrawClickListener)
        ll_wdtg.setOnClickListener(InvitationClickListener)
        ll_zqgl.setOnClickListener(ZqglClickListener)
        ll_lxkf.setOnClickListener(ContactServiceClickListener)
        ll_suggestion.setOnClickListener(SuggestionClickListener)
        ll_about_us.setOnClickListener(AboutUsClickListener)
        ll_setting.setOnClickListener(SettingClickListener)
    }

    /**
     * The header background is loaded from a fixed remote image into iv_bg through GlideEngine.
     */
    override fun initView() {
        var bgUrl = "http://jmupload.service.example/files/pfphoto/my97bjt.png"
        GlideEngine.createGlideEngine().loadImage(requireContext(), bgUrl, iv_bg)
    }



    /**
     * User info is requested on each visibility change, so values changed on other screens appear
     * without a manual refresh.
     */
    override fun onFragmentVisible(isViewDestroyed: Boolean?) {
        super.onFragmentVisible(isViewDestroyed)
        viewModel?.loadUserBaseInfo()
    }


    /**
     * Delivered on the main thread. Only code 3003 triggers a reload, and other codes are ignored
     * here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventMessage<Any>) {
        if (event.code == 3003) {
            viewModel?.loadUserBaseInfo()
        }
    }

    /**
     * The user info observer holds the fragment so it can update views. LoginZbObserver is a
     * single object and needs no reference.
     */
    @SuppressLint("SetTextI18n")
    override fun initViewObservable() {
        // 个人信息刷新
        viewModel?.userBaseInfo?.observe(this, UserInfoObserver(this))
        // 钟报登录
        viewModel?.loginZbData?.observe(this, LoginZbObserver)
    }

    override fun getVariableId(): Int = 0

    override fun getViewModelClass(): Class<MineViewModel> = MineViewModel::class.java
    /**
     * The !! throws a NullPointerException if the factory's getInstance returns null.
     */
    override fun getViewModelFactory(): ViewModelProvider.Factory = MineModelFactory.getInstance(requireActivity().application)!!

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        @JvmStatic
        fun newInstance(): Mine97Fragment {
            return Mine97Fragment()
        }
    }

    /**
     * Open invitation dialog: written by InviteClickListener, cancelled by InviteCodeSubscriber,
     * and null before the first tap.
     */
    var dialog: AlertDialog? = null




    /**
     * Each emission rewrites the profile views and re-chooses both conditional listeners.
     * requireView throws if the view is gone when data arrives.
     */
    class UserInfoObserver(private val fragment: Mine97Fragment): Observer<UserBaseInfoRsp.BusData> {
        override fun onChanged(busData: UserBaseInfoRsp.BusData) {
            fragment.busData = busData
            // 刷新头像
            Glide.with(fragment.requireView().img_head).load(busData.headimgurl).into(fragment.requireView().img_head)
            // 刷新昵称
            fragment.requireView().tv_nickname.text = busData.nickname
            // 刷新 ID
            fragment.requireView().tv_userId.text = "邀请码:${busData.id.toString()}"
            // 刷新金额
            fragment.requireView().tv_balance.text = ArithUtils.formatTwo(busData.coin_balance)
            /* 刷新已提现 */
            fragment.requireView().tv_already_amount.text = busData.withdrawal_total
            fragment.requireView().tv_bsn.text = busData.bsn
            // This picks one ll_zbfb handler. Auth other than 1 gives real-name tips, and auth 1
            // without the is_look_publish_note flag gives the publish notice. Otherwise, an empty
            // union_id gives WeChat sharing and a set one gives direct publishing.
            if (busData.auth == 1) {
                if (SPUtils.getInstance().get("is_look_publish_note", false)) {
                    val id = busData.id
                    val nickname = busData.nickname
                    val openid = busData.openid
                    val headImage = busData.headimgurl
                    // With an empty union_id, the tap first goes through WeChat authorization and
                    // binding before any login.
                    var isUnionIdEmpty = !busData.union_id.isNotEmpty()
                    if (isUnionIdEmpty) {
                        fragment.requireView().ll_zbfb.setOnClickListener(
                            ZbfbShareClickListener(
                                fragment,
                                id,
                                nickname
                            )
                        )
                    } else {
                        fragment.requireView().ll_zbfb.setOnClickListener(
                            PublishZbClickListener(
                                fragment,
                                id,
                                nickname,
                                headImage,
                                openid
                            )
                        )
                    }
                } else {
                    // The notice dialog's completion reloads user info, so this observer runs
                    // again and re-reads the is_look_publish_note flag.
                    fragment.requireView().ll_zbfb.setOnClickListener(PublishNoticeClickListener(fragment))
                }
            } else {
                fragment.requireView().ll_zbfb.setOnClickListener(RealNameClickListener(fragment)) /* 未实名认证 */
            }
            /* 刷新填写邀请码 */
            if (busData.can_invite_code) { /* 未填写邀请码 */
                // When can_invite_code is true, the code entry dialog stays reachable. When false,
                // the toast-only listener is swapped in.
                fragment.requireView().ll_tyqm.setOnClickListener(InviteClickListener(fragment))
            } else { /* 已填写邀请码，显示已填写邀请码。 */
                fragment.requireView().ll_tyqm.setOnClickListener(InvitedToastClickListener)
            }
        }
    }

    /**
     * Reacts to loginZbData by saving the token and user id through TokenManager before routing to
     * the publish page with a fixed address.
     */
    object LoginZbObserver : Observer<LoginZbData> {
        override fun onChanged(loginZbData: LoginZbData) {
            TokenManager.saveZBToken(loginZbData.token)
            TokenManager.saveZBUserID(loginZbData.info.id)
            //发布钟报
            RouteNavigator.navigate(
                "/moduleInvitation/ZbPublishActivity",
                "http://zhongbao.user.service.example/publish?a=1"
            )
        }
    }
}
