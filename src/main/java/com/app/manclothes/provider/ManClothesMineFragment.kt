/*
 * Offers the men's-clothes user-centre fragment to the router. createFragment calls
 * ClothesMineFragment.newInstance.
 */
package com.app.manclothes.provider

import android.content.Context
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.frame.common.provider.IBaseProvider
import com.zaltavia.module_man_clothes.fragment.ClothesMineFragment

@Route(path = "/moduleManClothes/ManClothesMineFragment", name = "男装个人中心")
class ManClothesMineFragment : IBaseProvider {
    /**
     * Empty, so nothing needs setting up before createFragment.
     */
    override fun init(context: Context) {
    }

    override fun createFragment(): Fragment = ClothesMineFragment.newInstance()
}
