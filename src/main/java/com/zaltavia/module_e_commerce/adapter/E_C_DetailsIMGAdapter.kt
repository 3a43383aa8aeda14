/*
 * Shows each E_C_ImgData as one row of e_commerce_item_detail_img. Only its img address is loaded
 * into item_img through GlideEngine.
 */
package com.zaltavia.module_e_commerce.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zaltavia.module_e_commerce.R
import com.zaltavia.module_e_commerce.data.E_C_ImgData
import com.zaltavia.utils.picture.GlideEngine

/** A goods item's detail pictures, one under the other. */
class E_C_DetailsIMGAdapter(data: MutableList<E_C_ImgData>) :
    BaseQuickAdapter<E_C_ImgData, BaseViewHolder>(R.layout.e_commerce_item_detail_img, data) {

    /**
     * There is no text to set; each bind only swaps the picture of a possibly recycled row.
     */
    override fun convert(holder: BaseViewHolder, item: E_C_ImgData) {
        GlideEngine.createGlideEngine().loadImage(context, item.img, holder.getView<ImageView>(R.id.item_img))
    }
}
