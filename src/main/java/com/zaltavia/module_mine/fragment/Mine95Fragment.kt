/*
 * Builds the account screen. After layout binding, it wires fixed click handlers and fills labels
 * from ReplaceLetterUtils. It then observes the view model's user-info and publish-login LiveData.
 * Each time the fragment becomes visible, or an event with code 3003 arrives, loadUserBaseInfo is
 * called, and UserInfoObserver repaints the profile views and swaps the handlers for the publish
 * and invite-code rows. Helper listeners in this package reach back through
 * UserInfoObserver.fragment, mineViewModel() and the dialog field.
 */
package com.zaltavia.module_mine.fragment

import android.annotation.SuppressLint
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import com.zaltavia.frame.api.bean.UserBaseInfoRsp
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.mvvm.factory.MineModelFactory
import com.zaltavia.module_mine.mvvm.viewmodel.MineViewModel
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.frame.common.event.EventMessage
import com.zaltavia.frame.common.router.RouteNavigator
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import androidx.lifecycle.Observer
import com.bumptech.glide.Glide
import com.zaltavia.utils.ArithUtils
import de.hdodenhof.circleimageview.CircleImageView

class Mine95Fragment : BaseMvvmFragment<ViewDataBinding, MineViewModel>() {


    /**
     * Latest user data delivered to UserInfoObserver; null until the first load arrives.
     */
    var busData: UserBaseInfoRsp.BusData? = null

    /**
     * Invite-code dialog set by InviteCodeClick and cancelled by InviteBindSubscriber once binding
     * succeeds.
     */
    var dialog: AlertDialog? = null

    companion object {

        @JvmStatic
        fun newInstance(): Mine95Fragment {
            return Mine95Fragment()
        }

    }

    // Gives the listener classes of this package access to the protected view model
    internal fun mineViewModel(): MineViewModel? = viewModel

    override fun onBindLayout(): Int {
        return R.layout.fragment_mine95
    }

    /**
     * Handlers that do not depend on user data are set once here; the publish and invite-code rows
     * are set later by UserInfoObserver.
     */
    override fun initListener() {
        requireView().findViewById<LinearLayout>(R.id.ll_zqgl).setOnClickListener { AndroidService.guide() }
        requireView().findViewById<LinearLayout>(R.id.ll_yqhy).setOnClickListener(InviteNavClick.instance)
        requireView().findViewById<TextView>(R.id.tv_exchange).setOnClickListener(ExchangeClick.instance)
        requireView().findViewById<TextView>(R.id.tv_withdraw).setOnClickListener(WithdrawClick.instance)
        requireView().findViewById<LinearLayout>(R.id.ll_symx).setOnClickListener(IncomingDetailClick.instance)
        requireView().findViewById<LinearLayout>(R.id.ll_zqgl).setOnClickListener { AndroidService.guideAlt() }

        requireView().findViewById<LinearLayout>(R.id.ll_swhz).setOnClickListener(ContactUsClick.instance)
        requireView().findViewById<LinearLayout>(R.id.ll_lxkf).setOnClickListener(CustomerServiceClick.instance)

        requireView().findViewById<LinearLayout>(R.id.ll_setting).setOnClickListener(SettingClick.instance)

        // Logout clears the "login_data_file" preferences first, then routes to the login path and
        // finishes the hosting activity.
        requireView().findViewById<LinearLayout>(R.id.ll_logout).setOnClickListener {
            SPUtils.getInstance("login_data_file").clear()
            RouteNavigator.navigate("/moduleLogin/main2")
            finishActivity()
        }

    }

