/*
 * A serializable list answer. The property getter of busData is renamed busDataValue on the JVM
 * because the explicit getBusData would otherwise clash with it; both return the same list.
 */
package com.zaltavia.module_common.data

import com.zaltavia.module_ad.data.AdType
import java.io.Serializable

/**
 * 菜谱列表：每项带标题、图片、点赞数，以及 JSON 文本形式的食材分类和步骤；
 * 列表里插入的广告项 isAd 为 true，广告在 adData；短视频项的地址在 video
 */
class CategoryData : Serializable {

    @get:JvmName("busDataValue")
    var busData: ArrayList<BusData> = ArrayList()

    fun getBusData(): ArrayList<BusData> = busData

    /** 搜索无结果时为 true：busData 是推荐的菜谱，recommendTag 是推荐语（HTML） */
    var isRecommend: Boolean = false

    var recommendTag: String = ""

    /**
     * adData is transient, so a serialized item loses its ad and comes back with adData null.
     */
    data class BusData(
        var title: String = "",
        var imageUrl: String = "",
        var likeCount: String = "",
        var contentFoodClassify: String = "",
        var recipeStep: String = "",
        var video: String? = null,
        var isAd: Boolean = false,
        @Transient var adData: AdType? = null
    ) : Serializable
}
