/*
 * Shows the user's collected items in a two-column vertical staggered grid with pull-to-refresh.
 * The list adapter and its item decoration are built by the CaipuFragment provider that ARouter
 * injects, and the view model comes from MineModelFactory. Loading starts in initData through
 * refreshData; the observer set in initViewObservable then swaps in the new list, ends the refresh
 * animation and hides the loading state. A bus event with code 1003 repeats the same reload.
 */
package com.zaltavia.module_mine.activity

import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.core.base.common.event.bus.BusEvent
import app.core.base.common.provider.CaipuFragment
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.chad.library.adapter.base.BaseQuickAdapter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.zaltavia.frame.common.mvvm.BaseMvvmRefreshActivity
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.mvvm.factory.MineModelFactory
import com.zaltavia.module_mine.mvvm.viewmodel.CollectViewModel
import kotlinx.android.synthetic.main.activity_collect.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Route(path = "/moduleMine/CollectActivity", name = "收藏页面")
class CollectActivity : BaseMvvmRefreshActivity<ViewDataBinding, CollectViewModel>() {
    @Autowired(name = "/moduleCaipu/HomeFragment")
    @JvmField
    var caipuFragment: CaipuFragment? = null

    override fun getLayoutId() = R.layout.activity_collect

    override fun initData() = mViewModel.refreshData()

    override fun initListener() {
        mAdapter.setOnItemClickListener(CollectItemClickListener.instance)
    }

    override fun initView() {
        recview.layoutManager = StaggeredGridLayoutManager(2, RecyclerView.VERTICAL)
        // Fails with NullPointerException when the provider was not injected, instead of showing
        // the grid without decoration.
        recview.addItemDecoration(caipuFragment?.createItemDecoration() ?: throw NullPointerException())
        recview.adapter = mAdapter
    }

    override fun onBindViewModel(): Class<CollectViewModel> {
        return CollectViewModel::class.java
    }

    override fun onBindViewModelFactory(): ViewModelProvider.Factory {
        // A null factory also ends in NullPointerException rather than a default factory.
        return MineModelFactory.getInstance(application) ?: throw NullPointerException()
    }

    override fun onBindAdapter(): BaseQuickAdapter<*, *>? {
        // Yields null when caipuFragment is missing.
        return caipuFragment?.createAdapter()
    }

    override fun getRefreshLayout(): SmartRefreshLayout {
        return refview
    }

    override fun onBindVariableId() = 0

    override fun initViewObservable() {
        mViewModel.let {
            it as CollectViewModel
            it.getCollectList().observe(this, Observer {
                // setNewInstance replaces the whole list, so each refresh shows only the latest
                // result.
                mAdapter.setNewInstance(it)
                refview.finishRefresh()
                showLoading(false)
            })
        }
    }

    // Event code 1003 asks the collect list to reload.
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: BusEvent<Any>) {
        if (event.getCode() == 1003)
            mViewModel.refreshData()
    }

}
