/*
 * Shows two record lists, task appeals and complaints, as fragments in a NoScrollViewPager with
 * two text tabs above them. Tab taps and page changes both go through setTabBold and
 * updateTabSelection, so the selected tab is bold and dark and the other is plain grey. Tab taps
 * set the pager page directly, and the page-change listener repeats the same styling whenever the
 * page changes. The screen also has a back button and a button that opens the reward and
 * punishment list.
 */
package com.yj.zbsdk.module.zb

import android.graphics.Color
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import app.runtime.ActivityStack
import com.yj.zbsdk.R
import com.yj.zbsdk.adapter.MyFrageStatePagerAdapter
import com.yj.zbsdk.core.base.BaseActivity
import com.yj.zbsdk.core.view.MyImageView
import com.yj.zbsdk.module.zb.fragment.Zb_MyComplaintFragment
import com.yj.zbsdk.module.zb.fragment.Zb_MyTaskAppealFragment
import com.yj.zbsdk.view.NoScrollViewPager

class ZB_ComplaintListActivity : BaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.zb_activity_complaint_list
    }

    override fun initData() {
    }

    override fun initView() {
        // 初始化Fragment列表
        val fragments = ArrayList<Fragment>().apply {
            add(Zb_MyTaskAppealFragment.newInstance())
            add(Zb_MyComplaintFragment.newInstance())
        }
        
        // 配置ViewPager适配器
        findViewById<NoScrollViewPager>(R.id.viewpage).apply {
            // With two fragments, a limit of 2 keeps both pages alive, so switching tabs does not
            // recreate either fragment.
            setOffscreenPageLimit(fragments.size)
            adapter = MyFrageStatePagerAdapter(supportFragmentManager, fragments)
        }
    }

    override fun initListener() {
        // 返回按钮点击事件
        findViewById<MyImageView>(R.id.btn_back).setOnClickListener {
            finish()
        }

        // 奖惩列表按钮点击事件
        findViewById<TextView>(R.id.tv_reward_punishment_list).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View) {
                // Opens the reward list through ActivityStack rather than with an Intent from this
                // activity.
                ActivityStack.startActivity(ZB_RewardListActivity::class.java)
            }

        })

        // 标签1点击事件（申诉记录）
        findViewById<TextView>(R.id.tv1).setOnClickListener {
            // The order of tv1 and tv2 must match the fragment order in initView: index 0 is
            // appeals and index 1 is complaints.
            setTabBold(findViewById<TextView>(R.id.tv1), true)
            setTabBold(findViewById<TextView>(R.id.tv2), false)
            updateTabSelection(selectedTab = R.id.tv1)
            findViewById<NoScrollViewPager>(R.id.viewpage).setCurrentItem(0, true)
        }

        // 标签2点击事件（投诉记录）
        findViewById<TextView>(R.id.tv2).setOnClickListener {
            setTabBold(findViewById<TextView>(R.id.tv1), false)
            setTabBold(findViewById<TextView>(R.id.tv2), true)
            updateTabSelection(selectedTab = R.id.tv2)
            findViewById<NoScrollViewPager>(R.id.viewpage).setCurrentItem(1, true)
        }

        // ViewPager页面切换监听
        findViewById<NoScrollViewPager>(R.id.viewpage).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                // Every position other than 0 maps to the second tab, so adding a third fragment
                // would need its own branch here.
                when (position) {
                    0 -> {
                        setTabBold(findViewById<TextView>(R.id.tv1), true)
                        setTabBold(findViewById<TextView>(R.id.tv2), false)
                        updateTabSelection(selectedTab = R.id.tv1)
                    }
                    else -> {
                        setTabBold(findViewById<TextView>(R.id.tv1), false)
                        setTabBold(findViewById<TextView>(R.id.tv2), true)
                        updateTabSelection(selectedTab = R.id.tv2)
                    }
                }
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })

        // 初始设置第一个标签为选中状态
        findViewById<NoScrollViewPager>(R.id.viewpage).setCurrentItem(0, true)
    }

    // 更新标签选中状态的颜色
    private fun updateTabSelection(selectedTab: Int) {
        // 设置选中标签为黑色
        findViewById<TextView>(selectedTab).setTextColor(Color.parseColor("#080C0D"))
        
        // 设置未选中标签为灰色
        if (selectedTab == R.id.tv1) {
            // Any id other than tv1 is treated as tv2, so tv1 is greyed.
            findViewById<TextView>(R.id.tv2).setTextColor(Color.parseColor("#828083"))
        } else {
            findViewById<TextView>(R.id.tv1).setTextColor(Color.parseColor("#828083"))
        }
    }

    // 设置文字是否加粗
    private fun setTabBold(tab: TextView?, isBold: Boolean) {
        // A null tab returns early. Any exception while styling is swallowed, and the tab keeps
        // its previous look.
        tab ?: return
        try {
            tab.paint?.isFakeBoldText = isBold
            // Setting fake bold on the Paint does not redraw the view by itself, so postInvalidate
            // is needed for the change to show.
            tab.postInvalidate()
        } catch (ignored: Exception) {
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Returning false tells BaseActivity there is no title bar. The layout supplies its own back
     * button instead.
     */
    override fun hasTitleBar(): Boolean {
        return false
    }
}
