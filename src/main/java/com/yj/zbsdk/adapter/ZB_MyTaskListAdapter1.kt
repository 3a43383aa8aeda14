/*
 * A RecyclerView adapter that shows the user's own task entries from a shared mutable list of
 * ZbMyTaskData. Each bind writes the row's texts, styles its status label, shows or hides the tip,
 * and picks the action buttons that match the entry's status and task kind. Some buttons open an
 * activity through ActivityStack with a Bundle. Give-up and row taps go to the optional listener
 * instead. setList replaces the list and appendTasks extends it, and both rebind every row.
 */
package com.yj.zbsdk.adapter

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.runtime.ActivityStack
import app.task.api.core.image.loader.ImageLoader
import app.ui.DensityUtil
import com.yj.zbsdk.R
import com.yj.zbsdk.data.zb_my_tasklist.ZbMyTaskData
import com.yj.zbsdk.module.zb.ZB_AppealChatActivity
import com.yj.zbsdk.module.zb.ZB_RejectDetailsActivity
import com.yj.zbsdk.module.zb.ZB_TaskEvaluationActivity
import kotlinx.android.synthetic.main.zb_item_zb_my_task1.view.*
import java.io.Serializable

class ZB_MyTaskListAdapter1(

    var context: Context,
    private var taskList: MutableList<ZbMyTaskData>

) :
    RecyclerView.Adapter<ZB_MyTaskListAdapter1.MyViewHolder>() {
    /**
     * When this is null, taps on the give-up button and on the row do nothing.
     */
    var listener: MyTaskItemClickListener? = null

    /**
     * The JvmName is needed because the var property already makes a JVM setter called setListener
     * with the same signature, and the two would clash.
     */
    @JvmName("assignListener")
    fun setListener(listener: MyTaskItemClickListener?) {
        this.listener = listener
    }

    override fun getItemCount(): Int {
        return taskList.size
    }

    /**
     * This adds to the same list object that was passed to the constructor, so the caller's list
     * grows too, and notifyDataSetChanged rebinds every row.
     */
    fun appendTasks(datas: List<ZbMyTaskData>) {
        taskList.addAll(datas)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val data = taskList[position]
        holder.itemView.apply {
            itemTvTime.text = "报名时间：${data.created_at}"
            itemTitle.text = data.task.title
            itemPrice.text = data.user_amount
            itemUint.text = if (data.is_coin=="1"){
                "金币"
            }else{
                "元"
            }
            // These three labels are hidden on every bind. itemNo still gets its text even though
            // it is never shown.
            itemTypeName.visibility = View.GONE
            itemAppName.visibility = View.GONE
            itemNo.visibility = View.GONE
            itemNo.text = "编号${data.task.task_no}"
            // Only status "1" gets the highlighted text colour and background. Every other status
            // uses the grey pair.
            if (data.status == "1") {
                itemStatus.setTextColor(Color.parseColor("#F38735"))
                itemStatus.setBackgroundResource(R.mipmap.zb_icon_bq_new)
            } else {
                itemStatus.setTextColor(Color.parseColor("#919191"))
                itemStatus.setBackgroundResource(R.mipmap.zb_icon_bq)
            }
            itemStatus.text = data.status_str
            ImageLoader.getInstance().loadImage(data.head_img,itemImgHead)


            // data.tip must be non-null here. An empty tip hides the view so that a recycled row
            // doesn't keep an old tip.
            if (data.tip.isNotEmpty()) {
                tv_tips.visibility = View.VISIBLE
                tv_tips.text = data.tip
            } else {
                tv_tips.visibility = View.GONE
            }

            // Every button in boxBtn is hidden first, because rows are recycled. The when block
            // then shows only the buttons for this status. Statuses it doesn't list, such as "1",
            // end up with no buttons.
            val childCount = boxBtn.childCount
            for (i in 0 until childCount) {
                val childView = boxBtn.getChildAt(i)
                childView.visibility = View.GONE
            }
            when (data.status) {
                "0" -> {
                    btnGiveUp.visibility = View.VISIBLE
                    btnCommit.visibility = View.VISIBLE
                }

                "2" -> {
                    btnGiveUp.visibility = View.VISIBLE
                    btnReason.visibility = View.VISIBLE
                    // Only status "2" passes has_new_remind, so only those rows can show the red
                    // dot. The other branches pass false, which puts back the plain background on
                    // a recycled view.
                    setRemindBackground(btnReason, data.has_new_remind)
                }
                "3","4","5" -> {
                    btnGiveUp.visibility = View.VISIBLE
                    btnReason.visibility = View.VISIBLE
                    setRemindBackground(btnReason, false)
                }

                "7","10" -> {
                    btnReason.visibility = View.VISIBLE
                    setRemindBackground(btnReason, false)
                }
            }

            // This runs after the status switch, so task kind "3" hides the reason button whatever
            // the status.
            if (data.task_kind == "3"){
                btnReason.visibility = View.GONE
            }

            // The listeners are set again on each bind. Each one captures the position it was
            // bound at.
            btnEvaluate.setOnClickListener {
                val bundle = Bundle()
                // The cast throws unless ZbMyTaskData implements Serializable.
                bundle.putSerializable("MOBILE_VALUE", taskList[position] as Serializable)
                ActivityStack.startActivityWithBundle(ZB_TaskEvaluationActivity::class.java,bundle)
            }

            btnReason.setOnClickListener {
                val bundle = Bundle()
                // The reject-details screen and the appeal-chat screen both read the entry id
                // under the key "user_task_id".
                bundle.putSerializable("user_task_id", taskList[position].id)
                ActivityStack.startActivityWithBundle(ZB_RejectDetailsActivity::class.java,bundle)
            }

            btnDetails.setOnClickListener {
                val bundle = Bundle()
                bundle.putSerializable("user_task_id", taskList[position].id)
                ActivityStack.startActivityWithBundle(ZB_AppealChatActivity::class.java,bundle)
            }

            btnGiveUp.setOnClickListener {
                listener?.onItemClick(it,data,position)
            }

            // For task kind "3", a row tap reaches the listener only while the status is "0". For
            // any other kind, every tap is passed on. The row view itself is sent as v.
            setOnClickListener {
                if (data.task_kind=="3"){
                    if (data.status=="0"){
                        listener?.onItemClick(this@apply,data,position)
                    }
                }else{
                    listener?.onItemClick(this@apply,data,position)
                }
            }
        }
    }

    /**
     * 有新提醒时在按钮背景右上角绘制红点
     */
    fun setRemindBackground(v: View, status: Boolean){
        // The plain background is loaded fresh on every call. When status is false it becomes the
        // background as it is.
        var drawable: Drawable? = context.resources.getDrawable(R.drawable.zb_bg_3dp_btn_submit)
        if (status){
            // The bitmap is 57×23 dp. The circle below sits 4 dp in from the right edge and 4 dp
            // down from the top, with a 1.5 dp radius, so it is a small dot in the top-right
            // corner.
            val width = DensityUtil.dp2px(57f)
            val height = DensityUtil.dp2px(23f)
            val bitmap: Bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)

            val paint = Paint()
            paint.color = Color.RED
            paint.isAntiAlias = true
            paint.isDither = true
            paint.style = Paint.Style.FILL_AND_STROKE
            // The button drawable is stretched to fill the bitmap and drawn first, so the dot is
            // painted on top of it.
            drawable!!.setBounds(0, 0, canvas.width, canvas.height)
            drawable!!.draw(canvas)

            canvas.drawCircle((width - DensityUtil.dp2px(4f)).toFloat(), DensityUtil.dp2px(4f).toFloat(),DensityUtil.dp2px(1.5f).toFloat(), paint)
            canvas.save()

            val bitmapDrawable = BitmapDrawable(bitmap)
            v.background = bitmapDrawable
        }else{
            v.background = drawable
        }
    }

    /**
     * The holder has no fields. The bind code reaches child views through synthetic extensions on
     * itemView.
     */
    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        /**
         * attachToRoot is false because RecyclerView adds the view to the parent itself.
         */
        val view =
            LayoutInflater.from(context).inflate(R.layout.zb_item_zb_my_task1, parent, false)
        return MyViewHolder(view)
    }

    /**
     * 设置数据
     */
    fun setList(datas: List<ZbMyTaskData>) {
        // This clears the list in place and refills it, so it also changes the list the adapter
        // was built with.
        taskList.clear()
        taskList.addAll(datas)
        notifyDataSetChanged()
    }

    interface MyTaskItemClickListener {
        /**
         * The listener gets the view that was tapped, the entry, and the position captured at bind
         * time.
         */
        fun <T> onItemClick(v: View, data: T, position: Int)
    }

}
