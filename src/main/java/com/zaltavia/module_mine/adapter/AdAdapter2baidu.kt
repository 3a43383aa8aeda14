/*
 * Fills each row from a Baidu NativeResponse and registers the row with that response. The
 * listener only writes logs, so a click or an exposure changes nothing on screen.
 */
package com.zaltavia.module_mine.adapter

import android.util.Log
import android.view.View
import android.widget.ImageView
import com.baidu.mobads.sdk.api.NativeResponse
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zaltavia.module_mine.R
import com.zaltavia.utils.picture.GlideEngine

/**
 * Ad test list of Baidu native ads: each row shows the ad's icon, title and description and
 * registers the row for the ad's clicks.
 */
class AdAdapter2baidu(data: ArrayList<NativeResponse>) :
    BaseQuickAdapter<NativeResponse, BaseViewHolder>(R.layout.mine_item_ad_test, data) {

    override fun convert(holder: BaseViewHolder, item: NativeResponse) {
        GlideEngine.createGlideEngine().loadhead(context, item.iconUrl, holder.getView<ImageView>(R.id.item_img_head))
        holder.setText(R.id.tv_title, item.title)
        holder.setText(R.id.tv_desc, item.desc)
        val row = holder.getView<View>(R.id.ll_item)
        // This one list is passed as both view-list arguments, so the row is the only view
        // registered in each.
        val views: MutableList<View> = arrayListOf(row)
        item.registerViewForInteraction(row, views, views, object : NativeResponse.AdInteractionListener {
            // The failure code is not logged, only a fixed message.
            override fun onADExposureFailed(code: Int) {
                Log.e("XXXXXXXX", "onexposedfail")
            }

            override fun onAdClick() {
                Log.e("XXXXXXXX", "onclick")
            }

            override fun onADExposed() {
                Log.e("XXXXXXXX", "onexposed")
            }

            override fun onADStatusChanged() {
                Log.e("XXXXXXXX", "statusChange")
            }
        })
    }
}
