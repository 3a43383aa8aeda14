/*
 * A single adapter is built with each instance from the classfy.json asset and reused by every
 * show. Because of this, the select flags set on its items survive between openings. show builds a
 * top-aligned AnyLayer dialog and binds the grid to that adapter. It wires item taps, reset and
 * confirm, and reports dismissal through the caller's listener.
 */
package com.zaltavia.module_lorrorix.widget

import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zaltavia.module_lorrorix.R
import com.zaltavia.module_lorrorix.data.CrowdsourcingClassfyData
import com.zaltavia.utils.GsonUtil
import com.zaltavia.utils.ResUtils
import per.goweii.anylayer.AnyLayer
import per.goweii.anylayer.Layer

/**
 * The lobby's channel picker: one channel at a time (the classfy.json channels). Confirming with a
 * channel chosen hands its id to [OnClick.onCheckedClick]; confirming with none, or resetting,
 * calls [OnClick.onUnCheckClick]. The choice is kept on the items between openings.
 */
class ZbLobbyAllChannelDialog {

    /**
     * The channel list is parsed once, when the instance is created, not on each show.
     */
    val mAdapter: BaseQuickAdapter<CrowdsourcingClassfyData, BaseViewHolder> =
        object : BaseQuickAdapter<CrowdsourcingClassfyData, BaseViewHolder>(
            R.layout.lorrorix_item_channel,
            GsonUtil.GsonToList(ResUtils.getAssets("classfy.json"), CrowdsourcingClassfyData::class.java)
        ) {
            override fun convert(holder: BaseViewHolder, item: CrowdsourcingClassfyData) {
                // A selected channel gets white text on the "on" background; every other channel
                // gets dark text on the default background.
                if (item.select) {
                    holder.setBackgroundResource(R.id.item_name, R.drawable.lorrorix_bg_5dp_channel_on)
                        .setTextColor(R.id.item_name, Color.parseColor("#ffffff"))
                } else {
                    holder.setBackgroundResource(R.id.item_name, R.drawable.lorrorix_bg_5dp_channel_def)
                        .setTextColor(R.id.item_name, Color.parseColor("#3A3A3A"))
                }
                holder.setText(R.id.item_name, item.name)
            }
        }

    fun show(view: View, listener: OnClick, onDismissListener: Layer.OnDismissListener) {
        AnyLayer.dialog(view.context)
            .contentView(R.layout.lorrorix_dialog_all_channel)
            .cancelableOnTouchOutside(true)
            .backgroundDimAmount(0.05f)
            .backgroundColorInt(Color.parseColor("#33000000"))
            .gravity(Gravity.TOP)
            .onDismissListener(onDismissListener)
            .bindData(Layer.DataBinder { dialog ->
                val list = dialog.getView<RecyclerView>(R.id.mRecyclerView)
                // Channels are laid out four per row.
                list.layoutManager = GridLayoutManager(view.context, 4)
                list.adapter = mAdapter
                // The tapped item flips its own flag and every other item is cleared, so at most
                // one channel is selected. Example: with item 1 selected, tapping 2 gives 2 true
                // and 1 false; tapping 2 again leaves none selected.
                mAdapter.setOnItemClickListener { _, _, position ->
                    mAdapter.data.forEachIndexed { i, item -> item.select = i == position && !item.select }
                    // A full refresh is used because a tap can change two rows at once.
                    mAdapter.notifyDataSetChanged()
                }
                dialog.getView<TextView>(R.id.btnReset).setOnClickListener {
                    mAdapter.data.forEach { it.select = false }
                    mAdapter.notifyDataSetChanged()
                    // Reset clears every flag and reports that no channel is chosen. It hands over
                    // the Layer so the listener decides whether to dismiss it.
                    listener.onUnCheckClick(dialog)
                }
                dialog.getView<TextView>(R.id.btnConfirm).setOnClickListener {
                    // Given the tap rule, at most one item is selected, so the first selected item
                    // is the only one.
                    val chosen = mAdapter.data.firstOrNull { it.select }
                    // The value passed as position is the chosen channel's id, not its index in
                    // the grid.
                    if (chosen == null) listener.onUnCheckClick(dialog) else listener.onCheckedClick(dialog, chosen.id)
                }
            })
            .show()
    }

    interface OnClick {
        fun onCheckedClick(dialog: Layer, position: Int)
        fun onUnCheckClick(dialog: Layer)
    }
}
