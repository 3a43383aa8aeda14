/*
 * Offers the men's-clothes home fragment to the router. createFragment calls
 * ClothesMainFragment.newInstance.
 */
package com.app.manclothes.provider

import android.content.Context
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.frame.common.provider.IBaseProvider
import com.zaltavia.module_man_clothes.fragment.ClothesMainFragment

@Route(path = "/moduleManClothes/ManClothesMainFragment", name = "男装首页")
class ManClothesMainFragment : IBaseProvider {
    /**
     * Empty, so the provider holds no state of its own.
     */
    override fun init(context: Context) {
    }

    override fun createFragment(): Fragment = ClothesMainFragment.newInstance()
}
