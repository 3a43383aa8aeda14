/*
 * Opens the recipe detail screen for one category item picked at random from the response.
 */
package com.zaltavia.module_mine.fragment

import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.module_common.data.CategoryData
import com.zaltavia.frame.common.router.RouteNavigator
import com.zaltavia.frame.common.observer.BaseObserver

class RecipeCallback : BaseObserver<RespDTO<CategoryData>>() {
    override fun onNext(t: RespDTO<CategoryData>) {
        // shuffled() returns a shuffled copy and firstOrNull takes one item, so with three items
        // each has a one-in-three chance; an empty list returns before any navigation.
        var categoryData = t.data.busData.shuffled().firstOrNull() ?: return
        // 只复制部分字段，其余使用默认值
        RouteNavigator.navigateWithData(
            "/moduleCaipu/MenuDetailsActivity",
            CategoryData.BusData(
                imageUrl = categoryData.imageUrl,
                likeCount = categoryData.likeCount,
                title = categoryData.title,
                contentFoodClassify = categoryData.contentFoodClassify,
                recipeStep = categoryData.recipeStep
            )
        )
    }
}
