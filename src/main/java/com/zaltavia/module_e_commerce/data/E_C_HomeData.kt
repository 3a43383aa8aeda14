package com.zaltavia.module_e_commerce.data

/** A page of goods from the goods source; field names are the JSON keys. */
class E_C_HomeData {
    var list: List<Item> = ArrayList()
    /** How many goods the request matches in all its pages. */
    var totalNum: Int = 0

    /** One goods item with its coupon, as the list and the details page show it. */
    class Item {
        var id: String = ""
        var title: String = ""
        var mainPic: String = ""
        /** Comma-separated banner pictures. */
        var imgs: String = ""
        /** JSON list of E_C_ImgData. */
        var detailPics: String = ""
        var actualPrice: Double = 0.0
        var originalPrice: String = ""
        var monthSales: Int = 0
        var couponPrice: Double = 0.0
        var couponStartTime: String = ""
        var couponEndTime: String = ""
        var couponLink: String = ""
        /** Commission in percent of the price. */
        var commissionRate: Double = 0.0
        var brandName: String = ""
        var descScore: String = ""
        var serviceScore: String = ""
        var shipScore: String = ""
    }
}
