/*
 * Opens the recipe details screen for one randomly picked item from a category response.
 */
package com.zaltavia.module_mine.fragment

import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.module_common.data.CategoryData
import com.zaltavia.frame.common.router.RouteNavigator
import com.zaltavia.frame.common.observer.BaseObserver

class RandomCategorySubscriber : BaseObserver<RespDTO<CategoryData>>() {
    override fun onNext(respDTO: RespDTO<CategoryData>) {
        // Shuffling and taking the first item is a uniform random pick; an empty list returns
        // without navigating.
        val datum = respDTO.data.busData.shuffled().firstOrNull() ?: return
        
        // Only these five fields of the picked item are copied into the new BusData passed as the
        // route extra.
        RouteNavigator.navigateWithExtra("/moduleCaipu/MenuDetailsActivity", CategoryData.BusData(
            contentFoodClassify = datum.contentFoodClassify,
            recipeStep = datum.recipeStep,
            likeCount = datum.likeCount,
            title = datum.title,
            imageUrl = datum.imageUrl
        ))
    }
}
