/*
 * Shows a four-page ViewPager of DyTaskListFragment lists with a row of tappable tabs above it.
 * initData builds the pages, each created from a short string key, and attaches them to the pager.
 * initListener wires the tabs fl2 to fl5. Each tab click moves the pager and marks that tab as the
 * selected one: its indicator is shown and its label turns orange. The view model is a
 * TaskGameViewModel supplied by TaskModelFactory.
 */
package com.zaltavia.module_task.fragment

import android.view.View
import androidx.core.content.ContextCompat
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import com.zaltavia.frame.common.adapter.MyFrageStatePagerAdapter
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_task.R
import com.zaltavia.module_task.mvvm.factory.TaskModelFactory
import com.zaltavia.module_task.mvvm.viewmodel.TaskGameViewModel
import kotlinx.android.synthetic.main.activity_dy_task.*

class DyTaskFragment : BaseMvvmFragment<ViewDataBinding, TaskGameViewModel>() {

    // Returns a new fragment with no arguments, so the page list is rebuilt in initData each time.
    companion object {
        @JvmStatic
        fun newInstance(): DyTaskFragment {
            return DyTaskFragment()
        }
    }

    // This layout must contain viewpager and the fl, iv and tv views, which the synthetic imports
    // resolve by id.
    override fun getLayoutId(): Int {
        return R.layout.activity_dy_task
    }

    override fun getBindingVariable(): Int {
        return 0
    }

    override fun initView() {

    }

    override fun initData() {
        // The order of adds sets the page indices the click handlers use: "tj" is 0, "yz" is 1,
        // "sy" is 2 and "new" is 3.
        val list = arrayListOf<DyTaskListFragment>().apply {
            add(DyTaskListFragment.create("tj"))
            add(DyTaskListFragment.create("yz"))
            add(DyTaskListFragment.create("sy"))
            add(DyTaskListFragment.create("new"))
        }

        // With four pages and a limit of 4, every other page stays within the limit of the current
        // one, so switching tabs keeps the lists alive.
        viewpager.offscreenPageLimit = list.size
        // Passing childFragmentManager makes the pages children of this fragment, so their
        // lifecycle follows it.
        val adapter = MyFrageStatePagerAdapter(childFragmentManager, list)
        viewpager.adapter = adapter
    }

    override fun initListener() {
        // Each handler shows only its own iv indicator and colours only its own tv label orange,
        // with all others reset to black. Tab fl2 selects page 0, so tab n maps to page n minus 2.
        // iv1 and tv1 are reset by every handler but never selected.
        fl2.setOnClickListener {
            iv1.visibility = View.GONE
            iv2.visibility = View.VISIBLE
            iv3.visibility = View.GONE
            iv4.visibility = View.GONE
            iv5.visibility = View.GONE

            tv1.setTextColor(ContextCompat.getColor(requireContext(), R.color.game_text_black))
            tv2.setTextColor(ContextCompat.getColor(requireContext(), R.color.game_text_orange))
            tv3.setTextColor(ContextCompat.getColor(requireContext(), R.color.game_text_black))
            tv4.setTextColor(ContextCompat.getColor(requireContext(), R.color.game_text_black))
            tv5.setTextColor(ContextCompat.getColor(requireContext(), R.color.game_text_black))
            viewpager.setCurrentItem(0, true)
        }
        // Selects page 1, the "yz" list.
        fl3.setOnClickListener {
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
        // Selects page 2, the "sy" list.
        fl4.setOnClickListener {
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
        // Selects page 3, the "new" list, which is the last index.
        fl5.setOnClickListener {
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
    }

    override fun initObserver() {

    }

    override fun getViewModelClass(): Class<TaskGameViewModel> {
        return TaskGameViewModel::class.java
    }

    override fun createViewModelFactory(): ViewModelProvider.Factory {
        // The !! throws a NullPointerException if getInstance returns null. The factory is built
        // from the application rather than the activity.
        return TaskModelFactory.getInstance(requireActivity().application)!!
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
