/*
 * Binds each CityBean of the chosen province to a box_item_area_code_details row: the city name
 * goes to tv_name and its area code to tv_code.
 */
package com.zaltavia.module_box.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zaltavia.module_box.R
import com.zaltavia.utils.bean.CityBean

/** 一个省份的城市和区号 */
class AreaCodeDetailsAdapter(data: MutableList<CityBean>) :
    BaseQuickAdapter<CityBean, BaseViewHolder>(R.layout.box_item_area_code_details, data) {
    override fun convert(holder: BaseViewHolder, item: CityBean) {
        holder.setText(R.id.tv_name, item.name)
        holder.setText(R.id.tv_code, item.code)
    }
}
