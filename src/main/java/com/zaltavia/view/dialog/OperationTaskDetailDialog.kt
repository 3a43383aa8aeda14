/*
 * The task detail is shown as a DialogFragment. newInstance copies three display strings from the
 * task into the fragment's arguments, and onCreateView reads them back under the same keys when it
 * builds the view. As a result, a recreated fragment can rebuild from its arguments alone.
 */
package com.zaltavia.view.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.zaltavia.frame.api.bean.DyTaskData
import com.zaltavia.utils.picture.GlideEngine
import com.zaltavia.view.R

/** The detail of a task: icon, title and what its first trial pays. The button closes it. */
class OperationTaskDetailDialog : DialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Clears the window's own background so only the layout's drawing shows; the ?. calls skip
        // this when there is no dialog or window.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val view = inflater.inflate(R.layout.operation_task_detail_dialog, container, false)
        // Throws when no arguments were set, as newInstance does.
        val args = requireArguments()
        GlideEngine.createGlideEngine().loadImage(requireContext(), args.getString(ARG_ICON), view.findViewById<ImageView>(R.id.iv_icon)!!)
        view.findViewById<TextView>(R.id.tv_title)!!.text = args.getString(ARG_TITLE)
        view.findViewById<TextView>(R.id.tv_amount)!!.text = args.getString(ARG_AMOUNT)
        // The cross and the button both only dismiss; dismissAllowingStateLoss lets this run even
        // after the host's state has been saved.
        view.findViewById<View>(R.id.iv_close)!!.setOnClickListener { dismissAllowingStateLoss() }
        view.findViewById<View>(R.id.btn_acquire)!!.setOnClickListener { dismissAllowingStateLoss() }
        return view
    }

    companion object {
        private const val ARG_ICON = "icon"
        private const val ARG_TITLE = "title"
        private const val ARG_AMOUNT = "amount"

        @JvmStatic
        fun newInstance(task: DyTaskData.BusData): OperationTaskDetailDialog {
            val fragment = OperationTaskDetailDialog()
            fragment.arguments = Bundle().apply {
                putString(ARG_ICON, task.product_icon)
                putString(ARG_TITLE, task.title)
                putString(ARG_AMOUNT, task.first_trial.member_income_desc)
            }
            return fragment
        }
    }
}
