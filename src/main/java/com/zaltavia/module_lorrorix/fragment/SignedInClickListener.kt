package com.zaltavia.module_lorrorix.fragment

import android.view.View
import com.zaltavia.utils.ToastUtil

/**
 * Stateless singleton; a click only shows the already-signed-in toast.
 */
object SignedInClickListener : View.OnClickListener {
    override fun onClick(v: View) {
        ToastUtil.showToast("今日已签到")
    }

}
