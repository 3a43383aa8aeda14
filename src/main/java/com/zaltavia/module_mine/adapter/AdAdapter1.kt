package com.zaltavia.module_mine.adapter

import com.bytedance.sdk.openadsdk.TTFeedAd
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zaltavia.module_mine.R

/**
 * Ad test list of Pangle (CSJ) feed ads: each row shows the ad's icon, title and description and
 * registers the row for the ad's clicks.
 */
class AdAdapter1(data: ArrayList<TTFeedAd>) :
    BaseQuickAdapter<TTFeedAd, BaseViewHolder>(R.layout.mine_item_ad_test, data) {

    override fun convert(holder: BaseViewHolder, item: TTFeedAd) {
        bindTtAdRow(context, holder, item)
    }
}
