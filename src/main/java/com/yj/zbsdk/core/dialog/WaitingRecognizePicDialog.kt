package com.yj.zbsdk.core.dialog

import android.content.Context

/** The waiting dialog shown while an uploaded screenshot is being recognised ("识别中"). */
object WaitingRecognizePicDialog {

    @JvmStatic
    fun builder(context: Context): WaitingDialog = WaitingDialog(context).setMessage("图片识别中，请稍候...")
}
