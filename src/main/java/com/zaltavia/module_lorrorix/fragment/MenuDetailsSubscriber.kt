/*
 * Opens the menu details screen for one randomly chosen entry of a category reply.
 */
package com.zaltavia.module_lorrorix.fragment

import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.module_common.data.CategoryData
import com.zaltavia.frame.common.router.RouteNavigator
import com.zaltavia.frame.common.observer.BaseObserver

class MenuDetailsSubscriber : BaseObserver<RespDTO<CategoryData>>() {
    override fun onNext(t: RespDTO<CategoryData>) {
        // Picks one random entry. An empty list leaves nothing to open, so nothing happens.
        val busData = t.data.busData.shuffled().firstOrNull() ?: return
        // The route receives a new BusData built from these five fields of the chosen entry, not
        // the entry object itself.
        val contentFoodClassify = busData.contentFoodClassify
        val recipeStep = busData.recipeStep
        val likeCount = busData.likeCount
        val title = busData.title
        val imageUrl = busData.imageUrl
        // Each reply opens at most one details screen, and a repeated reply may pick a different
        // entry.
        RouteNavigator.navigate(
            "/moduleCaipu/MenuDetailsActivity",
            CategoryData.BusData(
                imageUrl = imageUrl,
                likeCount = likeCount,
                title = title,
                contentFoodClassify = contentFoodClassify,
                recipeStep = recipeStep
            )
        )
    }
}
