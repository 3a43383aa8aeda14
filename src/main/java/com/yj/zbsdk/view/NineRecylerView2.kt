/*
 * A RecyclerView that shows picked videos as a three-column grid of thumbnails, with an add tile.
 * The adapter starts with one placeholder entry whose type 0 marks the add tile. Tapping that tile
 * launches a video picker from the hosting Activity with request code 200. The host must pass the
 * result to onPickResult. That method resolves the Uri to a path, file name and size, then inserts
 * the entry at the front of the adapter list, capped at maxNum. getDatas returns only the real
 * video entries (type 1).
 */
package com.yj.zbsdk.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Rect
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.yj.zbsdk.R
import com.yj.zbsdk.core.view.roundedImageView.RoundedImageView

import app.task.api.core.activity.result.ActivityResultData
import com.zaltavia.utils.DensityUtils
import app.task.api.core.util.FileSizeUtils
import app.util.UriUtils

class NineRecylerView2 @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {
    private val imgAdapter: ZB_TaskValidateStepAdapter

    init {
        // The single placeholder has type 0, equal to addViewType, so the grid starts showing only
        // the add tile.
        imgAdapter =ZB_TaskValidateStepAdapter(context, mutableListOf(NineImgData("","","",0,)))
        initView()
    }

    private fun initView() {
        // The grid has three columns and refuses vertical scrolling, so it never scrolls its own
        // content.
        layoutManager = CofferGridLayoutManager(context, 3)
        addItemDecoration(GridItemDecoration())
        adapter=imgAdapter

    }

    /**
     * The file name is the last "/"-separated segment of the resolved path, and the size is the
     * text from FileSizeUtils.
     */
    fun addImage(url: Uri) {
        Log.e("XXXXXXXXXX",UriUtils.getPath(url,context))
        var ph =UriUtils.getPath(url,context)
        var sp =ph.split("/")
        var fileName=sp[sp.size-1]
        var size= FileSizeUtils.getAutoFileOrFilesSize(ph)
        imgAdapter.addItem(ph,fileName,size)
    }

    /**
     * Returns a representative frame of the video. The retriever is released in finally even when
     * setDataSource throws, and the exception still reaches the caller. It runs on every bind of a
     * content item.
     */
    fun createVideoThumbnail(path: String?): Bitmap? {
        val retriever = MediaMetadataRetriever()
        try {
            retriever.setDataSource(path)
            return retriever.getFrameAtTime()
        } finally {
            retriever.release()
        }
    }

    /**
     * The placeholder (type 0) is excluded, so callers see only picked videos.
     */
    fun getDatas(): List<NineImgData> {
        return imgAdapter.items.filter {
            it.type == 1
        }
    }


    class CofferGridLayoutManager(context: Context?, spanCount: Int) :
        GridLayoutManager(context, spanCount) {
        override fun canScrollVertically(): Boolean {
            return false
        }
    }

     class GridItemDecoration : ItemDecoration()  {
        var spacing = DensityUtils.dp2px(10f)

