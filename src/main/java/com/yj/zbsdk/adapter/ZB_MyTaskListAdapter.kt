/*
 * Binds a user's task entries into RecyclerView rows, all inflated from one item layout, and looks
 * up each child view by id on every bind. Each bind fills the text fields from the entry and
 * colours the status tag. It then hides every button in the bottom bar and shows a subset chosen
 * by the entry's status string. The reason, details and evaluate buttons open screens through
 * ActivityStack with a Bundle, while the give-up button and the whole row report back through an
 * optional OnItemClickListener2. setBadgeBackground paints the reason button's background, with or
 * without a red dot.
 */
package com.yj.zbsdk.adapter

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.recyclerview.widget.RecyclerView

import com.yj.zbsdk.R
import com.yj.zbsdk.core.view.roundedImageView.RoundedImageView
import com.yj.zbsdk.data.zb_my_tasklist.ZbMyTaskData
import com.yj.zbsdk.module.zb.ZB_AppealChatActivity
import com.yj.zbsdk.module.zb.ZB_RejectDetailsActivity
import com.yj.zbsdk.module.zb.ZB_TaskEvaluationActivity

import app.task.api.core.image.loader.ImageLoader
import app.runtime.ActivityStack
import app.ui.DensityUtil

import java.io.Serializable

/**
 * dataList is the list object passed in, not a copy, so setList and addData also change the
 * caller's list.
 */
