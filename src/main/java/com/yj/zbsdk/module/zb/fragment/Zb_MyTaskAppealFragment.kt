/*
 * Builds the two-page pager in initView and wires the titles in initListener. Both methods look up
 * the same ViewPager by id, so the listeners act on the pager that initView filled. Title taps and
 * swipes both end in select, which keeps the bold title and the visible underline matching the
 * shown page.
 */
package com.yj.zbsdk.module.zb.fragment

import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.yj.zbsdk.R
import com.yj.zbsdk.adapter.MyFrageStatePagerAdapter
import com.yj.zbsdk.core.base.BaseFragment

/**
 * The task-appeal page of the complaint list: two tabs, the appeals the user made
 * ([Zb_MyTaskAppealList1Fragment]) and those made against the user ([Zb_MyTaskAppealList2Fragment]);
 * a title tap or a swipe switches between them.
 */
class Zb_MyTaskAppealFragment : BaseFragment() {

    companion object {
        @JvmStatic
        fun newInstance(): Zb_MyTaskAppealFragment = Zb_MyTaskAppealFragment()
    }

    override fun getLayoutId(): Int = R.layout.zb_fragment_my_complaint_list

    override fun initView() {
        val fragments: MutableList<Fragment> = ArrayList()
        fragments.add(Zb_MyTaskAppealList1Fragment.newInstance())
        fragments.add(Zb_MyTaskAppealList2Fragment.newInstance())
        val pager = requireView().findViewById<ViewPager>(R.id.viewpager)
        // A limit equal to the page count (2) keeps both list pages alive, so switching tabs does
        // not rebuild either list.
        pager.offscreenPageLimit = fragments.size
        // The child fragment manager is used because the list pages are nested inside this
        // fragment.
        pager.adapter = MyFrageStatePagerAdapter(childFragmentManager, fragments)
    }

    override fun initListener() {
        val pager = requireView().findViewById<ViewPager>(R.id.viewpager)
        requireView().findViewById<TextView>(R.id.tv_title1).setOnClickListener { pager.setCurrentItem(0, true) }
        requireView().findViewById<TextView>(R.id.tv_title2).setOnClickListener { pager.setCurrentItem(1, true) }
        pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) = select(position)
        })
        // Sets the first page's styling directly, because the page-change listener fires only on
        // later changes.
        select(0)
    }

    /**
     * Position 0 makes title1 bold and shows line1, while title2 is plain and line2 is gone;
     * position 1 is the mirror case.
     */
    private fun select(position: Int) {
        requireView().findViewById<TextView>(R.id.tv_title1).paint.isFakeBoldText = position == 0
        requireView().findViewById<TextView>(R.id.tv_title2).paint.isFakeBoldText = position == 1
        requireView().findViewById<View>(R.id.line1).visibility = if (position == 0) View.VISIBLE else View.GONE
        requireView().findViewById<View>(R.id.line2).visibility = if (position == 1) View.VISIBLE else View.GONE
    }
}