    @SuppressLint("SetTextI18n")
    override fun initView() {


        // Labels are concatenations of fixed text and ReplaceLetterUtils.replaceText pieces looked
        // up by key, each piece fetched separately.
        requireView().findViewById<TextView>(R.id.tv_tx1).text =
            "可" + ReplaceLetterUtils.replaceText("tx_t") + ReplaceLetterUtils.replaceText(
                "tx_x"
            ) + "约(元)"
        requireView().findViewById<TextView>(R.id.tv_withdraw).text =
            "去" + ReplaceLetterUtils.replaceText("tx_t") + ReplaceLetterUtils.replaceText(
                "tx_x"
            )
        requireView().findViewById<TextView>(R.id.tv_zq).text =
            ReplaceLetterUtils.replaceText("zq_z") + ReplaceLetterUtils.replaceText(
                "zq_q"
            ) + "攻略"
        requireView().findViewById<TextView>(R.id.tv_xs).text =
            "发布" + ReplaceLetterUtils.replaceText("xs_x") + ReplaceLetterUtils.replaceText(
                "xs_s"
            )
        requireView().findViewById<TextView>(R.id.tv_jb).text =
            ReplaceLetterUtils.replaceText("jb_j") +
                ReplaceLetterUtils.replaceText("jb_b") + ReplaceLetterUtils.replaceText("ye_y") +
                ReplaceLetterUtils.replaceText("ye_e") + "(币)"
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Reloads user info every time the fragment becomes visible, so the observer below repaints
     * and rebinds the row handlers with fresh data.
     */
    override fun onFragmentVisible(isViewDestroyed: Boolean?) {
        super.onFragmentVisible(isViewDestroyed)
        viewModel?.loadUserBaseInfo()
    }

    override fun initData() {
    }

    /**
     * Delivered on the main thread, so the reload it starts runs from the UI thread; only code
     * 3003 acts, and every other code is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventMessage<Any>) {
        when (event.code) {
            3003 -> {
                viewModel?.loadUserBaseInfo()
            }

            else -> {

            }
        }
    }

    @SuppressLint("SetTextI18n")
    override fun initViewObservable() {
        //用户信息结果
        viewModel?.userBaseInfo?.observe(this, UserInfoObserver(this))
        // Publish login is started by PublishClick or WechatBindSubscriber through
        // mineViewModel(); its result lands in the shared LoginZbObserver.
        viewModel?.loginZbData?.observe(this, LoginZbObserver.instance)
    }


    override fun onBindVariableId(): Int {
        return 0
    }

    override fun onBindViewModel(): Class<MineViewModel> {
        return MineViewModel::class.java
    }

    override fun onBindViewModelFactory(): ViewModelProvider.Factory {
        // The !! throws if the factory returns null, so the view model cannot be created without
        // it.
        return MineModelFactory.create(requireActivity().application)!!
    }

    /**
     * Observer of user info that also serves as the handle through which click listeners reach the
     * fragment, via its fragment property.
     */
    class UserInfoObserver(internal val fragment: Mine95Fragment) : Observer<UserBaseInfoRsp.BusData> {


        /**
         * Runs on every user-info emission; a null value throws at data!! after busData has
         * already been set to null.
         */
        override fun onChanged(data: UserBaseInfoRsp.BusData?) {
            fragment.busData = data
            Glide.with(fragment.requireView().findViewById<CircleImageView>(R.id.img_head)).load(data!!.headimgurl).into(fragment.requireView().findViewById<CircleImageView>(R.id.img_head))
            fragment.requireView().findViewById<TextView>(R.id.tv_nickname).text = data.nickname
            fragment.requireView().findViewById<TextView>(R.id.tv_balance).text = ArithUtils.formatTwo(data.balance)
            //金币余额
            fragment.requireView().findViewById<TextView>(R.id.tv_coins).text = data.coin_balance
            //usr id
            fragment.requireView().findViewById<TextView>(R.id.tv_userId).text = "ID：${data.id}"
            // bsn id
            fragment.requireView().findViewById<TextView>(R.id.tv_bsn).text = data.bsn

            // Picks the publish-row handler. If auth is not 1, it is RealNameClick. If auth is 1
            // and the note flag is false, it is PublishNoticeClick. If auth is 1, the flag is true
            // and union_id is empty, it is WechatLoginClick, and with a non-empty union_id it is
            // PublishClick.
            if (data.auth == 1) {
                // Reading throws if the stored value is not a Boolean.
                val isLookPublishNote = SPUtils.getInstance().get("is_look_publish_note", false)
                if (isLookPublishNote) {
                    val id = data.id
                    val nickname = data.nickname
                    //授权OpenId
                    val openid = data.openid
                    //用户头像
                    val headimgurl = data.headimgurl
                    if (data.union_id.isEmpty()) {
                        fragment.requireView().findViewById<LinearLayout>(R.id.ll_fbxs).setOnClickListener(WechatLoginClick(this,id,nickname))
                    } else {
                        fragment.requireView().findViewById<LinearLayout>(R.id.ll_fbxs).setOnClickListener(PublishClick(this, id,nickname,headimgurl,openid))
                    }
                } else {
                    fragment.requireView().findViewById<LinearLayout>(R.id.ll_fbxs).setOnClickListener(PublishNoticeClick(this))
                }
            } else {
                fragment.requireView().findViewById<LinearLayout>(R.id.ll_fbxs).setOnClickListener(RealNameClick(this))
            }

            // Rebound on each emission, so after a successful binding the reload can switch this
            // row from the dialog to the tip toast.
            if(data.can_invite_code){
                fragment.requireView().findViewById<LinearLayout>(R.id.ll_txyqm).setOnClickListener(InviteCodeClick(this))
            }else{
                fragment.requireView().findViewById<LinearLayout>(R.id.ll_txyqm).setOnClickListener(InviteTipClick.instance)
            }

        }
    }
}
