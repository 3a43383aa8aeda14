/*
 * Exposes methods to the page's JavaScript through @JavascriptInterface. These include values read
 * from AppConfig, a toast, closing the host screen, opening task pages through ZbSdk, and opening
 * QQ chats or groups.
 */
package app.web

import android.app.Activity
import android.content.Context
import android.webkit.JavascriptInterface
import android.webkit.WebView
import app.runtime.AppConfig
import app.task.api.ZbSdk
import app.ui.QqUtils
import app.util.Logger

class JsBridge(private val context: Context, var webView: WebView) {
    companion object {
        const val secret = "jrcpsecret"
    }

    @JavascriptInterface
    fun getAppId(): String {
        return AppConfig.getInstance().userId.toString()
    }

    //接收h5传递的消息，并将一些消息传递给h5页面
    @JavascriptInterface
    fun getMessage(s: String): String {
        return s + "world !"
    }

    @JavascriptInterface
    fun toastMessage(message: String) {
        Logger.getInstance().showToast(message)
    }

    /**
     * The context given to the constructor must be an Activity, otherwise the cast throws.
     */
    @JavascriptInterface
    fun finish() {
        (context as Activity).finish()
    }

    @JavascriptInterface
    fun getZBToken(): String {
        return AppConfig.getInstance().token
    }

    @JavascriptInterface
    fun getZBUserId(): String {
        // Returns the channel code from AppConfig, not its userId.
        return AppConfig.getInstance().channelCode.toString()
    }

    @JavascriptInterface
    fun jumpUserTaskInfo(user_task_id: String) {
        // This is the same call as jumpZbTaskDetail, except that the second argument is 1 instead
        // of 0.
        ZbSdk.getInstance().releaseDefaultTask(user_task_id, 1, 0, "0")
    }

    @JavascriptInterface
    fun jumpZbTaskDetail(taskId: String) {
        ZbSdk.getInstance().releaseDefaultTask(taskId, 0, 0, "0")
    }

    @JavascriptInterface
    fun openQQ(type: Int, qq: String) {
        // Type 1 opens a QQ group; any other value opens a chat with qq.
        if (type == 1) {
            QqUtils.openQqGroup(context, qq)
        } else {
            QqUtils.openQqChat(context, qq)
        }
    }

}
