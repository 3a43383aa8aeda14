/*
 * Router entry for the part-time private-message page. createFragment returns what
 * Part_Time_AvocationPrivateLetterFragment.newInstance builds.
 */
package com.app.parttime.provider

import android.content.Context
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.frame.common.provider.IBaseProvider
import com.zaltavia.module_part_time.fragment.Part_Time_AvocationPrivateLetterFragment

/**
 * The path begins with "Modulecore_Part_Time", capitalised this way, and callers must use exactly
 * this string.
 */
@Route(path = "/Modulecore_Part_Time/Part_Time_AvocationPrivateLetterFragment", name = "兼职私信")
class PartTimeAvocationPrivateLetterFragment : IBaseProvider {
    override fun init(context: Context) {
    }

    override fun createFragment(): Fragment = Part_Time_AvocationPrivateLetterFragment.newInstance()
}
