/*
 * Router entry for the part-time home page, which Skin4PartTimeInformationFragment.newInstance
 * builds.
 */
package com.app.parttime.provider

import android.content.Context
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.frame.common.provider.IBaseProvider
import com.zaltavia.module_part_time.fragment.Skin4PartTimeInformationFragment

/**
 * Callers use this path. Its last segment is Skin4_Part_Time_InformationFragment, not this class's
 * name.
 */
@Route(path = "/Modulecore_Part_Time/Skin4_Part_Time_InformationFragment", name = "兼职首页")
class Skin4PartTimeInformationFragment2 : IBaseProvider {
    override fun init(context: Context) {
    }

    override fun createFragment(): Fragment = Skin4PartTimeInformationFragment.newInstance()
}