class ZB_MyTaskListAdapter(var context: Context, private var dataList: MutableList<ZbMyTaskData>) :
    RecyclerView.Adapter<ZB_MyTaskListAdapter.MyViewHolder>() {


    /**
     * Stays null until assigned; while it is null, taps on the give-up button and on rows do
     * nothing.
     */
    var listener: OnItemClickListener2? = null



    /**
     * The public var listener already has a JVM setter named setListener with the same parameter,
     * so this function is renamed for the JVM to avoid the clash; Kotlin callers still write
     * setListener, Java callers see assignListener.
     */
    @JvmName("assignListener")


    fun setListener(listener: OnItemClickListener2?) {


        this.listener = listener


    }

    fun setList(data: MutableList<ZbMyTaskData>) {
        // Clearing first leaves the adapter with exactly the entries of data, and
        // notifyDataSetChanged rebinds every visible row instead of animating single changes.
        dataList.clear()
        dataList.addAll(data)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    fun addData(data: MutableList<ZbMyTaskData>) {
        // Appends after the existing entries without checking for duplicates, e.g. 10 entries plus
        // 5 gives 15 rows.
        dataList.addAll(data)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        // Every view is found again by id here, because MyViewHolder keeps no references, and each
        // field is set on every bind so a recycled row shows nothing left from its earlier entry.
        val bean
                = dataList[position]
        val times
                = holder.itemView.findViewById<TextView>(R.id.itemTvTime)
        times.text = "报名时间：" + bean.created_at

        val title_
                = holder.itemView.findViewById<TextView>(R.id.itemTitle)
        title_.text = bean.task.title
        //------------------------------------------------------------------------------------------------------价格
        val itemPrice
                = holder.itemView.findViewById<TextView>(R.id.itemPrice)
        itemPrice.text = bean.user_amount
        //------------------------------------------------------------------------------------------------------单位
        val itemUint
                = holder.itemView.findViewById<TextView>(R.id.itemUint)
        // is_coin equal to "1" shows the coin unit; any other value, including an empty one, shows
        // the currency unit.
        val uintStr =
            if (bean.is_coin == "1") "金币" else "元"
        itemUint.text = uintStr
        //------------------------------------------------------------------------------------------------------标签
        val itemTypeName
                = holder.itemView.findViewById<TextView>(R.id.itemTypeName)
        // The type and app name labels are hidden on every bind whatever the entry holds.
        itemTypeName.visibility = View.GONE
        //------------------------------------------------------------------------------------------------------应用名称
        val itemAppName
                = holder.itemView.findViewById<TextView>(R.id.itemAppName)
        itemAppName.visibility = View.GONE
        //------------------------------------------------------------------------------------------------------隐藏编号
        val itemNo
                = holder.itemView.findViewById<TextView>(R.id.itemNo)
        itemNo.visibility = View.GONE
        //------------------------------------------------------------------------------------------------------任务编号

        val itemNo2
                = holder.itemView.findViewById<TextView>(R.id.itemNo)
        itemNo2.text = "编号" + bean.task.task_no
        //------------------------------------------------------------------------------------------------------任务状态
        if (bean.status == "1") {
            holder.itemView.findViewById<TextView>(R.id.itemStatus)
                .setTextColor(Color.parseColor("#F38735"))
            holder.itemView.findViewById<TextView>(R.id.itemStatus)
                .setBackgroundResource(R.mipmap.zb_icon_bq_new)
        } else {
            holder.itemView.findViewById<TextView>(R.id.itemStatus)
                .setTextColor(Color.parseColor("#919191"))
            holder.itemView.findViewById<TextView>(R.id.itemStatus)
                .setBackgroundResource(R.mipmap.zb_icon_bq)
        }
        val itemStatus
                = holder.itemView.findViewById<TextView>(R.id.itemStatus)
        itemStatus.text = bean.status_str
        //------------------------------------------------------------------------------------------------------任务头像
        ImageLoader.getInstance().load(
            bean.head_img,
            holder.itemView.findViewById<RoundedImageView>(R.id.itemImgHead)
        )


        //=========================================================================================================提示信息
        if (bean.tip.length > 0) {
            // Shown only when tip is non-empty; the else branch hides it again so a recycled row
            // does not keep an earlier tip.
            holder.itemView.findViewById<TextView>(R.id.tv_tips).visibility = View.VISIBLE
            holder.itemView.findViewById<TextView>(R.id.tv_tips).text = bean.tip
        } else {
            holder.itemView.findViewById<TextView>(R.id.tv_tips).visibility = View.GONE
        }

        //------------------------------------------------------------------------------------------------------隐藏底部按钮
        for (i in 0 until holder.itemView.findViewById<LinearLayout>(R.id.boxBtn).childCount) {
            // Every child of the bottom bar is hidden first, so only the buttons that the status
            // switch below turns back on stay visible, whatever this recycled row showed before.
            holder.itemView.findViewById<LinearLayout>(R.id.boxBtn).getChildAt(i).visibility =
                View.GONE
        }
        //显示底部按钮
        setBadgeBackground(holder.itemView.findViewById<AppCompatButton>(R.id.btnReason), false)
        // The badge was reset to the plain background just above, so a dot from an earlier bind is
        // cleared. For example, "0" shows give-up and commit, "7" and "10" show only the reason
        // button, and unlisted values such as "1" leave the whole bar hidden.
        when (bean.status) {
            "0" -> {
                holder.itemView.findViewById<AppCompatButton>(R.id.btnGiveUp).visibility =
                    View.VISIBLE
                holder.itemView.findViewById<TextView>(R.id.btnCommit).visibility = View.VISIBLE
            }
            "2" -> {
                holder.itemView.findViewById<AppCompatButton>(R.id.btnGiveUp).visibility =
                    View.VISIBLE
                holder.itemView.findViewById<AppCompatButton>(R.id.btnReason).visibility =
                    View.VISIBLE
                //是否需要彩色点点
                val v = holder.itemView.findViewById<AppCompatButton>(R.id.btnReason)
                // Only status "2" can draw the dot, and only when has_new_remind is true.
                setBadgeBackground(v, bean.has_new_remind)
            }
            "3" -> {
                holder.itemView.findViewById<AppCompatButton>(R.id.btnGiveUp).visibility =
                    View.VISIBLE
                holder.itemView.findViewById<AppCompatButton>(R.id.btnReason).visibility =
                    View.VISIBLE
            }
            "4" -> {
                holder.itemView.findViewById<AppCompatButton>(R.id.btnGiveUp).visibility =
                    View.VISIBLE
                holder.itemView.findViewById<AppCompatButton>(R.id.btnReason).visibility =
                    View.VISIBLE
            }
            "5" -> {
                holder.itemView.findViewById<AppCompatButton>(R.id.btnGiveUp).visibility =
                    View.VISIBLE
                holder.itemView.findViewById<AppCompatButton>(R.id.btnReason).visibility =
                    View.VISIBLE
            }
            "7" -> {
                holder.itemView.findViewById<AppCompatButton>(R.id.btnReason).visibility =
                    View.VISIBLE
            }
            "10" -> {
                holder.itemView.findViewById<AppCompatButton>(R.id.btnReason).visibility =
                    View.VISIBLE
            }
        }
        //------------------------------------------------------------------------------------------------------提交评价
        val btnEvaluate
                = holder.itemView.findViewById<AppCompatButton>(R.id.btnEvaluate)
        btnEvaluate.setOnClickListener {
            val bundle = Bundle()
            // The evaluation screen receives the whole entry under the key MOBILE_VALUE, where the
            // reason and details buttons pass only its id.
            bundle.putSerializable("MOBILE_VALUE", dataList[position] as Serializable)

            ActivityStack.startActivityWithBundle(ZB_TaskEvaluationActivity::class.java, bundle)
        }
        //------------------------------------------------------------------------------------------------------拒绝原因
        val btnReason
                = holder.itemView.findViewById<AppCompatButton>(R.id.btnReason)
        btnReason.setOnClickListener {
            val bundle = Bundle()
            // The reject details screen receives only the entry's id under user_task_id.
            bundle.putSerializable("user_task_id", dataList[position].id)
            ActivityStack.startActivityWithBundle(ZB_RejectDetailsActivity::class.java, bundle)
        }
        //------------------------------------------------------------------------------------------------------查看详情
        val btnDetails
                = holder.itemView.findViewById<AppCompatButton>(R.id.btnDetails)
        btnDetails.setOnClickListener {
            val bundle = Bundle()
            bundle.putSerializable("user_task_id", dataList[position].id)
            // Uses the same key as the reason button but opens the appeal chat screen.
            ActivityStack.startActivityWithBundle(ZB_AppealChatActivity::class.java, bundle)
        }
        //------------------------------------------------------------------------------------------------------放弃任务
        val btnGiveUp
                = holder.itemView.findViewById<AppCompatButton>(R.id.btnGiveUp)
        // The give-up button and the whole row call the same listener method; the receiver tells
        // them apart by the view passed, this button or itemView.
        btnGiveUp.setOnClickListener { v ->
            listener?.onItemClick(v, bean, position)
        }
        holder.itemView.setOnClickListener {
            listener?.onItemClick(holder.itemView, bean, position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        // Inflating with parent but attachToRoot false lets the row's layout params come from the
        // RecyclerView, which attaches the row itself.
        return MyViewHolder(
            LayoutInflater.from(context)
                .inflate(R.layout.zb_item_zb_my_task, parent, false)
        )
    }

    /**
     * T is chosen by each call; both calls here pass a ZbMyTaskData with its adapter position.
     */
    interface OnItemClickListener2 {
        fun <T> onItemClick(v: View, data: T, position: Int)
    }

    /**
     * Holds no fields, so onBindViewHolder reads each child view through itemView.findViewById.
     */
    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    //设置角标
    fun setBadgeBackground(v: View, isNeeds: Boolean) {
        /**
         * This background is used as is when no dot is needed, and as the base layer of the bitmap
         * when one is.
         */
        val red =
            context.resources.getDrawable(R.drawable.zb_bg_3dp_btn_submit) //主背景底色
        if (!isNeeds) {
            v.background = red
            return
        }
        /**
         * If dp2px gives 114 for 57 and 8 for 4, the bitmap is 114 by 46 and the dot is centred at
         * (106, 8), 8 pixels in from the top-right corner, with radius 3 for 1.5.
         */
        val width = DensityUtil.dp2px(57f)
        val height = DensityUtil.dp2px(23f)
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        val paint = Paint()
        //小圆点颜色
        paint.color = Color.RED
        paint.isAntiAlias = true
        paint.isDither = true
        paint.style = Paint.Style.FILL_AND_STROKE
        /**
         * The bounds span the whole bitmap, so the base background fills it before the dot is
         * drawn on top.
         */
        red.setBounds(0, 0, canvas.width, canvas.height)
        red.draw(canvas)
        //距离右上角原点坐标
        canvas.drawCircle(
            (width - DensityUtil.dp2px(4f)).toFloat(),
            DensityUtil.dp2px(4f).toFloat(),
            DensityUtil.dp2px(1.5f).toFloat(),
            paint
        )
        canvas.save()
        /**
         * The bitmap becomes the button's background, stretched to the button's bounds, so the
         * base colour and the dot show as one image.
         */
        val drawable = BitmapDrawable(bitmap)
        v.background = drawable
    }
}
