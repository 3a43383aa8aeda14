/*
 * Picks one random recipe from the server's list and opens the recipe detail page with it.
 */
package com.zaltavia.module_mine.fragment

import com.zaltavia.frame.common.observer.BaseObserver
import com.zaltavia.frame.common.router.RouteNavigator
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.module_common.data.CategoryData

/**
 * 随机取一条菜谱并跳转到菜谱详情页
 */
class CategoryMenuSubscriber : BaseObserver<RespDTO<CategoryData>>() {

    override fun onNext(dto: RespDTO<CategoryData>) {
        // An empty busData opens nothing.
        val list = dto.data.busData
        // 打乱顺序，截取1条，跳转到菜谱详情页
        val random = list.shuffled().firstOrNull() ?: return
        // Copies imageUrl, likeCount, title, contentFoodClassify and recipeStep from the picked
        // item into a new BusData, which is sent as the route payload.
        val data = CategoryData.BusData(
                imageUrl = random.imageUrl,
                likeCount = random.likeCount,
                title = random.title,
                contentFoodClassify = random.contentFoodClassify,
                recipeStep = random.recipeStep)
        RouteNavigator.navigateWithData("/moduleCaipu/MenuDetailsActivity", data)
    }

}
