/*
 * Handles a category response by opening the recipe detail route with one random entry from its
 * list, copied into a new BusData holding five fields.
 */
package com.zaltavia.module_lorrorix.fragment

import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.module_common.data.CategoryData
import com.zaltavia.frame.common.observer.BaseObserver
import com.zaltavia.frame.common.router.RouteNavigator

class RecipeDetailObserver : BaseObserver<RespDTO<CategoryData>>() {

    override fun onNext(t: RespDTO<CategoryData>) {
        // Open one randomly picked recipe, passing only the fields the detail page needs
        val model = t.data.busData.shuffled().firstOrNull() ?: return
        RouteNavigator.navigateWithData(
            "/moduleCaipu/MenuDetailsActivity",
            CategoryData.BusData(
                imageUrl = model.imageUrl,
                likeCount = model.likeCount,
                title = model.title,
                contentFoodClassify = model.contentFoodClassify,
                recipeStep = model.recipeStep
            )
        )
    }
}
