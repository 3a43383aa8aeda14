/*
 * Shows a task's steps in a RecyclerView, using each step's id as its view type. Screenshot steps
 * show a sample image and the user's upload, and audit-info steps show a text field. The companion
 * auditStatus is shared by every adapter instance and is read at bind time. It decides whether the
 * upload and edit clicks reach the OnStepActionListener and whether the field can be edited. Text
 * typed into the field is written back into that step's upContent.
 */
package com.yj.zbsdk.adapter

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
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.yj.zbsdk.R
import com.yj.zbsdk.core.view.roundedImageView.RoundedImageView
import com.yj.zbsdk.data.zb_taskdetails.TaskStepsDTO
import com.yj.zbsdk.module.ImageViewerActivity
import app.task.api.ApiConfig
import app.runtime.ActivityStack
import app.task.api.core.image.loader.ImageLoader

class ZB_TaskValidateStepAdapter(
    private var context: Context,
    private var datas: MutableList<TaskStepsDTO>
) : RecyclerView.Adapter<ZB_TaskValidateStepAdapter.MyViewHolder>() {

    companion object {
        /**
         * These view-type values are mutable and shared across instances; they pick the layout in
         * onCreateViewHolder and the branch in onBindViewHolder, so changing one changes both.
         */
        var viewTypeAuditInfo = 2
        var viewTypeScreenShot = 1
        /**
         * The default "-1" matches neither "1" nor "5", so until a status is set the buttons do
         * nothing and the text field is locked.
         */
        var auditStatus = "-1"

        /** The shared audit status and step types, as the screens reach them. */
        val state = State

        /**
         * State writes and reads the same companion fields that setStepMode and getInputStepId
         * use.
         */
        object State {
            fun setAuditStatus(status: String) {
                auditStatus = status
            }

            fun getViewTypeAuditInfo(): Int = viewTypeAuditInfo
        }

        /** Sets the audit status the steps are shown for ("1": the user fills them in). */
        @JvmStatic
        fun setStepMode(status: String) {
            auditStatus = status
        }

        /** The step type whose answer is typed in (the audit-info step). */
        @JvmStatic
        fun getInputStepId(): Int = viewTypeAuditInfo

        /** The step type whose old answer is cleared for a re-submit (the screenshot step). */
        @JvmStatic
        fun getResetStepId(): Int = viewTypeScreenShot
    }

    /**
     * With no listener set, upload and edit clicks do nothing because the call goes through ?.
     */
    private var listener: OnStepActionListener? = null

    interface OnStepActionListener {
        /**
         * This adapter always passes the clicked TaskStepsDTO as data, together with its adapter
         * position.
         */
        fun <T> onStepAction(data: T, position: Int)
    }

    override fun getItemCount(): Int = datas.size

    /**
     * A step's id must equal viewTypeScreenShot or viewTypeAuditInfo, since onCreateViewHolder
     * inflates a layout only for those two values.
     */
    override fun getItemViewType(position: Int): Int {
        return datas[position].id
    }

    /**
     * This appends to the list held by reference, which may be the caller's list from the
     * constructor, and then redraws every row.
     */
    fun addDatas(datas: MutableList<TaskStepsDTO>) {
        this.datas.addAll(datas)
        notifyDataSetChanged()
    }

    /**
     * This returns the live backing list, not a copy.
     */
    fun getDatas(): MutableList<TaskStepsDTO> = datas

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val topView = holder.itemView.findViewById<View>(R.id.item_top_view)
        val bottomView = holder.itemView.findViewById<View>(R.id.item_bottom_view)

        // The connector lines are hidden above the first row and below the last, so a single row
        // shows neither.
        topView.isVisible = position != 0
        bottomView.isVisible = position != datas.size - 1

        val descView = holder.itemView.findViewById<TextView>(R.id.item_desc)
        val stepView = holder.itemView.findViewById<TextView>(R.id.item_step_num)

        // The step number is overwritten on every bind from the position, so the third row gets
        // "3" whatever value the data held.
        datas[position].step = (position + 1).toString()
        stepView.text = datas[position].step

        val viewType = datas[position].id
        when (viewType) {
            viewTypeScreenShot -> {
                descView.text = datas[position].desc

                // relative image paths are prefixed with the base url
                val url = if (!datas[position].content.startsWith("http")) ApiConfig.getBaseUrl()+ datas[position].content else datas[position].content
                ImageLoader.getInstance().load(url,holder.itemView.findViewById<RoundedImageView>(R.id.item_img))

                holder.itemView.findViewById<RoundedImageView>(R.id.item_img).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        val bundle = Bundle()
                        bundle.putSerializable("data", arrayListOf(datas[position].content))
                        bundle.putSerializable("step_desc", datas[position].desc)
                        ActivityStack.startActivity(ImageViewerActivity::class.java,bundle)
                    }
                })

                // TextUtils.isEmpty is true for null or "". In that case only the upload button
                // shows, and otherwise the uploaded image shows with the edit button under status
                // "1".
                if(TextUtils.isEmpty(datas[position].user_content)){
                    holder.itemView.findViewById<TextView>(R.id.btn_edit).isVisible = false
                    holder.itemView.findViewById<RoundedImageView>(R.id.item_img_up).isVisible = false
                    holder.itemView.findViewById<RoundedImageView>(R.id.btn_up_img).isVisible = true
                }else{
                    ImageLoader.getInstance().load(datas[position].user_content,holder.itemView.findViewById<RoundedImageView>(R.id.item_img_up))
                    if(auditStatus == "1" ){
                        holder.itemView.findViewById<TextView>(R.id.btn_edit).isVisible = true
                    }
                    else{
                        holder.itemView.findViewById<TextView>(R.id.btn_edit).isVisible = false
                    }
                    holder.itemView.findViewById<RoundedImageView>(R.id.item_img_up).isVisible = true
                    holder.itemView.findViewById<RoundedImageView>(R.id.btn_up_img).isVisible = false
                }

                holder.itemView.findViewById<RoundedImageView>(R.id.btn_up_img).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // The click reads auditStatus when it happens, not when the row is bound,
                        // and it uses the position captured at bind time.
                        if(auditStatus == "1" || auditStatus == "5"){
                            getListener()?.onStepAction(getDatas()[position], position)
                        }
                    }
                })

                holder.itemView.findViewById<TextView>(R.id.btn_edit).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // Edit forwards the same event as upload, so the listener cannot tell the
                        // two buttons apart.
                        if(auditStatus == "1" || auditStatus == "5"){
                            getListener()?.onStepAction(getDatas()[position], position)
                        }
                    }
                })
            }
            viewTypeAuditInfo -> {
                descView.text = datas[position].content
                val etContent = holder.itemView.findViewById<EditText>(R.id.et_content)
                (etContent.getTag(R.id.et_content) as? TextWatcher)?.let { etContent.removeTextChangedListener(it) }
                val watcher = object : TextWatcher {
                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                    }

                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    }

                    override fun afterTextChanged(s: Editable?) {
                        // Each full bind replaces the previous watcher; this one writes the edited
                        // text into upContent of the position captured at bind time.
                        getDatas()[position].upContent = s.toString()
                    }
                }

                // Status "1" leaves the field editable with the user's draft in upContent. Any
                // other status locks it and shows user_content; the watcher is attached only
                // after the text is set, so that setText leaves upContent untouched.
                when (auditStatus) {
                    "1" -> {
                        holder.itemView.findViewById<EditText>(R.id.et_content).setText(datas[position].upContent)
                        holder.itemView.findViewById<EditText>(R.id.et_content).isEnabled = true
                    }
                    else -> {
                        holder.itemView.findViewById<EditText>(R.id.et_content).isEnabled = false
                        holder.itemView.findViewById<EditText>(R.id.et_content).setText(datas[position].user_content)
                    }
                }
                // The watcher is attached after the text is set, and it is stored in the tag so
                // the next bind can detach it.
                etContent.addTextChangedListener(watcher)
                etContent.setTag(R.id.et_content, watcher)
            }
        }
    }

    override fun onBindViewHolder(
        holder: MyViewHolder, position: Int,
        payloads: MutableList<Any>
    ) {
        // RecyclerView binds through this payload overload, and super forwards to the full bind
        // above, so every bound holder is then marked not recyclable.
        super.onBindViewHolder(holder, position, payloads)
        holder.setIsRecyclable(false)
    }

    /**
     * The layout follows the step id returned by getItemViewType.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view = when (viewType) {
            viewTypeScreenShot -> LayoutInflater.from(context).inflate(R.layout.zb_item_zb_task_step_audit_screen_shot, parent, false)
            viewTypeAuditInfo -> LayoutInflater.from(context).inflate(R.layout.zb_item_zb_task_step_audit_info, parent, false)
            else -> null
        }
        // An id outside the two companion values leaves view null here, and the !! then throws.
        return MyViewHolder(view!!)
    }

    fun setContext(context: Context) {
        this.context = context
    }

    /**
     * This swaps the list reference without notifying, so the caller must trigger a refresh.
     */
    fun setDatas(datas: MutableList<TaskStepsDTO>) {
        this.datas = datas
    }

    /**
     * The same url is written into every screenshot step, after which all rows are redrawn.
     */
    fun updateScreenShotUrl(newUrl: String) {
        datas.forEach {
            if (it.id == viewTypeScreenShot) {
                it.content = newUrl
            }
        }
        notifyDataSetChanged()
    }

    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * If the adapter's own list is passed in, clear empties it first and addAll then adds nothing,
     * so the list ends up empty.
     */
    fun setList(datas: MutableList<TaskStepsDTO>) {
        this.datas.clear()
        this.datas.addAll(datas)
        notifyDataSetChanged()
    }

    fun getContext(): Context {
        return context
    }

    fun getListener(): OnStepActionListener? = listener

    fun setListener(listener: OnStepActionListener?) {
        this.listener = listener
    }

}
