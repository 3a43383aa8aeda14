/*
 * Binds each Step to an item_new_task row showing its step number, title, prompt and progress,
 * plus a status label: 已完成 when done, 领取 when claimable, or +price otherwise. Steps 1, 2, 3, 5, 7
 * and 9 take claimability from WatchPrefs flags, and steps 4, 6, 8 and 10 take it from the item's
 * can_complete. The label text then picks the arrow icon and label color, and the tag views are
 * rebuilt from item.tags on every bind.
 */
package com.zaltavia.module_lorrorix.adapter

import android.app.Activity
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zaltavia.module_lorrorix.R
import com.zaltavia.module_lorrorix.data.Step

import watch.prefs.WatchPrefs

import java.util.ArrayList

class NewTaskAdapter(data: ArrayList<Step>) : BaseQuickAdapter<Step, BaseViewHolder>(R.layout.item_new_task, data) {
    override fun convert(holder: BaseViewHolder, item: Step) {
        // setVisible hides a view as INVISIBLE, so its space is kept. With five steps, position 0
        // hides item_view_1 and position 4 hides item_view_3. The progress box shows only for the
        // string ids 4, 6, 8 and 10.
        holder
            .setVisible(R.id.item_view_1, holder.adapterPosition != 0)
            .setVisible(R.id.item_view_3, holder.adapterPosition != data.size - 1)
            .setText(R.id.item_view_2, item.step_id)
            .setText(R.id.item_title, item.title)
            .setText(R.id.item_time, item.prompt)
            .setVisible(R.id.item_right, !item.has_complete)
            .setVisible(
                R.id.box_progress, item.step_id == "4" ||
                        item.step_id == "6" || item.step_id == "8" ||
                        item.step_id == "10"
            )
            .setText(R.id.tv_progress, item.progress)
            .setTextColor(
                R.id.item_type, if (item.has_complete)
                    Color.parseColor("#A7A7A7") else Color.parseColor("#FC2A2A")
            )
        // When non-empty, progress must read current/max, so "3/10" gives max 10 and progress 3.
        // Max is set first because ProgressBar clamps progress to the current max: with an old max
        // of 2, setting 3 first would store 2.
        if (!TextUtils.isEmpty(item.progress)) {
            val progressBar = holder.getView(R.id.progress) as ProgressBar
            progressBar.max = item.progress.split("/")[1].toInt()
            progressBar.progress = item.progress.split("/")[0].toInt()
        }
        // step_id is compared as a string. setGone(id, false) shows the video icon and true hides
        // it, so steps 2, 4, 6, 8 and 10 show none.
        when (item.step_id) {
            "1" -> {
                holder.setText(
                    R.id.item_type,
                    if (item.has_complete) "已完成" else if (WatchPrefs.watch1) "领取" else "+" + item.price
                )
                    .setGone(R.id.item_iv_video, false)
            }
            "2" -> {
                holder.setText(
                    R.id.item_type,
                    if (item.has_complete) "已完成" else if (WatchPrefs.watch2) "领取" else "+" + item.price
                )
                    .setGone(R.id.item_iv_video, true)
            }
            "3" -> {
                holder.setText(
                    R.id.item_type,
                    if (item.has_complete) "已完成" else if (WatchPrefs.watch3) "领取" else "+" + item.price
                )
                    .setGone(R.id.item_iv_video, false)
            }
            "4", "6", "8", "10" -> {
                // These steps offer 领取 based on the item's own can_complete flag rather than on a
                // locally stored WatchPrefs value.
                holder.setText(R.id.item_type, if (item.has_complete) "已完成" else if (item.can_complete) "领取" else "+" + item.price)
                    .setGone(R.id.item_iv_video, true)
            }
            "5" -> {
                holder.setText(
                    R.id.item_type,
                    if (item.has_complete) "已完成" else if (WatchPrefs.watched5Value) "领取" else "+" + item.price
                )
                    .setGone(R.id.item_iv_video, false)
            }
            "7" -> {
                holder.setText(
                    R.id.item_type,
                    if (item.has_complete) "已完成" else if (WatchPrefs.watched7) "领取" else "+" + item.price
                )
                    .setGone(R.id.item_iv_video, false)
            }
            "9" -> {
                holder.setText(
                    R.id.item_type,
                    if (item.has_complete) "已完成" else if (WatchPrefs.is9Watched) "领取" else "+" + item.price
                )
                    .setGone(R.id.item_iv_video, false)
            }
        }
        // The label color set earlier is decided again here once the text is known. 领取 gets the
        // blue arrow and blue text; anything else gets the red arrow, with grey text when
        // completed and red when not.
        if (holder.getView<TextView>(R.id.item_type).text == "领取") {
            Glide.with(holder.getView<View>(R.id.item_right))
                .load(R.mipmap.lorrorix_icon_blue_next)
                .into(holder.getView<ImageView>(R.id.item_right))
            holder.setTextColor(R.id.item_type, Color.parseColor("#2088FE"))
        } else {
            Glide.with(holder.getView<View>(R.id.item_right))
                .load(R.mipmap.lorrorix_icon_red_next)
                .into(holder.getView<ImageView>(R.id.item_right))
            holder.setTextColor(
                R.id.item_type, if (item.has_complete)
                    Color.parseColor("#A7A7A7") else Color.parseColor("#FC2A2A")
            )
        }
        // Rows are recycled, so the old tag views are cleared first; otherwise tags from an
        // earlier bind would pile up. Inflating through context requires the adapter's context to
        // be an Activity.
        val itemTags = holder.getView(R.id.item_tags) as LinearLayout
        itemTags.removeAllViews()
        for (x in item.tags) {
            val view =
                (context as Activity).layoutInflater.inflate(R.layout.item_new_task_tag, itemTags, false)
            val itemTag = view.findViewById<TextView>(R.id.item_tag)
            itemTag.text = x.txt
            itemTags.addView(view)
        }
    }
}
