/*
 * Shows a waiting dialog, then loads and saves the bitmap at url on a new background thread. The
 * dialog is dismissed afterwards on the UI thread.
 */
package app.ui

import android.app.Activity
import android.content.Context
import app.util.LogUtils2
import com.yj.zbsdk.core.dialog.WaitingDialog

object QrCodeSaver {
    fun saveQrCode(context: Context, url: String?) {
        val dialog = WaitingDialog(context).setMessage("保存中").showDialog()
        Thread {
            LogUtils2.e("saveImg--->", url.toString() + "<---")
            val bitmap = ImageSaver.loadBitmap(url)
            ImageSaver.saveToGallery(bitmap, System.currentTimeMillis().toString() + "wechatQRcode")
            (context as Activity).runOnUiThread {
                dialog.dismiss()
            }
        }.start()
    }
}
