/*
 * Shows reward and punishment records with avatar, nickname, user ID, text, time and reason,
 * switching the reason label and the result row by record type. Items is the constructor's list
 * itself, and both addItems and refreshAndScrollToTop change it in place before asking for a full
 * rebind. addItems appends. refreshAndScrollToTop replaces the contents and, 500 ms later on the
 * main looper, runs RewardScrollRunnable to bring position 0 of the given RecyclerView into view.
 */
package com.yj.zbsdk.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.task.api.core.image.loader.ImageLoader
import com.yj.zbsdk.R
import com.yj.zbsdk.core.view.roundedImageView.RoundedImageView
import com.yj.zbsdk.data.zb_my_message.Zb_PunishmentAwardDetailData

class ZB_RewardListAdapter(context: Context, datas: MutableList<Zb_PunishmentAwardDetailData>) :
    RecyclerView.Adapter<ZB_RewardListAdapter.MyViewHolder>() {

    var context: Context = context
    var items: MutableList<Zb_PunishmentAwardDetailData> = datas
    var listener: RewardItemListener? = null

    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val mItemImgHead = holder.itemView.findViewById<RoundedImageView>(R.id.item_img_head)
        val mTvNickname = holder.itemView.findViewById<TextView>(R.id.tv_nickname)
        val mTvId = holder.itemView.findViewById<TextView>(R.id.tv_id)
        val mTvContent = holder.itemView.findViewById<TextView>(R.id.tv_content)
        val mTvTime = holder.itemView.findViewById<TextView>(R.id.tv_time)
        val mTvTitleReason = holder.itemView.findViewById<TextView>(R.id.tv_title_reason)
        val mTvReason = holder.itemView.findViewById<TextView>(R.id.tv_reason)
        val mLlResult = holder.itemView.findViewById<LinearLayout>(R.id.ll_result)
        val mTvResult = holder.itemView.findViewById<TextView>(R.id.tv_result)


        val entity = items[position]

        ImageLoader.getInstance().displayImage(entity.head_img, mItemImgHead)
        /**
         * Width 0 with weight 1 lets the nickname fill the space its LinearLayout siblings leave;
         * these params are built anew on every bind, replacing those from the layout.
         */
        mTvNickname.layoutParams = LinearLayout.LayoutParams(
            0,
            LinearLayout.LayoutParams.WRAP_CONTENT,
            1f
        )
        mTvNickname.text = entity.user_name
        /**
         * A user_id of 123 is shown as (ID:123).
         */
        mTvId.text = "(ID:${entity.user_id})"
        mTvContent.text = entity.text
        mTvTime.text = entity.created_at
        mTvReason.text = entity.reason
        val orderType = entity.type

        /**
         * Only type 1 counts as a reward and hides the result row; type 2, any other value or null
         * takes the violation branch and shows punish. Each branch sets the row's visibility so
         * recycled views never keep the other case's state.
         */
        if (orderType != null && orderType == 1) {
            mTvTitleReason.text = "奖励原因："
            mLlResult.visibility = View.GONE
        } else {
            mTvTitleReason.text = "违规原因："
            mLlResult.visibility = View.VISIBLE
            mTvResult.text = entity.punish
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view =
            LayoutInflater.from(context).inflate(R.layout.zb_item_reward_punishment, parent, false)
        return MyViewHolder(view)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    interface RewardItemListener {
        fun <T> onItemEvent(data: T, position: Int)
    }

    /**
     * Appends to the existing rows; notifyDataSetChanged rebinds every row, not only the new ones.
     */
    fun addItems(datas: List<Zb_PunishmentAwardDetailData>) {
        this.items.addAll(datas)
        notifyDataSetChanged()
    }

    class RewardScrollRunnable(private val recyclerView: RecyclerView) : Runnable {
        override fun run() {
            // Posting to the RecyclerView defers the jump until after the handler callback, so it
            // runs on a later main-thread pass.
            recyclerView.post {
                recyclerView.scrollToPosition(0) // 滚动到顶部（位置0）
            }
        }
    }

    /**
     * 刷新列表并自动滚动到顶部
     */
    fun refreshAndScrollToTop(datas: List<Zb_PunishmentAwardDetailData>, recyclerView: RecyclerView) {
        this.items.clear()
        this.items.addAll(datas)
        notifyDataSetChanged()

        // 延迟执行滚动
        Handler(Looper.getMainLooper()).postDelayed(RewardScrollRunnable(recyclerView), 500)
    }

}
