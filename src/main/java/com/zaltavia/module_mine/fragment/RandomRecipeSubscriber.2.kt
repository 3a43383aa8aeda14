/*
 * Picks a random recipe from the category response and opens the menu detail screen with a rebuilt
 * copy of it.
 */
package com.zaltavia.module_mine.fragment

import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.module_common.data.CategoryData
import com.zaltavia.frame.common.router.RouteNavigator
import com.zaltavia.frame.common.observer.BaseObserver

class RandomRecipeSubscriber : BaseObserver<RespDTO<CategoryData>>() {


    override fun onNext(t: RespDTO<CategoryData>) {
        // shuffled() returns a list in a new random order, and firstOrNull gives null on an empty
        // list, so nothing opens then.
        val busData = t.data.busData.shuffled().firstOrNull() ?: return

        // The copy has false as its first argument and carries over image, likes, title, food
        // classify and steps.
        val menuData =
            CategoryData.BusData(
                false,
                imageUrl = busData.imageUrl,
                likeCount = busData.likeCount,
                title = busData.title,
                contentFoodClassify = busData.contentFoodClassify,
                recipeStep = busData.recipeStep
            )
        RouteNavigator.navigateWithData("/moduleCaipu/MenuDetailsActivity", menuData)
    }
}
