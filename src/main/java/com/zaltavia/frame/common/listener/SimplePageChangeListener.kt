package com.zaltavia.frame.common.listener

import androidx.viewpager.widget.ViewPager

/** A page-change listener whose callbacks do nothing unless a listener overrides them. */
open class SimplePageChangeListener : ViewPager.OnPageChangeListener {

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

    override fun onPageSelected(position: Int) {}

    override fun onPageScrollStateChanged(state: Int) {}
}
