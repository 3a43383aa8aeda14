/*
 * Picks a random recipe entry from a category response and opens the menu details screen with it;
 * an empty list opens nothing.
 */
package com.zaltavia.module_mine.fragment

import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.module_common.data.CategoryData
import com.zaltavia.frame.common.router.RouteNavigator
import com.zaltavia.frame.common.observer.BaseObserver

class RandomCategoryObserver : BaseObserver<RespDTO<CategoryData>>() {
    override fun onNext(t: RespDTO<CategoryData>) {
        // shuffled() returns a new random order, so firstOrNull picks any entry with equal chance,
        // e.g. each of three a third of the time; with no entries the method returns.
        val category: CategoryData.BusData = t.data.busData.shuffled().firstOrNull() ?: return
        // A new BusData holding only these five copied fields is passed, not the picked instance
        // itself.
        RouteNavigator.navigateWithParam(
            "/moduleCaipu/MenuDetailsActivity",
            CategoryData.BusData(
                imageUrl = category.imageUrl, likeCount = category.likeCount,
                title = category.title, contentFoodClassify = category.contentFoodClassify,
                recipeStep = category.recipeStep
            )
        )
    }
}
