package com.zaltavia.view.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.zaltavia.view.R

/** The loading spinner as a fragment, for pages that hold one and show it again and again. */
class LoadingDialogFragment : DialogFragment() {

    /** Whether the spinner is up (added and not yet dismissed). */
    val isShowing: Boolean
        get() = isAdded && dialog?.isShowing == true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isCancelable = false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return inflater.inflate(R.layout.loading_dialog_fragment, container, false)
    }

    /** Shows the spinner unless it is already added. */
    fun show(manager: FragmentManager) {
        if (isAdded || manager.isStateSaved) return
        show(manager, TAG)
    }

    /** Takes the spinner down if it is up. */
    fun dismissDialog() {
        if (isAdded) dismissAllowingStateLoss()
    }

    companion object {
        private const val TAG = "LoadingDialogFragment"

        @JvmStatic
        fun newInstance(): LoadingDialogFragment = LoadingDialogFragment()
    }
}
