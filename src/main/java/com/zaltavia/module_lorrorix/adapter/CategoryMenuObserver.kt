/*
 * Handles a category response by choosing one random recipe from its busData list and opening the
 * recipe detail screen with a copy of that recipe's main fields.
 */
package com.zaltavia.module_lorrorix.adapter

import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.module_common.data.CategoryData
import com.zaltavia.frame.common.router.RouteNavigator
import com.zaltavia.frame.common.observer.BaseObserver

class CategoryMenuObserver: BaseObserver<RespDTO<CategoryData>>() {
    override fun onNext(t: RespDTO<CategoryData>) {
        val busData = t.data.busData
        // Picks one random recipe. An empty busData list opens nothing.
        val recipeDto = busData.shuffled().take(1)
        val menuBean = recipeDto.firstOrNull() ?: return
        // Only these five fields are passed on, so any other BusData fields take their constructor
        // defaults.
        RouteNavigator.navigate("/moduleCaipu/MenuDetailsActivity", CategoryData.BusData(
            contentFoodClassify = menuBean.contentFoodClassify,
            recipeStep = menuBean.recipeStep,
            likeCount = menuBean.likeCount,
            title = menuBean.title,
            imageUrl = menuBean.imageUrl
        ))
    }
}
