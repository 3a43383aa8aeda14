package com.zaltavia.module_mine.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zaltavia.frame.api.bean.ScanOrderData
import com.zaltavia.module_mine.R
import welfare.ad.dialog.ScanOrderDialog

/**
 * The saved scans of the document list: the scanned image and the recognised text. A row's "more"
 * opens the order's choices (edit, send, delete). Pages on with load-more.
 */
class ScanDocumentAdapter(data: MutableList<ScanOrderData.Data>) :
    BaseQuickAdapter<ScanOrderData.Data, BaseViewHolder>(R.layout.item_scan_document, data), LoadMoreModule {

    init {
        addChildClickViewIds(R.id.tv_more)
        setOnItemChildClickListener { _, view, position ->
            ScanOrderDialog.showScanDialog(view.context, getItem(position))
        }
    }

    override fun convert(holder: BaseViewHolder, item: ScanOrderData.Data) {
        Glide.with(context).load(item.head_img).into(holder.getView<ImageView>(R.id.iv_img))
        holder.setText(R.id.tv_result, item.result)
    }
}
