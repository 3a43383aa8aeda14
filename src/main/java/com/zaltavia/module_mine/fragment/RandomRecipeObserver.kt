/*
 * Takes a category response and picks one recipe at random from its busData list. It then opens
 * the menu detail screen with a new BusData built from that recipe's fields. An empty list makes
 * onNext return without navigating.
 */
package com.zaltavia.module_mine.fragment

import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.module_common.data.CategoryData

import com.zaltavia.frame.common.router.RouteNavigator
import com.zaltavia.frame.common.observer.BaseObserver

class RandomRecipeObserver : BaseObserver<RespDTO<CategoryData>>() {

    override fun onNext(t: RespDTO<CategoryData>) {
        val bus_data = t.data
        // shuffled() returns a copy in random order, so firstOrNull yields a uniformly random
        // entry, or null when the list is empty, which ends onNext.
        val busData = bus_data.busData.shuffled().firstOrNull() ?: return
        val contentFoodClassify = busData.contentFoodClassify
        val recipeStep = busData.recipeStep
        val likeCount = busData.likeCount
        val title = busData.title
        val imageUrl = busData.imageUrl
        // Only these five fields are copied into the new BusData. Any other BusData field takes
        // its default value.
        RouteNavigator.navigateWithData(
            "/moduleCaipu/MenuDetailsActivity", CategoryData.BusData(
            contentFoodClassify = contentFoodClassify,
            recipeStep = recipeStep,
            likeCount = likeCount,
            title = title,
            imageUrl = imageUrl
        )
        )
    }
}
