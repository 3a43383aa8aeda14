package com.zaltavia.module_part_time.adapter

import android.text.Html
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zaltavia.module_part_time.R
import com.zaltavia.module_part_time.data.Ans
import com.zaltavia.utils.picture.GlideEngine
import de.hdodenhof.circleimageview.CircleImageView

/**
 * Answers of a part-time question: the author's avatar and name, the answer text (HTML shown as
 * plain styled text) and its like and comment counts.
 */
class Part_Time_Q_A_Adapter(data: ArrayList<Ans>) :
    BaseQuickAdapter<Ans, BaseViewHolder>(R.layout.part_time_item_qa, data) {

    override fun convert(holder: BaseViewHolder, item: Ans) {
        GlideEngine.createGlideEngine()
            .loadImage(context, item.user.avatar_url, holder.getView<CircleImageView>(R.id.item_qa_img_head))
        holder.getView<TextView>(R.id.item_qa_tv_name).text = item.user.uname
        holder.getView<TextView>(R.id.item_qa_tv_content).text = Html.fromHtml(item.content)
        holder.getView<TextView>(R.id.item_qa_tv_count).text = item.digg_count + "赞 · " + item.comment_count + "评论"
    }
}
