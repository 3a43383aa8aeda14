/*
 * Binds a two-sided chat thread in which each message shows its time header only when its
 * created_at differs from the message before. A message appears on the right when is_owner is 1
 * and on the left otherwise, with optional HTML text and at most one image shown through a nested
 * ZB_CommonChatImgAdapter. The add, insert and replace methods change datas, notify the whole
 * list, then post a delayed Runnable on the main looper that scrolls the given NestedScrollView to
 * or near the bottom; the focus variant also focuses an EditText. Image clicks from every message
 * are forwarded to itemListener.
 */
package com.yj.zbsdk.adapter

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.yj.zbsdk.R
import com.yj.zbsdk.core.view.roundedImageView.RoundedImageView
import com.yj.zbsdk.data.zb_my_message.Zb_MessageImgData
import com.yj.zbsdk.data.zb_my_message.Zb_MessageNewQuestionUserToUserData
import com.yj.zbsdk.decoration.CommonItemDecoration

import app.task.api.core.image.loader.ImageLoader
import app.ui.DensityUtil

class ZB_ChatUserToUserAdapter : RecyclerView.Adapter<ZB_ChatUserToUserAdapter.MyViewHolder> {
    var context: Context
    var datas: MutableList<Zb_MessageNewQuestionUserToUserData>
    /**
     * Records the scroll view from the most recent add, insert or replace call, while each scroll
     * task keeps its own reference.
     */
    var scrollView: NestedScrollView? = null

    constructor(context: Context, datas: MutableList<Zb_MessageNewQuestionUserToUserData>) {
        this.context = context
        this.datas = datas
    }

    fun addDatasAndScroll(datas: MutableList<Zb_MessageNewQuestionUserToUserData>, scrollView: NestedScrollView) {
        this.datas.addAll(datas)
        this.scrollView = scrollView
        notifyDataSetChanged()
        // Posting one second later on the main thread gives the rebuilt rows time to lay out
        // before the task reads the content height.
        Handler(Looper.getMainLooper()).postDelayed(ScrollToBottomTask(scrollView), 1000L)
    }
    fun insertDatas(datas: MutableList<Zb_MessageNewQuestionUserToUserData>, scrollView: NestedScrollView,position:Int) {
        // Inserting at an index follows MutableList rules: position must lie in 0..datas.size, or
        // addAll throws IndexOutOfBoundsException.
        this.datas.addAll(position,datas)
        this.scrollView = scrollView
        notifyDataSetChanged()
        Handler(Looper.getMainLooper()).postDelayed(InsertScrollTask(scrollView), 1000L)
    }

    fun addDatasAndFocus(datas: MutableList<Zb_MessageNewQuestionUserToUserData>, scrollView: NestedScrollView, et:EditText) {
        this.datas.addAll(datas)
        this.scrollView = scrollView
        notifyDataSetChanged()
        // Both focus and scroll happen later inside the delayed task, not here.
        Handler(Looper.getMainLooper()).postDelayed(FocusScrollTask(scrollView, et), 1000L)
    }



    // 插入数据后滚动到接近底部的位置
    private inner class InsertScrollTask(private val scrollView: NestedScrollView) : Runnable {
        override fun run() {
            val child = scrollView.getChildAt(0)
            // Targets 48dp short of the bottom, adjusted by padding. For example, a 2000px child,
            // an 800px viewport, no padding and 48dp = 144px at 3x density give 2000 - 800 - 144 =
            // 1056. coerceAtLeast keeps the target at 0 when the content is shorter than the
            // viewport.
            val scrollTarget = child.height - scrollView.height + scrollView.paddingTop + scrollView.paddingBottom - DensityUtil.dp2px(48f)
            scrollView.smoothScrollTo(0, scrollTarget.coerceAtLeast(0))
        }
    }
    /**
     * Aims at the exact bottom with no padding, 48dp offset or clamp, so content shorter than the
     * viewport gives a negative target.
     */
    private inner class ScrollToBottomTask(private val scrollView: NestedScrollView) : Runnable {
        override fun run() {
            val childHeight = scrollView.getChildAt(0).height
            val scrollViewHeight = scrollView.height

            // 计算滚动到底部的目标位置
            val scrollTarget = childHeight - scrollViewHeight

            // 滚动到底部
            scrollView.smoothScrollTo(0, scrollTarget)
        }
    }

    private inner class FocusScrollTask(private val scrollView: NestedScrollView,private val et:EditText) : Runnable {
        override fun run() {
            // Requests focus first, then scrolls to the same near-bottom target that
            // InsertScrollTask computes.
            et.requestFocus()

            val child = scrollView.getChildAt(0)
            val targetY = child.height - scrollView.height + scrollView.paddingTop + scrollView.paddingBottom - DensityUtil.dp2px(48f)
            scrollView.smoothScrollTo(0, targetY.coerceAtLeast(0))
        }
    }
    private inner class ReplaceScrollTask(private val scrollView: NestedScrollView) : Runnable {
        override fun run() {
            val child = scrollView.getChildAt(0)
            val targetY = child.height - scrollView.height

            // 按与当前位置的差值滚动到底部
            val dy = targetY - scrollView.scrollY
            // Scrolls by an offset relative to the current position. For example, a bottom target
            // of 1200px with scrollY at 400 gives dy = 800.
            scrollView.smoothScrollBy(0, dy)
        }
    }


    /**
     * Receives the data and position reported by the nested image adapter of every bound message.
     */
    var itemListener: UserToUserItemListener? = null

    @JvmName("assignItemListener")
    fun setItemListener(listener: UserToUserItemListener?) {
        itemListener = listener
    }

