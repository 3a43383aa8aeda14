/*
 * Feeds a chat screen's RecyclerView from one mixed list of common-question cards and individual
 * messages. Each item gets one of three layouts: a question card with a nested question list, a
 * text/image bubble, or a video-file bubble. Messages with a positive admin_user_id sit on the
 * left and all others on the right. Each add, replace or insert method changes the shared datas
 * list and records the NestedScrollView for later question-card binds. It then refreshes the whole
 * list and posts a delayed runnable on the main looper. Taps from the nested question and image
 * lists all reach the one listener set through setItemListener.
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
import app.task.api.core.image.loader.ImageLoader
import app.ui.DensityUtil
import com.yj.zbsdk.R
import com.yj.zbsdk.core.view.roundedImageView.RoundedImageView
import com.yj.zbsdk.data.zb_my_message.Zb_MessageCommonQuestionData
import com.yj.zbsdk.data.zb_my_message.Zb_MessageImgData
import com.yj.zbsdk.data.zb_my_message.Zb_MessageNewQuestionData
import com.yj.zbsdk.decoration.CommonItemDecoration

/**
 * datas is changed in place by the add, replace and insert methods, so the list object the caller
 * passes in is the same one this adapter grows or clears.
 */
class ZB_ChatCommonAdapter(var context : Context,var datas : MutableList<Any>) : RecyclerView.Adapter<ZB_ChatCommonAdapter.MyViewHolder>() {

    /**
     * Receives every action forwarded from nested question and image adapters; its setter is
     * private, so it changes only through setItemListener.
     */
    var listener : ItemActionListener?=null
        private set
    /**
     * Set by each add, replace or insert method; question cards are bound with it asserted
     * non-null, so one of those methods must run before such a card is bound.
     */
    var scrollView:NestedScrollView?=null

    /**
     * The type of data depends on which nested adapter sent the action, so handlers must check it
     * before use.
     */
    interface ItemActionListener{
        fun <T> onItemAction(data : T , position: Int)
    }

    /**
     * Passing null stops nested actions from being forwarded, since every forwarder calls listener
     * with a safe call.
     */
    fun setItemListener(action : ItemActionListener?){
        listener = action
    }

    //添加消息，并处理输入框
    fun addAndScrollEdit(datas : List<Any> , scroll: NestedScrollView , et : EditText){
        // Items are appended before notifyDataSetChanged so the full rebind sees them, and
        // AddScrollEditRunnable is posted 500 ms after that refresh is requested.
        this.datas.addAll(datas)
        scrollView = scroll
        notifyDataSetChanged()
        Handler(Looper.getMainLooper()).postDelayed(AddScrollEditRunnable(scroll,et), 500)
    }

    //添加消息
    fun appendAndScroll(datas : List<Any> , scroll: NestedScrollView){
        // Same order as addAndScroll: append, refresh everything, then post AppendScrollRunnable
        // with a 500 ms delay.
        this.datas.addAll(datas)
        scrollView = scroll
        notifyDataSetChanged()
        Handler(Looper.getMainLooper()).postDelayed(AppendScrollRunnable(scroll), 500)
    }

    //重新设置消息
    fun replaceAndScroll(datas : List<Any> , scroll: NestedScrollView){
        // Clearing first keeps the same list object but drops every old item, so afterwards the
        // list holds only the new datas.
        this.datas.clear()
        this.datas.addAll(datas)
        scrollView = scroll
        notifyDataSetChanged()
        // The replace path waits only 300 ms before ReplaceScrollRunnable runs.
        Handler(Looper.getMainLooper()).postDelayed(ReplaceScrollRunnable(scroll), 300)
    }

    //插入消息
    fun insertAndScroll(datas : List<Any> , scroll: NestedScrollView,position: Int){
        // position must lie in 0..datas.size or addAll throws IndexOutOfBoundsException; position
        // 0 places all new items before the existing ones, keeping their order.
        this.datas.addAll(position ,datas)
        scrollView = scroll
        notifyDataSetChanged()
        // The insert path waits 1000 ms, the longest of the four delays, before
        // InsertScrollRunnable runs.
        Handler(Looper.getMainLooper()).postDelayed(InsertScrollRunnable(scroll), 1000)
    }

