/*
 * Tabs come from two parallel lists matched by position; the count follows the fragments, and a
 * tab whose index has no entry in titles gets a null title.
 */
package com.yj.zbsdk.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/** Tab pages: the given fragments with their titles (for a TabLayout). */
class ZB_TabFragmentAdapter(fm: FragmentManager, private val fragments: List<Fragment>, private val titles: List<String>) :
    FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getItem(position: Int): Fragment = fragments[position]

    override fun getCount(): Int = fragments.size

    override fun getPageTitle(position: Int): CharSequence? = titles.getOrNull(position)
}
