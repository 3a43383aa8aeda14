/*
 * Shows a screen with a task balance, a withdraw button and three shortcut rows that open other
 * modules. The base MVVM fragment takes the layout, view model class and factory from the
 * overrides here, then calls initView for fixed images and texts, initListener for clicks and
 * initObserver to bind two view model LiveData streams. Data arrives lazily: onLazyLoad requests
 * user info, and its result sets the balance text. Tapping withdraw calls loadGeneralData; that
 * result shows a success toast and reloads the user info, so the balance refreshes through the
 * first observer.
 */
package com.zaltavia.module_mine.fragment

import android.annotation.SuppressLint
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.bumptech.glide.Glide
import com.zaltavia.frame.api.bean.AnswerUserInfoData
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.mvvm.factory.MineModelFactory
import com.zaltavia.module_mine.mvvm.viewmodel.MineViewModel
import com.zaltavia.utils.ArithUtils
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.StatusBarUtils
import com.zaltavia.utils.ToastUtil

class AnswerJzjtFragment : BaseMvvmFragment<ViewDataBinding, MineViewModel>() {

    companion object {
        @JvmStatic
        fun newInstance(): AnswerJzjtFragment {
            return AnswerJzjtFragment()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_answer_jzjt
    }

    override fun getPlaceholderLayoutId(): Int {
        return 0
    }

    override fun getViewModelClass(): Class<MineViewModel> {
        return MineViewModel::class.java
    }

    override fun getViewModelFactory(): ViewModelProvider.Factory {
        // The !! throws a NullPointerException if the factory getter returns null, so the view
        // model cannot be built without a factory.
        return MineModelFactory.getInstance(requireActivity().application)!!
    }

    override fun initData() {

    }

    /**
     * The first user-info request is made here rather than in initData, which is empty, so it runs
     * only when the base class triggers lazy loading.
     */
    override fun onLazyLoad(isViewDestroyed: Boolean?) {
        super.onLazyLoad(isViewDestroyed)

        viewModel?.loadAnswerUserInfo()
    }

    override fun initListener() {
        // requireView throws IllegalStateException if the fragment has no view yet, so
        // initListener must run after the view is created.
        requireView().findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            back()
        }
        requireView().findViewById<ImageView>(R.id.iv_withdraw_record).setOnClickListener(
            WithdrawRecordClickListener
        )
        // Only the request starts here; the success toast and the balance refresh come from the
        // getGeneralResult observer in initObserver.
        requireView().findViewById<ImageView>(R.id.iv_withdraw).setOnClickListener {
            viewModel.loadGeneralData()
        }
        requireView().findViewById<LinearLayout>(R.id.ll_go1).setOnClickListener(
            GameApiClickListener
        )
        requireView().findViewById<LinearLayout>(R.id.ll_go2).setOnClickListener(
            SearchTaskClickListener
        )
        requireView().findViewById<LinearLayout>(R.id.ll_go3).setOnClickListener(
            LobbyClickListener
        )
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {
        StatusBarUtils.transparencyBar(requireActivity(), false)

        Glide.with(requireContext())
            .load("http://upload.app.example/files/20221008/shang.png")
            .into(requireView().findViewById<ImageView>(R.id.iv_bg1))
        Glide.with(requireContext())
            .load("http://upload.app.example/files/20221008/hksj.png")
            .into(requireView().findViewById<ImageView>(R.id.iv_bg2))
        // All three shortcut labels get the same text: a fixed prefix followed by two pieces
        // looked up from ReplaceLetterUtils by key.
        requireView().findViewById<TextView>(R.id.tv_zq1).text =
            "去" + ReplaceLetterUtils.replaceText("zq_z") + ReplaceLetterUtils.replaceText(
                "zq_q"
            )
        requireView().findViewById<TextView>(R.id.tv_zq2).text =
            "去" + ReplaceLetterUtils.replaceText("zq_z") + ReplaceLetterUtils.replaceText(
                "zq_q"
            )
        requireView().findViewById<TextView>(R.id.tv_zq3).text =
            "去" + ReplaceLetterUtils.replaceText("zq_z") + ReplaceLetterUtils.replaceText(
                "zq_q"
            )
        requireView().findViewById<TextView>(R.id.tv_dz1).text =
            "即赚即提 实时" + ReplaceLetterUtils.replaceText("dz_d") + ReplaceLetterUtils.replaceText(
                "dz_z"
            )
        // The daily limit and the review threshold are display text only; nothing in this fragment
        // counts or enforces withdrawals.
        requireView().findViewById<TextView>(R.id.tv_dz2).text =
            "每日限提3次，100元以上需人工审核（次日"+ReplaceLetterUtils.replaceText("dz_d") + ReplaceLetterUtils.replaceText(
                "dz_z"
            ) + "）"
        requireView().findViewById<TextView>(R.id.tv_yue).text =
            ReplaceLetterUtils.replaceText("rw_r") + ReplaceLetterUtils.replaceText(
                "rw_w"
            ) + ReplaceLetterUtils.replaceText(
                "ye_y"
            ) + ReplaceLetterUtils.replaceText("ye_e")
    }

    @SuppressLint("SetTextI18n")
    override fun initObserver() {
        // Observers are tied to viewLifecycleOwner, so they stop when the view is destroyed and
        // their requireView calls never run without a view; each emission rewrites the balance
        // with ArithUtils.formatTwo of task_balance.
        viewModel?.getAnswerUserInfo()?.observe(viewLifecycleOwner, Observer<AnswerUserInfoData> {
            requireView().findViewById<TextView>(R.id.tv_balance).text =
                ArithUtils.formatTwo(it.task_balance)
        })
        // The emitted value is never inspected, so every emission counts as success: the toast
        // always reports success, and the reload then fires the balance observer above.
        viewModel?.getGeneralResult()?.observe(viewLifecycleOwner, Observer {
            ToastUtil.showToast(
                ReplaceLetterUtils.replaceText("tx_t") + ReplaceLetterUtils.replaceText(
                    "tx_x"
                ) + "成功"
            )

            viewModel?.loadAnswerUserInfo()
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
