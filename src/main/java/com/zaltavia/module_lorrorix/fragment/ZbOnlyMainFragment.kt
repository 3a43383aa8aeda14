/*
 * Shows a refreshable task list and, when the apply status reports one, a countdown banner above
 * it. loadData shows a loading dialog and requests the apply status. The apply-status observer
 * stores the task id in the companion's taskId, resets to page 1, loads tasks, and shows or hides
 * the banner with a fresh TaskCountDown. The task-info observer hides the dialog and passes each
 * page to setListData. When a countdown finishes it requests the apply status again, which
 * restarts the cycle.
 */
package com.zaltavia.module_lorrorix.fragment

import android.annotation.SuppressLint
import android.os.CountDownTimer
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.zaltavia.frame.common.router.RouteNavigator
import com.chad.library.adapter.base.BaseQuickAdapter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.yj.zbsdk.module.zb.ZB_SearchActivity
import com.zaltavia.frame.common.mvvm.BaseMvvmRefreshFragment
import com.zaltavia.module_lorrorix.R
import com.zaltavia.module_lorrorix.adapter.ZbMainListAdapter
import com.zaltavia.module_lorrorix.decoration.LorrorixSearchItemDecoration
import com.zaltavia.module_lorrorix.mvvm.factory.HomeModelFactory
import com.zaltavia.module_lorrorix.mvvm.viewmodel.HomeZbViewModel
import com.zaltavia.utils.DensityUtils
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.view.dialog.LoadingDialogFragment
import kotlinx.android.synthetic.main.fragment_only_zb_main.*

class ZbOnlyMainFragment : BaseMvvmRefreshFragment<ViewDataBinding, HomeZbViewModel>() {

    // taskId is shared by every instance and read by BoxTipsClickListener; it is empty until the
    // first apply-status response and then holds the latest task_id.
    companion object {
        var taskId = ""

        @JvmStatic
        fun newInstance(): ZbOnlyMainFragment {
            return ZbOnlyMainFragment()
        }
    }

    // Only one timer is kept, so two timers never write to the same views at once.
    private var countDownTimer: TaskCountDown? = null

    override fun onBindLayout(): Int {
        return R.layout.fragment_only_zb_main
    }

    override fun initData() {
        // The item spacing is 8dp converted to pixels for the screen's density.
        mRecyclerView.addItemDecoration(
            LorrorixSearchItemDecoration(
                DensityUtils.dp2px(8f)
            )
        )
        mRecyclerView.layoutManager = LinearLayoutManager(context)
        mRecyclerView.adapter = adapter
        // With isUseEmpty off, the adapter shows no empty view while the list has no items.
        adapter.isUseEmpty = false
    }

    override fun initListener() {

        btnSearch.setOnClickListener {
            RouteNavigator.startActivity(requireContext(), ZB_SearchActivity::class.java)
        }

        btnMyOrder.setOnClickListener(MyOrderClickListener)

        // iv_search opens the lucky bag screen; search itself is reached through btnSearch.
        iv_search.setOnClickListener(LuckyBagClickListener)


        iv_league.setOnClickListener(InvitationClickListener)

    }

    override fun loadData(isViewDestroyed: Boolean?) {
        super.loadData(isViewDestroyed)
        // The dialog is created once and reused; the isShowing check keeps a repeated load from
        // showing it twice.
        if (loadingDialog == null) {
            loadingDialog = LoadingDialogFragment.newInstance()
        }
        loadingDialog?.run {
            if (!isShowing) {
                show(this@ZbOnlyMainFragment.childFragmentManager)
            }
        }

        // Only the apply status is requested here; its observer loads the task list, so tasks are
        // always fetched after taskId is set.
        mViewModel.requestApplyStatus(0)
    }

