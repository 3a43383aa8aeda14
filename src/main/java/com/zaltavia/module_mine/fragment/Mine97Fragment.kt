package com.zaltavia.module_mine.fragment

import android.annotation.SuppressLint

import androidx.appcompat.app.AlertDialog
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider

import com.appcore.base.common.event.EventMessage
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

class Mine97Fragment : BaseMvvmFragment<ViewDataBinding, MineViewModel>() {

    var busData: UserBaseInfoRsp.BusData? = null

    // 供同包的监听类访问基类中的 viewModel
    val mineViewModel: MineViewModel?
        get() = viewModel

    override fun getLayoutId(): Int {
        return R.layout.fragment_mine97
    }

    @SuppressLint("SetTextI18n")
    override fun initData() {
        tv_ztxe.text = "总" + ReplaceLetterUtils.replaceText("tx_t") + ReplaceLetterUtils.replaceText("tx_x") + "额"
        tv_jb.text = ReplaceLetterUtils.replaceText("jb_j") + ReplaceLetterUtils.replaceText("jb_b") +
                ReplaceLetterUtils.replaceText("ye_y") + ReplaceLetterUtils.replaceText("ye_e")
    }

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

    override fun initView() {
        var bgUrl = "http://jmupload.service.example/files/pfphoto/my97bjt.png"
        GlideEngine.createGlideEngine().loadImage(requireContext(), bgUrl, iv_bg)
    }



    override fun onFragmentVisible(isViewDestroyed: Boolean?) {
        super.onFragmentVisible(isViewDestroyed)
        viewModel?.loadUserBaseInfo()
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventMessage<Any>) {
        if (event.code == 3003) {
            viewModel?.loadUserBaseInfo()
        }
    }

    @SuppressLint("SetTextI18n")
    override fun initViewObservable() {
        // 个人信息刷新
        viewModel?.userBaseInfo?.observe(this, UserInfoObserver(this))
        // 钟报登录
        viewModel?.loginZbData?.observe(this, LoginZbObserver)
    }

    override fun getVariableId(): Int = 0

    override fun getViewModelClass(): Class<MineViewModel> = MineViewModel::class.java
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

    var dialog: AlertDialog? = null



}
