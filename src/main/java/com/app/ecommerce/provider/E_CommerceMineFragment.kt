/*
 * Offers the e-commerce user-centre fragment to the router. Its createFragment returns what
 * E_C_MineFragment.newInstance builds.
 */
package com.app.ecommerce.provider

import android.content.Context
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.frame.common.provider.IBaseProvider
import com.zaltavia.module_e_commerce.ui.module_1.fragment.E_C_MineFragment

@Route(path = "/moduleCoreE_Commerce/E_CommerceMineFragment", name = "电商我的")
class E_CommerceMineFragment : IBaseProvider {
    /**
     * Does nothing, so createFragment may be called right away.
     */
    override fun init(context: Context) {
    }

    override fun createFragment(): Fragment = E_C_MineFragment.newInstance()
}
