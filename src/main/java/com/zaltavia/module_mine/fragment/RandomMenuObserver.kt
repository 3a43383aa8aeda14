/*
 * Opens the detail screen of one recipe chosen at random from a category response.
 */
package com.zaltavia.module_mine.fragment

import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.module_common.data.CategoryData
import com.zaltavia.frame.common.router.RouteNavigator
import com.zaltavia.frame.common.observer.BaseObserver

internal class RandomMenuObserver : BaseObserver<RespDTO<CategoryData>>() {
    override fun onNext(t: RespDTO<CategoryData>) {
        // shuffled() returns a new shuffled list and leaves busData unchanged. Its first element
        // is the random pick, and an empty list returns early with no navigation.
        val list = t.data.busData.shuffled().firstOrNull() ?: return
        // A new BusData is built rather than passing the picked item, so the route parameter
        // carries only the five fields copied from it.
        RouteNavigator.navigateWithParam("/moduleCaipu/MenuDetailsActivity",
            CategoryData.BusData(
                imageUrl = list.imageUrl,
                likeCount = list.likeCount,
                recipeStep = list.recipeStep,
                title = list.title,
                contentFoodClassify = list.contentFoodClassify
            )
        )
    }
}
