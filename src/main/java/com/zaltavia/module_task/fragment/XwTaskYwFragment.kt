/*
 * Shows five task-list pages in a pager that does not swipe, switched only by five tab frames in
 * the layout. initData builds the pages, attaches them through an adapter and gives each tab a
 * click listener. The listener shows that tab's indicator image, colours its label orange and the
 * other four black, then moves the pager to the matching page. Every view lookup goes through
 * findCachedView, which keeps found views in an id-keyed map. That map is emptied in onDestroyView
 * so lookups never reach a destroyed view hierarchy.
 */
package com.zaltavia.module_task.fragment

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.zaltavia.frame.common.adapter.MyFrageStatePagerAdapter
import com.zaltavia.frame.common.base.LazyLoadFragment
import com.zaltavia.module_task.R
import com.zaltavia.view.NoScrollViewPager
import java.util.ArrayList
import java.util.HashMap

/**
 * 任务分类页：五个标签切换 ViewPager 中的 XwTaskListFragment
 */
class XwTaskYwFragment : LazyLoadFragment() {
    /**
     * Empties the map but keeps the instance, so the next findCachedView call fills it again from
     * the current view. The safe call does nothing if no lookup has happened yet.
     */
    override fun clearViewCache() {
        viewCache?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Runs after the view is torn down because every cached entry points into that old
        // hierarchy. Without this, a recreated view would still get detached views back from
        // findCachedView.
        clearViewCache()
    }

    companion object {
        /**
         * Exposes newInstance as a static method for Java callers.
         */
        @JvmStatic
        fun newInstance() = XwTaskYwFragment()
    }

    /**
     * The casts in initData need this layout to hold viewpager as a NoScrollViewPager, fl1–fl5 as
     * FrameLayouts, iv1–iv5 as ImageViews and tv1–tv5 as TextViews.
     */
    override fun getLayoutId(): Int {
        return R.layout.activity_xw_task_yw
    }

    /**
     * Left empty, so all setup work is done in initData.
     */
    override fun lazyInit() {
    }

