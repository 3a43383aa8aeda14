package com.zaltavia.module_pet.data

import java.io.Serializable

/**
 * One pet-store product: its main picture, the other pictures ([imgs], comma-separated
 * addresses), title and description, the price paid ([actualPrice]) and the list price shown
 * struck through ([originalPrice]).
 */
data class Pet_GoodsDetailsData(
    var marketingMainPic: String = "",
    var imgs: String = "",
    var title: String = "",
    var desc: String = "",
    var actualPrice: Double = 0.0,
    var originalPrice: String = ""
) : Serializable
