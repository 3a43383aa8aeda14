/*
 * Fills each cell of the area-code province grid from a ProvinceData, using the box_item_area_code
 * layout and showing only the province name in tv_name.
 */
package com.zaltavia.module_box.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zaltavia.module_box.R
import com.zaltavia.module_box.data.ProvinceData

/** 区号查询的省份格子 */
class AreaCodeAdapter(data: MutableList<ProvinceData>) :
    BaseQuickAdapter<ProvinceData, BaseViewHolder>(R.layout.box_item_area_code, data) {
    override fun convert(holder: BaseViewHolder, item: ProvinceData) {
        holder.setText(R.id.tv_name, item.name)
    }
}
