/*
 * Shows one step of a multi-step lucky-bag task chain. The view model loads the bag data, and each
 * luckBagData emission fills the task list, progress bar and counters for the step at
 * complete_step, or shows a tips dialog once everything is complete. Refreshes come from onResume
 * and from an EventBus event, and another event uploads task data through the view model. A claim
 * button appears only while the current step can be completed, and it sends that step's bag id and
 * amount to completeLuckBag. The companion fields hold the latest step index and a refresh flag as
 * static state.
 */
package com.zaltavia.module_lorrorix

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.frame.common.event.EventMessage
import com.zaltavia.frame.common.mvvm.BaseMvvmActivity
import com.zaltavia.module_lorrorix.adapter.LuckBag3TaskAdapter
import com.zaltavia.module_lorrorix.data.LuckBagData
import com.zaltavia.module_lorrorix.data.LuckBagUpCompletData
import com.zaltavia.module_lorrorix.data.LuckBagUploadData
import com.zaltavia.module_lorrorix.mvvm.factory.HomeModelFactory
import com.zaltavia.module_lorrorix.mvvm.viewmodel.LuckBagViewModel
import com.zaltavia.module_lorrorix.widget.LuckBagTipsDialog
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.StatusBarUtils
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Route(
    path = "/moduleCoreFindyr/LuckyBagActivity3",
    name = "fd3主页面"
)
class LuckyBag3Activity : BaseMvvmActivity<ViewDataBinding, LuckBagViewModel>() {

    /**
     * Starts with an empty list; the observer replaces its contents on each emission, so one
     * adapter instance serves the whole life of the activity.
     */
    val taskAdapter = LuckBag3TaskAdapter(ArrayList())

    override fun isSwipeBackEnabled(): Boolean {
        return false
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_luck_bag_skin3
    }

    override fun initData() {
        findViewById<RecyclerView>(R.id.recycler).adapter = taskAdapter
        // Triggers the first load, whose result reaches the observer set up in initViewObservable.
        viewModel.loadLuckBag()
    }

    override fun initListener() {
        findViewById<ImageView>(R.id.iv_close).setOnClickListener { closePage() }
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {
        StatusBarUtils.transparencyBar(this, false)
        // Each label mixes fixed text with replaceText lookups, so changing what a key such as
        // hb_h returns changes all three labels that use it.
        findViewById<TextView>(R.id.tv_hb1).text =
            "只需5分钟，${ReplaceLetterUtils.replaceText("hb_h")}${ReplaceLetterUtils.replaceText("hb_b")}成串领"
        findViewById<TextView>(R.id.tv_hb2).text =
            "完成新手${ReplaceLetterUtils.replaceText("rw_r")}${ReplaceLetterUtils.replaceText("rw_w")}开高额${ReplaceLetterUtils.replaceText("hb_h")}${ReplaceLetterUtils.replaceText("hb_b")}"
        findViewById<TextView>(R.id.tv_acquire_award).text =
            "领${ReplaceLetterUtils.replaceText("hb_h")}${ReplaceLetterUtils.replaceText("hb_b")}"

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventMessage<LuckBagUploadData>) {
        when (event.code) {
            6007 -> {
                (viewModel).uploadLuckBag(event.data!!)
            }
            6008 -> {
                viewModel.refreshLuckBag(true)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Every resume, the first included, refreshes with true and clears pendingRefresh, so the
        // flag never stays set past the next time this page comes to the front.
        viewModel.refreshLuckBag(true)
        pendingRefresh = false
    }

    @SuppressLint("SetTextI18n")
    override fun initViewObservable() {
        (viewModel).luckBagData.observe(this, Observer { data ->
            completeStep = data.complete_step
            if (data.complete_all) {
                // Only the dialog is shown here; the list, progress and button keep whatever the
                // previous emission left.
                LuckBagTipsDialog.show(this)
            } else {
                //显示进度
                var step =
                    0//成串进度（完成几个任务）
                // Every read below indexes steps by complete_step, so it must be a valid index.
                // step counts rules with has_complete set: with 5 rules and 3 done, max is 5,
                // progress 3, and the labels read 3 and 5.
                taskAdapter.setList(data.steps[data.complete_step].rules)
                data.steps[data.complete_step].rules.forEach {
                    if (it.has_complete) {
                        step++
                    }
                }
                findViewById<ProgressBar>(R.id.progress).max =
                    data.steps[data.complete_step].rules.size
                findViewById<ProgressBar>(R.id.progress).progress = step
                findViewById<TextView>(R.id.tv_current_num).text = "${step}"
                findViewById<TextView>(R.id.tv_sum_num).text =
                    "${data.steps[data.complete_step].rules.size}"
                findViewById<TextView>(R.id.tv_high_amount).text =
                    "${data.steps[data.complete_step].range[1].toFloat().toInt()}"

                //领取奖励
                if (data.steps[data.complete_step].can_complete) {
                    // id and money are captured for this emission. Each emission that can complete
                    // replaces the click listener, so a tap claims the most recently shown step.
                    val id = data.steps[data.complete_step].bag_id
                    val money = data.steps[data.complete_step].amount
                    findViewById<TextView>(R.id.tv_acquire_award).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_acquire_award).setOnClickListener {
                        viewModel.completeLuckBag(
                            this,
                            LuckBagUpCompletData(id),
                            money
                        )
                    }
                } else {
                    findViewById<TextView>(R.id.tv_acquire_award).visibility = View.GONE
                }
            }
        })
    }

    override fun getBindingVariableId(): Int {
        return 0
    }

    override fun getViewModelClass(): Class<LuckBagViewModel> {
        return LuckBagViewModel::class.java
    }

    override fun getViewModelFactory(): HomeModelFactory {
        // The !! throws if getInstance returns null.
        return HomeModelFactory.getInstance(application)!!
    }

    /**
     * Both fields live in the companion, so every instance shares them and they outlive any one
     * activity; in this class pendingRefresh is only ever reset, in onResume.
     */
    companion object {
        /** 当前完成进度（complete_step） */
        @JvmStatic
        var completeStep: Int = 0

        /** 待刷新标记，页面恢复时重置 */
        @JvmStatic
        var pendingRefresh: Boolean = false
    }
}
