/*
 * Handles a category response by picking one bus data entry at random and opening the menu details
 * route with a copy of it.
 */
package com.zaltavia.module_lorrorix.fragment

import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.module_common.data.CategoryData
import com.zaltavia.frame.common.observer.BaseObserver
import com.zaltavia.frame.common.router.RouteNavigator

class CategoryDataObserver : BaseObserver<RespDTO<CategoryData>>() {
    override fun onNext(t: RespDTO<CategoryData>) {
        // shuffled().firstOrNull() picks a random entry, and an empty list returns without
        // navigating; the copy passed below carries only title, imageUrl, likeCount,
        // contentFoodClassify and recipeStep.
        var busData = t.data.busData.shuffled().firstOrNull() ?: return
        RouteNavigator.navigateWithData<CategoryData.BusData>(
            "/moduleCaipu/MenuDetailsActivity",
            CategoryData.BusData(title = busData.title,imageUrl = busData.imageUrl, likeCount = busData.likeCount, contentFoodClassify = busData.contentFoodClassify,recipeStep = busData.recipeStep)
        )
    }
}
