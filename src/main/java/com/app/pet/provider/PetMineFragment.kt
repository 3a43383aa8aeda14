/*
 * Router entry for the pet user-centre page. createFragment calls Pet_MineFragment.newInstance.
 */
package com.app.pet.provider

import android.content.Context
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.frame.common.provider.IBaseProvider
import com.zaltavia.module_pet.fragment.Pet_MineFragment

@Route(path = "/moduleCore_Pet/Pet_MineFragment", name = "宠物个人中心")
class PetMineFragment : IBaseProvider {
    /**
     * Empty, so nothing is set up before createFragment.
     */
    override fun init(context: Context) {
    }

    override fun createFragment(): Fragment = Pet_MineFragment.newInstance()
}
