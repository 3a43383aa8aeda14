/*
 * Each page is an ImageView created on demand, filled by ImageLoader and added full size to the
 * pager, then removed again when the pager drops the page.
 */
package com.yj.zbsdk.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import app.task.api.core.image.loader.ImageLoader

/** Pages of the image viewer: one fitted image per address (URL or file path). */
class ZB_ImageViewerAdapter(private val context: Context?, private val images: List<String>) : PagerAdapter() {

    override fun getCount(): Int = images.size

    /**
     * instantiateItem returns the ImageView itself as the page key, so the pager matches a view to
     * its page by identity.
     */
    override fun isViewFromObject(view: View, obj: Any): Boolean = view === obj

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // A null context falls back to the container's.
        val image = ImageView(context ?: container.context)
        image.scaleType = ImageView.ScaleType.FIT_CENTER
        ImageLoader.getInstance().load(images[position], image)
        container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        return image
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }
}
