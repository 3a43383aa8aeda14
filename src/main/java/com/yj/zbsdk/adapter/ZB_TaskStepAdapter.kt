/*
 * Renders a task's steps as a numbered vertical list, choosing a row layout from each step's id.
 * Step ids double as view types: 1 shows an image grid, 2 a QR code with recognise, save and scan
 * actions, 3 a link, and 4 or 5 copyable text. The shared companion `userState` gates most
 * actions: "5" shows a sign-up prompt, and link or copy actions run only when it is "1". Image
 * loading, QR decoding and saving run on plain threads and then post back through `runOnUiThread`,
 * so `context` must be an `Activity`. Tapping any row opens the full-steps screen at that
 * position.
 */
package com.yj.zbsdk.adapter

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.task.api.ApiConfig
import app.task.api.core.image.loader.ImageLoader
import app.task.api.ui.BitmapHelper
import app.ui.DensityUtil
import app.util.ClipboardUtils
import app.util.ToastUtils
import com.common.yj_zxing.decode.BitmapDecoder
import com.google.zxing.client.result.ResultParser
import com.yj.zbsdk.R
import com.yj.zbsdk.core.dialog.WaitingDialog
import com.yj.zbsdk.core.view.recylerview.CofferRecycleView
import com.yj.zbsdk.core.view.roundedImageView.RoundedImageView
import com.yj.zbsdk.data.zb_taskdetails.TaskStepsDTO
import com.yj.zbsdk.decoration.GridItemDecoration
import com.yj.zbsdk.module.ZB_FullStepsActivity
import org.json.JSONArray

/**
 * `items` is the adapter's own backing list, so `appendItems` and `setList` change it in place and
 * redraw every row.
 */
class ZB_TaskStepAdapter(var context: Context, var items: MutableList<TaskStepsDTO>) : RecyclerView.Adapter<ZB_TaskStepAdapter.MyViewHolder>() {
    var mOnItemClickListener: OnItemClickListener2? = null
    val chineseNumbers: Array<String>
    /**
     * The type constants have private setters and nothing here reassigns them, so they stay 1 to 5
     * and match the literal ids used in `onBindViewHolder`.
     */
    companion object {
        var typeUrlLink = 3  // 网页链接
            private set
        var typeQrCode = 2// 二维码
            private set
        var typeImgText = 1// 图文
            private set
        var typeCopyText = 4// 复制文本
            private set
        var typeCopyData = 5// 复制资料
            private set
        var userState = "-1"  // 用户的状态 "-1" 没有任何状态, 5=待报名

        /** The shared step types and user state, as the screens reach them. */
        val stateHolder = StateHolder

        // Read-only getters over the companion values, plus a setter for `userState`, so other
        // screens can share the same state.
        object StateHolder {
            val typeUrlLink get() = ZB_TaskStepAdapter.typeUrlLink
            val typeQrCode get() = ZB_TaskStepAdapter.typeQrCode
            val typeImgText get() = ZB_TaskStepAdapter.typeImgText
            val typeCopyText get() = ZB_TaskStepAdapter.typeCopyText
            val typeCopyData get() = ZB_TaskStepAdapter.typeCopyData

            fun setUserState(state: String) {
                userState = state
            }
        }
    }

