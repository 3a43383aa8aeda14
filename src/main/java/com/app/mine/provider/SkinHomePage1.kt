/*
 * Router entry for skin home page 1. The provider drops the Fragment suffix that the built class
 * SkinHomePage1Fragment carries.
 */
package com.app.mine.provider

import android.content.Context
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.frame.common.provider.IMineProvider

/** Route /moduleMine/SkinHomePage1: builds the skin home page [com.zaltavia.module_mine.fragment.SkinHomePage1Fragment]. */
@Route(path = "/moduleMine/SkinHomePage1")
class SkinHomePage1 : IMineProvider {
    /**
     * Empty, so createFragment may be called at once and reaches the factory every time.
     */
    override fun init(context: Context) {
    }

    override fun createFragment(): Fragment {
        return com.zaltavia.module_mine.fragment.SkinHomePage1Fragment.newInstance()
    }
}
