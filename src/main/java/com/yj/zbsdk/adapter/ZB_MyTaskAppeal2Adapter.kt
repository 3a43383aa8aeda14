/*
 * Shows a list of Zb_AppealedData records as rows of the zb_item_my_task_appeal2 layout, with
 * avatar, nickname, id, time and tip, plus a status text whose wording and colour come from the
 * numeric status. setList and addData replace or extend the backing list and redraw every row. A
 * tap on a row sends the item and its position to one optional OnItemClickListener2. This
 * listener, unlike the one in the other appeal adapter, receives no view.
 */
package com.yj.zbsdk.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.yj.zbsdk.R
import com.yj.zbsdk.core.view.roundedImageView.RoundedImageView
import com.yj.zbsdk.data.zb_appeal.Zb_AppealedData
import app.task.api.core.image.loader.ImageLoader

/**
 * dataList is the caller's own list object, and setList and addData change it in place.
 */
class ZB_MyTaskAppeal2Adapter (var context: Context, var dataList: MutableList<Zb_AppealedData>) : RecyclerView.Adapter<ZB_MyTaskAppeal2Adapter.MyViewHolder>() {

    /**
     * When this is null, row taps are ignored.
     */
    private var clickListener: OnItemClickListener2? = null

    fun setList(datas: MutableList<Zb_AppealedData>){
        dataList.clear()
        dataList.addAll(datas)
        notifyDataSetChanged()
    }

    fun addData(datas: MutableList<Zb_AppealedData>){
        dataList.addAll(datas)
        notifyDataSetChanged()
    }

    fun getClickListener(): OnItemClickListener2? {
        return clickListener
    }
    fun setClickListener(clickListener: OnItemClickListener2?) {
        this.clickListener = clickListener
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    /**
     * Text is built by joining strings and then passed to TextView.text, which is what this lint
     * suppression covers.
     */
    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val item_img_head: RoundedImageView = holder.itemView.findViewById(R.id.item_img_head)
        val tv_nickname: TextView = holder.itemView.findViewById(R.id.tv_nickname)
        val tv_id: TextView = holder.itemView.findViewById(R.id.tv_id)
        val tv_content: TextView = holder.itemView.findViewById(R.id.tv_content)
        val red_point: View = holder.itemView.findViewById(R.id.red_point)
        val tv_time: TextView = holder.itemView.findViewById(R.id.tv_time)
        val tv_progress: TextView = holder.itemView.findViewById(R.id.tv_progress)
        val model: Zb_AppealedData = dataList[position]!!


        ImageLoader.getInstance().loadImage(model.user.head_img,item_img_head)
        // A width of 0 with weight 1 lets the nickname take the remaining width of its row. These
        // params only work if tv_nickname's parent is a LinearLayout.
        val fParms = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f)
        tv_nickname.layoutParams=fParms
        tv_nickname.text = model.user.name
        // For example, user id 42 is shown as "(ID:42)".
        tv_id.text="(ID:"+model.user.id+")"

        // The red point is hidden on every bind, so a recycled row never shows it.
        red_point.setVisibility(View.GONE)
        tv_time.text=model.created_at
        tv_progress.text=model.tip

        var str = ""
        // Grey is the default. Statuses 0, 2, 4, 9 and 10 switch to orange and show pending.
        // Statuses 1, 3 and 6 show that the user won, 5 that the user lost, 7 that it timed out
        // and 8 that it was revoked. Any other status gives empty grey text.
        var color = "#919191"
        when(dataList[position]!!.status) {
            0-> run{
                str = "待处理"
                color = "#F38735"
            }
            1-> run{
                str = "用户胜诉"
            }
            2-> run{
                str = "待处理"
                color = "#F38735"
            }
            3 -> run{
                str = "用户胜诉"
            }
            5 -> run{
                str = "用户败诉"
            }
            6-> run{
                str = "用户胜诉"
            }
            7 -> run{
                str = "已超时"
            }
            8 -> run{
                str = "已撤销"
            }
            4,9,10->run{
                str = "待处理"
                color = "#F38735"
            }
        }

        tv_content.text = str
        // parseColor only ever receives one of the two fixed hex strings set above.
        tv_content.setTextColor(Color.parseColor(color))

        // dataList[position] is read when the tap happens, using the position captured when the
        // row was bound.
        holder.itemView.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                if (clickListener != null) clickListener!!.onItemClick(
                    dataList[position],
                    position
                )
            }
        })

    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        val view = LayoutInflater.from(context).inflate(R.layout.zb_item_my_task_appeal2, parent, false)
        return MyViewHolder(view)
    }

    inner class MyViewHolder (itemView: View) : RecyclerView.ViewHolder(itemView)

    interface OnItemClickListener2 {
        /**
         * Only the item and its index are passed, and T is a Zb_AppealedData here, so an
         * implementation must cast it.
         */
        fun <T> onItemClick(data: T, position: Int)
    }
}
