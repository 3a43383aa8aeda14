/*
 * Splits positions into three bands: headers, then inner items, then footers. Header and footer
 * view types are a base plus the view's index, so onCreateViewHolder can map a type back to the
 * stored view. Inner view types pass through unchanged and must stay below 100000 to avoid being
 * taken for fixed views. Binding shifts positions back by the header count.
 */
package com.yj.zbsdk.view

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * Shows [inner]'s items between optional header and footer views (addHeaderView /
 * addFootView); with none added it shows the inner list as it is.
 */
@Suppress("UNCHECKED_CAST")
class HeaderAndFooterWrapper(private val inner: RecyclerView.Adapter<out RecyclerView.ViewHolder>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val headers = ArrayList<View>()
    private val footers = ArrayList<View>()

    private class FixedHolder(view: View) : RecyclerView.ViewHolder(view)

    fun addHeaderView(view: View) {
        headers.add(view)
        notifyDataSetChanged()
    }

    fun addFootView(view: View) {
        footers.add(view)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = headers.size + inner.itemCount + footers.size

    override fun getItemViewType(position: Int): Int = when {
        position < headers.size -> HEADER_BASE + position
        // For example, with 2 headers and 5 items, position 8 gives 200000 + 8 - 2 - 5 = 200001,
        // the second footer.
        position >= headers.size + inner.itemCount -> FOOTER_BASE + position - headers.size - inner.itemCount
        else -> inner.getItemViewType(position - headers.size)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = when {
        // The footer check comes first because footer types also satisfy >= HEADER_BASE.
        viewType >= FOOTER_BASE -> FixedHolder(footers[viewType - FOOTER_BASE])
        viewType >= HEADER_BASE -> FixedHolder(headers[viewType - HEADER_BASE])
        else -> inner.onCreateViewHolder(parent, viewType)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Fixed holders show their views as they were added, so there is nothing to bind.
        if (holder is FixedHolder) return
        (inner as RecyclerView.Adapter<RecyclerView.ViewHolder>).onBindViewHolder(holder, position - headers.size)
    }

    companion object {
        private const val HEADER_BASE = 100000
        private const val FOOTER_BASE = 200000
    }
}