    @SuppressLint("SetTextI18n")
    override fun initViewObservable() {

        mViewModel.getTaskInfo().observe(this, Observer {
            loadingDialog?.run {
                if (this.isShowing) this.dismissDialog()
            }

            // Example: currentPage 2 of totalPage 3 passes true, while page 3 of 3 passes false,
            // telling setListData whether more pages remain.
            if (it.currentPage < it.totalPage) {
                setListData(it.data, true)
            } else {
                setListData(it.data, false)
            }

        })

        mViewModel.getApplyStatus().observe(this, Observer {

            // taskId is updated before the has check, so it changes even when no banner is shown.
            taskId = it.task_id
            // Resetting to page 1 makes every apply-status update, including one triggered by a
            // finished countdown, reload the list from the start.
            mViewModel.page = 1
            mViewModel.loadTasks()

            if (it.has) {
                boxTips.visibility = View.VISIBLE
                // is_coin 1 appends two replaced text pieces as the unit; any other value shows
                // the price followed by 元.
                if (it.is_coin == 1) {
                    tvPrice.text =
                        it.price + ReplaceLetterUtils.replaceText("jb_j") + ReplaceLetterUtils.replaceText(
                            "jb_b"
                        )
                } else {
                    tvPrice.text = it.price  + "元"
                }

                // count_down is treated as seconds: 90 becomes a 90000 ms timer ticking every 1000
                // ms. The else branch cancels the running timer first so it stops updating the
                // views.
                if (countDownTimer == null) {
                    countDownTimer = TaskCountDown(
                        it.count_down.toLong() * 1000,
                        1000,
                        tv_time_1,
                        tv_time_2,
                        tv_time_3,
                        boxTips,
                        mViewModel
                    )
                    countDownTimer?.start()
                } else {
                    countDownTimer?.cancel()
                    countDownTimer = TaskCountDown(
                        it.count_down.toLong() * 1000,
                        1000,
                        tv_time_1,
                        tv_time_2,
                        tv_time_3,
                        boxTips,
                        mViewModel
                    )
                    countDownTimer?.start()
                }

                boxTips.setOnClickListener(BoxTipsClickListener)

                // Cancelling here also suppresses onFinish, so no new apply status is requested
                // until the next load.
                btnDismiss.setOnClickListener {
                    boxTips.visibility = View.GONE
                    countDownTimer?.cancel()
                }
            } else {
                boxTips.visibility = View.GONE
            }


        })


    }

    override fun onBindViewModel() = HomeZbViewModel::class.java

    override fun onBindViewModelFactory(): ViewModelProvider.Factory {
        // The !! throws if getInstance returns null.
        return HomeModelFactory.getInstance(requireActivity().application)!!
    }

    override fun onBindAdapter(): BaseQuickAdapter<*, *> {
        return ZbMainListAdapter(arrayListOf())
    }

    override fun getRefreshLayout(): SmartRefreshLayout {
        return refresh
    }

    override fun onBindVariableId(): Int {
        return 0
    }

    // Cancelling before super stops ticks from reaching views of a destroyed layout; clearing the
    // field lets the next view start fresh.
    override fun onDestroyView() {
        countDownTimer?.cancel()
        countDownTimer = null
        super.onDestroyView()
    }

    // Holds direct references to the banner views and the view model, which is why the fragment
    // cancels it when its view goes away.
    class TaskCountDown(
        millisInFuture: Long,
        countDownInterval: Long,
        var tv_time_1: TextView,
        var tv_time_2: TextView,
        var tv_time_3: TextView,
        var boxTips: LinearLayout,
        var mViewModel: HomeZbViewModel
    ) : CountDownTimer(millisInFuture, countDownInterval) {

        override fun onFinish() {
            boxTips.visibility = View.GONE
            // Requesting the apply status again may show a new banner with a new countdown.
            mViewModel.requestApplyStatus(0)
        }

        @SuppressLint("SetTextI18n")
        override fun onTick(millisUntilFinished: Long) {
            // Visibility is reset on every tick, so the banner stays shown while the timer runs.
            boxTips.visibility = View.VISIBLE
            val days: Long = millisUntilFinished / (1000 * 60 * 60 * 24)
            // hours counts total hours, not hours within the day, so days never appear: 90061000
            // ms (1 day, 1 h, 1 min, 1 s) shows 25:01:01.
            val hours = millisUntilFinished / (1000 * 60 * 60)
            // 去掉整天后，再去掉整小时，剩余不足一小时的毫秒数
            val dayRest = millisUntilFinished - days * (1000 * 60 * 60 * 24)
            val min = dayRest - dayRest / (1000 * 60 * 60) * (1000 * 60 * 60)
            val minute = min / (1000 * 60)
            // Integer division drops leftover milliseconds, so 1999 ms left shows 00:00:01.
            val s = (min - minute * (1000 * 60)) / 1000
            // Values under 10 get a leading zero so each field shows at least two digits; 100 or
            // more hours shows three.
            if (hours >= 10) {
                tv_time_1.text = hours.toString()
            } else {
                tv_time_1.text = "0$hours"
            }
            if (minute >= 10) {
                tv_time_2.text = minute.toString()
            } else {
                tv_time_2.text = "0$minute"
            }
            if (s >= 10) {
                tv_time_3.text = s.toString()
            } else {
                tv_time_3.text = "0$s"
            }
        }

    }

}
