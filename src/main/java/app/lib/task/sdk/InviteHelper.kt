package app.lib.task.sdk

import android.app.Activity
import app.core.share.ShareHelper
import com.umeng.socialize.bean.SHARE_MEDIA
import com.zaltavia.module_lorrorix.R
import com.zaltavia.utils.sp.SPUtils

/** The user's invitation code (the one the server gives with the user info, kept in the app's store as it loads) and the invitation share that carries it. */
object InviteHelper {

    private const val KEY_INVITE_CODE = "invite_code"

    @JvmStatic
    fun getInviteCode(): String = SPUtils.getInstance().getString(KEY_INVITE_CODE, "")

    @JvmStatic
    fun saveInviteCode(code: String) = SPUtils.getInstance().put(KEY_INVITE_CODE, code)

    @JvmStatic
    fun showInvite(activity: Activity, uid: String) {
        val text = activity.getString(R.string.lorrorix_invite_code, getInviteCode(), uid)
        ShareHelper.share(activity, text, SHARE_MEDIA.WEIXIN)
    }
}
