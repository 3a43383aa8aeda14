/*
 * Shows a refreshable task list with a countdown banner above it, all driven by an apply-status
 * request. Calls to requestApplyStatus(0) come from initData, onVisibleRefresh, event code 6009
 * and the timer's onFinish. The apply-status observer stores task_id in the shared companion
 * field, resets paging and reloads tasks. It also shows or hides the banner and restarts its
 * timer. The task-info observer closes the loading dialog and hands each page to the list with a
 * has-more flag.
 */
package com.zaltavia.module_lorrorix.fragment

import android.annotation.SuppressLint
import android.os.CountDownTimer
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zaltavia.frame.common.event.EventMessage
import com.zaltavia.frame.common.router.RouteNavigator
import app.task.api.ZbSdk
import com.chad.library.adapter.base.BaseQuickAdapter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.yj.zbsdk.module.zb.ZB_SearchActivity
import com.zaltavia.frame.api.bean.ZbTaskInfoData
import com.zaltavia.frame.common.mvvm.BaseMvvmRefreshFragment
import com.zaltavia.module_lorrorix.R
import com.zaltavia.module_lorrorix.adapter.ZbMainListAdapter
import com.zaltavia.module_lorrorix.decoration.LorrorixSearchItemDecoration
import com.zaltavia.module_lorrorix.mvvm.factory.HomeModelFactory
import com.zaltavia.module_lorrorix.mvvm.viewmodel.HomeZbViewModel
import com.zaltavia.utils.DensityUtils
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.view.dialog.LoadingDialogFragment
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ZbMainFragment : BaseMvvmRefreshFragment<ViewDataBinding, HomeZbViewModel>() {
    /**
     * At most one countdown is kept here. It is replaced on each status that has a banner, and
     * cancelled by the dismiss button and in onDestroyView.
     */
    private var timer: ZbCountDownTimer? = null

    companion object {
        @JvmStatic
        fun newInstance(): ZbMainFragment = ZbMainFragment()

        /**
         * Held in the companion, so the value is shared by every instance of this fragment. The
         * status observer writes it and the banner click reads it.
         */
        private var taskId: String = ""

        public fun getTaskId(): String = taskId

        public fun setTaskId(s: String) {
            taskId = s
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_zb_main
    override fun getHeaderLayoutId(): Int {
        return 0
    }

    override fun initView() {
        super.initView()
    }

    override fun initData() {
        requireView().findViewById<RecyclerView>(R.id.mRecyclerView).run {
            // The 8dp spacing is converted to pixels before it is passed to the decoration.
            addItemDecoration(LorrorixSearchItemDecoration(DensityUtils.dp2px(8f)))
            layoutManager = LinearLayoutManager(this@ZbMainFragment.context)
            adapter = mAdapter
        }
        // Turns off the adapter's empty view, so an empty list shows nothing in its place.
        mAdapter.isUseEmpty = false
        // Only the status is requested here, because its observer starts the task load.
        mViewModel.requestApplyStatus(0)
    }

    override fun initListener() {
        requireView().findViewById<TextView>(R.id.btnSearch).setOnClickListener {
            RouteNavigator.toActivity(requireContext(), ZB_SearchActivity::class.java)
        }
        requireView().findViewById<TextView>(R.id.btnMyOrder).setOnClickListener {
            RouteNavigator.toPath("/moduleCoreLorrorix/MyWaitDisposeActivity")
        }
        requireView().findViewById<ImageView>(R.id.iv_search).setOnClickListener {
            RouteNavigator.toPath("/moduleCoreFindyr/SearchTask2Activity")
        }
        requireView().findViewById<ImageView>(R.id.iv_league).setOnClickListener {
            RouteNavigator.toPath("/moduleCoreLorrorix/OperationMoreTaskActivity")
        }
    }

    override fun onVisibleRefresh(isViewDestroyed: Boolean?) {
        super.onVisibleRefresh(isViewDestroyed)
        // The dialog is reused and shown only when it is not already showing, so it is not added
        // to childFragmentManager twice.
        if (loadingDialog == null) {
            loadingDialog = LoadingDialogFragment.newInstance()
        }
        if (loadingDialog?.isShowing == false) {
            loadingDialog?.show(childFragmentManager)
        }
        mViewModel.requestApplyStatus(0)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun onEvent(event: EventMessage<Any?>) {
        // Any other event code is ignored.
        if (event.code == 6009) {
            mViewModel.requestApplyStatus(0)
        }
    }

    @SuppressLint("SetTextI18n")
    override fun observeViewModel() {
        mViewModel.getTaskInfo().observe(this) {
            if (loadingDialog != null && loadingDialog?.isShowing == true) {
                loadingDialog?.dismissDialog()
            }
            // Sets the has-more flag for the list. For example, page 2 of 3 gives true and page 3
            // of 3 gives false.
            if (it.currentPage < it.totalPage) {
                showListData(it.data, true)
            } else {
                showListData(it.data, false)
            }
        }
        mViewModel.getApplyStatus().observe(this) {
            // The id is stored before loading so the banner click releases the task from this
            // status.
            setTaskId(it.task_id)
            // Paging resets to 1 so that each new status reloads the list from the first page.
            mViewModel.page = 1
            mViewModel.loadTasks()
            if (it.has) {
                val boxTips = requireView().findViewById<LinearLayout>(R.id.boxTips)
                boxTips.visibility = View.VISIBLE
                // When is_coin is 1, the price gets two texts from ReplaceLetterUtils as its unit.
                // Any other value gets the 元 suffix.
                if (it.is_coin == 1) {
                    requireView().findViewById<TextView>(R.id.tvPrice).setText(it.price + ReplaceLetterUtils.replaceText("jb_j") + ReplaceLetterUtils.replaceText("jb_b"))
                } else {
                    requireView().findViewById<TextView>(R.id.tvPrice).setText(it.price + "元")
                }

                // count_down is in seconds and becomes milliseconds, with a tick each second. In
                // the else branch the old timer is cancelled first so two timers never write to
                // the same views.
                if (timer == null) {
                    timer = ZbCountDownTimer(
                        it.count_down * 1000,
                        1000,
                        requireView().findViewById(R.id.tv_time_1),
                        requireView().findViewById(R.id.tv_time_2),
                        requireView().findViewById(R.id.tv_time_3),
                        requireView().findViewById(R.id.boxTips),
                        mViewModel
                    )
                    timer?.start()
                } else {
                    timer?.cancel()
                    timer = ZbCountDownTimer(
                        it.count_down * 1000,
                        1000,
                        requireView().findViewById(R.id.tv_time_1),
                        requireView().findViewById(R.id.tv_time_2),
                        requireView().findViewById(R.id.tv_time_3),
                        requireView().findViewById(R.id.boxTips),
                        mViewModel
                    )
                    timer?.start()
                }

                boxTips.setOnClickListener {
                    // The stored task id is passed with fixed arguments 0, 0 and "0".
                    ZbSdk.getInstance().releaseDefaultTask(getTaskId(), 0, 0, "0")
                }
                // Cancelling the timer does not run onFinish, so dismissing the banner does not
                // trigger a new status request.
                requireView().findViewById<ImageView>(R.id.btnDismiss).setOnClickListener {
                    val boxTips = requireView().findViewById<LinearLayout>(R.id.boxTips)
                    boxTips.visibility = View.GONE
                    timer?.cancel()
                }
            } else {
                val boxTips = requireView().findViewById<LinearLayout>(R.id.boxTips)
                boxTips.visibility = View.GONE
            }
        }
    }

    override fun getViewModelClass(): Class<HomeZbViewModel> = HomeZbViewModel::class.java

    override fun getViewModelFactory(): ViewModelProvider.Factory {
        // The !! throws if the factory returns null.
        return HomeModelFactory.getInstance(requireActivity().application)!!
    }

    override fun createAdapter(): BaseQuickAdapter<*, *> {
        val datas = arrayListOf<ZbTaskInfoData.Data>()
        // The adapter starts empty, and showListData fills it page by page.
        return ZbMainListAdapter(datas)
    }

    override fun getRefreshLayout(): SmartRefreshLayout {
        return requireView().findViewById<SmartRefreshLayout>(R.id.refresh)
    }


    override fun onDestroyView() {
        // The timer is cancelled before super so its ticks stop writing to views that no longer
        // exist.
        timer?.cancel()
        timer = null
        super.onDestroyView()
    }

    /**
     * Keeps references to the three time views, the banner and the view model, which it updates on
     * each tick and when it finishes.
     */
    class ZbCountDownTimer(
        millisInFuture: Long,
        countDownInterval: Long,
        var tv_time_1: TextView,
        var tv_time_2: TextView,
        var tv_time_3: TextView,
        var boxTips: LinearLayout,
        var mViewModel: HomeZbViewModel
    ) :
        CountDownTimer(millisInFuture, countDownInterval) {
        @SuppressLint("SetTextI18n")
        override fun onTick(millisUntilFinished: Long) {
            // Making the banner visible on every tick keeps it shown while time remains.
            boxTips.visibility = View.VISIBLE
            // millisUntilFinished 参数是剩余时长
            val hour = millisUntilFinished / (60 * 60 * 1000)
            // Example: 3,725,000 ms gives hour 1, min 62 − 60 = 2 and s 3725 − 3600 − 120 = 5,
            // which shows as 01:02:05.
            val min = millisUntilFinished / (60 * 1000) - hour * 60
            val s = millisUntilFinished / 1000 - hour * 60 * 60 - min * 60

            //时
            if (hour < 10) {
                // Values under 10 get a leading zero. Hours of 100 or more print with three
                // digits.
                tv_time_1.setText("0" + hour)
            } else {
                tv_time_1.setText(hour.toString())
            }
            //分
            if (min < 10) {
                tv_time_2.setText("0" + min)
            } else {
                tv_time_2.setText(min.toString())
            }
            //秒
            if (s < 10) {
                tv_time_3.setText("0" + s)
            } else {
                tv_time_3.setText(s.toString())
            }
        }

        override fun onFinish() {
            // Hides the banner and asks for the status again. Its observer reloads the list and
            // may start a new timer.
            boxTips.visibility = View.GONE
            mViewModel.requestApplyStatus(0)

        }
    }
}
