/*
 * Router entry for the pet home page. createFragment calls Skin4_Pet_Food_Fragment.newInstance.
 */
package com.app.pet.provider

import android.content.Context
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.frame.common.provider.IBaseProvider
import com.zaltavia.module_pet.fragment.Skin4_Pet_Food_Fragment

/**
 * The path's last segment, Skin4_Pet_FoodFragment, differs from both class names.
 */
@Route(path = "/moduleCore_Pet/Skin4_Pet_FoodFragment", name = "宠物首页")
class Skin4PetFoodFragment : IBaseProvider {
    override fun init(context: Context) {
    }

    override fun createFragment(): Fragment = Skin4_Pet_Food_Fragment.newInstance()
}
