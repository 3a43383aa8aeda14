package com.zaltavia.module_pet.data

import java.io.Serializable

/** 宠物课堂的一篇文章：标题、摘要、图片（图片服务器上的路径）和 HTML 正文 */
data class Pet_HomeNewData(
    var title: String = "",
    var summary: String = "",
    var attachment: List<String>? = null,
    var content: String? = null
) : Serializable

/** 图鉴里的一个品种：分类路径（最后一级是品种名）、百科文章编号和图片 */
data class Pet_BreedData(
    var path: List<Any> = emptyList(),
    var article: String = "",
    var img: String = ""
) : Serializable

/** 宠物商店的一件商品，列表显示用；详情见 Pet_GoodsDetailsData */
data class Pet_StoreGoodsData(
    var id: String = "",
    var title: String = "",
    var desc: String = "",
    var marketingMainPic: String = "",
    var imgs: String = "",
    var actualPrice: Double = 0.0,
    var originalPrice: String = ""
) : Serializable

/** 四个皮肤宠物首页的一条喂养知识（assets/pet.json）：标题、HTML 正文和轮播图 */
data class Skin4PetData(
    var title: String = "",
    var content: String = "",
    var pic: List<String> = emptyList()
) : Serializable

/** 宠物详情轮播的一张图 */
data class Skin4BanerData(var banner: String = "") : Serializable
