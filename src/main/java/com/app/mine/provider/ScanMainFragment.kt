/*
 * Router entry for the scan tools tab. init keeps nothing, and createFragment delegates to the
 * fragment's newInstance factory.
 */
package com.app.mine.provider

import android.content.Context
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.frame.common.provider.IMineProvider

/** Route /moduleMine/ScanMainFragment: builds the scan tools tab [com.zaltavia.module_mine.fragment.ScanMainFragment]. */
@Route(path = "/moduleMine/ScanMainFragment")
class ScanMainFragment : IMineProvider {
    override fun init(context: Context) {
    }

    override fun createFragment(): Fragment {
        // The package prefix is required because this provider is itself named ScanMainFragment.
        return com.zaltavia.module_mine.fragment.ScanMainFragment.newInstance()
    }
}