    override fun getItemCount(): Int {
        return datas.size
    }

    /**
     * Common-question items report their own type field. New-question items report their type
     * unless video.file_path is non-null, which yields -1. Anything else yields -2. For example, a
     * message with a file_path gets -1 whatever its type is.
     */
    override fun getItemViewType(position: Int): Int {
        return if(datas[position] is Zb_MessageCommonQuestionData){
            (datas[position] as Zb_MessageCommonQuestionData).type
        }else if(datas[position] is Zb_MessageNewQuestionData){
            if((datas[position] as Zb_MessageNewQuestionData).video.file_path == null){
                (datas[position] as Zb_MessageNewQuestionData).type
            }else{
                -1 //显示视频
            }
        }else{
            -2
        }
    }

    /**
     * Type 1 inflates the common layout and -1 the video layout; every other value, including -2
     * and any other type field, falls to the question layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        return MyViewHolder(
            when(viewType){
                1-> {
                    LayoutInflater.from(context).inflate(R.layout.zb_item_chat_common, parent, false)
                }
                -1 ->{
                    LayoutInflater.from(context).inflate(R.layout.zb_item_chat_common_video, parent, false)
                }
                else -> {
                    LayoutInflater.from(context).inflate(R.layout.zb_item_chat_common_question, parent, false)
                }
            }
        )
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        // Binding branches on the item's class, not its view type, so every item that is not a
        // Zb_MessageCommonQuestionData is cast to Zb_MessageNewQuestionData here.
        if(datas[position] is Zb_MessageCommonQuestionData){
                val any = datas[position] as Zb_MessageCommonQuestionData
                val mTvTime = holder.itemView.findViewById<TextView>(R.id.tv_time)
                val mHeadImg = holder.itemView.findViewById<RoundedImageView>(R.id.iv_head)
                val mRecyclerView = holder.itemView.findViewById<RecyclerView>(R.id.mRecyclerView)

                // Each bind resets select to false on every qa, so whatever was marked is cleared
                // whenever the card is rebound, including after any notifyDataSetChanged.
                for (qa in any.qas) {
                    qa.select = false
                }
                mTvTime.text = any.created_at
                // A new nested adapter is built on every bind. Its clicks read listener at click
                // time, so a listener set later through setItemListener still receives them.
                val mAdapter = ZB_ChatQuestionAdapter(context,any.qas , scrollView!!)
                mAdapter.setItemListener(object : ZB_ChatQuestionAdapter.QuestionItemListener {
                    override fun <T> onItemClick(data: T, position: Int) {
                        listener?.onItemAction(data,position)
                    }
                })

                val manager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
                mRecyclerView.layoutManager = manager
                // The cast requires the nested list's parent to be a LinearLayout; -1 and -2 are
                // the platform values for MATCH_PARENT width and WRAP_CONTENT height.
                val lp = mRecyclerView.layoutParams as LinearLayout.LayoutParams
                lp.width = -1
                lp.height = -2
                mRecyclerView.layoutParams = lp

                mRecyclerView.adapter = mAdapter
                ImageLoader.getInstance().loadImage(any.head_img,mHeadImg)
        }else{
                val any = datas[position] as Zb_MessageNewQuestionData
                // A null video.file_path selects the text/image bubble, matching the view type
                // chosen in getItemViewType.
                if(any.video.file_path==null){
                    val mTvTime = holder.itemView.findViewById<TextView>(R.id.tv_time)
                    val mLeftLayout = holder.itemView.findViewById<LinearLayout>(R.id.ll_left)
                    val mLeftContentLayout = holder.itemView.findViewById<LinearLayout>(R.id.ll_left_content)
                    val mLeftHeadImg = holder.itemView.findViewById<RoundedImageView>(R.id.iv_left_head)
                    val mLeftContent = holder.itemView.findViewById<TextView>(R.id.tv_left_content)
                    val mLeftRecyclerView = holder.itemView.findViewById<RecyclerView>(R.id.mRecyclerView_left)
                    val mRightLayout = holder.itemView.findViewById<LinearLayout>(R.id.ll_right)
                    val mRightContentLayout = holder.itemView.findViewById<LinearLayout>(R.id.ll_right_content)
                    val mRightHeadImg = holder.itemView.findViewById<RoundedImageView>(R.id.iv_right_head)
                    val mRightContent = holder.itemView.findViewById<TextView>(R.id.tv_right_content)
                    val mRightRecyclerView = holder.itemView.findViewById<RecyclerView>(R.id.mRecyclerView_right)

                    //设置时间
                    if(position<1) {
                        mTvTime.visibility = View.VISIBLE
                    }else{
                        if(datas[position] is Zb_MessageNewQuestionData && datas[position-1] is Zb_MessageNewQuestionData){
                            if((datas[position] as Zb_MessageNewQuestionData).created_at == (datas[position-1] as Zb_MessageNewQuestionData).created_at){
                                mTvTime.visibility= View.GONE
                            }else{
                                mTvTime.visibility= View.VISIBLE
                            }

                        }else{
                            mTvTime.visibility = View.VISIBLE
                        }
                    }
                    //设置时间
                    mTvTime.text = any.created_at

                    // Both sides' visibility is set on every bind because recycled holders keep
                    // whatever the previous item left visible.
                    if(any.admin_user_id>0){
                        //左边是客服
                        mLeftLayout.visibility = View.VISIBLE
                        mRightLayout.visibility = View.GONE
                        ImageLoader.getInstance().loadImage(any.user.head_img,mLeftHeadImg)

                        //设置文字
                        if(any.content.isEmpty()){
                            mLeftContentLayout.visibility= View.GONE
                        }else{
                            mLeftContentLayout.visibility=View.VISIBLE
                            mLeftContent.text = Html.fromHtml(any.content)
                            mLeftContent.setOnLongClickListener(CopyLeftContentListener(any))
                        }

                        //设置图片
                        if(any.img.isEmpty()){
                            mLeftRecyclerView.visibility= View.GONE
                        }else{
                            mLeftRecyclerView.visibility = View.VISIBLE
                            val imgList = ArrayList<Zb_MessageImgData>()
                            imgList.add(Zb_MessageImgData().apply {
                                this.img = any.img
                                this.id = any.id
                            })
                            // The last argument is true for the left side and false for the right.
                            val mLeftAdapter = ZB_CommonChatImgAdapter(context,any.user.head_img,imgList.toMutableList(),true)
                            mLeftAdapter.setListener(object : ZB_CommonChatImgAdapter.ImgItemClickListener{
                                override fun <T> onItemClick(data: T, position: Int) {
                                    listener?.onItemAction(data,position)
                                }
                            })
                            // The decoration is added only when none exists, since recycled views
                            // keep earlier decorations and each bind would otherwise stack another
                            // 8dp one.
                            if (mLeftRecyclerView.itemDecorationCount == 0) mLeftRecyclerView.addItemDecoration(CommonItemDecoration(DensityUtil.dp2px(8f)))
                            mLeftRecyclerView.layoutManager = LinearLayoutManager(context,LinearLayoutManager.VERTICAL,false)
                            mLeftRecyclerView.adapter = mLeftAdapter
                        }



                    }else{
                        //右边是自己
                        mRightLayout.visibility = View.VISIBLE
                        mLeftLayout.visibility = View.GONE
                        // The own-side bubble loads the same user.head_img field as the left side,
                        // into the right avatar.
                        ImageLoader.getInstance().loadImage(any.user.head_img,mRightHeadImg)
                        mRightContent.text = any.content
                        //设置文字
                        if(any.content.isEmpty()){
                            mRightContentLayout.visibility= View.GONE
                        }else{
                            mRightContentLayout.visibility=View.VISIBLE
                            // This HTML rendering replaces the plain text assigned just above
                            // whenever content is non-empty.
                            mRightContent.text = Html.fromHtml(any.content)
                            mRightContent.setOnLongClickListener(CopyRightContentListener(any))
                        }
                        //设置图片
                        if(any.img.isEmpty()){
                            mRightRecyclerView.visibility= View.GONE
                        }else{
                            mRightRecyclerView.visibility = View.VISIBLE
                            val imgList = ArrayList<Zb_MessageImgData>()
                            imgList.add(Zb_MessageImgData().apply {
                                this.img = any.img
                                this.id = any.id
                            })
                            // Same single-image wrapping as the left side, with false as the last
                            // argument.
                            val mRightAdapter = ZB_CommonChatImgAdapter(context,any.user.head_img,imgList.toMutableList(),false)
                            mRightAdapter.setListener(object : ZB_CommonChatImgAdapter.ImgItemClickListener{
                                override fun <T> onItemClick(data: T, position: Int) {
                                    listener?.onItemAction(data,position)
                                }
                            })

                            // Same once-only decoration guard as on the left side, for the same
                            // recycling reason.
                            if (mRightRecyclerView.itemDecorationCount == 0) mRightRecyclerView.addItemDecoration(CommonItemDecoration(DensityUtil.dp2px(8f)))
                            mRightRecyclerView.layoutManager = LinearLayoutManager(context,LinearLayoutManager.VERTICAL,false)
                            mRightRecyclerView.adapter = mRightAdapter
                        }
                    }
                }else{
                    // Video-file bubble: chosen when video.file_path is non-null, and it binds
                    // name and size strings instead of content or images.
                    val mTvTime = holder.itemView.findViewById<TextView>(R.id.tv_time)
                    val mLeftLayout = holder.itemView.findViewById<LinearLayout>(R.id.ll_left)
                    val mLeftContentLayout = holder.itemView.findViewById<LinearLayout>(R.id.ll_left_content)
                    val mLeftHeadImg = holder.itemView.findViewById<RoundedImageView>(R.id.iv_left_head)
                    val mLeftName = holder.itemView.findViewById<TextView>(R.id.tv_left_name)
                    val mLeftSize = holder.itemView.findViewById<TextView>(R.id.tv_left_size)
                    val mRightLayout = holder.itemView.findViewById<LinearLayout>(R.id.ll_right)
                    val mRightContentLayout = holder.itemView.findViewById<LinearLayout>(R.id.ll_right_content)
                    val mRightHeadImg = holder.itemView.findViewById<RoundedImageView>(R.id.iv_right_head)
                    val mRightName = holder.itemView.findViewById<TextView>(R.id.tv_right_name)
                    val mRightSize = holder.itemView.findViewById<TextView>(R.id.tv_right_size)

                    // Same timestamp rule as the text bubble: shown on the first row, hidden only
                    // after a new-question message with an equal created_at.
                    if(position<1) {
                        mTvTime.visibility = View.VISIBLE
                    }else{
                        if(datas[position] is Zb_MessageNewQuestionData && datas[position-1] is Zb_MessageNewQuestionData){
                            if((datas[position] as Zb_MessageNewQuestionData).created_at == (datas[position-1] as Zb_MessageNewQuestionData).created_at){
                                mTvTime.visibility= View.GONE
                            }else{
                                mTvTime.visibility= View.VISIBLE
                            }

                        }else{
                            mTvTime.visibility = View.VISIBLE
                        }
                    }
                    //设置时间
                    mTvTime.text = any.created_at


                    // Left or right placement follows the same admin_user_id test; only the avatar
                    // and the video's name and size are bound.
                    if(any.admin_user_id>0){
                        //左边是客服
                        mLeftLayout.visibility = View.VISIBLE
                        mRightLayout.visibility = View.GONE
                        ImageLoader.getInstance().loadImage(any.user.head_img,mLeftHeadImg)

                        //设置文字
                        mLeftName.text = any.video.name
                        mLeftSize.text = any.video.size
                    }else{
                        //右边是自己
                        mRightLayout.visibility = View.VISIBLE
                        mLeftLayout.visibility = View.GONE
                        ImageLoader.getInstance().loadImage(any.user.head_img,mRightHeadImg)

                        //设置文字
                        mRightName.text = any.video.name
                        mRightSize.text = any.video.size
                    }

                    // Setting an empty click listener makes the row clickable, but a tap does
                    // nothing.
                    holder.itemView.setOnClickListener { }
                }
        }
    }

    /**
     * Holds no cached views, so every bind looks up its views again with findViewById.
     */
    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
