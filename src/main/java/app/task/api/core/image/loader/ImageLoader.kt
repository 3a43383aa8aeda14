package app.task.api.core.image.loader

import android.text.TextUtils
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.zaltavia.frame.api.http.HostInterceptor

/**
 * Loads task SDK images (platform URLs) into views with Glide. Addresses are moved to the
 * configured server like every other request of the app. load / loadImage / display /
 * displayImage are the spellings the screens use.
 */
class ImageLoader private constructor() {

    fun load(url: String?, view: ImageView?) {
        if (view == null || TextUtils.isEmpty(url)) return
        Glide.with(view).load(HostInterceptor.rewrite(url!!)).into(view)
    }

    fun loadImage(url: String?, view: ImageView?) = load(url, view)

    fun display(url: String?, view: ImageView?) = load(url, view)

    fun displayImage(url: String?, view: ImageView?) = load(url, view)

    companion object {
        @JvmField
        val instance = ImageLoader()

        @JvmStatic
        fun getInstance(): ImageLoader = instance
    }
}
