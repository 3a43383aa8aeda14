/*
 * Shows a two-page screen with tab-like headers above a ViewPager: ZqhzXzzxFragment is at index 0
 * and ZqhzZqglFragment at index 1. The ll_checked1/ll_checked2 pair marks the active header, and
 * only one of them is visible at a time. onPageSelected updates them when the user swipes, and the
 * fl_uncheck taps update them while also moving the pager. This keeps the header state and the
 * pager position in step from both directions.
 */
package com.zaltavia.module_mine.activity

import android.annotation.SuppressLint
import android.view.View

import androidx.fragment.app.Fragment

import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.frame.common.adapter.MyFrageStatePagerAdapter
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.fragment.ZqhzXzzxFragment
import com.zaltavia.module_mine.fragment.ZqhzZqglFragment
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.StatusBarUtils

import kotlinx.android.synthetic.main.activity_zqhz.*

@Route(path = "/moduleMine/ZqhzActivity", name = "zq盒子页面")
class ZqhzActivity : BaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_zqhz
    }

    override fun enableToolbar(): Boolean {
        return false
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {
        StatusBarUtils.transparencyBar(this, false)
        // Both labels get the same text.
        tv_zq1.text = ReplaceLetterUtils.replaceText("zq_z") + ReplaceLetterUtils.replaceText("zq_q") + "攻略"
        tv_zq2.text = ReplaceLetterUtils.replaceText("zq_z") + ReplaceLetterUtils.replaceText("zq_q") + "攻略"
        // The starting header state matches page 0, the first page the pager shows.
        ll_checked1.visibility = View.VISIBLE
        ll_checked2.visibility = View.GONE
        val fragments2: ArrayList<Fragment> = ArrayList()
        val zqhzXzzxFragment: ZqhzXzzxFragment = ZqhzXzzxFragment.newInstance()
        fragments2.add(zqhzXzzxFragment)

        val zqhzZqglFragment: ZqhzZqglFragment = ZqhzZqglFragment.newInstance()
        fragments2.add(zqhzZqglFragment)
        // The offscreen limit equals the page count (2), so neither fragment's view is destroyed
        // when switching pages.
        viewpager.offscreenPageLimit = fragments2.size
        val adapter = MyFrageStatePagerAdapter(supportFragmentManager, fragments2)
        viewpager.adapter = adapter
    }

    override fun initData() {

    }

    override fun initListener() {
        viewpager.addOnPageChangeListener(object : androidx.viewpager.widget.ViewPager.OnPageChangeListener {
            override fun onPageScrolled(p0: Int, p1: Float, p2: Int) {
            }

            override fun onPageSelected(p0: Int) {
                // Only indexes 0 and 1 exist; any other value would leave the headers unchanged.
                when (p0) {
                    0 -> {
                        ll_checked1.visibility = View.VISIBLE
                        ll_checked2.visibility = View.GONE
                    }
                    1 -> {
                        ll_checked1.visibility = View.GONE
                        ll_checked2.visibility = View.VISIBLE
                    }
                }
            }

            override fun onPageScrollStateChanged(p0: Int) {
            }
        })

        iv_back.setOnClickListener { finish() }


        // Visibility is set here directly, not left to onPageSelected, so tapping the tab that is
        // already current still shows the right state.
        fl_uncheck1.setOnClickListener {
            ll_checked1.visibility = View.VISIBLE
            ll_checked2.visibility = View.GONE
            viewpager.setCurrentItem(0, true)
        }

        // Mirrors the first tab's handler for index 1.
        fl_uncheck2.setOnClickListener {
            ll_checked1.visibility = View.GONE
            ll_checked2.visibility = View.VISIBLE
            viewpager.setCurrentItem(1, true)
        }
    }
}
