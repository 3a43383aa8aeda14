/*
 * Shows the toolbox home page and opens one of three tool screens when its entry view is tapped:
 * area-code query, postcode query or standard-weight calculation.
 */
package com.zaltavia.module_box.fragment

import android.view.View
import com.zaltavia.frame.common.mvvm.BaseFragment
import com.zaltavia.frame.common.router.RouteNavigator
import com.zaltavia.module_box.AreaCodeQueryActivity
import com.zaltavia.module_box.PostcodeQueryActivity
import com.zaltavia.module_box.R
import com.zaltavia.module_box.StandardWeightCalculationActivity

/** 工具箱首页：区号查询、邮编查询、标准体重三个工具的入口 */
class HomeFragment : BaseFragment() {

    override fun getLayoutId(): Int = R.layout.box_fragment_home

    override fun isLazyLoad(): Boolean = false

    /**
     * Each entry id must exist in box_fragment_home and mView must already be inflated, because
     * the findViewById result is used without a null check.
     */
    override fun initListener() {
        mView.findViewById<View>(R.id.box_area_code).setOnClickListener {
            RouteNavigator.navigate(context, AreaCodeQueryActivity::class.java)
        }
        mView.findViewById<View>(R.id.box_postcode).setOnClickListener {
            RouteNavigator.navigate(context, PostcodeQueryActivity::class.java)
        }
        mView.findViewById<View>(R.id.box_standard_weight).setOnClickListener {
            RouteNavigator.navigate(context, StandardWeightCalculationActivity::class.java)
        }
    }

    companion object {
        /**
         * Takes no arguments, so each call gives a new fragment with no carried state.
         */
        fun newInstance(): HomeFragment = HomeFragment()
    }
}
