/*
 * Takes a category reply, picks one item at random and opens the menu detail screen with it as an
 * extra.
 */
package com.zaltavia.module_mine.fragment

import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.module_common.data.CategoryData
import com.zaltavia.frame.common.router.RouteNavigator
import com.zaltavia.frame.common.observer.BaseObserver

internal class RecipeCategorySubscriber : BaseObserver<RespDTO<CategoryData>>() {
    override fun onNext(respDTO: RespDTO<CategoryData>) {
        val datas = respDTO.data.busData
        // Picks one random item. An empty busData opens nothing.
        val data = datas.shuffled().firstOrNull() ?: return
        val contentFoodClassify = data.contentFoodClassify
        val recipeStep = data.recipeStep
        val likeCount = data.likeCount
        val title = data.title
        val imageUrl = data.imageUrl
        // A new BusData is built from just five fields of the picked item. Any other constructor
        // parameters keep their defaults in the extra.
        RouteNavigator.navigateWithExtra(
            "/moduleCaipu/MenuDetailsActivity",
            CategoryData.BusData(
                contentFoodClassify = contentFoodClassify,
                recipeStep = recipeStep,
                likeCount = likeCount,
                title = title,
                imageUrl = imageUrl
            )
        )
    }
}
