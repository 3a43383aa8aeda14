/*
 * Router entry for the pet classroom. The provider's trailing 2 lets PetClassroomFragment be
 * imported by its simple name without a clash.
 */
package com.app.pet.provider

import android.content.Context
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.frame.common.provider.IBaseProvider
import com.zaltavia.module_pet.fragment.PetClassroomFragment

@Route(path = "/moduleCore_Pet/PetClassroomFragment", name = "宠物课堂")
class PetClassroomFragment2 : IBaseProvider {
    /**
     * Empty, so the provider keeps no state.
     */
    override fun init(context: Context) {
    }

    override fun createFragment(): Fragment = PetClassroomFragment.newInstance()
}
