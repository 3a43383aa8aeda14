/*
 * Handles a category response by choosing one recipe and opening its detail screen with a new
 * BusData that carries five of that recipe's fields.
 */
package com.zaltavia.module_lorrorix.fragment

import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.module_common.data.CategoryData
import app.common.frame.base.router.RouterHelper
import com.zaltavia.frame.common.observer.BaseObserver

class CategoryRecipeObserver : BaseObserver<RespDTO<CategoryData>>() {

    override fun onNext(t: RespDTO<CategoryData>) {
        // Picks one recipe at random; an empty busData list opens nothing.
        val recipe = t.data.busData.shuffled().firstOrNull() ?: return
        val contentFoodClassify = recipe.contentFoodClassify
        val recipeStep = recipe.recipeStep
        val likeCount = recipe.likeCount
        val title = recipe.title
        val imageUrl = recipe.imageUrl
        // Only imageUrl, likeCount, title, contentFoodClassify and recipeStep are copied into the
        // new BusData, so any other field of the chosen recipe is not passed to the detail screen.
        RouterHelper.navigate(
            "/moduleCaipu/MenuDetailsActivity",
            CategoryData.BusData(
                imageUrl = imageUrl, likeCount = likeCount, title = title, contentFoodClassify = contentFoodClassify,
                recipeStep = recipeStep
            )
        )
    }
}
