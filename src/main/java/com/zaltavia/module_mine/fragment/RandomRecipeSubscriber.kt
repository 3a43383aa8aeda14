/*
 * Opens the recipe details page for one recipe taken from a category reply. The page receives a
 * fresh BusData built from five fields of the picked item: contentFoodClassify, recipeStep,
 * imageUrl, likeCount and title.
 */
package com.zaltavia.module_mine.fragment

import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.module_common.data.CategoryData
import com.zaltavia.frame.common.router.RouteNavigator
import com.zaltavia.frame.common.observer.BaseObserver

class RandomRecipeSubscriber : BaseObserver<RespDTO<CategoryData>>() {
    override fun onNext(t: RespDTO<CategoryData>) {
        // Picks one random recipe. An empty list opens nothing.
        val busData = t.data.busData.shuffled().firstOrNull() ?: return
        RouteNavigator.navigateWithData(
            "/moduleCaipu/MenuDetailsActivity",
            CategoryData.BusData(
                contentFoodClassify = busData.contentFoodClassify,
                recipeStep = busData.recipeStep,
                imageUrl = busData.imageUrl,
                likeCount = busData.likeCount,
                title = busData.title
            )
        )
    }
}
