/*
 * Router entry for the today-in-history tab. createFragment asks the fragment's own factory each
 * time it is called.
 */
package com.app.mine.provider

import android.content.Context
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.frame.common.provider.IMineProvider

/** Route /moduleMine/HistoryDayFragment: builds the today-in-history tab [com.zaltavia.module_mine.fragment.HistoryDayFragment]. */
@Route(path = "/moduleMine/HistoryDayFragment")
class HistoryDayFragment : IMineProvider {
    override fun init(context: Context) {
    }

    override fun createFragment(): Fragment {
        // The fully qualified name is needed because this provider has the same simple name,
        // HistoryDayFragment, as the fragment it returns.
        return com.zaltavia.module_mine.fragment.HistoryDayFragment.newInstance()
    }
}
