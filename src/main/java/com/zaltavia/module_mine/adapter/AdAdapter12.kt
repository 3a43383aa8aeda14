package com.zaltavia.module_mine.adapter

import com.bytedance.sdk.openadsdk.TTNativeAd
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zaltavia.module_mine.R

/**
 * Ad test list of Pangle (CSJ) native ads: each row shows the ad's icon, title and description and
 * registers the row for the ad's clicks.
 */
class AdAdapter12(data: ArrayList<TTNativeAd>) :
    BaseQuickAdapter<TTNativeAd, BaseViewHolder>(R.layout.mine_item_ad_test, data) {

    override fun convert(holder: BaseViewHolder, item: TTNativeAd) {
        bindTtAdRow(context, holder, item)
    }
}
