/*
 * Shows a top-anchored dialog with a four-column grid of channel categories parsed from the
 * classfy.json asset. The user can toggle any number of them, and the chosen ids are reported. The
 * adapter and its data are built once per AllChannelDialog instance, so selections persist across
 * show calls on the same instance. Confirm passes a JSONArray of the selected ids to the OnClick
 * listener, or null when none is selected, and then dismisses the dialog.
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
import com.zaltavia.utils.DensityUtils
import com.zaltavia.utils.GsonUtil
import com.zaltavia.utils.ResUtils
import com.zaltavia.utils.decoration.GridItemDecoration

import per.goweii.anylayer.AnyLayer
import per.goweii.anylayer.Layer

import org.json.JSONArray

class AllChannelDialog {
    val mAdapter: BaseQuickAdapter<CrowdsourcingClassfyData, BaseViewHolder>

    /**
     * getList runs here, while the adapter is being constructed.
     */
    init {
        mAdapter = object :
            BaseQuickAdapter<CrowdsourcingClassfyData, BaseViewHolder>(R.layout.lorrorix_item_channel, getList()) {
            override fun convert(holder: BaseViewHolder, item: CrowdsourcingClassfyData) {
                // The select flag alone decides the look: the "on" background with white text, or
                // the default background with dark grey text.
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
    }

    /**
     * Reads and parses the asset on every call. Here, only the adapter construction in init calls
     * it.
     */
    fun getList(): MutableList<CrowdsourcingClassfyData>{
        val strings = ResUtils.getAssets("classfy.json")
        return GsonUtil.GsonToList(strings, CrowdsourcingClassfyData::class.java)
    }

    /**
     * onDismissListener is registered as the layer's visibility-change listener, so it receives
     * the dialog's visibility changes.
     */
    fun show(view: View, listener: OnClick?, onDismissListener: Layer.OnVisibleChangeListener) {
        AnyLayer.dialog(view.context).gravity(Gravity.TOP)
            .contentView(R.layout.lorrorix_dialog_all_channel)
            .cancelableOnTouchOutside(true).backgroundDimAmount(0.05f).backgroundColorInt(Color.parseColor("#33000000"))
            .onVisibleChangeListener(onDismissListener)
            .bindData(object : Layer.DataBinder {
                override fun bindData(dialog: Layer) {
                    val mRecyclerView: RecyclerView = dialog.getView(R.id.mRecyclerView)
                    val btnReset: TextView = dialog.getView(R.id.btnReset)
                    val btnConfirm: TextView = dialog.getView(R.id.btnConfirm)

                    mRecyclerView.layoutManager = GridLayoutManager(view.context, 4)
                    mRecyclerView.addItemDecoration(GridItemDecoration(3, DensityUtils.dp2px(10f)))
                    mRecyclerView.adapter = mAdapter
                    // A tap flips that item's flag in place and redraws every row.
                    mAdapter.setOnItemClickListener { adapter, view, position ->
                        mAdapter.data[position].select = !mAdapter.data[position].select
                        mAdapter.notifyDataSetChanged()
                    }
                    // Reset only clears the flags. The dialog stays open and the listener is not
                    // called.
                    btnReset.setOnClickListener {
                        mAdapter.data.forEach { it.select = false }
                        mAdapter.notifyDataSetChanged()
                    }
                    btnConfirm.setOnClickListener {
                        // Example: if the items with ids 3 and 7 are selected, the listener gets
                        // [3,7] in list order.
                        if (mAdapter.data.none { it.select }) {
                            //没有选中的
                            listener?.onclick(null)
                            dialog.dismiss()
                        } else {
                            val keywords = JSONArray()
                            mAdapter.data.forEach {
                                if (it.select) {
                                    keywords.put(it.id)
                                }
                            }
                            listener?.onclick(keywords)
                            dialog.dismiss()
                        }
                    }
                }
            })
            .show()
    }


    /**
     * Receives the selected ids from the confirm button, or null when nothing was selected.
     */
    interface OnClick {
        fun onclick(postion: JSONArray?)
    }

}
