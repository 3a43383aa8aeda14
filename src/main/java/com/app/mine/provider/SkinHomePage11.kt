/*
 * Router entry for skin home page 11. This route and class say 11, while the fragment built is the
 * _2 variant.
 */
package com.app.mine.provider

import android.content.Context
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.frame.common.provider.IMineProvider

/** Route /moduleMine/SkinHomePage11: builds the skin-11 home page [com.zaltavia.module_mine.fragment.SkinHomePage11_2Fragment]. */
@Route(path = "/moduleMine/SkinHomePage11")
class SkinHomePage11 : IMineProvider {
    /**
     * Empty, so createFragment may be called at once and reaches the factory every time.
     */
    override fun init(context: Context) {
    }

    override fun createFragment(): Fragment {
        return com.zaltavia.module_mine.fragment.SkinHomePage11_2Fragment.newInstance()
    }
}
