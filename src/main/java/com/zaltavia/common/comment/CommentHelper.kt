/*
 * Builds a comment dialog around a single adapter that lives as long as the helper. Callers fill
 * the adapter through getAdapter, and every show inflates a new dialog view and attaches that same
 * adapter to its list. Each row binds a Comment.Row's nickname and content.
 */
package com.zaltavia.common.comment

import android.app.Activity
import android.app.AlertDialog
import android.widget.Button
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zaltavia.module_ad.data.Comment
import com.zaltavia.view.R

/**
 * 评论弹窗：列出 [getAdapter] 里的评论，底部可输入评论；点提交回调 [OnCommentListener.onSubmit]
 * 并关闭弹窗。
 */
class CommentHelper {

    interface OnCommentListener {
        fun onSubmit()
    }

    /**
     * One adapter per helper, reused by every show. Data set on it before or while a dialog is
     * open appears in that dialog.
     */
    private val adapter = object : BaseQuickAdapter<Comment.Row, BaseViewHolder>(R.layout.item_comment) {
        override fun convert(holder: BaseViewHolder, item: Comment.Row) {
            holder.setText(R.id.tv_comment_name, item.nickname)
            holder.setText(R.id.tv_comment_content, item.content)
        }
    }

    fun getAdapter(): BaseQuickAdapter<Comment.Row, BaseViewHolder> = adapter

    /**
     * Each call inflates a new view and creates a new dialog. On submit, the listener runs first
     * and the dialog is dismissed after it. No text is handed to the listener.
     */
    fun show(activity: Activity, listener: OnCommentListener) {
        val view = activity.layoutInflater.inflate(R.layout.dialog_comment, null, false)
        val list = view.findViewById<RecyclerView>(R.id.rv_comment)
        list.layoutManager = LinearLayoutManager(activity)
        list.adapter = adapter
        val dialog = AlertDialog.Builder(activity).setView(view).create()
        view.findViewById<Button>(R.id.btn_comment_submit).setOnClickListener {
            listener.onSubmit()
            dialog.dismiss()
        }
        dialog.show()
    }
}
