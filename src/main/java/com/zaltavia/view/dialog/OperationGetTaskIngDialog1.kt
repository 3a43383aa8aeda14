package com.zaltavia.view.dialog

import androidx.appcompat.app.AppCompatDialog
import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zaltavia.view.R

/**
 * The list of tasks the user is doing. On show the page fills the list ([OnClick.loadData]);
 * the refresh button asks the page to load them again.
 */
object OperationGetTaskIngDialog1 {

    @JvmField
    var dialog: AppCompatDialog? = null

    fun getDialog(): AppCompatDialog? = dialog

    interface OnClick {
        fun loadData(recyclerView: RecyclerView)
        fun refresh()
    }

    fun show(context: Context, onClick: OnClick) {
        dialog?.let { if (it.isShowing) it.dismiss() }
        val d = DialogKit.create(context, R.layout.operation_get_task_ing_dialog1)
        val list = d.findViewById<RecyclerView>(R.id.recycler_view)!!
        list.layoutManager = LinearLayoutManager(context)
        DialogKit.closeOn(d, R.id.iv_close)
        DialogKit.onClick(d, R.id.btn_refresh) { onClick.refresh() }
        dialog = d
        DialogKit.show(context, d)
        onClick.loadData(list)
    }
}
