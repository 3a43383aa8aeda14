/*
 * Router entry for the pet store list. createFragment passes the same fixed argument to
 * Pet_StoreListFragment.newInstance on every call.
 */
package com.app.pet.provider

import android.content.Context
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.frame.common.provider.IBaseProvider
import com.zaltavia.module_pet.fragment.Pet_StoreListFragment

@Route(path = "/moduleCore_Pet/Pet_StoreFragment", name = "宠物商店")
class PetStoreFragment : IBaseProvider {
    /**
     * Empty, so the provider keeps no state.
     */
    override fun init(context: Context) {
    }

    override fun createFragment(): Fragment = Pet_StoreListFragment.newInstance("")
}
