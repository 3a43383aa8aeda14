/*
 * Binds TitleData rows in item_titlte, styling the title and description by the select flag.
 */
package com.zaltavia.module_lorrorix.adapter

import android.graphics.Color
import android.graphics.Typeface
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zaltavia.module_lorrorix.R
import com.zaltavia.module_lorrorix.data.TitleData

class TitleAdapter(data: ArrayList<TitleData>) :
    BaseQuickAdapter<TitleData, BaseViewHolder>(R.layout.item_titlte, data) {

    override fun convert(holder: BaseViewHolder, item: TitleData) {
        // Selected rows get a blue title and a yellow description, others dark and grey. Both
        // colours and the bold or normal typeface are set on every bind, so a recycled row does
        // not keep its old style.
        holder.setText(R.id.item_title, item.title)
            .setText(R.id.item_descrbe, item.describe)
            .setTextColor(R.id.item_title, Color.parseColor(if (item.select) "#2088FE" else "#121212"))
            .setTextColor(R.id.item_descrbe, Color.parseColor(if (item.select) "#F5B409" else "#BBBBBE"))

        var view = holder.getView<TextView>(R.id.item_title)
        view.typeface = if (item.select) Typeface.defaultFromStyle(Typeface.BOLD) else Typeface.defaultFromStyle(Typeface.NORMAL)
    }
}
