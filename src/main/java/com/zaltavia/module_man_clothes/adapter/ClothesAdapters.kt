/*
 * Holds the men's clothing list adapters. The first loads each detail image URL with GlideEngine,
 * one per row. The second is a goods grid that supports load-more and opens a goods item's detail
 * page by id. The third shows subcategory names only; its owner sets the click handling.
 */
package com.zaltavia.module_man_clothes.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zaltavia.frame.common.router.RouteNavigator
import com.zaltavia.module_man_clothes.R
import com.zaltavia.module_man_clothes.activity.ClothesGoodsDetailActivity
import com.zaltavia.module_man_clothes.data.ManClothesStoreClassifyGroupData
import com.zaltavia.module_man_clothes.data.ManClothesStoreClassifyListData
import com.zaltavia.utils.picture.GlideEngine

/** 商品详情的详情图，一张一行 */
class ManClothesGoodsDetailAdapter(data: ArrayList<String>) :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.clothes_item_image, data) {
    override fun convert(holder: BaseViewHolder, item: String) {
        // The item is the image URL itself.
        GlideEngine.createGlideEngine().loadImage(context, item, holder.getView<ImageView>(R.id.iv_img))
    }
}

/** 子类商品网格：图片、名称和会员价；点一件进入它的详情 */
class ManClothesGroupListAdapter(data: ArrayList<ManClothesStoreClassifyGroupData.Goods>) :
    BaseQuickAdapter<ManClothesStoreClassifyGroupData.Goods, BaseViewHolder>(R.layout.clothes_item_goods, data), LoadMoreModule {

    /**
     * The click handler is set in init, so every instance opens the detail page without any wiring
     * by the caller; the goods id is the route argument.
     */
    init {
        setOnItemClickListener { _, _, position ->
            RouteNavigator.navigate(context, ClothesGoodsDetailActivity::class.java, getItem(position).id)
        }
    }

    override fun convert(holder: BaseViewHolder, item: ManClothesStoreClassifyGroupData.Goods) {
        holder.setText(R.id.tv_title, item.name)
        // The price string is shown as given, after a yuan sign: "99.00" becomes "¥99.00".
        holder.setText(R.id.tv_price, "¥" + item.vip_price)
        GlideEngine.createGlideEngine().loadImage(context, item.pic, holder.getView<ImageView>(R.id.iv_img))
    }
}

/** 分类页的子类格子 */
class ManClothesClassifyAdapter(data: ArrayList<ManClothesStoreClassifyListData.Subcategories>) :
    BaseQuickAdapter<ManClothesStoreClassifyListData.Subcategories, BaseViewHolder>(R.layout.clothes_item_classify, data) {
    override fun convert(holder: BaseViewHolder, item: ManClothesStoreClassifyListData.Subcategories) {
        // Only the name is shown; subCateId stays on the item for the owner's click handler.
        holder.setText(R.id.tv_title, item.name)
    }
}
