/*
 * Binds each XBanner slide by loading the model's url into the slide's item_img view with
 * GlideEngine; a model that is not an E_C_Banner, or whose url is null, throws.
 */
package com.zaltavia.module_e_commerce.ui.module_1

import android.view.View
import android.widget.ImageView

import com.stx.xhb.androidx.XBanner
import com.zaltavia.module_e_commerce.R
import com.zaltavia.module_e_commerce.data.E_C_Banner
import com.zaltavia.utils.picture.GlideEngine

internal object BannerLoader : XBanner.XBannerAdapter {
    override fun loadBanner(banner: XBanner?, model: Any, view: View, position: Int) {
        val img = view.findViewById(R.id.item_img) as ImageView
        GlideEngine.createGlideEngine().loadImage(img.context, (model as E_C_Banner).url!!, img)
    }
}
