/*
 * Serializable beans for the men's store responses. The classify list nests categories, each
 * holding subcategories. A goods page sits one wrapper deep. A goods detail holds its fields as
 * strings. Every field starts as an empty string, an empty list or a new wrapper object.
 */
package com.zaltavia.module_man_clothes.data

import java.io.Serializable

/** 男装分类：每个大类下的子类（名称和子类编号） */
class ManClothesStoreClassifyListData : Serializable {
    var data: ArrayList<Category> = ArrayList()

    class Category : Serializable {
        var name: String = ""
        var subcategories: ArrayList<Subcategories> = ArrayList()
    }

    class Subcategories : Serializable {
        var name: String = ""
        var subCateId: String = ""
    }
}

/** 一个子类的一页商品 */
class ManClothesStoreClassifyGroupData : Serializable {
    /**
     * The goods of a page are read at data.data.
     */
    var data: Page = Page()

    class Page : Serializable {
        var data: ArrayList<Goods> = ArrayList()
    }

    class Goods : Serializable {
        var id: String = ""
        var name: String = ""
        var pic: String = ""
        var vip_price: String = ""
    }
}

/** 商品详情：名称、原价、会员价、收藏数，图片和详情图是字符串形式的数组 */
class ManClothesStoreGoodsDetailData : Serializable {
    var data: Detail = Detail()

    class Detail : Serializable {
        var id: String = ""
        var name: String = ""
        var price: String = ""
        var vip_price: String = ""
        // Counts and prices are kept as text, not numbers.
        var likes: String = ""
        var pics: String = ""
        var desc: String = ""
    }
}

/** 商品详情轮播的一张图 */
data class GoodsDetailBanner(var url: String? = null) : Serializable
