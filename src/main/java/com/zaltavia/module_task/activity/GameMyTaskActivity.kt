/*
 * Shows the user's accepted game tasks in three swipeable pages, each a GameMyTaskListFragment
 * created with its own title, switched by three tab buttons above the pager. initView marks the
 * first tab as selected. initData builds the pages and the adapter. initListener wires the tabs so
 * that each click shows one indicator view, bolds one label and moves the pager to the matching
 * page. Tabs, indicator views and pages must stay aligned: tab1 goes with page 0, tab2 with page 1
 * and tab3 with page 2.
 */
package com.zaltavia.module_task.activity

import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.frame.common.adapter.MyFrageStatePagerAdapter
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_task.R
import com.zaltavia.module_task.fragment.GameMyTaskListFragment
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.StatusBarUtils
import kotlinx.android.synthetic.main.activity_game_my_task.*

/***
 * 游戏我的接单主页面
 */
@Route(path = "/moduleGameTask/TaskGameMyActivity", name = "游戏我的接单主页面")
class GameMyTaskActivity : BaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_game_my_task;
    }

    override fun enableToolbar(): Boolean {
        return false
    }

    override fun getToolbarTitle(): String {
        return ""
    }


    override fun initData() {

        StatusBarUtils.transparencyBar(this,true)
        val fragments = ArrayList<Fragment>(3)
        fragments.add(GameMyTaskListFragment.FACTORY.create("进行中"))
        fragments.add(GameMyTaskListFragment.FACTORY.create("已结束"))
        // The third page's title is assembled from two ReplaceLetterUtils lookups placed after the
        // literal prefix.
        fragments.add(GameMyTaskListFragment.FACTORY.create("领取${ReplaceLetterUtils.replaceText("jl_j")}${ReplaceLetterUtils.replaceText("jl_l")}"))
        // Setting the limit to the page count, which is 3, keeps every page's fragment alive, so
        // switching tabs does not rebuild the lists.
        viewpager.offscreenPageLimit = fragments.size
        val fragmentPagerAdapter = MyFrageStatePagerAdapter(supportFragmentManager, fragments)
        viewpager.setAdapter(fragmentPagerAdapter)

    }

    override fun initView() {
        view1.visibility = View.VISIBLE
        view2.visibility = View.GONE
        view3.visibility = View.GONE
        setTextBold(tv_tab1, true)
        setTextBold(tv_tab2, false)
        setTextBold(tv_tab3, false)
    }

    override fun initListener() {

        iv_back.setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View?) {
                finish()
            }
        })
        fl_tab1.setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View?) {
                view1.visibility = View.VISIBLE
                view2.visibility = View.GONE
                view3.visibility = View.GONE
                setTextBold(tv_tab1, true)
                setTextBold(tv_tab2, false)
                setTextBold(tv_tab3, false)
                // The second argument makes the pager scroll to page 0 with an animation instead
                // of jumping.
                viewpager.setCurrentItem(0, true)
            }
        })
        fl_tab2.setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View?) {
                view1.visibility = View.GONE
                view2.visibility = View.VISIBLE
                view3.visibility = View.GONE
                setTextBold(tv_tab1, false)
                setTextBold(tv_tab2, true)
                setTextBold(tv_tab3, false)
                viewpager.setCurrentItem(1, true)
            }
        })

        fl_tab3.setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View?) {
                view1.visibility = View.GONE
                view2.visibility = View.GONE
                view3.visibility = View.VISIBLE
                setTextBold(tv_tab1, false)
                setTextBold(tv_tab2, false)
                setTextBold(tv_tab3, true)
                viewpager.setCurrentItem(2, true)
            }
        })

    }

    // Makes text bold through the paint's fake-bold flag, and a null view does nothing. Any
    // exception is caught so that it does not propagate out of a tab click. postInvalidate asks
    // for a redraw, because changing the paint alone does not trigger one.
    private fun setTextBold(textView: TextView?, isBold: Boolean){
        try {
            val paint = textView?.paint
            paint?.isFakeBoldText = isBold
            textView?.postInvalidate()
        } catch (e: Exception) {
        }
    }
}
