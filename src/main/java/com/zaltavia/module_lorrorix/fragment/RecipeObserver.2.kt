/*
 * Opens the menu details route for one randomly chosen recipe from a category response, passing a
 * fresh BusData built from five of its fields.
 */
package com.zaltavia.module_lorrorix.fragment

import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.module_common.data.CategoryData
import com.zaltavia.frame.common.router.RouteNavigator
import com.zaltavia.frame.common.observer.BaseObserver

class RecipeObserver : BaseObserver<RespDTO<CategoryData>>() {
    override fun onNext(dto: RespDTO<CategoryData>) {
        // shuffled() gives a new random order, so firstOrNull picks a random entry, and an empty
        // list returns without navigating.
        val v = dto.data.busData.shuffled().firstOrNull() ?: return
        RouteNavigator.navigateWithData("/moduleCaipu/MenuDetailsActivity", CategoryData.BusData(
            contentFoodClassify = v.contentFoodClassify,
            recipeStep = v.recipeStep,
            likeCount = v.likeCount,
            title = v.title,
            imageUrl = v.imageUrl,
        ))
    }

}
