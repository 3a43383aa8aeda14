/*
 * Shows a task's steps as a list of two row kinds, chosen by each step's id: screenshot rows with
 * a sample image and the user's upload, and text rows with an input field. The id also picks the
 * row type and the layout, so an id other than 1 or 2 has no layout. One audit status, kept in the
 * companion object, decides which rows can be edited and whether upload or edit taps reach the
 * item click listener. Edits flow back into the steps themselves. Binding writes each step's
 * number, the text watcher writes upContent, and updateScreenShot overwrites screenshot content
 * before a full refresh.
 */
package com.yj.zbsdk.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import app.task.api.ApiConfig
import app.runtime.ActivityStack
import app.task.api.core.image.loader.ImageLoader
import com.yj.zbsdk.R
import com.yj.zbsdk.core.view.roundedImageView.RoundedImageView
import com.yj.zbsdk.data.zb_taskdetails.TaskStepsDTO
import com.yj.zbsdk.module.ImageViewerActivity1

class ZB_TaskValidateStepAdapter1(
    private var context: Context, private var dataList: MutableList<TaskStepsDTO>,
) :
    RecyclerView.Adapter<ZB_TaskValidateStepAdapter1.MyViewHolder>() {
    /**
     * Receives the tapped step for upload and edit taps on screenshot rows; while null, those taps
     * do nothing.
     */
    private var itemClickListener: OnItemClickListener2? = null

    /**
     * Companion values are shared by every instance of this adapter, so setAuditStatus changes the
     * behaviour of all of them, including rows already on screen once they rebind.
     */
    companion object {
        /**
         * Each step's id is compared with these two values to pick its row type, so they must
         * match the ids the data carries.
         */
        private var viewTypeScreenShot = 1
        private var viewTypeInfo = 2
        /**
         * Stays "-1" until setAuditStatus is called. Binding compares it only with "1" and "5", so
         * any other value leaves text fields read-only and upload and edit taps ignored.
         */
        private var auditStatus = "-1"
        fun getViewTypeScreenShot(): Int {
            return viewTypeScreenShot
        }

        fun getViewTypeInfo(): Int {
            return viewTypeInfo
        }


        fun setAuditStatus(status: String) {
            this.auditStatus = status
        }

        fun getAuditStatus(): String {
            return auditStatus
        }
    }


    fun getContext(): Context {
        return context
    }


    override fun getItemCount(): Int {
        return dataList.size
    }

    /**
     * The step's id doubles as the view type, so a step with a null id throws here before any row
     * is created.
     */
    override fun getItemViewType(position: Int): Int {
        return dataList[position].id!!
    }

    fun getDataList() = dataList
    fun getItemClickListener(): OnItemClickListener2? {
        return itemClickListener
    }


    override fun onBindViewHolder(holder: MyViewHolder, @SuppressLint("RecyclerView") position: Int) {
        val item=holder.itemView
        // Hiding the top connector on the first row and the bottom one on the last leaves a
        // single-row list with neither.
        item.findViewById<View>(R.id.item_top_view).visibility = if (position == 0) View.GONE else View.VISIBLE
        item.findViewById<View>(R.id.item_bottom_view).visibility =
            if (position == dataList.size - 1) View.GONE else View.VISIBLE
        val desc = item.findViewById<TextView>(R.id.item_desc)
        val stepNumber = item.findViewById<TextView>(R.id.item_step_num)
        stepNumber.text = (position+1).toString()
        // The 1-based number is written back into the step as text, e.g. position 2 stores "3". So
        // step reflects the row order at the last bind.
        dataList[position].step = (position+1).toString()


        when (dataList[position].id) {
            viewTypeScreenShot -> {
                desc.text = dataList[position].desc
                // relative image paths are resolved against the server's base URL
                ImageLoader.getInstance().loadImage(
                    if (dataList[position].content.startsWith("http")) dataList[position].content else ApiConfig.getImageBaseUrl() + dataList[position].content,
                    item.findViewById<RoundedImageView>(R.id.item_img)
                )
                item.findViewById<RoundedImageView>(R.id.item_img).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {

                        // The viewer gets a one-element list holding the step's content as stored,
                        // plus the step's description under "step_desc".
                        ActivityStack.startActivityWithBundle(
                            ImageViewerActivity1::class.java,
                            Bundle().apply {
                                putSerializable(
                                    "data",
                                    arrayListOf(
                                        dataList[position].content
                                    )
                                )
                                putSerializable("step_desc", dataList[position].desc)
                            })


                    }

                })
                // A non-empty user_content means an image was already uploaded. It replaces the
                // upload button in the row.
                if (!TextUtils.isEmpty(dataList[position].user_content)) {
                    item.findViewById<RoundedImageView>(R.id.btn_up_img).visibility = View.GONE
                    // The edit button is shown only with status "1"; with any other status the
                    // uploaded image appears without it.
                    item.findViewById<TextView>(R.id.btn_edit).visibility =
                        if (auditStatus == "1") View.VISIBLE else View.GONE
                    item.findViewById<RoundedImageView>(R.id.item_img_up).visibility = View.VISIBLE

                    ImageLoader.getInstance().loadImage(
                        dataList[position].user_content,
                        item.findViewById<RoundedImageView>(R.id.item_img_up)
                    )
                } else {
                    item.findViewById<RoundedImageView>(R.id.btn_up_img).visibility = View.VISIBLE
                    item.findViewById<RoundedImageView>(R.id.item_img_up).visibility = View.GONE
                    item.findViewById<TextView>(R.id.btn_edit).visibility = View.GONE


                }

                item.findViewById<RoundedImageView>(R.id.btn_up_img).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        // Taps reach the listener only with status "1" or "5". They pass the step
                        // and the position captured at bind time.
                        if (auditStatus == "1" || auditStatus == "5") {
                            itemClickListener?.onItemClick(dataList[position], position)

                        }


                    }

                })

                item.findViewById<TextView>(R.id.btn_edit).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        if (auditStatus == "1" || auditStatus == "5") {
                            itemClickListener?.onItemClick(dataList[position], position)

                        }


                    }

                })


            }

            viewTypeInfo -> {
                desc.text = dataList[position].content
                // The watcher is attached after setText below, replacing the one of an earlier
                // bind, so the text set there is not copied into upContent.
                val etContent = item.findViewById<EditText>(R.id.et_content)
                (etContent.getTag(R.id.et_content) as? TextWatcher)?.let { etContent.removeTextChangedListener(it) }
                val watcher = object : TextWatcher {
                    override fun beforeTextChanged(
                        s: CharSequence?, start: Int, count: Int,
                        after: Int
                    ) {
                    }

                    override fun onTextChanged(
                        s: CharSequence?, start: Int, before: Int,
                        count: Int
                    ) {
                    }

                    override fun afterTextChanged(s: Editable?) {
                        // Each change stores the field's whole current text as the step's
                        // upContent, so the draft lives in the list that getDataList returns.
                        dataList[position].upContent = s.toString()

                    }

                }

                // With status "1" the field is editable and shows the user's draft. Otherwise it
                // is read-only and shows user_content.
                if (auditStatus == "1") {
                    item.findViewById<EditText>(R.id.et_content).setText(dataList[position].upContent)
                    item.findViewById<EditText>(R.id.et_content).isEnabled = true

                } else {
                    item.findViewById<EditText>(R.id.et_content).setText(dataList[position].user_content)
                    item.findViewById<EditText>(R.id.et_content).isEnabled = false

                }
                etContent.addTextChangedListener(watcher)
                etContent.setTag(R.id.et_content, watcher)


            }


        }


    }

    /**
     * RecyclerView calls this overload for every bind. Super forwards to the two-argument
     * onBindViewHolder, and the holder is then marked not recyclable, so a bound row is not reused
     * for another position.
     */
    override fun onBindViewHolder(holder: MyViewHolder, position: Int, payloads: MutableList<Any>) {
        super.onBindViewHolder(holder, position, payloads)
        holder.setIsRecyclable(false)
    }


    /**
     * The layout follows the view type from getItemViewType; any other type leaves view null, and
     * the !! below throws.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        var view: View? = null
        if (viewType == viewTypeScreenShot) {
            view = LayoutInflater.from(context).inflate(
                R.layout.zb_item_zb_task_step_audit_screen_shot, parent, false
            )
        } else if (viewType == viewTypeInfo) {
            view = LayoutInflater.from(context).inflate(
                R.layout.zb_item_zb_task_step_audit_info, parent, false
            )

        }
        return MyViewHolder(view!!)
    }

    inner class MyViewHolder : RecyclerView.ViewHolder {
        constructor(itemView: View) : super(itemView)
    }

    fun setContext(context: Context) {
        this.context = context
    }


    /**
     * Swaps only the list reference, without notifying, so a refresh is up to the caller. setList
     * and addDatas instead change the current list in place and refresh.
     */
    fun setDataList(dataList: MutableList<TaskStepsDTO>) {
        this.dataList = dataList
    }

    /**
     * Every screenshot step gets the same url as its content, e.g. with two screenshot steps both
     * end up with it. All rows then rebind.
     */
    fun updateScreenShot(url: String) {
        for (item in dataList) {
            if (item.id == viewTypeScreenShot) {
                item.content = url
            }
        }
        notifyDataSetChanged()
    }

    fun addDatas(dataList: List<TaskStepsDTO>) {
        this.dataList.addAll(dataList)
        notifyDataSetChanged()
    }

    fun setList(dataList: List<TaskStepsDTO>) {
        this.dataList.clear()
        this.dataList.addAll(dataList)
        notifyDataSetChanged()
    }


    fun setItemClickListener(itemClickListener: OnItemClickListener2?) {
        this.itemClickListener = itemClickListener
    }

    /**
     * This adapter passes a TaskStepsDTO as data.
     */
    interface OnItemClickListener2 {
        fun <T> onItemClick(data: T, position: Int)
    }
}
