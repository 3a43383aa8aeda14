/*
 * Router entry for the saved-scans list. Here createFragment uses the fragment's create factory
 * instead of newInstance.
 */
package com.app.mine.provider

import android.content.Context
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.frame.common.provider.IMineProvider

/** Route /moduleMine/ScanDocumentFragment: builds the saved-scans list [com.zaltavia.module_mine.fragment.ScanDocumentFragment]. */
@Route(path = "/moduleMine/ScanDocumentFragment")
class ScanDocumentFragment : IMineProvider {
    override fun init(context: Context) {
    }

    override fun createFragment(): Fragment {
        // The qualified name is needed because this provider shares the simple name
        // ScanDocumentFragment with the fragment it returns.
        return com.zaltavia.module_mine.fragment.ScanDocumentFragment.create()
    }
}
