package com.zaltavia.module_lorrorix.fragment

import android.annotation.SuppressLint
import android.os.CountDownTimer
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import app.base.ad.video.FloatConfig
import com.base.ad.helper.AdManager
import com.base.data.config.AdConfigProvider
import com.zaltavia.frame.api.bean.YwSignIndexData
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_lorrorix.mvvm.factory.HomeModelFactory
import com.zaltavia.module_lorrorix.mvvm.viewmodel.HomeViewModel
import com.zaltavia.utils.ToastUtil
import com.zaltavia.view.dialog.LoadingDialog
import com.zaltavia.view.dialog.OperationTomorrowSignDialog
import kotlin.jvm.JvmStatic

class OperationSignPackageFragment : BaseMvvmFragment<ViewDataBinding, HomeViewModel>() {

    override fun onBindViewModel(): Class<HomeViewModel> = HomeViewModel::class.java

    override fun onBindViewModelFactory(): ViewModelProvider.Factory {
        return HomeModelFactory.getInstance(requireActivity().application)!!
    }

    override fun onBindVariableId(): Int = 0

    var floatConfig: FloatConfig? = null

    var count = 0

    /**
     * While the timer runs, a click goes to CountdownRetryClickListener with the remaining time.
     * Once it finishes, the same layout opens the claim dialog instead.
     */
    inner class AcquireCountDownTimer(millisInFuture: Long, countDownInterval: Long, flAcquire: FrameLayout, data: YwSignIndexData) : CountDownTimer(millisInFuture, countDownInterval) {

        @SuppressLint("SetTextI18n")
        override fun onTick(ml: Long) {
            // The listener is replaced on every tick so that it always carries the latest
            // remaining milliseconds.
            acquireLayout.setOnClickListener(CountdownRetryClickListener(ml))
        }

        var acquireLayout: FrameLayout = flAcquire
        var signData: YwSignIndexData = data

        override fun onFinish() {
            //可以领取
            acquireLayout.setOnClickListener {
                // Stays empty when no bonus entry is marked current. If several are marked, the
                // last one wins.
                var current_amount = ""
                signData.bonus.forEach { item ->
                    if (item.current)
                        current_amount = item.amount
                }

                OperationTomorrowSignDialog.show(requireContext(), current_amount,
                        object : OperationTomorrowSignDialog.OnClick {
                            override fun big() {
                                // Set only by onReward. onAdClose reads it to decide whether the
                                // big sign reward is requested.
                                var isComplete = false
                                LoadingDialog.show(requireContext())
                                AdManager.showRewardVideo(requireContext(), AdConfigProvider.getRewardVideoCodeId(), object : AdManager.AdListener {
                                    override fun onAdClose(ecpm: String) {
                                        LoadingDialog.cancel()
                                        // A close without a granted reward leaves the dialog open
                                        // and only shows the toast.
                                        if (isComplete) {
                                            OperationTomorrowSignDialog.let { dialog ->
                                                val shownDialog = dialog.dialog
                                                if (shownDialog == null || shownDialog.isShowing) {
                                                    dialog.dialog?.dismiss()
                                                }
                                            }
                                            viewModel.loadBigSignVideo()
                                        } else {
                                            ToastUtil.showToast("完整看完视频后即可领取！")
                                        }
                                    }

                                    override fun onAdComplete() {
                                        LoadingDialog.cancel()
                                    }

                                    override fun onAdVideoBarClick() {
                                    }

                                    override fun onAdShow() {
                                        LoadingDialog.cancel()
                                    }

                                    // On an ad error the dialog is dismissed and the reward is
                                    // requested without checking isComplete.
                                    override fun onError() {
                                        LoadingDialog.cancel()
                                        OperationTomorrowSignDialog.let { dialog ->
                                            val shownDialog = dialog.dialog
                                            if (shownDialog == null || shownDialog.isShowing) {
                                                dialog.dialog?.dismiss()
                                            }
                                        }
                                        viewModel.loadBigSignVideo()
                                    }

                                    override fun onAdSkip() {

                                    }


                                    override fun onReward(isReward: Boolean) {
                                        isComplete = isReward
                                        LoadingDialog.cancel()
                                    }
                                })
                            }
                        })
            }
        }
    }


    var isSigned = false

    companion object {
        @JvmStatic
        fun newInstance(): OperationSignPackageFragment {
            val instance = OperationSignPackageFragment()
            return instance
        }

        /**
         * Companion state is shared by every instance and outlives fragment recreation, so callers
         * must reset it themselves.
         */
        private var signIndexData: YwSignIndexData? = null

        fun getSignIndexData(): YwSignIndexData? {
            return signIndexData
        }

        fun setSignIndexData(data: YwSignIndexData?) {
            signIndexData = data
        }


        private var maxCount = 0

        fun getRewardCount(): Int {
            return OperationSignPackageFragment.maxCount
        }

        fun setRewardCount(count: Int) {
            OperationSignPackageFragment.maxCount = count
        }


        fun isSignEnabled(): Boolean {
            return OperationSignPackageFragment.isEnabled
        }

        fun setSignEnabled(enabled: Boolean) {
            OperationSignPackageFragment.isEnabled = enabled
        }

        private var isEnabled = false
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cached views belong to the destroyed hierarchy and must not be returned for a new one.
        clearViewCache()
    }

    private var container: ViewGroup? = null
    private var viewCache: HashMap<Int, View?>? = null
    fun clearViewCache() {
        viewCache?.clear()
    }

    /**
     * Returns null before the view exists or after it is destroyed. The map is created on first
     * use.
     */
    fun findChildView(id: Int): View? {
        if (null == viewCache) {
            viewCache = HashMap()
        }
        var childView: View? = viewCache?.get(id)
        if (childView == null) {
            // With no root view, nothing is cached, so a later call looks the id up again.
            val rootView = view ?: return null
            childView = rootView.findViewById(id)
            // A missing id is stored as null, which the check above treats as a miss on the next
            // call.
            viewCache?.put(id, childView)
        }
        return childView
    }

}
