package com.zaltavia.module_pet

import android.view.View
import com.zaltavia.utils.ToastUtil

/**
 * The settings page's "check for updates" row: like the other skins' settings, the skin app
 * answers that it is already the newest version.
 */
object UpdataClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        ToastUtil.showToast("已经是最新版本了")
    }
}
