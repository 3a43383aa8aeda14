/*
 * Router entry for skin home page 10. The provider drops the Fragment suffix that the built class
 * SkinHomePage10Fragment carries.
 */
package com.app.mine.provider

import android.content.Context
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.frame.common.provider.IMineProvider

/** Route /moduleMine/SkinHomePage10: builds the skin home page [com.zaltavia.module_mine.fragment.SkinHomePage10Fragment]. */
@Route(path = "/moduleMine/SkinHomePage10")
class SkinHomePage10 : IMineProvider {
    /**
     * Empty, so createFragment may be called at once and reaches the factory every time.
     */
    override fun init(context: Context) {
    }

    override fun createFragment(): Fragment {
        return com.zaltavia.module_mine.fragment.SkinHomePage10Fragment.newInstance()
    }
}
