/*
 * Shows SleepTestAdapter items in a horizontally scrolling grid. The adapter starts empty and is
 * filled with the fixed items list once the view is set up.
 */
package com.zaltavia.module_sleep.activity

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_sleep.R
import com.zaltavia.module_sleep.adapter.SleepTestAdapter
import com.zaltavia.utils.DensityUtils
import com.zaltavia.utils.decoration.GridItemDecoration
import kotlinx.android.synthetic.main.activity_test.*

class SleepTestActivity : BaseActivity() {
    // Seven identical entries, so the grid shows seven cells.
    val items = arrayListOf("1", "1", "1", "1", "1", "1", "1")


    private var adapter: SleepTestAdapter = SleepTestAdapter(ArrayList<String>())

    override fun getLayoutId(): Int = R.layout.activity_test

    override fun enableToolbar(): Boolean {
        return false
    }

    override fun initData() {
    }

    override fun initView() {
        // In a horizontal GridLayoutManager the span count of 3 sets three rows. Seven items
        // therefore fill three columns: 3, 3 and 1.
        mRecyclerView.setLayoutManager(GridLayoutManager(getContext(), 3, RecyclerView.HORIZONTAL, false))
        mRecyclerView.addItemDecoration(GridItemDecoration(2,
            DensityUtils.dp2px(15f)))
        mRecyclerView.setAdapter(adapter)
        // setList replaces the empty list given to the constructor and refreshes the grid.
        adapter.setList(items)
    }
}
