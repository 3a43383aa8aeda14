/*
 * On a successful response, picks one random recipe entry and opens the recipe details route with
 * a new BusData built from it.
 */
package com.zaltavia.module_lorrorix.adapter

import com.zaltavia.frame.common.observer.BaseObserver
import core.app.base.common.router.RouterUtils
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.module_common.data.CategoryData

class MenuDetailsObserver : BaseObserver<RespDTO<CategoryData>>() {

    override fun onNext(t: RespDTO<CategoryData>) {
        // Picks one random entry from busData. An empty list skips
        // navigation.
        val data = t.data.busData.shuffled().firstOrNull() ?: return
        // Only five fields are copied over. Any other BusData field takes its default value.
        RouterUtils.navigate("/moduleCaipu/MenuDetailsActivity", CategoryData.BusData(contentFoodClassify = data.contentFoodClassify,recipeStep = data.recipeStep,
            likeCount = data.likeCount,title = data.title,imageUrl = data.imageUrl))
    }

}
