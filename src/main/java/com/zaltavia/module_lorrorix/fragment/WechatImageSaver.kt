/*
 * Loads the bitmap at a URL and saves it to the gallery, skipping an empty URL.
 */
package com.zaltavia.module_lorrorix.fragment

import android.text.TextUtils
import com.zaltavia.utils.bitmap.BitmapUtils

class WechatImageSaver(private val url: String) : Runnable {


    override fun run() {

        if (!TextUtils.isEmpty(url)) {
            BitmapUtils.saveGallery(BitmapUtils.getBitMap(url), "wechat_imgUrl")
        }
    }
}
