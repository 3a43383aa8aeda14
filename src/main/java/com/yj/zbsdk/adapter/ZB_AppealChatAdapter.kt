/*
 * Renders an appeal's chat history, one HistoryDTO per row. Messages with user_type 1 are drawn in
 * the right-hand layout and every other type in the left-hand one. A row's time label is hidden
 * when it falls within five minutes of the previous message. Attached images go into a nested
 * vertical RecyclerView backed by ZB_AppealChatImgAdapter, which receives the whole imgList plus a
 * count of the images in earlier messages as an offset. addHistory only appends messages, while
 * refresh replaces both datas and imgList and then scrolls the given NestedScrollView to the
 * bottom a second later.
 */
package com.yj.zbsdk.adapter

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.yj.zbsdk.R
import com.yj.zbsdk.core.view.roundedImageView.RoundedImageView
import com.yj.zbsdk.data.zb_apply.HistoryDTO
import com.yj.zbsdk.data.zb_reject_details.ZbUserAppealChatImgDTO
import com.yj.zbsdk.decoration.CommonItemDecoration
import app.task.api.ApiConfig
import app.task.api.core.image.loader.ImageLoader
import app.util.TimeUtil
import app.ui.DensityUtil

class ZB_AppealChatAdapter(
    var context: Context,
    var datas: MutableList<HistoryDTO>,
    var imgList: MutableList<String>
) :
    RecyclerView.Adapter<ZB_AppealChatAdapter.MyViewHolder>() {
    /**
     * Appends messages only; imgList is left as it is.
     */
    fun addHistory(datas: List<HistoryDTO>) {
        this.datas.addAll(datas)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return datas.size
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        holder.itemView.findViewById<TextView>(R.id.tv_time).text = datas[position].created_at
        // Row 0 has no earlier message to compare with, so its time is always shown.
        if (position == 0) {
            holder.itemView.findViewById<TextView>(R.id.tv_time).visibility = View.VISIBLE
        } else {
            // Hide the timestamp when the message is close in time to the previous one
            if (TimeUtil.minutesBetween(
                    datas[position].created_at,
                    datas[position - 1].created_at
                ) != -1 && TimeUtil.minutesBetween(
                    datas[position].created_at,
                    datas[position - 1].created_at
                ) <= 5
            ) {
                // A result of -1 falls through to the else branch and keeps the time visible; for
                // example, a 4-minute result hides it and a 6-minute result shows it.
                holder.itemView.findViewById<TextView>(R.id.tv_time).visibility = View.GONE
            } else {
                holder.itemView.findViewById<TextView>(R.id.tv_time).visibility = View.VISIBLE
            }
        }
        // Both halves live in the same inflated row, so each bind sets both visibilities. A
        // recycled row could otherwise show the wrong side or both sides.
        if (datas[position].user_type == 1) {
            holder.itemView.findViewById<LinearLayout>(R.id.ll_left).visibility = View.GONE
            holder.itemView.findViewById<LinearLayout>(R.id.ll_right).visibility = View.VISIBLE
            ImageLoader.getInstance().loadImage(
                datas[position].head_img,
                holder.itemView.findViewById<RoundedImageView>(R.id.iv_right_head)
            )
            holder.itemView.findViewById<TextView>(R.id.tv_right_content).text =
                datas[position].content
            // With a null or empty img the nested list is hidden. Otherwise each path becomes a
            // full URL prefixed with ApiConfig.getBaseUrl(), is marked isLeft = false and carries
            // the sender's head image.
            if (datas[position].img == null || datas[position].img!!.isEmpty()) {
                holder.itemView.findViewById<RecyclerView>(R.id.mRecyclerView_right).visibility =
                    View.GONE
            } else {
                holder.itemView.findViewById<RecyclerView>(R.id.mRecyclerView_right).visibility =
                    View.VISIBLE
                val dataList: MutableList<ZbUserAppealChatImgDTO> = mutableListOf()
                datas[position].img!!.forEach {
                    val c = ZbUserAppealChatImgDTO()
                    c.content = ApiConfig.getBaseUrl() + it
                    c.isLeft = false
                    c.head_url = datas[position].head_img
                    dataList.add(c)
                }
                // index counts all images in earlier messages, so this message's first image lines
                // up with its place in imgList. Example: earlier messages holding 2 and 3 images
                // give index 5. An earlier message with a null img counts as holding no images.
                var index: Int = 0
                if (position != 0) {
                    for (i in 0..position - 1) {
                        index += datas[i].img?.size ?: 0
                    }
                }
                val adapter = ZB_AppealChatImgAdapter(context, dataList, imgList, index)
                // A recycled nested list keeps its decorations, so the 8dp spacing is added only
                // when none exist; adding it on every bind would stack the gap.
                if (holder.itemView.findViewById<RecyclerView>(R.id.mRecyclerView_right).itemDecorationCount == 0) holder.itemView.findViewById<RecyclerView>(R.id.mRecyclerView_right)
                    .addItemDecoration(
                        CommonItemDecoration(
                            DensityUtil.dp2px(8f)
                        )
                    )
                // A new layout manager and adapter are attached on every bind, replacing whatever
                // the recycled nested list held.
                val linearLayoutManager =
                    LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
                holder.itemView.findViewById<RecyclerView>(R.id.mRecyclerView_right).layoutManager =
                    linearLayoutManager
                holder.itemView.findViewById<RecyclerView>(R.id.mRecyclerView_right).adapter =
                    adapter
            }
        } else {
            holder.itemView.findViewById<LinearLayout>(R.id.ll_left).visibility = View.VISIBLE
            holder.itemView.findViewById<LinearLayout>(R.id.ll_right).visibility = View.GONE
            ImageLoader.getInstance().loadImage(datas[position].head_img, holder.itemView.findViewById<RoundedImageView>(R.id.iv_left_head))
            holder.itemView.findViewById<TextView>(R.id.tv_left_content).text =
                datas[position].content
            // Mirrors the right-hand branch with the left views and isLeft = true. It uses the
            // same running image offset, which counts earlier messages on either side.
            if (datas[position].img == null || datas[position].img!!.isEmpty()) {
                holder.itemView.findViewById<RecyclerView>(R.id.mRecyclerView_left).visibility =
                    View.GONE
            } else {
                holder.itemView.findViewById<RecyclerView>(R.id.mRecyclerView_left).visibility =
                    View.VISIBLE
                val dataList: MutableList<ZbUserAppealChatImgDTO> = mutableListOf()
                datas[position].img!!.forEach {
                    val c = ZbUserAppealChatImgDTO()
                    c.content = ApiConfig.getBaseUrl() + it
                    c.isLeft = true
                    c.head_url = datas[position].head_img
                    dataList.add(c)
                }
                var index: Int = 0
                if (position != 0) {
                    for (i in 0..position - 1) {
                        index += datas[i].img?.size ?: 0
                    }
                }
                val adapter = ZB_AppealChatImgAdapter(context, dataList, imgList, index)
                if (holder.itemView.findViewById<RecyclerView>(R.id.mRecyclerView_left).itemDecorationCount == 0) holder.itemView.findViewById<RecyclerView>(R.id.mRecyclerView_left).addItemDecoration(
                    CommonItemDecoration(
                        DensityUtil.dp2px(8f)
                    )
                )
                val linearLayoutManager =
                    LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
                holder.itemView.findViewById<RecyclerView>(R.id.mRecyclerView_left).layoutManager =
                    linearLayoutManager
                holder.itemView.findViewById<RecyclerView>(R.id.mRecyclerView_left).adapter =
                    adapter
            }
        }
    }

    /**
     * Inflates with attachToRoot false because RecyclerView attaches rows itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        return MyViewHolder(
            LayoutInflater.from(context).inflate(R.layout.zb_item_appeal_chat, parent, false)
        )
    }

    /**
     * Holds no view references, so every bind looks its views up with findViewById.
     */
    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    }

    /**
     * Clears and refills both lists in place so the references held by the adapter stay the same,
     * then rebinds every row.
     */
    fun refresh(
        datas: MutableList<HistoryDTO>,
        imgList: MutableList<String>,
        scroll: NestedScrollView
    ) {
        this.datas.clear()
        this.datas.addAll(datas)
        this.imgList.clear()
        this.imgList.addAll(imgList)
        notifyDataSetChanged()
        // Scroll to the newest message once the list has been laid out
        Handler(Looper.getMainLooper()).postDelayed({ scroll.fullScroll(View.FOCUS_DOWN) }, 1000)
    }

}
