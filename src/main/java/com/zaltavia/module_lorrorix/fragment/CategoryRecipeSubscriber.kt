/*
 * Handles a category response by picking one random entry from its busData list and opening the
 * menu details route with a copy of that entry's fields.
 */
package com.zaltavia.module_lorrorix.fragment

import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.module_common.data.CategoryData
import com.zaltavia.frame.common.router.RouteNavigator
import com.zaltavia.frame.common.observer.BaseObserver

class CategoryRecipeSubscriber : BaseObserver<RespDTO<CategoryData>>() {
    override fun onNext(t: RespDTO<CategoryData>) {
        // 随机取一个
        t.data.busData.shuffled().firstOrNull()?.apply {
            RouteNavigator.navigate(
                "/moduleCaipu/MenuDetailsActivity", CategoryData.BusData(
                    imageUrl = imageUrl,
                    title = title,
                    likeCount = likeCount,
                    contentFoodClassify = contentFoodClassify,
                    recipeStep = recipeStep
                )
            )
        }
    }
}
