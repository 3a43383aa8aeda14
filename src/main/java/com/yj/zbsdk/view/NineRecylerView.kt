/*
 * Shows a three-column, non-scrolling grid of picked images with an add tile, and keeps at most
 * maxNum entries in total. Tapping the add tile makes the hosting Activity launch the system
 * content picker with request code 100. The host must pass its result to handleActivityResult,
 * which puts the chosen URI at the front of the list through the adapter. Deleting an image brings
 * an add tile back if none is left. The adapter's datas list holds all state, and getDatas reads
 * only the image entries from it.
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
import com.zaltavia.utils.DensityUtils

class NineRecylerView : RecyclerView {

    constructor(context: Context) : this(context,null)
    constructor(context: Context, attrs: AttributeSet?) : this(context,attrs,0)
    /**
     * Property initializers run before this body, so mImgADapter already exists when
     * setUpRecyclerView assigns it as the adapter.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context,attrs, defStyleAttr) {
        setUpRecyclerView()
    }

    private fun setUpRecyclerView() {
        // Three columns; this layout manager reports that it cannot scroll vertically.
        layoutManager = CofferGridLayoutManager(context,3)
        addItemDecoration(GridItemDecoration())
        adapter = mImgADapter
    }

    var maxNum:Int = 9
    /**
     * Starts with a single type-0 entry with an empty url, which is the add tile.
     */
    val mImgADapter: ZB_TaskValidateStepAdapter =
        ZB_TaskValidateStepAdapter(context, mutableListOf(NineImgData("", 0)))


    fun addImage(url: Uri){
        mImgADapter.prependImage(url.toString())
    }
    /**
     * Acts only for request code 100 with RESULT_OK and a non-null data URI, and ignores every
     * other result.
     */
    fun handleActivityResult(result :ActivityResultData){
        val data = result.intent
        if (data != null) {
            val requestCode = result.requestCode
            val resultCode = result.resultCode
            if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
                // 图片选择成功，添加图片
                val selectedImageUri: Uri? = data.data
                if (selectedImageUri != null) {
                    addImage(selectedImageUri)
                }
            }
        }


    }

    /**
     * Keeps only type-1 entries, so the add tile never appears in the returned list.
     */
    fun getDatas():List<NineImgData>{
        val datas = ArrayList<NineImgData>()
        mImgADapter.datas.forEach {
            if (it.type == 1){
                datas.add(it)
            }
        }
        return datas
    }

    //图片适配器
    inner class ZB_TaskValidateStepAdapter(
        var context: Context, var datas: MutableList<NineImgData>
    ) :
        RecyclerView.Adapter<ZB_TaskValidateStepAdapter.MyViewHolder>() {

        /**
         * The value 0 marks the add tile and 1 marks an image. Both values are also used as
         * RecyclerView view types.
         */
        var addViewType = 0
            private set

        val contentViewType = 1

        /**
         * 调用系统相冊
         */
        private fun startImagePicker() {
            // The adapter context must be an Activity, or the cast below throws
            // ClassCastException.
            val pickImageIntent =
                Intent(Intent.ACTION_GET_CONTENT)
            pickImageIntent.setType("image/*")
            (context as Activity).startActivityForResult(
                pickImageIntent,
                100
            )

        }

        override fun getItemCount(): Int {
            return datas.size
        }

        override fun getItemViewType(position: Int): Int {
            // The stored type is returned directly as the view type; a null type makes !! throw.
            return datas.get(position).type!!
        }

        /**
         * New images go to the front, so the add tile stays last. With [add] plus 9 added images
         * there are 10 entries, and take(9) drops the trailing add tile. This replaces datas with
         * a new list.
         */
        fun prependImage(image: String) {
            datas.add(0,NineImgData(image))
            if (datas.size > maxNum){
                datas = datas.take(maxNum).toMutableList()
            }
            notifyDataSetChanged()
        }

        override fun onBindViewHolder(holder :MyViewHolder, position: Int) {
            val itemData = datas.get(position)
            val itemView = holder.itemView
            if (datas.get(position).type == addViewType) {
                itemView.setOnClickListener(object :OnClickListener {
                     override fun onClick(v: View) {
                        // Checks the entry captured when the row was bound.
                        if (itemData.type == addViewType) {
                            startImagePicker()
                        }
                    }
                })
            } else if (datas.get(position).type == contentViewType) {
                ImageLoader.getInstance().load(itemData.url, itemView.findViewById<RoundedImageView>(R.id.item_img))
                itemView.findViewById<ImageView>(R.id.item_del).setOnClickListener(object :OnClickListener {
                    override fun onClick(view: View) {
                                        // Removes at the position captured when the row was bound.
                                        // The range change at the end rebinds every row, so later
                                        // taps use the updated positions.
                                        datas.removeAt(position)
                                        notifyItemRemoved(position)

                                        var hasAddView = false
                                        for (item in datas) {
                                            if (item.type == addViewType) {
                                                hasAddView = true
                                                break
                                            }
                                        }

                                        // When the grid was full and had no add tile, deleting an
                                        // image adds the add tile back at the end.
                                        if (!hasAddView) {
                                            datas.add(
                                                NineImgData(
                                                    "", addViewType
                                                )
                                            )
                                            notifyItemInserted(datas.size - 1)
                                        }
                                        notifyItemRangeChanged(0, datas.size)
                    }
                })
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
            var view: View? = null
            if (viewType == addViewType) {
                view = LayoutInflater.from(context)
                    .inflate(R.layout.zb_item_nine_img_add, parent, false)
            } else if (viewType == contentViewType) {
                view = LayoutInflater.from(context)
                    .inflate(R.layout.zb_item_nine_img_content, parent, false)
            }
            // Any view type other than 0 or 1 leaves view null, and then !! throws.
            return MyViewHolder(view!!)

        }

        inner class MyViewHolder(itemView: View) : ViewHolder(itemView)
    }

    /**
     * The type defaults to 1 (image). It is nullable, but getItemViewType needs it to be non-null.
     */
    data class NineImgData(val url: String, var type: Int? = 1)

    //网格间距
    class GridItemDecoration : RecyclerView.ItemDecoration() {
        /**
         * Converts 10dp to pixels once, when the decoration is created.
         */
        var spacing: Int = DensityUtils.dp2px(10f)

        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            val layoutManager = parent.layoutManager as GridLayoutManager?
            val params = view.layoutParams as GridLayoutManager.LayoutParams
            val spanCount = layoutManager!!.spanCount
            val itemPosition = (view.layoutParams as RecyclerView.LayoutParams).viewLayoutPosition
            // Cells that do not span the full row get half the spacing on each side, so two
            // neighbouring cells end up 10dp apart. A full-width item gets no side inset.
            if (params.spanSize != spanCount) {
                outRect.left= spacing / 2
                outRect.right = spacing / 2
            }

            // With 3 spans, positions 0 to 2 form the first row and get no top gap.
            if (itemPosition >= spanCount) {
                outRect.top = spacing
            }
        }
    }

    class CofferGridLayoutManager(context: Context?, spanCount: Int) :
        GridLayoutManager(context, spanCount) {
        override fun canScrollVertically(): Boolean {
            return false
        }
    }
}
