/*
 * Shows a variant lucky bag screen that uses the same LuckBagViewModel as LuckyBagActivity but has
 * only a task list and no step grid. initData attaches the adapter and loads, onResume requests a
 * refresh, and event-bus messages upload data or refresh. Each LiveData emission replaces the task
 * list, shows the maximum amount, records the completed step in this class's own companion field
 * and may open the tips dialog.
 */
package com.zaltavia.module_lorrorix

import android.annotation.SuppressLint
import android.graphics.Color
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.jaeger.library.StatusBarUtil
import com.zaltavia.frame.common.event.EventMessage
import com.zaltavia.frame.common.mvvm.BaseMvvmActivity
import com.zaltavia.module_lorrorix.adapter.LuckBagTaskSkinItemAdapter
import com.zaltavia.module_lorrorix.data.LuckBagUpCompletData
import com.zaltavia.module_lorrorix.data.LuckBagUploadData
import com.zaltavia.module_lorrorix.mvvm.factory.HomeModelFactory
import com.zaltavia.module_lorrorix.mvvm.viewmodel.LuckBagViewModel
import com.zaltavia.module_lorrorix.widget.LuckBagTipsDialog
import kotlin.jvm.JvmStatic
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Route(path = "/moduleCoreFindyr/LuckyBagActivity1", name = "fd主页面")
class LuckyBagSkinActivity :
    BaseMvvmActivity<ViewDataBinding, LuckBagViewModel>() {

    /**
     * A tap on a child view in a row sends that row's bag_id, wrapped in LuckBagUpCompletData,
     * together with its amount to completeTask; viewModel is only read at tap time.
     */
    val taskAdapter = LuckBagTaskSkinItemAdapter(arrayListOf()).apply {
        setOnItemChildClickListener { adapter, view, position ->
            viewModel.completeTask(
                this@LuckyBagSkinActivity,
                LuckBagUpCompletData(data[position].bag_id),
                data[position].amount
            )
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.lorrorix_activity_lucky_bag_skin
    }

    override fun getViewModelFactory(): HomeModelFactory {
        // The !! throws if the factory returns null.
        return HomeModelFactory.getInstance(application)!!
    }

    override fun getViewModelClass(): Class<LuckBagViewModel> {
        return LuckBagViewModel::class.java
    }

    override fun getVariableId(): Int {
        return 0
    }

    override fun initData() {
        findViewById<RecyclerView>(R.id.rvLuckBagTask).adapter = taskAdapter
        // Initial fetch; later reloads go through refreshLuckBag.
        viewModel.loadLuckBag()
    }

    override fun initListener() {
        findViewById<ImageView>(R.id.btn_back).setOnClickListener {
            goBack()
        }
    }

    override fun initView() {
        StatusBarUtil.setColor(
            this,
            Color.parseColor("#2B134F")
        )
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(message: EventMessage<LuckBagUploadData>) {
        // Codes other than 6007 and 6008 are dropped, and a 6007 message without data throws at
        // the !!.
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
        viewModel.refreshLuckBag(true)
        // Cleared right after the refresh request, so a flag set before this screen came back is
        // reset once it resumes.
        pendingRefresh = false
    }

    @SuppressLint("SetTextI18n")
    override fun initViewObservable() {
        viewModel.getLuckBagLiveData().observe(this) { data ->
            findViewById<TextView>(R.id.tv_max_amount).text = data.max_amount.toString()
            taskAdapter.setList(data.steps)
            completeStep = data.complete_step
            // The dialog is shown again on each emission where complete_all is true.
            if (data.complete_all) {
                LuckBagTipsDialog.show(this)
            }
        }
    }


    /**
     * Separate from LuckyBagActivity's companion, so writes here do not change that class's
     * completeStep or pendingRefresh.
     */
    companion object {
        @JvmStatic
        var completeStep = 0

        @JvmStatic
        var pendingRefresh = false
    }
}
