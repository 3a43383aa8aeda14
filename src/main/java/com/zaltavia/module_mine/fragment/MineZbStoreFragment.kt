/*
 * Pairs three text tabs with a ViewPager of three MineZbStoreListFragment pages, and each tab's
 * index is its list's type. A tab tap only moves the pager, and the page-change listener does the
 * recolouring, so swipes and taps end in the same state.
 */
package com.zaltavia.module_mine.fragment

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.zaltavia.frame.common.adapter.MyFrageStatePagerAdapter
import com.zaltavia.module_mine.R

/**
 * The employer's store, the second page of [MineZbFragment]: the employer's tasks in three lists
 * ([MineZbStoreListFragment] types 0 on offer, 1 waiting for review, 2 without places left), one
 * tab each; the chosen tab shows in the accent colour.
 */
class MineZbStoreFragment : Fragment() {

    companion object {
        @JvmStatic
        fun getInstance(): MineZbStoreFragment = MineZbStoreFragment()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_mine_zb_store, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val tabs = arrayOf<TextView>(view.findViewById(R.id.tv_store_tab1), view.findViewById(R.id.tv_store_tab2), view.findViewById(R.id.tv_store_tab3))
        val pager = view.findViewById<ViewPager>(R.id.vp_store)
        val fragments = tabs.indices.map { MineZbStoreListFragment.newInstance(it) }
        // The limit equals the page count of 3, so no list page is destroyed and rebuilt as the
        // user moves between tabs.
        pager.offscreenPageLimit = fragments.size
        pager.adapter = MyFrageStatePagerAdapter(childFragmentManager, fragments)
        fun select(position: Int) {
            tabs.forEachIndexed { i, tab -> tab.setTextColor(Color.parseColor(if (i == position) "#FF5A3C" else "#333333")) }
        }
        tabs.forEachIndexed { i, tab -> tab.setOnClickListener { pager.setCurrentItem(i, true) } }
        pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) = select(position)
        })
        // ViewPager reports no selection for the page it starts on, so the first tab is coloured
        // here. Without this, every tab keeps the layout's colour until the first page change.
        select(0)
    }
}
