/*
 * Router entry for skin home page 6. The provider drops the Fragment suffix that the built class
 * SkinHomePage6Fragment carries.
 */
package com.app.mine.provider

import android.content.Context
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.frame.common.provider.IMineProvider

/** Route /moduleMine/SkinHomePage6: builds the skin home page [com.zaltavia.module_mine.fragment.SkinHomePage6Fragment]. */
@Route(path = "/moduleMine/SkinHomePage6")
class SkinHomePage6 : IMineProvider {
    /**
     * Empty, so createFragment may be called at once and reaches the factory every time.
     */
    override fun init(context: Context) {
    }

    override fun createFragment(): Fragment {
        return com.zaltavia.module_mine.fragment.SkinHomePage6Fragment.newInstance()
    }
}
