/*
 * A RecyclerView adapter for a ranking list that binds each RankData into a rank_item row. Each
 * row shows the rank, the user ID, a task count and a reward. The row whose user_id equals
 * currentUserId gets a different background, a different ID container and a different count
 * colour. The current-user setters only store the id and do not refresh anything. Set the id
 * before setList or appendRanks, or trigger a refresh, if rows that are already bound must change.
 */
package com.yj.zbsdk.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.yj.zbsdk.R
import com.yj.zbsdk.data.RankData

class ZB_RankCurrentAdapter(
    var context: Context,
    var rankList: MutableList<RankData>
) :
    RecyclerView.Adapter<ZB_RankCurrentAdapter.MyViewHolder>() {

    var listener: RankItemClickListener? = null

    /**
     * This stays null until one of the setters is called. No notify is sent when it changes.
     */
    private var currentUserId: String? = null

    fun appendRanks(datas: List<RankData>) {
        rankList.addAll(datas)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return rankList.size
    }

    fun getCurrentUserId(): String? = currentUserId

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        holder.itemView.apply {
            // The views are looked up again on every bind, because the holder keeps no references
            // to them.
            var ll = findViewById<LinearLayout>(R.id.ll)
            var tv_position = findViewById<TextView>(R.id.tv_position)
            var tv_id1 = findViewById<TextView>(R.id.tv_id1)
            var ll_id2 = findViewById<LinearLayout>(R.id.ll_id2)
            var tv_id2 = findViewById<TextView>(R.id.tv_id2)
            var tv_num = findViewById<TextView>(R.id.tv_num)
            var tv_price = findViewById<TextView>(R.id.tv_price)
            var iv_acquire = findViewById<ImageView>(R.id.iv_acquire)
            tv_position.text = rankList[position].rank

            // Both ID views get the same text. The current-user check decides which one is
            // visible.
            tv_id1.text = "ID:" + rankList[position].user_id
            tv_id2.text = "ID:" + rankList[position].user_id


            // One particular task_count value is a marker and is shown as it is. In that case the
            // rank number is made INVISIBLE, which keeps its layout space. Any other count gets a
            // suffix and the rank becomes visible again, which resets recycled rows.
            if (rankList[position].task_count == "未上榜") {
                tv_num.text = rankList[position].task_count.toString()
                tv_position.visibility=View.INVISIBLE
            } else {
                tv_num.text = rankList[position].task_count + "个"
                tv_position.visibility=View.VISIBLE

            }
            // The reward always gets the currency suffix, whatever its value.
            tv_price.text = rankList[position].reward + "元"


            // A match switches to the rank_bg2 background, hides tv_id1 and shows ll_id2. Every
            // other row gets the reverse set, so recycled rows are always reset.
            if (rankList[position].user_id.equals(currentUserId)) {
                ll.setBackgroundResource(R.drawable.rank_bg2)
                tv_id1.visibility = View.GONE
                ll_id2.visibility = View.VISIBLE
                tv_num.setTextColor(Color.parseColor("#A04724"))
            } else {
                ll.setBackgroundResource(R.drawable.rank_bg3)
                tv_id1.visibility = View.VISIBLE
                ll_id2.visibility = View.GONE
                tv_num.setTextColor(Color.parseColor("#080303"))
            }


        }
    }

    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.rank_item, parent, false)
        return MyViewHolder(view)
    }

    /**
     * The list is cleared in place and refilled, then every row is rebound.
     */
    fun setList(datas: List<RankData>) {
        rankList.clear()
        rankList.addAll(datas)
        notifyDataSetChanged()
    }

    /**
     * This stores the id without rebinding, so rows already shown keep their old highlight.
     */
    fun setCurrentUserId(userId: String) {
        currentUserId = userId
    }

    /**
     * This does the same as setCurrentUserId but also accepts null.
     */
    fun setCurrentUserIdOrNull(userId: String?) {
        currentUserId = userId
    }

    interface RankItemClickListener {
        fun <T> onItemClick(data: T, position: Int)
    }

}
