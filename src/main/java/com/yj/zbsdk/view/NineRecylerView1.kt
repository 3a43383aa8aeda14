/*
 * A three-column image-picker grid that does not scroll, holding picked images (type 1) followed
 * by one "add" cell (type 0). Tapping the add cell opens a gallery chooser from the hosting
 * Activity with request code 100. The host must pass the result to handleActivityResult, which
 * puts the returned Uri at the front of the list. Deleting an image removes it and appends a new
 * add cell if none is left. getDatas hands back only the image entries.
 */
package com.yj.zbsdk.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.yj.zbsdk.R
import com.yj.zbsdk.core.view.roundedImageView.RoundedImageView

import app.task.api.core.image.loader.ImageLoader
import app.task.api.core.activity.result.ActivityResultData
import app.ui.DensityUtil

class NineRecylerView1 @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    RecyclerView(context, attrs, defStyleAttr) {

    /**
     * Starts with a single add entry (empty url, type 0). Being inner, the adapter reads the outer
     * maxNum.
     */
    val mImgADapter = ZB_TaskValidateStepAdapter(this.context, mutableListOf(NineImgData("", 0)))
    /**
     * Caps the whole list, add cell included. With 9, adding the ninth image makes the size 10,
     * and take(9) cuts off the add cell at the end, so no more picks are offered.
     */
    var maxNum = 9

    init {
        // 使用网格布局管理器作为默认布局
        layoutManager = CofferGridLayoutManager(context,3)
        // GridItemDecoration casts the layout manager to GridLayoutManager, so the manager must be
        // set before items are laid out.
        addItemDecoration(GridItemDecoration())
        adapter = mImgADapter
    }

    fun addImage(url: Uri) {
        mImgADapter.insertUrl(url.toString())
    }

    /**
     * Acts only on request code 100 with RESULT_OK and a non-null data Uri; any other result is
     * ignored.
     */
    fun handleActivityResult(activityResultData: ActivityResultData) {
        val intent = activityResultData.intent
        intent?.run {
            when (activityResultData.requestCode) {
                100 -> {
                    if (activityResultData.resultCode == Activity.RESULT_OK) {
                        intent.data?.let {
                            addImage(it)
                        }
                    }
                }
            }
        }
    }

    /**
     * Filtering on type 1 leaves out the add cell and returns a new list.
     */
    fun getDatas(): List<NineImgData> {
        return mImgADapter.getItems().filter {
            it.type == 1
        }
    }

    class GridItemDecoration : RecyclerView.ItemDecoration() {
        var spacing: Int = DensityUtil.dp2px(10f) // 初始化间隔为10dp

        /**
         * Items narrower than a full row get half the spacing on each side, so two neighbours end
         * up 10dp apart. Items at position spanCount and beyond (3 and up with three columns) also
         * get top spacing, which leaves the first row flush.
         */
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val layoutManager = parent.layoutManager as GridLayoutManager
            val params = view.layoutParams as GridLayoutManager.LayoutParams
            val spanCount = layoutManager.spanCount
            val itemPosition = (view.layoutParams as RecyclerView.LayoutParams).viewLayoutPosition

            // 判断是否未占满整行
            if (params.spanSize != spanCount) {
                // 左右间隔
                outRect.left = spacing / 2
                outRect.right = spacing / 2
            }

            // 除了第一行外的所有项目都有上间隔
            if (itemPosition >= spanCount) {
                outRect.top = spacing
            }
        }
    }

    /**
     * type 0 marks the add cell and type 1 an image; getItemViewType unwraps it with !!.
     */
    data class NineImgData(val url: String, var type: Int? = 1)

    inner class ZB_TaskValidateStepAdapter(var context: Context, private var datas: MutableList<NineImgData>) : RecyclerView.Adapter<ZB_TaskValidateStepAdapter.MyViewHolder>() {

        var addType = 0
            private set
        val contentType = 1

        inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

        override fun getItemCount(): Int {
            return datas.size
        }

        override fun getItemViewType(position: Int): Int {
            return datas[position].type!!
        }

        fun getItems(): MutableList<NineImgData> {
            return datas
        }

        fun setItems(datas: MutableList<NineImgData>) {
            this.datas = datas
        }

        fun insertUrl(url: String) {
            // Inserting at index 0 keeps the newest image first and the add cell last.
            datas.add(0, NineImgData(url))
            if (datas.size > maxNum) {
                datas = datas.take(maxNum).toMutableList()
            }
            notifyDataSetChanged()
        }

        override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
            val item = datas[position]
            val itemView = holder.itemView
            when (datas[position].type) {
                addType -> {
                    itemView.setOnClickListener {
                        if (item.type == addType) {
                            // 打开相册
                            openGallery()
                        }
                    }
                }

                contentType -> {
                    ImageLoader.getInstance().loadImage(item.url, itemView.findViewById<RoundedImageView>(R.id.item_img))
                    itemView.findViewById<ImageView>(R.id.item_del).setOnClickListener{
                        // position was captured at bind time. The notifyItemRangeChanged below
                        // rebinds every row, so later clicks use the current indices.
                        datas.removeAt(position)
                        notifyItemRemoved(position)
                        var isData = true
                        // The add cell is missing only after a truncation at maxNum, so one is
                        // restored once space frees up.
                        for (a in datas){
                            if(a.type == addType){
                                isData = false
                                break
                            }
                        }
                        if(isData){
                            datas.add(NineImgData("",addType))
                            notifyItemInserted(datas.size - 1)
                        }
                        notifyItemRangeChanged(0, datas.size)
                    }
                }
            }
        }


        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
            var view: View? = null
            if (viewType == addType) {
                view = LayoutInflater.from(context).inflate(R.layout.zb_item_nine_img_add1, parent, false)
            }
            if (viewType == contentType) {
                view = LayoutInflater.from(context).inflate(R.layout.zb_item_nine_img_content, parent, false)
            }
            return MyViewHolder(view!!)
        }

        /**
         * context must be an Activity. The result goes to that Activity, which has to forward it
         * to handleActivityResult with the matching code 100.
         */
        private fun openGallery() {
            val galleryIntent = Intent(Intent.ACTION_GET_CONTENT)
            galleryIntent.type = "image/*"
            (context as Activity).startActivityForResult(galleryIntent, 100)
        }
    }

    class CofferGridLayoutManager(context: Context?, spanCount: Int): GridLayoutManager(context, spanCount){
        /**
         * Returning false stops the grid from scrolling vertically, so every row is laid out in
         * place.
         */
        override fun canScrollVertically(): Boolean {
            return false
        }
    }

}