        /**
         * Items narrower than a full row get half the spacing on each side. Any position at or
         * beyond spanCount also gets top spacing. For example, with 3 spans, position 3 starts the
         * second row and gets a 10dp top gap, while positions 0 to 2 get none.
         */
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: State
        ) {

            val layoutManager = parent.layoutManager as GridLayoutManager
            
            val layoutParams = view.layoutParams as GridLayoutManager.LayoutParams
            var spanCount = layoutManager.spanCount
            val itemPosition = (view.layoutParams as LayoutParams).viewLayoutPosition

            if (layoutParams.spanSize != spanCount) {
                outRect.left = spacing / 2
                outRect.right = spacing / 2
            }
            if (itemPosition >= spanCount) {
                outRect.top = spacing
            }

        }
    }

    /**
     * A type of 1 (the default) marks a video entry and 0 marks the add tile. getItemViewType uses
     * type with !!, so a null type throws.
     */
    data class NineImgData(val url: String,val name: String,val size: String,var type: Int? =1)

    //inner 不能单独实例为一个类
     inner class ZB_TaskValidateStepAdapter (var context: Context,private var datas: MutableList<NineImgData>): Adapter<ZB_TaskValidateStepAdapter.MyViewHolder>() {
        var addViewType: Int = 0
            private set
        val contentViewType = 1
        var items: MutableList<NineImgData>
            get() =datas
            set(value) { datas = value }


        private fun openVideoPicker() {
            val intent = Intent(Intent.ACTION_GET_CONTENT)
            intent.type = "video/*"
            (context as Activity).startActivityForResult(intent, 200)
        }


        override fun getItemCount(): Int {
            return datas.size
        }


        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
            var view: View? = null
            if (viewType == addViewType) {
                view = LayoutInflater.from(context).inflate(R.layout.zb_item_nine_img_add2, parent, false)
            } else if (viewType == contentViewType) {
                view =
                    LayoutInflater.from(context).inflate(R.layout.zb_item_nine_img_content, parent, false)
            }
            // Only view types 0 and 1 are inflated; any other type leaves view null, and the !!
            // throws.
            return MyViewHolder(view!!)
        }

        override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
            val d = datas[position]
            val view = holder.itemView
            //点击事件
            if (datas[position].type == addViewType) {  //加号类型
                view.setOnClickListener(object : OnClickListener {
                    override fun onClick(view: View) {
                        if (d.type == addViewType) {
                            openVideoPicker()
                        }
                    }
                })
            } else if (datas[position].type == contentViewType) {  //内容类型
                var imgV: RoundedImageView = view.findViewById(R.id.item_img)
                var fileName=d.url.split("/")
                Log.e("XXXXXXX",fileName[fileName.size-1])
                Log.e("XXXXXXX",FileSizeUtils.getAutoFileOrFilesSize(d.url))
                var bitmap=createVideoThumbnail(d.url)
                imgV.setImageBitmap(bitmap)
                //删除按钮
                val btn: ImageView = view.findViewById(R.id.item_del)
                btn.setOnClickListener(object : OnClickListener {
                    override fun onClick(view: View) {
                        // The position is captured at bind time. The notifyItemRangeChanged at the
                        // end rebinds every row so later taps use current positions.
                        items.removeAt(position)
                        notifyItemRemoved(position)
                        //如果不存在加号图片类型，重新添加
                        if (!items.any { it.type == addViewType } ) {

                            // After the last add tile is removed, a new one is appended at the end
                            // of the list.
                            items.add(NineImgData("", "", "", addViewType))
                            notifyItemInserted(items.size - 1)
                        }
                        notifyItemRangeChanged(0, items.size)
                    }
                })
            }
        }

        fun addItem(url: String,name: String,size: String) {
            // New entries go to the front, so the add tile stays last. With 8 videos plus the add
            // tile (9 entries), adding one gives 10, and take(9) keeps the 9 videos and drops the
            // add tile.
            datas.add(0, NineImgData(url,name,size))
            if (datas.size > maxNum) {
                datas = datas.take(maxNum).toMutableList()
            }
            notifyDataSetChanged()
        }

        inner class MyViewHolder(itemView: View) : ViewHolder(itemView)


        override fun getItemViewType(position: Int): Int {
            return datas[position].type!!
        }
    }

    /**
     * The cap counts every entry in the adapter list, including the add tile.
     */
    var maxNum: Int = 9

    val mImgADapter = imgAdapter


    /**
     * Lookups by id are created lazily and cached. A null result is stored too, but a later call
     * still retries findViewById for it.
     */
    private var viewCache: HashMap<Int, View?>? = null
    fun clearViewCache() {
        viewCache?.clear()
    }
    fun getCachedView(id: Int): View? {
        if (viewCache == null) viewCache = HashMap()
        var view = viewCache!![id]
        if (view == null) {
            view = findViewById(id)
            viewCache!![id] = view
        }
        return view
    }

    fun onPickResult(data: ActivityResultData) {
        val intent = data.intent
        val requestCode = data.requestCode
        val resultCode = data.resultCode
        // Only request code 200 with RESULT_OK and a non-null data Uri adds an entry; all other
        // results are ignored.
        if (requestCode == 200 && resultCode == Activity.RESULT_OK) {
            if (intent!=null && intent.data!=null) {
                val uri = intent.data!!
                addImage(uri)
            }
        }
    }

}
