/*
 * Shows the lucky bag screen: a four-column grid of steps and a task list, both filled from the
 * same LuckBagViewModel data. initData attaches the adapters and starts the first load, onResume
 * asks for a refresh each time the screen comes back, and event-bus messages either upload data or
 * trigger another refresh. Every LiveData emission replaces both lists, writes the completed step
 * into the shared companion field and may open a tips dialog. Tapping a child view in a task row
 * sends that row's bag id and amount to the view model.
 */
package com.zaltavia.module_lorrorix

import android.annotation.SuppressLint
import android.graphics.Color
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.jaeger.library.StatusBarUtil
import com.zaltavia.frame.common.event.EventMessage
import com.zaltavia.frame.common.mvvm.BaseMvvmActivity
import com.zaltavia.module_lorrorix.adapter.LuckBagAdapter
import com.zaltavia.module_lorrorix.adapter.LuckBagTaskItemAdapter
import com.zaltavia.module_lorrorix.data.LuckBagUpCompletData
import com.zaltavia.module_lorrorix.data.LuckBagUploadData
import com.zaltavia.module_lorrorix.mvvm.factory.HomeModelFactory
import com.zaltavia.module_lorrorix.mvvm.viewmodel.LuckBagViewModel
import com.zaltavia.module_lorrorix.widget.LuckBagTipsDialog
import com.zaltavia.utils.ReplaceLetterUtils
import kotlin.jvm.JvmStatic
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Route(path = "/moduleCoreLorrorix/LuckyBagActivity", name = "fd主页面")
class LuckyBagActivity :
    BaseMvvmActivity<ViewDataBinding, LuckBagViewModel>() {

    /**
     * Holds the step items for the grid; it starts empty and is only filled by setList in the
     * observer.
     */
    val stepAdapter = LuckBagAdapter(arrayListOf())
    /**
     * The click lambda reads viewModel only when a child view is tapped, not when this field is
     * built. data[position] is the adapter's current list, so the bag_id and amount sent are those
     * of the tapped row.
     */
    val taskAdapter = LuckBagTaskItemAdapter(arrayListOf()).apply {
        setOnItemChildClickListener { adapter, view, position ->
            viewModel.completeTask(
                this@LuckyBagActivity,
                LuckBagUpCompletData(data[position].bag_id),
                data[position].amount
            )
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.lorrorix_activity_lucky_bag
    }

    override fun getViewModelFactory(): HomeModelFactory {
        // The !! throws if the factory returns null, so the screen fails here rather than running
        // without a view model.
        return HomeModelFactory.getInstance(application)!!
    }

    override fun getViewModelClass(): Class<LuckBagViewModel> {
        return LuckBagViewModel::class.java
    }

    override fun getVariableId(): Int {
        return 0
    }

    override fun initData() {
        // Four columns, so eight steps lay out as two rows of four.
        findViewById<RecyclerView>(R.id.rvLuckBag).layoutManager =
            GridLayoutManager(this, 4)
        findViewById<RecyclerView>(R.id.rvLuckBag).adapter = stepAdapter
        findViewById<RecyclerView>(R.id.rvLuckBagTask).adapter = taskAdapter
        // Initial fetch; later reloads go through refreshLuckBag.
        viewModel.loadLuckBag()
    }

    override fun initListener() {
        findViewById<ImageView>(R.id.btn_back).setOnClickListener {
            goBack()
        }
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {
        StatusBarUtil.setColor(
            this,
            Color.parseColor("#1A063E")
        )
        // All four labels get the same text: a fixed prefix followed by the two pieces
        // ReplaceLetterUtils returns.
        findViewById<TextView>(R.id.tv_fd1).text =
            "新人${ReplaceLetterUtils.replaceText("fd_f")}${ReplaceLetterUtils.replaceText("fd_d")}"
        findViewById<TextView>(R.id.tv_fd2).text =
            "新人${ReplaceLetterUtils.replaceText("fd_f")}${ReplaceLetterUtils.replaceText("fd_d")}"
        findViewById<TextView>(R.id.tv_fd3).text =
            "新人${ReplaceLetterUtils.replaceText("fd_f")}${ReplaceLetterUtils.replaceText("fd_d")}"
        findViewById<TextView>(R.id.tv_fd4).text =
            "新人${ReplaceLetterUtils.replaceText("fd_f")}${ReplaceLetterUtils.replaceText("fd_d")}"
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(message: EventMessage<LuckBagUploadData>) {
        // Only codes 6007 and 6008 are handled, and any other code is ignored. For 6007 the !!
        // throws if the message carries no data.
        when (message.code) {
            6007 -> {
                viewModel.uploadLuckBag(message.data!!)
            }

            6008 -> {
                viewModel.refreshLuckBag(true)
            }
        }
    }

    override fun enableToolbar(): Boolean {
        return false
    }

    override fun onResume() {
        super.onResume()
        // Refreshing on every resume reloads the lists after the user returns from another screen;
        // pendingRefresh is cleared once that refresh has been requested.
        viewModel.refreshLuckBag(true)
        pendingRefresh = false
    }

    @SuppressLint("SetTextI18n")
    override fun initViewObservable() {
        // Observation is tied to this activity's lifecycle. Each emission gives both adapters the
        // same steps list, so the grid and the task list show the same items. The dialog opens on
        // every emission where complete_all is true, not only the first.
        viewModel.getLuckBagLiveData().observe(this) { data ->
            findViewById<TextView>(R.id.tv_max_amount).text = "最高可领${data.max_amount}元"
            stepAdapter.setList(data.steps)
            taskAdapter.setList(data.steps)
            completeStep = data.complete_step
            if (data.complete_all) {
                LuckBagTipsDialog.show(this)
            }
        }
    }


    /**
     * These fields belong to the class, so every instance shares them and they keep their values
     * after the activity is destroyed; LuckyBagSkinActivity has its own separate pair.
     */
    companion object {
        @JvmStatic
        var completeStep = 0

        @JvmStatic
        var pendingRefresh = false
    }
}
