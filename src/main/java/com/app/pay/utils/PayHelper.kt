/*
 * Payment never happens in this object. pay only hands the activity, the confirm-order screen
 * class and the goods to RouteNavigator.navigate.
 */
package com.app.pay.utils

import android.app.Activity
import com.zaltavia.frame.common.router.RouteNavigator
import com.zaltavia.module_pet.Pet_ConfirmOrderActivity
import com.zaltavia.module_pet.data.Pet_GoodsDetailsData

/** 宠物商店购买：带着商品进入确认订单页，在那里填地址、付款 */
object PayHelper {
    fun pay(activity: Activity, goods: Pet_GoodsDetailsData) {
        RouteNavigator.navigate(activity, Pet_ConfirmOrderActivity::class.java, goods)
    }
}
