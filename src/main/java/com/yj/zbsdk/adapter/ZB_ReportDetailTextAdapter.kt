/*
 * Binds report detail entries into a RecyclerView as rows, each with a time label, an avatar
 * loaded through ImageLoader and HTML-formatted text. The adapter keeps the constructor's list
 * itself as items, not a copy, so refreshAndScrollToBottom replaces contents the caller also sees.
 * After refilling the list it requests a full rebind. One second later, on the main looper, it
 * starts ReportDetailScrollRunnable, which scrolls the enclosing NestedScrollView to its bottom.
 */
package com.yj.zbsdk.adapter

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import app.task.api.core.image.loader.ImageLoader
import com.yj.zbsdk.R
import com.yj.zbsdk.core.view.roundedImageView.RoundedImageView
import com.yj.zbsdk.data.zb_taskdetails.ServiceResposeDTO

class ZB_ReportDetailTextAdapter(
    context: Context,
    datas: MutableList<ServiceResposeDTO>
) : RecyclerView.Adapter<ZB_ReportDetailTextAdapter.MyViewHolder>() {

    var context: Context = context
    var items: MutableList<ServiceResposeDTO> = datas
    var listener: ZB_ReportDetailTextAdapter.ReportDetailItemListener? = null

    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {

        val mTvTime = holder.itemView.findViewById<TextView>(R.id.tv_time)
        val mIvLeftHead = holder.itemView.findViewById<RoundedImageView>(R.id.iv_left_head)
        val mTvLeftContent = holder.itemView.findViewById<TextView>(R.id.tv_left_content)

        val entity = items[position]

        mTvTime.text = entity.time

        // 与上一条时间相同时隐藏时间
        if (position > 0) {
            // A time label shows only where it differs from the previous entry: times 10:00,
            // 10:00, 10:05 give shown, hidden, shown. Both branches set visibility because
            // recycled rows keep the state of their last bind.
            if (items[position].time == items[position - 1].time) {
                mTvTime.visibility = View.GONE
            } else {
                mTvTime.visibility = View.VISIBLE
            }
        } else {
            mTvTime.visibility = View.VISIBLE
        }


        ImageLoader.getInstance().displayImage(entity.head_img, mIvLeftHead)
        /**
         * Content goes through Html.fromHtml, so markup in it renders as styled text rather than
         * raw tags.
         */
        mTvLeftContent.text = Html.fromHtml(entity.content)

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view =
            LayoutInflater.from(context).inflate(R.layout.zb_item_report_detail_txt, parent, false)
        return MyViewHolder(view)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    interface ReportDetailItemListener {
        fun <T> onItemEvent(data: T, position: Int)
    }

    /**
     * Runs from the delayed handler, then queues fullScroll on the scroll view itself, so the
     * scroll happens on a later main-thread pass than the callback.
     */
    class ReportDetailScrollRunnable(private val scroll: NestedScrollView) : Runnable {
        override fun run() {
            scroll.post {
                scroll.fullScroll(View.FOCUS_DOWN)
            }
        }

    }

    /**
     * 刷新列表并自动滚动到底部
     */
    fun refreshAndScrollToBottom(datas: List<ServiceResposeDTO>, scroll: NestedScrollView) {
        // Cleared and refilled in place rather than reassigned, so items stays the same list
        // object.
        this.items.clear()
        this.items.addAll(datas)
        notifyDataSetChanged()

        // 延迟执行滚动
        Handler(Looper.getMainLooper()).postDelayed(ReportDetailScrollRunnable(scroll), 1000)
    }

}
