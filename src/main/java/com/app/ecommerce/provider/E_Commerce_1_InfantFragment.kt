/*
 * Offers the mother-and-baby zone of the second e-commerce set to the router. createFragment calls
 * E_C_1_InfantFragment.newInstance.
 */
package com.app.ecommerce.provider

import android.content.Context
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.frame.common.provider.IBaseProvider
import com.zaltavia.module_e_commerce.ui.module_2.fragment.E_C_1_InfantFragment

@Route(path = "/moduleCoreE_Commerce/E_Commerce_1_InfantFragment", name = "电商1母婴专区")
class E_Commerce_1_InfantFragment : IBaseProvider {
    /**
     * Empty, so the provider needs no context before building the fragment.
     */
    override fun init(context: Context) {
    }

    override fun createFragment(): Fragment = E_C_1_InfantFragment.newInstance()
}
