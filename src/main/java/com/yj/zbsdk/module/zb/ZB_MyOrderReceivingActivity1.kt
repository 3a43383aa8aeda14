/*
 * Lists the user's orders under five status tabs, one fragment per status code, in a view pager
 * tied to a tab layout with custom title views. During initData the pages and tabs are built, the
 * title views are collected for recoloring, and two red-dot views plus the floating appeal button
 * are handed to the presenter before it refreshes the dots. Selecting a page recolors the titles
 * and hides that page's dot and the button. Clicking the button opens the appeal screen, and
 * closing the activity posts a home refresh event.
 */
package com.yj.zbsdk.module.zb

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.google.android.material.tabs.TabLayout
import com.yj.zbsdk.R
import com.yj.zbsdk.adapter.ZB_TabFragmentAdapter
import com.yj.zbsdk.core.base.BaseActivity
import com.yj.zbsdk.module.presenter.HomeMainPresenter
import com.yj.zbsdk.view.FloatFrameLayout1

import app.runtime.ActivityStack
import app.shared.base.ui.UiUtils
import app.util.EventBus
import app.shared.base.core.util.TabLayoutUtils

class ZB_MyOrderReceivingActivity1 : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.zb_activity_my_order_receiving
    }

    /**
     * Built lazily on first access and then shared by the tab setup and the page listener, so both
     * work with the same dot views.
     */
    val presenter by lazy {  HomeMainPresenter(this) }
    /**
     * Defaults to 0 when the intent has no "index" extra, which selects the first tab.
     */
    val intentIndex by lazy { intent.getIntExtra("index", 0) }
    val fragments = ArrayList<Fragment>()
    val titles = listOf("全部", "待提交", "审核中", "未通过", "已完成")
    /**
     * Index-aligned with titles; for example, the fifth tab's fragment is created with status "4".
     */
    val statusCodes = listOf("-1", "1", "2", "3", "4")
    var iv_tab_red:View ?=null

    val tabTitleViews: MutableList<TextView> = ArrayList()
        override fun initData() {
        titles.forEachIndexed { index, _ ->
            fragments.add(
                ZB_MyOrderReceivingFragment1.newInstance(
                    status = statusCodes[index]
                )
            )
        }
        val adapter = ZB_TabFragmentAdapter(supportFragmentManager, fragments, titles)
        findViewById<ViewPager>(R.id.viewPager).adapter = adapter
        // Setting the limit to the page count keeps all five fragments in memory, so switching
        // tabs does not recreate them.
        findViewById<ViewPager>(R.id.viewPager).offscreenPageLimit = titles.size
        findViewById<TabLayout>(R.id.tabLayout).setupWithViewPager(findViewById(R.id.viewPager))
        titles.forEachIndexed { index, _ ->
            val tab = findViewById<TabLayout>(R.id.tabLayout).getTabAt(index)!!
            tab.setCustomView(R.layout.zb_tab_order_red_dot)
            val tv = tab.customView?.findViewById<TextView>(R.id.tv_tab_title)!!
            // Hand the red dots of the "not passed" and "completed" tabs to the presenter
            if (index == 3)presenter.unpassDot= tab.customView?.findViewById(R.id.iv_tab_red)
            if (index == 4)presenter.completeDot = tab.customView?.findViewById(R.id.iv_tab_red)

            // Only index 0 starts blue, in step with the pager's default first page.
            tv.setTextColor(UiUtils.getColor(if (index == 0) R.color.zb_blue else R.color.zb_text))
            tv.text = titles[index]
            tabTitleViews.add(tv)
        }

        findViewById<TabLayout>(R.id.tabLayout).post(object : Runnable {
            override fun run() {
                TabLayoutUtils.setIndicatorPadding(findViewById(R.id.tabLayout), 10, 10)
            }
        })
        // Applied after the tabs and title views are in place, so every page the index can name
        // already exists.
        findViewById<ViewPager>(R.id.viewPager).currentItem = intentIndex

        presenter.floatLayout = findViewById<FloatFrameLayout1>(R.id.btnAppeal)
        presenter.refreshRedDot()
    }

    override fun initListener() {
        findViewById<ViewPager>(R.id.viewPager).addOnPageChangeListener(object :
            ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                // Hide the red dot once the "not passed" or "completed" tab is opened
                if (position == 3)presenter.unpassDot?.visibility = View.GONE
                if (position == 4)presenter.completeDot?.visibility = View.GONE

                // Hidden on every page change, not only for particular tabs.
                findViewById<FrameLayout>(R.id.btnAppeal).visibility = View.GONE
                tabTitleViews.forEach {
                    it.setTextColor(UiUtils.getColor(R.color.zb_text))
                }
                tabTitleViews[position].setTextColor(UiUtils.getColor(R.color.zb_blue))
            }

            override fun onPageScrollStateChanged(state: Int) {

            }

        })
        findViewById<FloatFrameLayout1>(R.id.btnAppeal).setOnClickListener {
            // Clears the number badge before starting the appeal activity.
            findViewById<FloatFrameLayout1>(R.id.btnAppeal).setNumVisible(false)
            ActivityStack.startActivity(ZB_AppealActivity::class.java)
        }
    }

    override fun initView() {
        findViewById<FloatFrameLayout1>(R.id.btnAppeal).setName("申诉")
    }

    override fun onDestroy() {
        // Runs before the base class tears the activity down.
        EventBus.getDefault().post("ZB_HOME_REFRESH_KEY","")
        super.onDestroy()
    }
}
