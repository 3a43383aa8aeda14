/*
 * Takes a category reply, picks one entry at random from its list, and opens the menu details
 * route with a fresh BusData built from five of that entry's fields.
 */
package com.zaltavia.module_lorrorix.fragment

import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.module_common.data.CategoryData
import com.zaltavia.frame.common.observer.BaseObserver
import com.zaltavia.frame.common.router.RouteNavigator

class CategoryObserver : BaseObserver<RespDTO<CategoryData>>() {
    override fun onNext(t: RespDTO<CategoryData>) {
        // open the details of one random recipe
        val categoryData = t.data.busData.shuffled().firstOrNull() ?: return

        // Each local is passed back into the parameter of the field it was read from, so only
        // these five fields reach the details screen.
        val firstSmallImageUrl = categoryData.contentFoodClassify
        val smallImageUrl = categoryData.recipeStep
        val likeCount = categoryData.likeCount
        val name = categoryData.title
        val bigImageUrl = categoryData.imageUrl
        RouteNavigator.navigatePath(
            "/moduleCaipu/MenuDetailsActivity",
            CategoryData.BusData(imageUrl = bigImageUrl, likeCount = likeCount, title = name,
                contentFoodClassify = firstSmallImageUrl, recipeStep = smallImageUrl)
        )
    }
}
