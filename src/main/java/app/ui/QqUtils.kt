package app.ui

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import app.util.ToastUtils

/** Opening QQ (chat with a number, join a group) and WeChat's scanner from the task screens. */
object QqUtils {

    /** Starts a QQ chat with [qq]; false when QQ is not installed. */
    @JvmStatic
    fun openQqChat(context: Context, qq: String?): Boolean =
        view(context, "mqqwpa://im/chat?chat_type=wpa&uin=$qq&version=1", "请先安装QQ")

    /** Opens the QQ group join page for [key]; false when QQ is not installed. */
    @JvmStatic
    fun openQqGroup(context: Context, key: String?): Boolean =
        view(context, "mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D$key", "请先安装QQ")

    /** Opens WeChat's QR scanner. */
    @JvmStatic
    fun openScan(activity: Activity) {
        try {
            val intent = Intent()
            intent.component = ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI")
            intent.putExtra("LauncherUI.From.Scaner.Shortcut", true)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            intent.action = Intent.ACTION_VIEW
            activity.startActivity(intent)
        } catch (e: Exception) {
            ToastUtils.show("检查到您手机没有安装微信，请安装后使用该功能")
        }
    }

    private fun view(context: Context, uri: String, missing: String): Boolean = try {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(uri))
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
        true
    } catch (e: Exception) {
        ToastUtils.show(missing)
        false
    }
}
