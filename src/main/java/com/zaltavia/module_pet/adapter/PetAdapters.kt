/*
 * Five list adapters all bind the same pet_item_list row (title, description, image), each hiding
 * the views its data does not fill; images load through GlideEngine.
 */
package com.zaltavia.module_pet.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zaltavia.module_pet.R
import com.zaltavia.module_pet.data.Pet_BreedData
import com.zaltavia.module_pet.data.Pet_HomeNewData
import com.zaltavia.module_pet.data.Pet_StoreGoodsData
import com.zaltavia.module_pet.data.Skin4PetData
import com.zaltavia.utils.picture.GlideEngine

/** 图鉴：品种图和品种名（分类路径的第三级） */
class Pet_IllustratedHandbookAdapter(data: ArrayList<Pet_BreedData>) :
    BaseQuickAdapter<Pet_BreedData, BaseViewHolder>(R.layout.pet_item_list, data) {
    override fun convert(holder: BaseViewHolder, item: Pet_BreedData) {
        // path holds mixed values, so each level is turned to text; for path ["动物","猫","布偶猫"] the
        // title is 布偶猫 and the description 猫, and a shorter path leaves the missing texts empty.
        holder.setText(R.id.tv_title, item.path.getOrNull(2)?.toString() ?: "")
        holder.setText(R.id.tv_desc, item.path.getOrNull(1)?.toString() ?: "")
        GlideEngine.createGlideEngine().loadImage(context, item.img, holder.getView<ImageView>(R.id.iv_img))
    }
}

/** 宠物课堂文章：标题和摘要 */
class PetClassroomAdapter(data: ArrayList<Pet_HomeNewData>) :
    BaseQuickAdapter<Pet_HomeNewData, BaseViewHolder>(R.layout.pet_item_list, data) {
    override fun convert(holder: BaseViewHolder, item: Pet_HomeNewData) {
        holder.setText(R.id.tv_title, item.title)
        holder.setText(R.id.tv_desc, item.summary)
        // Articles show no image here, so the image view is set gone and takes no space.
        holder.setGone(R.id.iv_img, true)
    }
}

/** 宠物商店商品：主图、标题和价格 */
class Pet_StoreListAdapter(data: ArrayList<Pet_StoreGoodsData>) :
    BaseQuickAdapter<Pet_StoreGoodsData, BaseViewHolder>(R.layout.pet_item_list, data) {
    override fun convert(holder: BaseViewHolder, item: Pet_StoreGoodsData) {
        holder.setText(R.id.tv_title, item.title)
        // actualPrice is a Double, so 19.9 shows as ¥19.9 and 20 as ¥20.0.
        holder.setText(R.id.tv_desc, "¥" + item.actualPrice)
        GlideEngine.createGlideEngine().loadImage(context, item.marketingMainPic, holder.getView<ImageView>(R.id.iv_img))
    }
}

/** 宠物壁纸 */
class Pet_WallpaperAdapter(data: ArrayList<String>) :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.pet_item_list, data) {
    override fun convert(holder: BaseViewHolder, item: String) {
        // Wallpaper rows show only the image; both text views are hidden.
        holder.setGone(R.id.tv_title, true)
        holder.setGone(R.id.tv_desc, true)
        GlideEngine.createGlideEngine().loadImage(context, item, holder.getView<ImageView>(R.id.iv_img))
    }
}

/** 喂养知识：首图和标题 */
class Skin4PetFoodAdapter(data: ArrayList<Skin4PetData>) :
    BaseQuickAdapter<Skin4PetData, BaseViewHolder>(R.layout.pet_item_list, data) {
    override fun convert(holder: BaseViewHolder, item: Skin4PetData) {
        holder.setText(R.id.tv_title, item.title)
        holder.setGone(R.id.tv_desc, true)
        // firstOrNull keeps an item without pictures from throwing when the row is bound.
        GlideEngine.createGlideEngine().loadImage(context, item.pic.firstOrNull() ?: "", holder.getView<ImageView>(R.id.iv_img))
    }
}
