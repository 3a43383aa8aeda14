/*
 * Shows four DyTaskListFragment pages in a ViewPager beneath a row of tab slots, using the
 * BaseMvvmFragment hooks with a TaskGameViewModel built by TaskModelFactory. initData creates the
 * pages and the adapter, and initListener makes each tab slot restyle the tab row and move the
 * pager. The selected tab is kept only in the views: its indicator image is the only one visible
 * and its label is the only orange one. The pager needs its adapter from initData before a tab
 * click can move it.
 */
package com.zaltavia.module_task.fragment

import android.view.View
import androidx.core.content.ContextCompat
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import com.zaltavia.frame.common.adapter.MyFrageStatePagerAdapter
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_task.R
import com.zaltavia.module_task.mvvm.factory.TaskModelFactory
import com.zaltavia.module_task.mvvm.viewmodel.TaskGameViewModel
import kotlinx.android.synthetic.main.activity_dy_task_yw.*

class DyTaskYwFragment : BaseMvvmFragment<ViewDataBinding, TaskGameViewModel>() {

    // Both factory methods return a new fragment with no arguments bundle, so the caller passes it
    // no per-instance state.
    companion object {

        @JvmStatic
        fun createInstance(): DyTaskYwFragment {
            return DyTaskYwFragment()
        }

        /** The same as [createInstance], as GameTaskYwFragment spells it. */
        @JvmStatic
        fun newInstance(): DyTaskYwFragment = createInstance()
    }



    // The layout supplies viewpager, the fl2 to fl5 tab containers and the iv1 to iv5 and tv1 to
    // tv5 views, which the code below reaches through synthetic view access.
    override fun getLayoutId(): Int {
        return R.layout.activity_dy_task_yw
    }

    override fun initImmersionBar() {

    }

    override fun initView() {

    }

    override fun initData() {
        // The order of the list fixes the page indices 0 to 3, and the tab listeners depend on
        // that order.
        val fragmentList = ArrayList<Fragment>()

        fragmentList.add(DyTaskListFragment.factory.create("tj"))
        fragmentList.add(DyTaskListFragment.factory.create("yz"))
        fragmentList.add(DyTaskListFragment.factory.create("sy"))
        fragmentList.add(DyTaskListFragment.factory.create("new"))

        // Setting the limit to the page count, 4, keeps every page alive once it has been created,
        // so switching tabs does not rebuild the lists.
        viewpager.offscreenPageLimit = fragmentList.size

        // The adapter is given childFragmentManager, so this fragment owns the pages and they
        // follow its lifecycle.
        val adapter1 = MyFrageStatePagerAdapter(childFragmentManager, fragmentList)
        viewpager.adapter = adapter1

    }


    override fun initListener() {
        // Each tab listener follows the same pattern: it shows only its own indicator, colours its
        // own label game_text_orange and the others game_text_black, then smooth-scrolls the
        // pager. Tab number n opens page n - 1; for example, fl4 shows iv4 and selects page 2, the
        // "sy" list.
        fl2.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                iv1.visibility = View.GONE
                iv2.visibility = View.VISIBLE
                iv3.visibility = View.GONE
                iv4.visibility = View.GONE
                iv5.visibility = View.GONE

                // requireContext throws if a click arrives while the fragment is not attached to a
                // context.
                tv1.setTextColor(ContextCompat.getColor(requireContext(), R.color.game_text_black))
                tv2.setTextColor(ContextCompat.getColor(requireContext(), R.color.game_text_orange))
                tv3.setTextColor(ContextCompat.getColor(requireContext(), R.color.game_text_black))
                tv4.setTextColor(ContextCompat.getColor(requireContext(), R.color.game_text_black))
                tv5.setTextColor(ContextCompat.getColor(requireContext(), R.color.game_text_black))
                viewpager.setCurrentItem(0, true)
            }

        })
        fl3.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                iv1.visibility = View.GONE
                iv2.visibility = View.GONE
                iv3.visibility = View.VISIBLE
                iv4.visibility = View.GONE
                iv5.visibility = View.GONE

                tv1.setTextColor(ContextCompat.getColor(requireContext(), R.color.game_text_black))
                tv2.setTextColor(ContextCompat.getColor(requireContext(), R.color.game_text_black))
                tv3.setTextColor(ContextCompat.getColor(requireContext(), R.color.game_text_orange))
                tv4.setTextColor(ContextCompat.getColor(requireContext(), R.color.game_text_black))
                tv5.setTextColor(ContextCompat.getColor(requireContext(), R.color.game_text_black))
                viewpager.setCurrentItem(1, true)
            }

        })
        fl4.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                iv1.visibility = View.GONE
                iv2.visibility = View.GONE
                iv3.visibility = View.GONE
                iv4.visibility = View.VISIBLE
                iv5.visibility = View.GONE

                tv1.setTextColor(ContextCompat.getColor(requireContext(), R.color.game_text_black))
                tv2.setTextColor(ContextCompat.getColor(requireContext(), R.color.game_text_black))
                tv3.setTextColor(ContextCompat.getColor(requireContext(), R.color.game_text_black))
                tv4.setTextColor(ContextCompat.getColor(requireContext(), R.color.game_text_orange))
                tv5.setTextColor(ContextCompat.getColor(requireContext(), R.color.game_text_black))
                viewpager.setCurrentItem(2, true)
            }

        })
        fl5.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                iv1.visibility = View.GONE
                iv2.visibility = View.GONE
                iv3.visibility = View.GONE
                iv4.visibility = View.GONE
                iv5.visibility = View.VISIBLE

                tv1.setTextColor(ContextCompat.getColor(requireContext(), R.color.game_text_black))
                tv2.setTextColor(ContextCompat.getColor(requireContext(), R.color.game_text_black))
                tv3.setTextColor(ContextCompat.getColor(requireContext(), R.color.game_text_black))
                tv4.setTextColor(ContextCompat.getColor(requireContext(), R.color.game_text_black))
                tv5.setTextColor(ContextCompat.getColor(requireContext(), R.color.game_text_orange))
                viewpager.setCurrentItem(3, true)

            }

        })

    }


    override fun onDestroyView() {
        super.onDestroyView()


    }

    // requireActivity throws if the fragment is not attached, and the !! turns a null result from
    // getInstance into a NullPointerException.
    override fun getViewModelFactory() = TaskModelFactory.getInstance(requireActivity().application)!!
    override fun getViewModelClass() = TaskGameViewModel::class.java
    // Returning 0 reserves no height for a title bar.
    override fun getTitleBarHeight(): Int {
        return 0
    }

}
