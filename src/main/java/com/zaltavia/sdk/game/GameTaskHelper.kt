package com.zaltavia.sdk.game

import ad.duoyou.ChannelInfo
import android.app.Activity
import com.alibaba.android.arouter.launcher.ARouter

/**
 * The game entry of the more-games page: the Shanyou game box (闪游盒子), the games page the app
 * keeps a channel on (ChannelInfo) and shows in its box screen (/moduleGameTask/SYHZWebViewActivity,
 * which loads the box page signed for the signed-in user). [getUrl] is the box page's address, or
 * "" when the app has no channel on the box, in which case the page shows its "in development"
 * toast instead of calling [openGame].
 */
object GameTaskHelper {

    /** The box page, as the box screen loads it. */
    private const val BOX_PAGE = "https://sdkh5.gouzixsw.com/#/"

    private const val BOX_SCREEN = "/moduleGameTask/SYHZWebViewActivity"

    /** The game box page, or "" when this app has no channel on the box. */
    @JvmStatic
    fun getUrl(): String = if (ChannelInfo.channelId.isEmpty()) "" else BOX_PAGE

    /**
     * Opens the game box screen over [activity]. [userId] is the signed-in user's id, which the
     * callers pass and the box screen itself signs its page for (TokenManager).
     */
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun openGame(activity: Activity, userId: String) {
        ARouter.getInstance().build(BOX_SCREEN).navigation(activity)
    }
}
