/*
 * Shows one of two record lists in the fl_records container, switching by hiding and showing
 * tagged fragments instead of replacing them. initView must fill tabs before initListener and
 * initData, because both use it. select is the only path that changes what is shown: it hides the
 * fragment of the current tab, then shows or adds the fragment of the chosen tab. It also records
 * the choice in current and recolours the tab labels.
 */
package com.zaltavia.module_mine.activity

import android.graphics.Color
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.frame.common.router.RouteNavigator
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.fragment.RecordListFragment

/**
 * Income detail (/moduleMine/IncomingDetailActivity): the cash records (tab 0) and the coin records
 * (tab 1), each a [RecordListFragment]; the tab shown first is the index the caller passes.
 */
@Route(path = "/moduleMine/IncomingDetailActivity")
class IncomeDetailActivity : BaseActivity() {

    private lateinit var tabs: List<TextView>
    /**
     * -1 means no tab has been shown yet. The first select therefore never returns early, and its
     * hide lookup under "income_records_-1" finds nothing.
     */
    private var current = -1

    override fun getToolbarTitle(): String = "收益明细"

    override fun getLayoutId(): Int = R.layout.activity_income_detail

    override fun initView() {
        tabs = listOf(findViewById(R.id.tv_tab_cash), findViewById(R.id.tv_tab_coin))
    }

    override fun initListener() {
        tabs.forEachIndexed { index, tab -> tab.setOnClickListener { select(index) } }
    }

    override fun initData() {
        // Only an extra of exactly 1 opens the coin tab. A missing extra (default 0) or any other
        // value, such as 2, opens tab 0.
        select(if (intent.getIntExtra(RouteNavigator.KEY_OBJ, 0) == 1) 1 else 0)
    }

    private fun select(index: Int) {
        // Tapping the tab that is already shown does nothing, so no empty transaction is
        // committed.
        if (index == current) return
        val fm = supportFragmentManager
        val transaction = fm.beginTransaction()
        // The old list is hidden, not removed, so its loaded records stay in place for when its
        // tab is chosen again.
        fm.findFragmentByTag(TAG + current)?.let { transaction.hide(it) }
        // Tags are TAG plus the index, such as "income_records_1" for tab 1. This keeps each tab's
        // fragment added once and reused after that.
        val shown: Fragment? = fm.findFragmentByTag(TAG + index)
        if (shown != null) {
            transaction.show(shown)
        } else {
            // RecordListFragment loads the coin records for category "1", the cash records otherwise.
            transaction.add(R.id.fl_records, RecordListFragment.newInstance(index.toString()), TAG + index)
        }
        // The commit goes ahead even after the activity state has been saved. A change made then
        // may not survive a restore.
        transaction.commitAllowingStateLoss()
        current = index
        // Only the selected tab is orange (#FF5722); the other is grey (#666666).
        tabs.forEachIndexed { i, tab -> tab.setTextColor(if (i == index) Color.parseColor("#FF5722") else Color.parseColor("#666666")) }
    }

    companion object {
        private const val TAG = "income_records_"
    }
}
