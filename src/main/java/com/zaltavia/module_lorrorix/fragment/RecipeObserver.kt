/*
 * Takes a category response, picks one random entry from its busData list and opens the menu
 * details screen with a new BusData built from that entry's fields.
 */
package com.zaltavia.module_lorrorix.fragment

import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.module_common.data.CategoryData
import com.zaltavia.frame.common.router.RouteNavigator
import com.zaltavia.frame.common.observer.BaseObserver

class RecipeObserver : BaseObserver<RespDTO<CategoryData>>() {
    override fun onNext(t: RespDTO<CategoryData>) {
        // shuffled().take(1) gives a random one-element list, or an empty list when busData is
        // empty, in which case the next line returns without navigating.
        val recommendContentList = t.data.busData.shuffled().take(1)
        val data = recommendContentList.firstOrNull() ?: return
        val position = data.contentFoodClassify
        val step = data.recipeStep
        val shareCount = data.likeCount
        val shortTitle = data.title
        val coverImage = data.imageUrl
        // Only image, classify, step, like count and title are copied; every other BusData field
        // takes its default value.
        RouteNavigator.navigateWithData("/moduleCaipu/MenuDetailsActivity", CategoryData.BusData(imageUrl = coverImage, contentFoodClassify = position, recipeStep = step, likeCount = shareCount, title = shortTitle))
    }
}
