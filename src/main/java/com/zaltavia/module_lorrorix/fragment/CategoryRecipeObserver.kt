/*
 * Handles a category response by opening a recipe detail screen. onNext shuffles the response's
 * busData list and takes its first entry. It then navigates to the menu details route with a new
 * CategoryData.BusData that copies five fields from that entry: classification, steps, like count,
 * title and image.
 */
package com.zaltavia.module_lorrorix.fragment

import com.zaltavia.frame.common.observer.BaseObserver
import com.zaltavia.frame.common.router.RouteNavigator
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.module_common.data.CategoryData

class CategoryRecipeObserver :
    BaseObserver<RespDTO<CategoryData>>() {
    override fun onNext(t: RespDTO<CategoryData>) {
        // Picks one random recipe. An empty busData opens nothing.
        val busDataDTO = t.data.busData.shuffled().firstOrNull() ?: return
        RouteNavigator.navigate(
            "/moduleCaipu/MenuDetailsActivity", CategoryData.BusData(
                contentFoodClassify = busDataDTO.contentFoodClassify,
                recipeStep = busDataDTO.recipeStep,
                likeCount = busDataDTO.likeCount,
                title = busDataDTO.title,
                imageUrl = busDataDTO.imageUrl

            )
        )
    }
}
