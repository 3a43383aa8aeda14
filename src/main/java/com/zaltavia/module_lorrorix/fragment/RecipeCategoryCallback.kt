/*
 * Picks a random entry from a category reply and opens the recipe detail screen with that entry's
 * image, like count, title, classify id and recipe step.
 */
package com.zaltavia.module_lorrorix.fragment

import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.module_common.data.CategoryData
import com.zaltavia.frame.common.observer.BaseObserver
import com.zaltavia.frame.common.router.RouteNavigator

internal class RecipeCategoryCallback : BaseObserver<RespDTO<CategoryData>>() {
    override fun onNext(t: RespDTO<CategoryData>) {
        // shuffled() followed by firstOrNull() takes a random item; an empty list ends the call
        // without navigating.
        val busData = t.data.busData.shuffled().firstOrNull() ?: return
        val foodClassID = busData.contentFoodClassify
        val foodID = busData.recipeStep
        val mReputation = busData.likeCount
        val mTitle = busData.title
        val img = busData.imageUrl
        val bundle = CategoryData.BusData(
            imageUrl = img,
            likeCount = mReputation,
            title = mTitle,
            contentFoodClassify = foodClassID,
            recipeStep = foodID
        )
        RouteNavigator.navigate("/moduleCaipu/MenuDetailsActivity", bundle)
    }
}
