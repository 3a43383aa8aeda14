/*
 * Serves the double card offer in two forms. The fragment form, built with newInstance, reads the
 * icon, title, amount and two labels from its arguments and only closes. The show overloads
 * instead build a plain dialog through open, which hides everything but the amount and the close
 * cross and records the dialog in the companion field. Each overload then wires the acquire button
 * (and, for ClickCallback, the share button) before showing the dialog. A new show closes a
 * recorded dialog that is still showing.
 */
package com.zaltavia.view.dialog

import androidx.appcompat.app.AppCompatDialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.zaltavia.utils.picture.GlideEngine
import com.zaltavia.view.R

/**
 * The double card offer. [show] puts up the amount a card brings (the button closes it and calls
 * [OnClick.acquire]; with a [ClickCallback] the buttons start the share and share to a friend).
 * [newInstance] makes the fragment form that presents a task: its icon, title, amount and the two
 * card labels.
 */
class OperationDoubleCardAwardDialog1 : DialogFragment() {

    /**
     * Used by the first show overload; acquire runs after the dialog is closed.
     */
    interface OnClick {
        fun acquire()
    }

    /**
     * startShare is bound to the acquire button and shareFriend to the share button; both run
     * after the dialog closes.
     */
    interface ClickCallback {
        fun startShare()
        fun shareFriend()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        this.dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val view = inflater.inflate(R.layout.operation_double_card_award_dialog1, container, false)
        val args = requireArguments()
        GlideEngine.createGlideEngine().loadImage(requireContext(), args.getString(ARG_ICON), view.findViewById<ImageView>(R.id.iv_icon)!!)
        view.findViewById<TextView>(R.id.tv_title)!!.text = args.getString(ARG_TITLE)
        view.findViewById<TextView>(R.id.tv_amount)!!.text = args.getString(ARG_AMOUNT)
        view.findViewById<TextView>(R.id.tv_stack_text)!!.text = args.getString(ARG_STACK_TEXT)
        view.findViewById<TextView>(R.id.tv_open_text)!!.text = args.getString(ARG_OPEN_TEXT)
        // The fragment form never shows the share button, and its two remaining controls only
        // dismiss.
        view.findViewById<View>(R.id.btn_share)!!.visibility = View.GONE
        view.findViewById<View>(R.id.iv_close)!!.setOnClickListener { dismissAllowingStateLoss() }
        view.findViewById<View>(R.id.btn_acquire)!!.setOnClickListener { dismissAllowingStateLoss() }
        return view
    }

    companion object {
        private const val ARG_ICON = "icon"
        private const val ARG_TITLE = "title"
        private const val ARG_AMOUNT = "amount"
        private const val ARG_STACK_TEXT = "stack_text"
        private const val ARG_OPEN_TEXT = "open_text"

        /**
         * Set by open for every show overload, not by the fragment form; it lets the next show
         * close a dialog still on screen.
         */
        @JvmField
        var dialog: AppCompatDialog? = null

        fun getDialog(): AppCompatDialog? = dialog

        fun newInstance(icon: String?, title: String?, amount: String?, stackText: String?, openText: String?): OperationDoubleCardAwardDialog1 {
            val fragment = OperationDoubleCardAwardDialog1()
            fragment.arguments = Bundle().apply {
                putString(ARG_ICON, icon)
                putString(ARG_TITLE, title)
                putString(ARG_AMOUNT, amount)
                putString(ARG_STACK_TEXT, stackText)
                putString(ARG_OPEN_TEXT, openText)
            }
            return fragment
        }

        /**
         * The share button is hidden because only acquire is wired here.
         */
        fun show(context: Context, amount: Any?, onClick: OnClick) {
            val d = open(context, amount)
            d.findViewById<View>(R.id.btn_share)!!.visibility = View.GONE
            DialogKit.onClick(d, R.id.btn_acquire) {
                d.dismiss()
                onClick.acquire()
            }
            DialogKit.show(context, d)
        }

        /** The button closes the dialog and hands the click to [listener]. */
        fun show(context: Context, amount: Any?, listener: View.OnClickListener) {
            val d = open(context, amount)
            d.findViewById<View>(R.id.btn_share)!!.visibility = View.GONE
            DialogKit.onClick(d, R.id.btn_acquire) {
                d.dismiss()
                // The view passed on is the acquire button, looked up in the dialog that was just
                // dismissed.
                listener.onClick(d.findViewById(R.id.btn_acquire))
            }
            DialogKit.show(context, d)
        }

        fun show(context: Context, amount: Any?, callback: ClickCallback) {
            val d = open(context, amount)
            DialogKit.onClick(d, R.id.btn_acquire) {
                d.dismiss()
                callback.startShare()
            }
            // Here the share button keeps its layout visibility and gets its own action.
            DialogKit.onClick(d, R.id.btn_share) {
                d.dismiss()
                callback.shareFriend()
            }
            DialogKit.show(context, d)
        }

        /**
         * Leaves the dialog unshown so the caller can attach its click actions first; the close
         * cross only dismisses and calls no listener.
         */
        private fun open(context: Context, amount: Any?): AppCompatDialog {
            dialog?.let { if (it.isShowing) it.dismiss() }
            val d = DialogKit.create(context, R.layout.operation_double_card_award_dialog1)
            d.findViewById<View>(R.id.iv_icon)!!.visibility = View.GONE
            d.findViewById<View>(R.id.tv_title)!!.visibility = View.GONE
            d.findViewById<View>(R.id.tv_stack_text)!!.visibility = View.GONE
            d.findViewById<View>(R.id.tv_open_text)!!.visibility = View.GONE
            // The amount goes through DialogKit.text, so numbers and text both show as text, and
            // null shows empty.
            DialogKit.setText(d, R.id.tv_amount, amount)
            DialogKit.closeOn(d, R.id.iv_close)
            dialog = d
            return d
        }
    }
}
