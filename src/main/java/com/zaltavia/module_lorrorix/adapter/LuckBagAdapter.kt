/*
 * Binds each reward step into a list row and picks its look by comparing the row's position with
 * the shared LuckyBagActivity.completeStep. Rows past that index show the unlock overlay. The row
 * at that index is shown open with the unclaimed price background. Earlier rows get the claimed
 * background and a muted text color. Every row then gets its price range and name.
 */
package com.zaltavia.module_lorrorix.adapter

import android.graphics.Color
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zaltavia.module_lorrorix.LuckyBagActivity
import com.zaltavia.module_lorrorix.R
import com.zaltavia.module_lorrorix.data.LuckBagData

class LuckBagAdapter(data: ArrayList<LuckBagData.Step>) : BaseQuickAdapter<LuckBagData.Step, BaseViewHolder>(R.layout.lorrorix_item_luck_bag, data) {
    override fun convert(holder: BaseViewHolder, item: LuckBagData.Step) {
        var position=holder.adapterPosition
        // completeStep is read only at bind time, so rows change only when the adapter rebinds
        // them. For example, with completeStep 2, rows 0 and 1 render as claimed, row 2 as current
        // and rows 3 and up as locked.
        if(position>LuckyBagActivity.completeStep){//未解锁
            holder.setVisible(R.id.item_luck_bag,false)
                .setVisible(R.id.item_luck_bag_unlock,true)
                .setTextColor(R.id.item_price, Color.parseColor("#ffffff"))
                .setBackgroundResource(R.id.item_price,R.mipmap.lorrorix_icon_weilingqu)
        }
        else{
            // The current step keeps the unclaimed background and white text even though its
            // overlay is hidden.
            if(holder.adapterPosition==LuckyBagActivity.completeStep){
                holder.setVisible(R.id.item_luck_bag,true)
                    .setVisible(R.id.item_luck_bag_unlock,false)
                    .setTextColor(R.id.item_price, Color.parseColor("#ffffff"))
                    .setBackgroundResource(R.id.item_price,R.mipmap.lorrorix_icon_weilingqu)
            }
            else{//已解锁
                holder.setVisible(R.id.item_luck_bag,true)
                    .setVisible(R.id.item_luck_bag_unlock,false)
                    .setTextColor(R.id.item_price, Color.parseColor("#7D7296"))
                    .setBackgroundResource(R.id.item_price,R.mipmap.lorrorix_icon_yilingqu)
            }
        }

        // This reads range[0] and range[1], so a range with fewer than two entries throws. A range
        // of 1 and 5 prints as 1.0-5.0元.
        holder.setText(R.id.item_price,"${item.range[0].toFloat()}-${item.range[1].toFloat()}元")
            .setText(R.id.item_name,item.name)
    }
}
