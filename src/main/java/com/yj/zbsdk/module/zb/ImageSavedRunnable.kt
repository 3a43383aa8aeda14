/*
 * Shows a fixed toast when run, through one lazily created shared instance.
 */
package com.yj.zbsdk.module.zb

import app.util.ToastUtils

class ImageSavedRunnable : Runnable {
    override fun run() {
        ToastUtils.show("图片已保存!")
    }

    companion object {
        val instance: ImageSavedRunnable by lazy {
            ImageSavedRunnable()
        }
    }
}
