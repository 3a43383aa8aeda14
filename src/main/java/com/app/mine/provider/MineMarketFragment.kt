/*
 * Router entry for a user-centre page. init is empty, and createFragment hands the request to the
 * fragment's newInstance factory.
 */
package com.app.mine.provider

import android.content.Context
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.frame.common.provider.IMineProvider

/** Route /moduleMine/MineMarketFragment: builds the user-centre page [com.zaltavia.module_mine.fragment.MineMarketFragment]. */
@Route(path = "/moduleMine/MineMarketFragment")
class MineMarketFragment : IMineProvider {
    override fun init(context: Context) {
    }

    override fun createFragment(): Fragment {
        // The qualified name is needed because this provider shares the simple name
        // MineMarketFragment with the fragment it returns.
        return com.zaltavia.module_mine.fragment.MineMarketFragment.newInstance()
    }
}
