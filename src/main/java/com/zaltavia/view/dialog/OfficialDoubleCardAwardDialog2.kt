/*
 * Presents the offer as a DialogFragment whose texts travel in its arguments bundle. newInstance
 * copies the task's icon and title and the four given strings into the bundle, and onCreateView
 * reads them back to fill the layout. Because the values sit in the arguments, the fragment
 * framework restores them when it rebuilds the fragment.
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

/**
 * The official double card offer for a task: its icon and title, the original price, the amount
 * with the card and the two card labels. The button closes it.
 */
class OfficialDoubleCardAwardDialog2 : DialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val view = inflater.inflate(R.layout.official_double_card_award_dialog2, container, false)
        // requireArguments throws if the fragment was made without newInstance; a missing string
        // leaves its text view empty.
        val args = requireArguments()
        GlideEngine.createGlideEngine().loadImage(requireContext(), args.getString(ARG_ICON), view.findViewById<ImageView>(R.id.iv_icon)!!)
        view.findViewById<TextView>(R.id.tv_title)!!.text = args.getString(ARG_TITLE)
        view.findViewById<TextView>(R.id.tv_origin_price)!!.text = args.getString(ARG_ORIGIN_PRICE)
        view.findViewById<TextView>(R.id.tv_amount)!!.text = args.getString(ARG_AMOUNT)
        view.findViewById<TextView>(R.id.tv_stack_text)!!.text = args.getString(ARG_STACK_TEXT)
        view.findViewById<TextView>(R.id.tv_open_text)!!.text = args.getString(ARG_OPEN_TEXT)
        // Both the cross and the button only dismiss, and no result goes back to the page;
        // dismissAllowingStateLoss still works after the page has saved its state.
        view.findViewById<View>(R.id.iv_close)!!.setOnClickListener { dismissAllowingStateLoss() }
        view.findViewById<View>(R.id.btn_acquire)!!.setOnClickListener { dismissAllowingStateLoss() }
        return view
    }

    companion object {
        private const val ARG_ICON = "icon"
        private const val ARG_TITLE = "title"
        private const val ARG_ORIGIN_PRICE = "origin_price"
        private const val ARG_AMOUNT = "amount"
        private const val ARG_STACK_TEXT = "stack_text"
        private const val ARG_OPEN_TEXT = "open_text"

        @JvmStatic
        fun newInstance(task: DyTaskData.BusData, stackText: String?, openText: String?, originPrice: String?, amount: String?): OfficialDoubleCardAwardDialog2 {
            val fragment = OfficialDoubleCardAwardDialog2()
            fragment.arguments = Bundle().apply {
                putString(ARG_ICON, task.product_icon)
                putString(ARG_TITLE, task.title)
                putString(ARG_ORIGIN_PRICE, originPrice)
                putString(ARG_AMOUNT, amount)
                putString(ARG_STACK_TEXT, stackText)
                putString(ARG_OPEN_TEXT, openText)
            }
            return fragment
        }
    }
}
