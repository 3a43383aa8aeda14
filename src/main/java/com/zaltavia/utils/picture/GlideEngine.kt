package com.zaltavia.utils.picture

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

/** Loads images into views with Glide: plain, round heads, and as bitmaps. */
class GlideEngine private constructor() {

    /**
     * Loads [url] into [imageView], showing [placeholder] (if given) while loading and on error.
     * Without a context or a view (null) nothing is loaded.
     */
    @JvmOverloads
    fun loadImage(context: Context?, url: Any?, imageView: ImageView?, placeholder: Int? = null) {
        if (context == null || imageView == null) return
        val request = Glide.with(context).load(url)
        if (placeholder != null) {
            request.apply(RequestOptions().placeholder(placeholder).error(placeholder)).into(imageView)
        } else {
            request.into(imageView)
        }
    }

    /** Loads a user or app head image cropped to a circle. */
    fun loadhead(context: Context?, url: Any?, imageView: ImageView?) {
        if (context == null || imageView == null) return
        Glide.with(context).load(url).apply(RequestOptions.circleCropTransform()).into(imageView)
    }

    /** Loads [url] decoded as a still bitmap (first frame of animated images). */
    fun loadBitmap(context: Context?, url: Any?, imageView: ImageView?) {
        if (context == null || imageView == null) return
        Glide.with(context).asBitmap().load(url).into(imageView)
    }

    companion object {
        private val instance: GlideEngine by lazy { GlideEngine() }

        @JvmStatic
        fun createGlideEngine(): GlideEngine = instance
    }
}
