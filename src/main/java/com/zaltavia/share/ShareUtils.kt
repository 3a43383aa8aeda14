package com.zaltavia.share

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import app.core.share.ShareHelper
import com.umeng.socialize.bean.SHARE_MEDIA

/** Shares a link card (title, text, url and a cover picture) to [media] through [ShareHelper]. */
object ShareUtils {

    @JvmStatic
    fun share(activity: Activity, title: String, content: String, url: String, cover: Bitmap?, media: SHARE_MEDIA) {
        ShareHelper.shareWeb(activity, title, content, url, cover?.let { BitmapDrawable(activity.resources, it) }, media)
    }
}
