/*
 * Handles a category response by choosing one busData entry at random and opening the menu details
 * screen with it through RouteNavigator.navigateWithData.
 */
package com.zaltavia.module_mine.fragment

import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.module_common.data.CategoryData
import com.zaltavia.frame.common.router.RouteNavigator
import com.zaltavia.frame.common.observer.BaseObserver

class CategoryObserver : BaseObserver<RespDTO<CategoryData>>() {

    override fun onNext(t: RespDTO<CategoryData>) {

        // Picks one random item; an empty busData opens nothing.
        var random = t.data.busData.shuffled().take(1)
        if (random.isEmpty()) return
        var contentFoodClassify = random[0].contentFoodClassify
        var recipeStep = random[0].recipeStep
        var likeCount = random[0].likeCount
        var title = random[0].title
        var imageUrl = random[0].imageUrl
        // The screen gets a new BusData built from only five fields of the chosen entry; for
        // example, with four entries, shuffled().take(1) picks each with a one-in-four chance.
        RouteNavigator.navigateWithData("/moduleCaipu/MenuDetailsActivity",
            CategoryData.BusData(imageUrl = imageUrl, likeCount = likeCount, title = title,
                contentFoodClassify = contentFoodClassify, recipeStep = recipeStep))
    }

}
