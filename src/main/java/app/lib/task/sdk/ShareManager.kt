package app.lib.task.sdk

import app.core.share.ShareHelper
import com.umeng.socialize.bean.SHARE_MEDIA
import com.zaltavia.module_lorrorix.R
import com.zaltavia.utils.Utils

/** Shares the user's invitation (nickname, user id and head image) to WeChat from the top activity. */
object ShareManager {

    @JvmStatic
    fun share(uid: String, headimg: String, nickname: String) {
        val activity = Utils.getTopActivity() ?: return
        val text = activity.getString(R.string.lorrorix_share_invite, nickname, uid, headimg)
        ShareHelper.share(activity, text, SHARE_MEDIA.WEIXIN)
    }
}
