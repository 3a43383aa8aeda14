package com.zaltavia.module_mine.activity

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.provider.MediaStore
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.zaltavia.frame.api.bean.ZjzPreviewData
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_mine.R
import com.zaltavia.utils.ToastUtil

/**
 * 证件照选择类型: the photo previewed on the edit page, in the background colour chosen there (the
 * "obj" extra), as an electronic photo or as a print layout. The chosen one is saved to the album.
 */
@Route(path = "/moduleMine/IdPhotoChooseTypeActivity", name = "证件照选择类型")
class IdPhotoChooseTypeActivity : BaseActivity() {

    /** The background colour: white, blue or red. */
    var selectedColor = "white"

    /** Whether the print layout is chosen rather than the electronic photo. */
    var printChosen = false

    override fun getLayoutId(): Int = R.layout.activity_id_photo_choose_type

    override fun getToolbarTitle(): String = "选择类型"

    override fun initView() {
        selectedColor = getExtraObj().ifEmpty { "white" }
        findViewById<TextView>(R.id.tv_title).text = IdPhotoPreviewEditActivity.busTitle
        Glide.with(this).load(urlOf(IdPhotoPreviewEditActivity.previewUrls)).into(findViewById<ImageView>(R.id.iv_electronic))
        Glide.with(this).load(urlOf(IdPhotoPreviewEditActivity.printPreviewUrls)).into(findViewById<ImageView>(R.id.iv_print))
        choose(false)
    }

    override fun initListener() {
        findViewById<ImageView>(R.id.iv_electronic).setOnClickListener { choose(false) }
        findViewById<ImageView>(R.id.iv_print).setOnClickListener { choose(true) }
        findViewById<TextView>(R.id.tv_save).setOnClickListener { saveToAlbum(selectedUrl()) }
    }

    /** The address of the chosen type's photo in the chosen colour. */
    fun selectedUrl(): String =
        urlOf(if (printChosen) IdPhotoPreviewEditActivity.printPreviewUrls else IdPhotoPreviewEditActivity.previewUrls)

    private fun urlOf(urls: ZjzPreviewData.Urls?): String = when (selectedColor) {
        "blue" -> urls?.blue
        "red" -> urls?.red
        else -> urls?.white
    } ?: ""

    private fun choose(print: Boolean) {
        printChosen = print
        findViewById<TextView>(R.id.tv_checked1).text = if (print) "" else "√"
        findViewById<TextView>(R.id.tv_checked2).text = if (print) "√" else ""
    }

    private fun saveToAlbum(url: String) {
        Glide.with(this).asBitmap().load(url).into(object : CustomTarget<Bitmap>() {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                val saved = MediaStore.Images.Media.insertImage(contentResolver, resource, IdPhotoPreviewEditActivity.busTitle, null)
                ToastUtil.showToast(if (saved != null) "已保存到相册" else "保存失败")
            }

            override fun onLoadFailed(errorDrawable: Drawable?) {
                ToastUtil.showToast("保存失败")
            }

            override fun onLoadCleared(placeholder: Drawable?) {}
        })
    }
}
