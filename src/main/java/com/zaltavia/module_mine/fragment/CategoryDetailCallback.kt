/*
 * Picks one random entry from a category reply and opens the menu details screen with a new
 * BusData built from that entry's fields.
 */
package com.zaltavia.module_mine.fragment

import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.module_common.data.CategoryData

import com.zaltavia.frame.common.router.RouteNavigator
import com.zaltavia.frame.common.observer.BaseObserver

class CategoryDetailCallback : BaseObserver<RespDTO<CategoryData>>() {

    override fun onNext(t: RespDTO<CategoryData>) {

        // shuffled returns a reordered copy, so firstOrNull yields a random entry; an empty list
        // returns here without navigating.
        val mCategoryData = t.data.busData.shuffled().firstOrNull() ?: return

        val contentFoodClassify = mCategoryData.contentFoodClassify
        val recipeStep = mCategoryData.recipeStep
        val likeCount = mCategoryData.likeCount
        val title = mCategoryData.title
        val imageUrl = mCategoryData.imageUrl

        // The BusData is rebuilt with named arguments from the five values read above, and that
        // new object is what the details screen receives.
        RouteNavigator.navigateWith(
            "/moduleCaipu/MenuDetailsActivity",
            CategoryData.BusData(
                contentFoodClassify = contentFoodClassify,
                imageUrl = imageUrl,
                likeCount = likeCount,
                recipeStep = recipeStep,
                title = title
            )
        )
    }
}