    init {
        chineseNumbers = arrayOf("一", "二", "三", "四", "五", "六", "七", "八", "九", "十")
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * A step's id is its view type, so a null id throws here, and an id outside 1 to 5 throws in
     * `onCreateViewHolder`.
     */
    override fun getItemViewType(position: Int): Int {
        return items[position].id!!
    }


    fun appendItems(datas: List<TaskStepsDTO>) {
        items.addAll(datas)
        notifyDataSetChanged()
    }

    /**
     * Clears and refills the same list object rather than replacing it, so outside references to
     * `items` see the new contents.
     */
    fun setList(datas: List<TaskStepsDTO>) {
        items.clear()
        items.addAll(datas)

        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        // Step numbers are 1-based, so position 0 shows "1".
        holder.itemView.findViewById<TextView>(R.id.item_step_num).text = (position + 1).toString()
        val desc = holder.itemView.findViewById<TextView>(R.id.item_desc)
        val top = holder.itemView.findViewById<View>(R.id.item_top_view)
        val bottom = holder.itemView.findViewById<View>(R.id.item_bottom_view)
        // The view above the first row and the one below the last row are hidden; with three
        // steps, row 0 hides its top view and row 2 hides its bottom view.
        top.visibility = if (position == 0) View.GONE else View.VISIBLE
        bottom.visibility = if (position == items.size - 1) View.GONE else View.VISIBLE
        desc.text = items[position].desc

        when (items[position].id) {
            2 -> {
                val hintTv = holder.itemView.findViewById<TextView>(R.id.item_tv_hint)
                // The hint is shown only while the user state is "5".
                hintTv.visibility = if (userState == "5") View.VISIBLE else View.GONE

                ImageLoader.getInstance().load(ApiConfig.getImageBaseUrl()
                        + items[position].content, holder.itemView.findViewById<RoundedImageView>(R.id.item_img_qrcode))

                // Each bind replaces the listener, so a recycled holder never keeps a previous
                // step's action.
                holder.itemView.findViewById<TextView>(R.id.btn_recognition).setOnClickListener {
                    if (userState == "5") {
                        ToastUtils.show("请先报名！")
                        return@setOnClickListener
                    }
                    val dialog = WaitingDialog(context).setMessage("识别中")
                    dialog.show()
                    // Loading and decoding the bitmap runs off the main thread, and the results
                    // are then handled on the UI thread.
                    Thread(Runnable {
                        val bitmap = BitmapHelper.loadBitmap(ApiConfig.getImageBaseUrl() + items[position].content)
                        val decoder = BitmapDecoder(context)
                        val result = decoder.decode(bitmap)
                        (context as Activity).runOnUiThread {
                            // Any failure is caught here, whether parsing the decode result or
                            // finding an app for the parsed string, and it becomes the same
                            // failure toast.
                            try {
                                val str = ResultParser.parseResult(result).toString()
                                val cloudUri = Uri.parse(str)
                                val intent = Intent(Intent.ACTION_VIEW, cloudUri)
                                context.startActivity(intent)
                            } catch (e: Exception) {
                                ToastUtils.show("识别失败，请点击保存二维码。")
                            }
                            // Runs after both the success path and the catch, so the waiting
                            // dialog always closes.
                            dialog.dismiss()
                        }
                    }).start()

                }
                holder.itemView.findViewById<TextView>(R.id.btnWeScan).setOnClickListener {
                    if (userState == "5") {
                        ToastUtils.show("请先报名！")
                        return@setOnClickListener
                    }
                    // Saves the image first, then opens the scanner once the save thread finishes.
                    saveQrCodeAndOpenWeChat(ApiConfig.getImageBaseUrl() + items[position].content)
                }
                holder.itemView.findViewById<TextView>(R.id.btnSaveQr).setOnClickListener {
                    if (userState == "5") {
                        ToastUtils.show("请先报名！")
                        return@setOnClickListener
                    }
                    saveQrCode(ApiConfig.getImageBaseUrl() + items[position].content)
                }
            }
            3 -> {
                holder.itemView.findViewById<TextView>(R.id.btnOpenLink).setOnClickListener {
                    // State "5" only shows a prompt, and the action below runs only for "1", so
                    // any other state makes the tap do nothing.
                    if (userState == "5") {
                        ToastUtils.show("请先报名！")
                    }
                    if (userState == "1") {
                        val cloudUri = Uri.parse(if (items[position].content.contains("http")) items[position].content else "http://" + items[position].content)
                        val intent = Intent(Intent.ACTION_VIEW, cloudUri)
                        context.startActivity(intent)
                    }
                }
                holder.itemView.findViewById<TextView>(R.id.btnCopyLink).setOnClickListener {
                    if (userState == "5") {
                        ToastUtils.show("请先报名！")
                    }
                    if (userState == "1") {
                        ClipboardUtils.copy(items[position].content)
                        ToastUtils.show("链接已经复制到粘贴板了")
                    }
                }
            }
            // Types 4 and 5 share one layout and the same copy behaviour with the same state
            // gating.
            4, 5 ->{
                val tvContent = holder.itemView.findViewById<TextView>(R.id.item_desc_content)
                tvContent.text=items[position].content
                holder.itemView.findViewById<TextView>(R.id.tvCopyText).setOnClickListener {
                    if (userState == "5") {
                        ToastUtils.show("请先报名！")
                    }
                    if (userState == "1") {
                        ClipboardUtils.copy(items[position].content)
                        ToastUtils.show("已经复制到粘贴板了")
                    }
                }
            }
            1 -> {
                val imgRecycleView = holder.itemView.findViewById<CofferRecycleView>(R.id.imgRecycleView)

                // The layout manager is replaced on every bind, giving a three-column grid.
                imgRecycleView.layoutManager = GridLayoutManager(context, 3)
                // Holders are reused, so without this check each rebind would stack another
                // decoration and widen the spacing.
                if (imgRecycleView.itemDecorationCount == 0) {
                    holder.itemView.findViewById<CofferRecycleView>(R.id.imgRecycleView).addItemDecoration(GridItemDecoration(3, DensityUtil.dp2px(10f)))
                }
                val imgUrls = ArrayList<String>()

                // The content must be a JSON array of strings, because a malformed value throws a
                // `JSONException` that is not caught here.
                val imgUrlJson = JSONArray(items[position].content)
                for (i in 0 until imgUrlJson.length()) {
                    val url = imgUrlJson.getString(i)
                    imgUrls.add(url)
                }
                // The image adapter also gets the whole step list and this position, together with
                // the step's description.
                holder.itemView.findViewById<CofferRecycleView>(R.id.imgRecycleView).adapter = ZB_IMGAdapter(context, items[position].desc, imgUrls, items, position)

            }
        }
        // Tapping the row opens the full-steps screen with every step and the index of this one.
        holder.itemView.setOnClickListener {
            ZB_FullStepsActivity.launcher.launch(context, items, position, items[position].desc)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val onView: View?
        onView = when {
            // Inflates one of four layouts by step type; types 4 and 5 both use the copy layout.
            viewType == typeUrlLink -> LayoutInflater.from(context)
                    .inflate(R.layout.zb_item_zb_task_step_url_link, parent, false)

            viewType == typeQrCode -> LayoutInflater.from(context)
                    .inflate(R.layout.zb_item_zb_task_step_qr_code, parent, false)
            viewType == typeImgText -> LayoutInflater.from(context)
                    .inflate(R.layout.zb_item_zb_task_step_img_text, parent, false)
            viewType == typeCopyText || viewType==typeCopyData-> LayoutInflater.from(context)
                    .inflate(R.layout.zb_item_zb_task_step_copy_dada, parent, false)
                    else -> null
        }
        // An unrecognised view type leaves no layout, so this throws instead of returning an empty
        // holder.
        return MyViewHolder(onView ?: throw NullPointerException())
    }

    inner class MyViewHolder internal constructor(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * Its `onItemClick` is generic over the data type, and the adapter only stores the listener in
     * `mOnItemClickListener`.
     */
    interface OnItemClickListener2 {
        fun <T> onItemClick(data: T, position: Int)
    }


    fun saveQrCode(url: String?) {
        // Downloading and writing the image both happen on a background thread, and the dialog is
        // dismissed on the UI thread afterwards.
        val waitingDialog = WaitingDialog(context).setMessage("保存中").build()
        Thread(Runnable {
            // The file name is the current epoch milliseconds followed by a fixed suffix, so saves
            // made at different milliseconds get different names.
            BitmapHelper.saveBitmap(BitmapHelper.loadBitmap(url), System.currentTimeMillis().toString() + "wechatQRcode")
            (context as Activity).runOnUiThread { waitingDialog.dismiss() }
        }).start()
    }

    fun saveQrCodeAndOpenWeChat(url: String?) {
        val waitingDialog = WaitingDialog(context).setMessage("保存中").build()
        Thread(Runnable {
            BitmapHelper.saveBitmap(BitmapHelper.loadBitmap(url), System.currentTimeMillis().toString() + "wechatQRcode")
            (context as Activity).runOnUiThread {
                // Dismisses the dialog before launching the scanner, so it is never left open
                // behind the other app.
                waitingDialog.dismiss()
                openWeChatScanner(context)
            }
        }).start()
    }

    /**
     * Targets a fixed package and launcher activity, with an extra asking it to start on its
     * scanner shortcut.
     */
    fun openWeChatScanner(context: Context) {
        try {
            val intent = Intent(Intent.ACTION_MAIN)
            val cn = ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI")
            intent.putExtra("LauncherUI.From.Scaner.Shortcut", true)
            intent.addCategory(Intent.CATEGORY_LAUNCHER)
            // `FLAG_ACTIVITY_NEW_TASK` lets the launch start from a non-Activity context, since
            // this method takes any `Context`.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.component = cn
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            ToastUtils.show("检查到您手机没有安装微信，请安装后使用该功能")
        }


    }


}
