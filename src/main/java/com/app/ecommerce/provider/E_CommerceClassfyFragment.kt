/*
 * Offers the e-commerce category fragment to the router. The path below resolves to this provider,
 * and createFragment calls E_C_ClassfyFragment.newInstance.
 */
package com.app.ecommerce.provider

import android.content.Context
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.frame.common.provider.IBaseProvider
import com.zaltavia.module_e_commerce.ui.module_1.fragment.E_C_ClassfyFragment

@Route(path = "/moduleCoreE_Commerce/E_CommerceClassfyFragment", name = "电商分类")
class E_CommerceClassfyFragment : IBaseProvider {
    /**
     * Empty, so there is no setup before createFragment.
     */
    override fun init(context: Context) {
    }

    override fun createFragment(): Fragment = E_C_ClassfyFragment.newInstance()
}
