/*
 * Turns a list of validation steps into RecyclerView rows and picks one of four layouts from each
 * step's type code. The companion's type constants drive both getItemViewType and
 * onCreateViewHolder. Its shared status string, set from outside, decides whether typed answers
 * can be edited ("2") or are read-only. Binding writes user input back into the step objects:
 * typed text goes into answer through text watchers, and a picked option goes into answer through
 * the nested choice adapter. Screenshot uploads are handed to an ItemActionListener, and setList
 * or addDatas replace or extend the data with a full refresh.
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
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.yj.zbsdk.R
import com.yj.zbsdk.core.view.recylerview.CofferRecycleView
import com.yj.zbsdk.core.view.roundedImageView.RoundedImageView
import com.yj.zbsdk.data.cpa_taskdetails.CpaAnswerOption
import com.yj.zbsdk.data.cpa_taskdetails.TaskValidateSteps
import com.yj.zbsdk.decoration.CommonItem4Decoration
import com.yj.zbsdk.module.ImageViewerActivity
import com.yj.zbsdk.module.cpa.CPA_TaskDetailsActivity

import app.task.api.ApiConfig
import app.task.api.core.image.loader.ImageLoader
import app.runtime.ActivityStack
import app.ui.DensityUtil
import i.t0.d.l.o.prefs.PrefsStore

/**
 * datas is kept as the passed-in list, and binding writes answers into its elements, so the caller
 * can read the user's answers from the same step objects.
 */
class CPA_TaskValidateStepAdapter(var context: Context, var datas: MutableList<TaskValidateSteps>) : RecyclerView.Adapter<CPA_TaskValidateStepAdapter.MyViewHolder>() {
    companion object {
        /**
         * Lives in the companion, so one value is shared by every instance. "2" enables the text
         * fields and the screenshot edit button, and any other value, including the default "-1",
         * makes them read-only. Choice rows do not consult it.
         */
        var status = "-1"

        var submitType = 1//提交答案
        var chooseType = 2//选择答案
        var textType = 3//填写文本
        var imageType = 4//上传截图
    }

    /**
     * Optional; while null, the upload and edit buttons of screenshot rows do nothing when tapped.
     */
    var listener: ItemActionListener? = null

    override fun getItemCount(): Int {
        return datas.size
    }

    /**
     * The step's raw type becomes the view type, so a step with type 4 is inflated with the
     * screenshot layout and type 2 with the choice layout.
     */
    override fun getItemViewType(position: Int): Int {
        return datas[position].type
    }

    fun addDatas(datas: MutableList<TaskValidateSteps>) {
        this.datas.addAll(datas)
        notifyDataSetChanged()
    }

