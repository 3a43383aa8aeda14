/*
 * Supplies the layout for a lazily loaded fragment whose view and data hooks do nothing, so the
 * screen shows only what the layout itself defines.
 */
package com.zaltavia.module_lorrorix.fragment

import com.zaltavia.frame.common.base.LazyLoadFragment
import com.zaltavia.module_lorrorix.R

class DuoYouGameFragment : LazyLoadFragment() {
    override fun initView() {

    }
    override fun initData() {

    }
    override fun getLayoutId(): Int {
        return R.layout.lorrorix_fragment_duoyou
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * Builds an instance with no arguments.
         */
        @JvmStatic
        fun newInstance(): DuoYouGameFragment {
            return DuoYouGameFragment()
        }
    }
}
