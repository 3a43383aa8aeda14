/*
 * Hosts five XwTaskListFragment pages, one for each key passed to create, in a NoScrollViewPager,
 * with five tab frames above it that act as a hand-built tab bar. Pressing a tab makes only its
 * own indicator image visible, colours only its own label orange and the rest black, and then
 * smooth-scrolls the pager to the matching index. The order of the add calls fixes the mapping, so
 * fl1 to fl5 correspond to indices 0 to 4 and must stay in step with that order. No code sets the
 * selected tab at start, so the first look comes from the layout.
 */
package com.zaltavia.module_task.fragment

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.zaltavia.frame.common.adapter.MyFrageStatePagerAdapter
import com.zaltavia.frame.common.base.LazyLoadFragment
import com.zaltavia.module_task.R
import com.zaltavia.view.NoScrollViewPager

/**
 * Every view lookup in this class goes through requireView, which throws IllegalStateException
 * when the fragment has no view, either before it is created or after it is destroyed.
 */
class XwTaskFragment : LazyLoadFragment() {
    companion object {
        @JvmStatic
        fun newInstance(): XwTaskFragment {
            return XwTaskFragment()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_xw_task
    }

    override fun initData() {

        // The add order is the page order: "kz" is index 0, "maz" 1, "yz" 2, "sy" 3 and "by" 4.
        // Adding or reordering a key means changing the indices in the tab listeners too.
        val fragments = java.util.ArrayList<Fragment>()
        fragments.add(
            XwTaskListFragment.create("kz")
        )
        fragments.add(
            XwTaskListFragment.create("maz")
        )
        fragments.add(
            XwTaskListFragment.create("yz")
        )

        fragments.add(
            XwTaskListFragment.create("sy")
        )
        fragments.add(
            XwTaskListFragment.create("by")
        )
        // The offscreen limit equals the page count, 5, so the pager keeps every page alive
        // instead of destroying pages far from the current one.
        requireView().findViewById<NoScrollViewPager>(R.id.viewpager).setOffscreenPageLimit(
            fragments.size)
        // Passing childFragmentManager makes the page fragments children of this fragment, so they
        // follow its lifecycle rather than the activity's.
        val myFrageStatePagerAdapter =
            MyFrageStatePagerAdapter(
                childFragmentManager,
                fragments
            )
        requireView().findViewById<NoScrollViewPager>(R.id.viewpager).adapter = myFrageStatePagerAdapter
        // Tab 1 shows iv1 and hides the other images with GONE so they take no space. It then sets
        // tv1 orange and the other labels black, and calls setCurrentItem(0, true) to animate to
        // the first page.
        requireView().findViewById<FrameLayout>(R.id.fl1).setOnClickListener {

            requireView().findViewById<ImageView>(R.id.iv1).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.iv2).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.iv3).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.iv4).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.iv5).visibility = View.GONE

            requireView().findViewById<TextView>(R.id.tv1).setTextColor(ContextCompat.getColor(requireContext(),R.color.game_text_orange))
            requireView().findViewById<TextView>(R.id.tv2).setTextColor(ContextCompat.getColor(requireContext(),R.color.game_text_black))
            requireView().findViewById<TextView>(R.id.tv3).setTextColor(ContextCompat.getColor(requireContext(),R.color.game_text_black))
            requireView().findViewById<TextView>(R.id.tv4).setTextColor(ContextCompat.getColor(requireContext(),R.color.game_text_black))
            requireView().findViewById<TextView>(R.id.tv5).setTextColor(ContextCompat.getColor(requireContext(),R.color.game_text_black))
            requireView().findViewById<NoScrollViewPager>(R.id.viewpager).setCurrentItem(0, true)
        }
        // Tab 2 repeats the pattern with iv2 and tv2 highlighted and page index 1. Each listener
        // sets all five images and labels, so the result does not depend on which tab was selected
        // before.
        requireView().findViewById<FrameLayout>(R.id.fl2).setOnClickListener {
            requireView().findViewById<ImageView>(R.id.iv1).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.iv2).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.iv3).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.iv4).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.iv5).visibility = View.GONE

            requireView().findViewById<TextView>(R.id.tv1).setTextColor(ContextCompat.getColor(requireContext(),R.color.game_text_black))
            requireView().findViewById<TextView>(R.id.tv2).setTextColor(ContextCompat.getColor(requireContext(),R.color.game_text_orange))
            requireView().findViewById<TextView>(R.id.tv3).setTextColor(ContextCompat.getColor(requireContext(),R.color.game_text_black))
            requireView().findViewById<TextView>(R.id.tv4).setTextColor(ContextCompat.getColor(requireContext(),R.color.game_text_black))
            requireView().findViewById<TextView>(R.id.tv5).setTextColor(ContextCompat.getColor(requireContext(),R.color.game_text_black))
            requireView().findViewById<NoScrollViewPager>(R.id.viewpager).setCurrentItem(1, true)
        }
        // Tab 3 highlights iv3 and tv3 and moves to index 2, the "yz" page.
        requireView().findViewById<FrameLayout>(R.id.fl3).setOnClickListener {
            requireView().findViewById<ImageView>(R.id.iv1).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.iv2).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.iv3).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.iv4).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.iv5).visibility = View.GONE

            requireView().findViewById<TextView>(R.id.tv1).setTextColor(ContextCompat.getColor(requireContext(),R.color.game_text_black))
            requireView().findViewById<TextView>(R.id.tv2).setTextColor(ContextCompat.getColor(requireContext(),R.color.game_text_black))
            requireView().findViewById<TextView>(R.id.tv3).setTextColor(ContextCompat.getColor(requireContext(),R.color.game_text_orange))
            requireView().findViewById<TextView>(R.id.tv4).setTextColor(ContextCompat.getColor(requireContext(),R.color.game_text_black))
            requireView().findViewById<TextView>(R.id.tv5).setTextColor(ContextCompat.getColor(requireContext(),R.color.game_text_black))
            requireView().findViewById<NoScrollViewPager>(R.id.viewpager).setCurrentItem(2, true)
        }
        // Tab 4 highlights iv4 and tv4 and moves to index 3, the "sy" page.
        requireView().findViewById<FrameLayout>(R.id.fl4).setOnClickListener {
            requireView().findViewById<ImageView>(R.id.iv1).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.iv2).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.iv3).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.iv4).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.iv5).visibility = View.GONE

            requireView().findViewById<TextView>(R.id.tv1).setTextColor(ContextCompat.getColor(requireContext(),R.color.game_text_black))
            requireView().findViewById<TextView>(R.id.tv2).setTextColor(ContextCompat.getColor(requireContext(),R.color.game_text_black))
            requireView().findViewById<TextView>(R.id.tv3).setTextColor(ContextCompat.getColor(requireContext(),R.color.game_text_black))
            requireView().findViewById<TextView>(R.id.tv4).setTextColor(ContextCompat.getColor(requireContext(),R.color.game_text_orange))
            requireView().findViewById<TextView>(R.id.tv5).setTextColor(ContextCompat.getColor(requireContext(),R.color.game_text_black))
            requireView().findViewById<NoScrollViewPager>(R.id.viewpager).setCurrentItem(3, true)
        }
        // Tab 5 highlights iv5 and tv5 and moves to index 4, the last page, "by".
        requireView().findViewById<FrameLayout>(R.id.fl5).setOnClickListener {
            requireView().findViewById<ImageView>(R.id.iv1).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.iv2).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.iv3).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.iv4).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.iv5).visibility = View.VISIBLE

            requireView().findViewById<TextView>(R.id.tv1).setTextColor(ContextCompat.getColor(requireContext(),R.color.game_text_black))
            requireView().findViewById<TextView>(R.id.tv2).setTextColor(ContextCompat.getColor(requireContext(),R.color.game_text_black))
            requireView().findViewById<TextView>(R.id.tv3).setTextColor(ContextCompat.getColor(requireContext(),R.color.game_text_black))
            requireView().findViewById<TextView>(R.id.tv4).setTextColor(ContextCompat.getColor(requireContext(),R.color.game_text_black))
            requireView().findViewById<TextView>(R.id.tv5).setTextColor(ContextCompat.getColor(requireContext(),R.color.game_text_orange))
            requireView().findViewById<NoScrollViewPager>(R.id.viewpager).setCurrentItem(4, true)
        }
    }

    /**
     * Nothing is registered here; all tab clicks are wired at the end of initData, so they exist
     * only after initData has run.
     */
    override fun initListener() {
    }

    /**
     * Only delegates to the superclass; the pager and its child pages are not released explicitly
     * here.
     */
    override fun onDestroyView() {
        super.onDestroyView()

    }
}