    /**
     * Every row first sets its connector lines: for a 3-step list the top line shows on rows 2 and
     * 3 and the bottom line on rows 1 and 2. The step number shown is position + 1.
     */
    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        holder.itemView.findViewById<View>(R.id.item_top_view).visibility = if (position == 0) View.GONE else View.VISIBLE
        holder.itemView.findViewById<View>(R.id.item_bottom_view).visibility = if (position == datas.size - 1) View.GONE else View.VISIBLE
        holder.itemView.findViewById<TextView>(R.id.item_desc).text = datas[position].text
        holder.itemView.findViewById<TextView>(R.id.item_step_num).text = "${position + 1}"
        when {
            datas[position].type == submitType -> {
                val fl_img = holder.itemView.findViewById<FrameLayout>(R.id.fl_img)
                val img = holder.itemView.findViewById<RoundedImageView>(R.id.img)
                val et_content = holder.itemView.findViewById<EditText>(R.id.et_content)
                val view = holder.itemView.findViewById<View>(R.id.view)
                // The reference image is optional: an empty img hides the frame, otherwise the
                // relative path is prefixed with the base URL before loading.
                if (TextUtils.isEmpty(datas[position].img)) {
                    fl_img.visibility = View.GONE
                } else {
                    fl_img.visibility = View.VISIBLE
                    ImageLoader.getInstance().load(ApiConfig.getBaseUrl() + datas[position].img, img)
                }
                // Opens the image viewer with a one-element list holding the raw img value under
                // "data" and the step text under "step_desc".
                fl_img.setOnClickListener {
                    val bundle = Bundle()
                    bundle.putSerializable("data", arrayListOf(datas[position].img))
                    bundle.putSerializable("step_desc", datas[position].text)
                    ActivityStack.startActivityWithBundle(ImageViewerActivity::class.java, bundle)
                }
                // Copies every edit back into the step's answer, so the list holds the current
                // text whenever it is read for submission.
                et_content.addTextChangedListener(object : TextWatcher {
                    override fun afterTextChanged(s: Editable?) {
                        datas[position].answer = s.toString()
                    }

                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                    }

                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                    }

                })
                view.setOnClickListener(IncompleteTaskHintClickListener)
                // Both branches restore the saved answer into the field; only status "2" leaves it
                // enabled. The overlay view ends up hidden in every case.
                when (status) {
                    "2" -> {
                        if (PrefsStore.getInstance().get("cpa_key_task_is_end${CPA_TaskDetailsActivity.taskDetails.id}", false))
                            view.visibility = View.GONE
                        else
                            view.visibility = View.GONE
                        // setText fires the watcher attached above, which writes the same text
                        // back into answer.
                        holder.itemView.findViewById<EditText>(R.id.et_content).setText(datas[position].answer)
                        holder.itemView.findViewById<EditText>(R.id.et_content).setEnabled(true)

                    }
                    else -> {
                        view.visibility = View.GONE
                        holder.itemView.findViewById<EditText>(R.id.et_content).setText(datas[position].answer)
                        holder.itemView.findViewById<EditText>(R.id.et_content).setEnabled(false)

                    }
                }
            }
            datas[position].type == chooseType -> {
                val fl_img = holder.itemView.findViewById<FrameLayout>(R.id.fl_img)
                val img = holder.itemView.findViewById<RoundedImageView>(R.id.img)
                val mRecyclerView = holder.itemView.findViewById<CofferRecycleView>(R.id.mRecyclerView)
                // A new layout manager is set on each bind, but the 8dp decoration is only added
                // while none exists, so rebinding does not stack spacing.
                mRecyclerView.layoutManager = LinearLayoutManager(context)
                if (mRecyclerView.itemDecorationCount == 0) mRecyclerView.addItemDecoration(CommonItem4Decoration(DensityUtil.dp2px(8F)))
                if (TextUtils.isEmpty(datas[position].img)) {
                    fl_img.visibility = View.GONE
                } else {
                    fl_img.visibility = View.VISIBLE
                    ImageLoader.getInstance().load(ApiConfig.getBaseUrl() + datas[position].img, img)
                }
                fl_img.setOnClickListener {
                    val bundle = Bundle()
                    bundle.putSerializable("data", arrayListOf(datas[position].img))
                    bundle.putSerializable("step_desc", datas[position].text)
                    ActivityStack.startActivityWithBundle(ImageViewerActivity::class.java, bundle)
                }
                // Each bind marks only the option that matches the step's stored answer as selected.
                datas[position].options.forEach {
                    it.isSelect = !TextUtils.isEmpty(datas[position].answer) && it.answer == datas[position].answer
                }
                // The choice adapter works on the step's own options list, so selection flags
                // changed in it stay visible on the step.
                val adapter = CPA_TaskChooseAnswerAdapter(context, datas[position].options)
                adapter.selectListener = object : CPA_TaskChooseAnswerAdapter.OnAnswerSelectListener {
                    // Clears every flag, marks the tapped index and copies its answer into the
                    // step. For example, picking index 1 of three options leaves only option 1
                    // selected and sets answer to option 1's answer. The cast relies on the choice
                    // adapter passing its options list as t.
                    override fun <T> onItemSelected(t: T, index: Int) {
                        t as MutableList<CpaAnswerOption>
                        t.forEach {
                            it.isSelect = false
                        }
                        t[index].isSelect = true
                        datas[position].answer = t[index].answer
                        adapter.notifyDataSetChanged()
                    }
                }
                mRecyclerView.adapter = adapter
            }
            datas[position].type == imageType -> {
                // An img already starting with "http" is used unchanged; otherwise the base URL is
                // prepended, so "/a.png" becomes base URL + "/a.png".
                var url = if (!(datas[position].img).startsWith("http")) ApiConfig.getBaseUrl() + datas[position].img else datas[position].img
                ImageLoader.getInstance().load(url, holder.itemView.findViewById<RoundedImageView>(R.id.item_img))
                holder.itemView.findViewById<RoundedImageView>(R.id.item_img).setOnClickListener {
                    val bundle = Bundle()
                    bundle.putSerializable("data", arrayListOf(datas[position].img))
                    bundle.putSerializable("step_desc", datas[position].text)
                    ActivityStack.startActivityWithBundle(ImageViewerActivity::class.java, bundle)
                }

                // A non-empty user_content means a screenshot has already been uploaded. It is
                // shown in place of the upload button, and the edit button appears only when
                // this screen's status is "2".
                if (!TextUtils.isEmpty(datas[position].user_content)) {
                    //已上传截图
                    ImageLoader.getInstance().load(datas[position].user_content, holder.itemView.findViewById<RoundedImageView>(R.id.item_img_up))
                    if ("2" == status) {
                        holder.itemView.findViewById<TextView>(R.id.btn_edit).visibility = View.VISIBLE
                    } else {
                        holder.itemView.findViewById<TextView>(R.id.btn_edit).visibility = View.GONE
                    }
                    holder.itemView.findViewById<ImageView>(R.id.item_img_up).visibility = View.VISIBLE
                    holder.itemView.findViewById<ImageView>(R.id.btn_up_img).visibility = View.GONE
                } else {
                    holder.itemView.findViewById<TextView>(R.id.btn_edit).visibility = View.GONE
                    holder.itemView.findViewById<RoundedImageView>(R.id.item_img_up).visibility = View.GONE
                    holder.itemView.findViewById<RoundedImageView>(R.id.btn_up_img).visibility = View.VISIBLE
                }

                // Upload and edit both forward the step and its position, leaving it to the host
                // to pick and upload the screenshot and then refresh that row.
                holder.itemView.findViewById<RoundedImageView>(R.id.btn_up_img).setOnClickListener {
                    listener?.onItemAction(datas[position], position)
                }
                holder.itemView.findViewById<TextView>(R.id.btn_edit).setOnClickListener {
                    listener?.onItemAction(datas[position], position)
                }
            }
            datas[position].type == textType -> {
                // Same write-back as in submit rows: each edit is stored into the step's answer.
                holder.itemView.findViewById<EditText>(R.id.et_content).addTextChangedListener(object : TextWatcher {
                    override fun afterTextChanged(s: Editable?) {
                        datas[position].answer = s.toString()
                    }

                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                    }

                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                    }

                })
                val view = holder.itemView.findViewById<View>(R.id.view)
                view.setOnClickListener(IncompleteTaskClickListener)
                // Same status handling as in submit rows, except that the overlay uses
                // IncompleteTaskClickListener.
                when (status) {
                    "2" -> {
                        if (PrefsStore.getInstance().get("cpa_key_task_is_end${CPA_TaskDetailsActivity.taskDetails.id}", false))
                            view.visibility = View.GONE
                        else
                            view.visibility = View.GONE
                        holder.itemView.findViewById<EditText>(R.id.et_content).setText(datas[position].answer)
                        holder.itemView.findViewById<EditText>(R.id.et_content).setEnabled(true)

                    }
                    else -> {
                        view.visibility = View.GONE
                        holder.itemView.findViewById<EditText>(R.id.et_content).setText(datas[position].answer)
                        holder.itemView.findViewById<EditText>(R.id.et_content).setEnabled(false)

                    }
                }
            }
        }
    }


    /**
     * The default payload overload forwards to the full bind. Marking the holder not recyclable
     * then keeps each bound row's view, with its watchers and listeners, from being reused for
     * another position.
     */
    override fun onBindViewHolder(holder: MyViewHolder, position: Int, payloads: MutableList<Any>) {
        super.onBindViewHolder(holder, position, payloads)
        holder.setIsRecyclable(false)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {

        // Inflating with attachToRoot false takes layout params from the parent and leaves
        // attaching to RecyclerView.
        val view = when (viewType) {
            submitType -> {//提交答案
                LayoutInflater.from(context).inflate(R.layout.cpa_item_task_step_submit_answer, parent, false)
            }
            chooseType -> {//选择答案
                LayoutInflater.from(context).inflate(R.layout.cpa_item_task_step_choose_answer, parent, false)
            }
            imageType -> {//上传截图
                LayoutInflater.from(context).inflate(R.layout.zb_item_zb_task_step_audit_screen_shot, parent, false)
            }
            textType -> {//填写信息 文本
                LayoutInflater.from(context).inflate(R.layout.cpa_item_zb_task_step_submit_content, parent, false)
            }
            else -> null
        }
        // A type outside the four constants leaves view null, and the !! then throws a
        // NullPointerException.
        return MyViewHolder(view!!)
    }

    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * Empties the held list in place and copies the new steps into it, then redraws every row.
     */
    fun setList(datas: MutableList<TaskValidateSteps>) {
        this.datas.clear()
        this.datas.addAll(datas)
        notifyDataSetChanged()
    }

    /**
     * Shows a short toast through the application context, so it needs no reference to the hosting
     * activity.
     */
    object IncompleteTaskClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            var toast = Toast.makeText(ActivityStack.getApplication(), "请先完成任务！", Toast.LENGTH_SHORT)
            toast.show()
        }
    }

    /**
     * Behaves the same as IncompleteTaskClickListener, showing the same toast; submit rows attach
     * this one.
     */
    object IncompleteTaskHintClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            var toast = Toast.makeText(ActivityStack.getApplication(), "请先完成任务！", Toast.LENGTH_SHORT)
            toast.show()
        }
    }

    /**
     * T is generic, but this adapter always passes the TaskValidateSteps item of the tapped row.
     */
    interface ItemActionListener {
        fun <T> onItemAction(t: T, position: Int)
    }
}