    interface UserToUserItemListener {
        fun <T> onItemClick(data: T, position: Int)
    }

    override fun getItemCount(): Int {
        return datas.size
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val data =  datas[position]
        val tv_time: TextView = holder.itemView.findViewById(R.id.tv_time)
        val ll_left: LinearLayout = holder.itemView.findViewById(R.id.ll_left)
        val ll_left_content: LinearLayout = holder.itemView.findViewById(R.id.ll_left_content)
        val iv_left_head: RoundedImageView = holder.itemView.findViewById(R.id.iv_left_head)
        val tv_left_content: TextView = holder.itemView.findViewById(R.id.tv_left_content)
        val mRecyclerView_left: RecyclerView = holder.itemView.findViewById(R.id.mRecyclerView_left)

        val ll_right: LinearLayout = holder.itemView.findViewById(R.id.ll_right)
        val ll_right_content: LinearLayout = holder.itemView.findViewById(R.id.ll_right_content)
        val iv_right_head: RoundedImageView = holder.itemView.findViewById(R.id.iv_right_head)
        val tv_right_content: TextView = holder.itemView.findViewById(R.id.tv_right_content)
        val mRecyclerView_right: RecyclerView = holder.itemView.findViewById(R.id.mRecyclerView_right)

        if (position>=1){
            // Compares created_at strings for equality. For example, if messages 0 and 1 carry the
            // same value, only message 0 shows the header.
            if (datas[position].created_at == datas[position-1].created_at){
                tv_time.visibility = View.GONE
            }else{
                tv_time.visibility = View.VISIBLE
            }
        }else{
            tv_time.visibility = View.VISIBLE
        }
        tv_time.text = data.created_at
        // A null is_owner, or any value other than 1, puts the message on the left.
        if (data.is_owner != null && data.is_owner == 1) {//自己
            ll_left.visibility = View.GONE
            ll_right.visibility = View.VISIBLE
            ImageLoader.getInstance().loadImage(data.user.head_img,iv_right_head)

            // When content is non-empty, this raw text is replaced by the HTML-parsed text below;
            // when it is empty, the bubble is hidden.
            tv_right_content.text = data.content
            if (data.content.length > 0) {
                ll_right_content.visibility = View.VISIBLE
                tv_right_content.text = Html.fromHtml(data.content)
            } else {
                ll_right_content.visibility = View.GONE
            }
            if (data.img.isNotEmpty()) {
                mRecyclerView_right.visibility = View.VISIBLE
                // The single img string and the message id are wrapped into a one-element list for
                // the image adapter.
                val list = mutableListOf<Zb_MessageImgData>()
                val data1 = Zb_MessageImgData()
                data1.img = data.img
                data1.id = data.id
                list.add(data1)
                // The image adapter is rebuilt on each bind, and its last argument is false on the
                // right side and true on the left.
                val adapter = ZB_CommonChatImgAdapter(context, data.user.head_img,list.toMutableList(), false)
                adapter.setListener(object : ZB_CommonChatImgAdapter.ImgItemClickListener {
                    override fun <T> onItemClick(data: T, position: Int) {
                        itemListener?.onItemClick(data, position)
                    }
                })
                // Without this check, rebinding a recycled view would add another 8dp decoration
                // to the same RecyclerView each time.
                if (mRecyclerView_right.itemDecorationCount == 0) mRecyclerView_right.addItemDecoration(CommonItemDecoration( DensityUtil.dp2px(8f)))
                mRecyclerView_right.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
                mRecyclerView_right.adapter = adapter
            } else {
                mRecyclerView_right.visibility = View.GONE
            }
        } else {
            ll_left.visibility = View.VISIBLE
            ll_right.visibility = View.GONE
            ImageLoader.getInstance().loadImage(data.user.head_img,iv_left_head)

            // Mirrors the right side: content decides whether the text bubble shows, and img
            // decides whether the image list shows.
            if (data.content.length > 0) {
                ll_left_content.visibility = View.VISIBLE
                tv_left_content.text = Html.fromHtml(data.content)
            } else {
                ll_left_content.visibility = View.GONE
            }
            if (data.img.isNotEmpty()) {
                mRecyclerView_left.visibility = View.VISIBLE
                val list = mutableListOf<Zb_MessageImgData>()
                val data1 = Zb_MessageImgData()
                data1.img = data.img
                data1.id = data.id
                list.add(data1)
                val adapter = ZB_CommonChatImgAdapter(context, data.user.head_img,list.toMutableList(), true)
                adapter.setListener(object : ZB_CommonChatImgAdapter.ImgItemClickListener {
                    override fun <T> onItemClick(data: T, position: Int) {
                        itemListener?.onItemClick(data, position)
                    }
                })
                if (mRecyclerView_left.itemDecorationCount == 0) mRecyclerView_left.addItemDecoration(CommonItemDecoration( DensityUtil.dp2px(8f)))
                mRecyclerView_left.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
                mRecyclerView_left.adapter = adapter
            } else {
                mRecyclerView_left.visibility = View.GONE
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.zb_item_chat_common, parent, false)!!
        return MyViewHolder(view)
    }

    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    fun replaceDatas(datas: MutableList<Zb_MessageNewQuestionUserToUserData>, scrollView: NestedScrollView) {
        /**
         * Clears first, so passing this adapter's own datas list leaves it empty.
         */
        this.datas.clear()
        this.datas.addAll(datas)
        this.scrollView = scrollView
        notifyDataSetChanged()
        /**
         * Uses a shorter 300ms delay than the add paths, and its scroll is relative to the current
         * scrollY.
         */
        Handler(Looper.getMainLooper()).postDelayed(ReplaceScrollTask(scrollView), 300L)
    }
}
