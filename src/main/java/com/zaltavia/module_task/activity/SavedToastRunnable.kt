/*
 * A single shared Runnable that shows the image-saved toast whenever it is posted to the UI
 * thread.
 */
package com.zaltavia.module_task.activity

import com.zaltavia.utils.ToastUtil

class SavedToastRunnable private constructor() : Runnable {

    override fun run() {
        ToastUtil.showToast("图片已保存!")
    }

    companion object {
        val instance = SavedToastRunnable()
    }

}
