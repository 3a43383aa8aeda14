/*
 * Fills an e_commerce_item_goods row per goods item. It loads mainPic through GlideEngine and
 * writes the title, the price with a ￥ prefix and the monthly sales.
 */
package com.zaltavia.module_e_commerce.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zaltavia.module_e_commerce.R
import com.zaltavia.module_e_commerce.data.E_C_HomeData
import com.zaltavia.utils.picture.GlideEngine

/** The shop's goods list (home, category and search results): picture, title, price after coupon and monthly sales. */
class E_C_HomeAdapter(data: MutableList<E_C_HomeData.Item>) :
    BaseQuickAdapter<E_C_HomeData.Item, BaseViewHolder>(R.layout.e_commerce_item_goods, data) {

    override fun convert(holder: BaseViewHolder, item: E_C_HomeData.Item) {
        GlideEngine.createGlideEngine().loadImage(context, item.mainPic, holder.getView<ImageView>(R.id.item_img))
        holder.setText(R.id.item_title, item.title)
        // For example, an actualPrice of 9.9 becomes ￥9.9, and a monthSales of 35 becomes 已售35.
        holder.setText(R.id.item_price, "￥" + item.actualPrice)
        holder.setText(R.id.item_sales, "已售" + item.monthSales)
    }
}
