/*
 * Opens the screens reached from a clothing goods detail: the purchase notice, and the pet
 * module's order confirmation, reused here for clothing goods.
 */
package app.core.clothes.navigation

import android.app.Activity
import com.zaltavia.frame.common.router.RouteNavigator
import com.zaltavia.module_man_clothes.activity.ClothesNoticeActivity
import com.zaltavia.module_man_clothes.data.ManClothesStoreGoodsDetailData
import com.zaltavia.module_pet.Pet_ConfirmOrderActivity
import com.zaltavia.module_pet.data.Pet_GoodsDetailsData

/** 商品详情的服务标签：打开购买须知 */
class ClothesJumper {
    fun jump(activity: Activity) {
        RouteNavigator.navigate(activity, ClothesNoticeActivity::class.java)
    }
}

/** 购买：带着商品首图、名称和会员价进入确认订单页，在那里填地址、付款 */
object GoodsNavigator {
    fun navigate(activity: Activity?, image: String, data: ManClothesStoreGoodsDetailData.Detail) {
        // vip_price is text: "59.9" becomes 59.9 and an unparseable value such as "" becomes 0.0,
        // while price passes through unchanged.
        val goods = Pet_GoodsDetailsData(
            marketingMainPic = image,
            title = data.name,
            actualPrice = data.vip_price.toDoubleOrNull() ?: 0.0,
            originalPrice = data.price
        )
        RouteNavigator.navigate(activity, Pet_ConfirmOrderActivity::class.java, goods)
    }
}