    /**
     * Each tab listener performs the same three steps with its own index. For example, clicking
     * fl3 makes only iv3 visible, colours tv3 orange and tv1, tv2, tv4 and tv5 black, then
     * animates the pager to index 2. Tab N therefore always maps to pager index N-1.
     */
    override fun initData() {
    var fragments:ArrayList<XwTaskListFragment> = arrayListOf()
        // The order of these adds sets the page index: "kz" is page 0, reached from fl1, and "by"
        // is page 4, reached from fl5. Reordering them changes which tab opens which list.
        fragments.add(XwTaskListFragment.factory.create("kz"))
        fragments.add(XwTaskListFragment.factory.create("maz"))
        fragments.add(XwTaskListFragment.factory.create("yz"))
        fragments.add(XwTaskListFragment.factory.create("sy"))
        fragments.add(XwTaskListFragment.factory.create("by"))
        (findCachedView(R.id.viewpager) as NoScrollViewPager).offscreenPageLimit = fragments.size
        // The offscreen limit set just above equals the list size (5), so the pager keeps every
        // page created and switching tabs does not rebuild a list. Using childFragmentManager ties
        // the pages to this fragment's lifecycle.
        var adapter = MyFrageStatePagerAdapter(childFragmentManager, fragments)
        (findCachedView(R.id.viewpager) as NoScrollViewPager).adapter = adapter


        (findCachedView(R.id.fl1) as FrameLayout).setOnClickListener {
            (findCachedView(R.id.iv1) as ImageView).visibility=View.VISIBLE
            (findCachedView(R.id.iv2) as ImageView).visibility=View.GONE
            (findCachedView(R.id.iv3) as ImageView).visibility=View.GONE
            (findCachedView(R.id.iv4) as ImageView).visibility=View.GONE
            (findCachedView(R.id.iv5) as ImageView).visibility=View.GONE

            (findCachedView(R.id.tv1) as TextView).setTextColor(ContextCompat.getColor(requireContext(),R.color.game_text_orange))
            (findCachedView(R.id.tv2) as TextView).setTextColor(ContextCompat.getColor(requireContext(),R.color.game_text_black))
            (findCachedView(R.id.tv3) as TextView).setTextColor(ContextCompat.getColor(requireContext(),R.color.game_text_black))
            (findCachedView(R.id.tv4) as TextView).setTextColor(ContextCompat.getColor(requireContext(),R.color.game_text_black))
            (findCachedView(R.id.tv5) as TextView).setTextColor(ContextCompat.getColor(requireContext(),R.color.game_text_black))

            (findCachedView(R.id.viewpager) as NoScrollViewPager).setCurrentItem(0,true)
        }
        (findCachedView(R.id.fl2) as FrameLayout).setOnClickListener {
            (findCachedView(R.id.iv1) as ImageView).visibility=View.GONE
            (findCachedView(R.id.iv2) as ImageView).visibility=View.VISIBLE
            (findCachedView(R.id.iv3) as ImageView).visibility=View.GONE
            (findCachedView(R.id.iv4) as ImageView).visibility=View.GONE
            (findCachedView(R.id.iv5) as ImageView).visibility=View.GONE

            (findCachedView(R.id.tv1) as TextView).setTextColor(ContextCompat.getColor(requireContext(),R.color.game_text_black))
            (findCachedView(R.id.tv2) as TextView).setTextColor(ContextCompat.getColor(requireContext(),R.color.game_text_orange))
            (findCachedView(R.id.tv3) as TextView).setTextColor(ContextCompat.getColor(requireContext(),R.color.game_text_black))
            (findCachedView(R.id.tv4) as TextView).setTextColor(ContextCompat.getColor(requireContext(),R.color.game_text_black))
            (findCachedView(R.id.tv5) as TextView).setTextColor(ContextCompat.getColor(requireContext(),R.color.game_text_black))

            (findCachedView(R.id.viewpager) as NoScrollViewPager).setCurrentItem(1,true)
        }
        (findCachedView(R.id.fl3) as FrameLayout).setOnClickListener {
            (findCachedView(R.id.iv1) as ImageView).visibility=View.GONE
            (findCachedView(R.id.iv2) as ImageView).visibility=View.GONE
            (findCachedView(R.id.iv3) as ImageView).visibility=View.VISIBLE
            (findCachedView(R.id.iv4) as ImageView).visibility=View.GONE
            (findCachedView(R.id.iv5) as ImageView).visibility=View.GONE

            (findCachedView(R.id.tv1) as TextView).setTextColor(ContextCompat.getColor(requireContext(),R.color.game_text_black))
            (findCachedView(R.id.tv2) as TextView).setTextColor(ContextCompat.getColor(requireContext(),R.color.game_text_black))
            (findCachedView(R.id.tv3) as TextView).setTextColor(ContextCompat.getColor(requireContext(),R.color.game_text_orange))
            (findCachedView(R.id.tv4) as TextView).setTextColor(ContextCompat.getColor(requireContext(),R.color.game_text_black))
            (findCachedView(R.id.tv5) as TextView).setTextColor(ContextCompat.getColor(requireContext(),R.color.game_text_black))

            (findCachedView(R.id.viewpager) as NoScrollViewPager).setCurrentItem(2,true)
        }
        (findCachedView(R.id.fl4) as FrameLayout).setOnClickListener {
            (findCachedView(R.id.iv1) as ImageView).visibility=View.GONE
            (findCachedView(R.id.iv2) as ImageView).visibility=View.GONE
            (findCachedView(R.id.iv3) as ImageView).visibility=View.GONE
            (findCachedView(R.id.iv4) as ImageView).visibility=View.VISIBLE
            (findCachedView(R.id.iv5) as ImageView).visibility=View.GONE

            (findCachedView(R.id.tv1) as TextView).setTextColor(ContextCompat.getColor(requireContext(),R.color.game_text_black))
            (findCachedView(R.id.tv2) as TextView).setTextColor(ContextCompat.getColor(requireContext(),R.color.game_text_black))
            (findCachedView(R.id.tv3) as TextView).setTextColor(ContextCompat.getColor(requireContext(),R.color.game_text_black))
            (findCachedView(R.id.tv4) as TextView).setTextColor(ContextCompat.getColor(requireContext(),R.color.game_text_orange))
            (findCachedView(R.id.tv5) as TextView).setTextColor(ContextCompat.getColor(requireContext(),R.color.game_text_black))

            (findCachedView(R.id.viewpager) as NoScrollViewPager).setCurrentItem(3,true)
        }
        (findCachedView(R.id.fl5) as FrameLayout).setOnClickListener {
            (findCachedView(R.id.iv1) as ImageView).visibility=View.GONE
            (findCachedView(R.id.iv2) as ImageView).visibility=View.GONE
            (findCachedView(R.id.iv3) as ImageView).visibility=View.GONE
            (findCachedView(R.id.iv4) as ImageView).visibility=View.GONE
            (findCachedView(R.id.iv5) as ImageView).visibility=View.VISIBLE

            (findCachedView(R.id.tv1) as TextView).setTextColor(ContextCompat.getColor(requireContext(),R.color.game_text_black))
            (findCachedView(R.id.tv2) as TextView).setTextColor(ContextCompat.getColor(requireContext(),R.color.game_text_black))
            (findCachedView(R.id.tv3) as TextView).setTextColor(ContextCompat.getColor(requireContext(),R.color.game_text_black))
            (findCachedView(R.id.tv4) as TextView).setTextColor(ContextCompat.getColor(requireContext(),R.color.game_text_black))
            (findCachedView(R.id.tv5) as TextView).setTextColor(ContextCompat.getColor(requireContext(),R.color.game_text_orange))

            (findCachedView(R.id.viewpager) as NoScrollViewPager).setCurrentItem(4,true)
        }
    }

    /**
     * Created on first lookup and maps a view id to the view found for it. A null value may be
     * stored when an id is not in the layout.
     */
    private var viewCache: HashMap<Int, View?>? = null

    override fun findCachedView(i: Int): View? {
        if (viewCache == null){
            viewCache = hashMapOf()
        }
        // A cache hit returns at once. For example, the second lookup of R.id.tv1 skips
        // findViewById entirely.
        var value: View? = viewCache!!.get(i)
        // A stored null also counts as a miss, so an id that was not found earlier is searched
        // again on every call.
        if (value == null) {
            // With no view yet, or after it is destroyed, this returns null and caches nothing.
            value = view ?: return null
            value = value.findViewById(i)
            // The result is cached even when it is null, which replaces any earlier null entry for
            // the same id.
            viewCache!!.put(i, value)
        }
        return value
    }
}
