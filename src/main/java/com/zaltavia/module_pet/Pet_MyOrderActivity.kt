/*
 * Routable screen that only supplies its layout; its view and data hooks are empty, so it shows
 * just the layout's static content.
 */
package com.zaltavia.module_pet

import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.frame.common.mvvm.BaseActivity

@Route(name = "宠物商品订单页面", path = "/moduleCore_Pet/Pet_MyOrderActivity")
class Pet_MyOrderActivity : BaseActivity() {

    override fun getLayoutId() = R.layout.pet_activity_my_order

    override fun initView() {

    }

    override fun initData() {

    }

}
