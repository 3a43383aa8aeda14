/*
 * Takes a category reply, picks one entry from it at random, and opens the menu details screen for
 * that entry through the router.
 */
package com.zaltavia.module_lorrorix.adapter

import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.module_common.data.CategoryData
import com.zaltavia.frame.common.router.RouteNavigator
import com.zaltavia.frame.common.observer.BaseObserver
import kotlin.collections.shuffled

class Bag3RecipeMenuObserver : BaseObserver<RespDTO<CategoryData>>() {

    override fun onNext(t: RespDTO<CategoryData>) {

        // shuffled().take(1) keeps one random element. An empty busData leaves an empty list, and
        // nothing is opened then.
        val list = t.data.busData.shuffled().take(1)

        val item = list.firstOrNull() ?: return
        val foodClass = item.contentFoodClassify
        val recipeStep = item.recipeStep
        val likeCount = item.likeCount
        val title = item.title
        val imageUrl = item.imageUrl

        // Only these five fields are copied into a fresh BusData. Anything else the picked item
        // carries is not passed to the details screen.
        RouteNavigator.navigate(
            "/moduleCaipu/MenuDetailsActivity",
            CategoryData.BusData(
                likeCount = likeCount,
                title = title,
                contentFoodClassify = foodClass,
                recipeStep = recipeStep,
                imageUrl = imageUrl
            )
        )
    }
}
