/*
 * Drives the task wall page for a logged-in user. Before each test the user id is saved, along
 * with an ad_video_dialog_new setting holding one style with one ad. The voice red packet case
 * clicks iv8, waits until the user has coins, and expects exactly the welfare:6 award. The
 * invitation case first hosts MineFragment5 until InviteHelper holds an invite code. It then
 * clicks iv6 and expects that code to be the user's and no "under development" toast to have been
 * shown.
 */
package com.zaltavia.module_lorrorix

import android.view.View
import app.lib.task.sdk.InviteHelper
import com.zaltavia.core.main.StandIn
import com.zaltavia.core.main.StandIn.idleUntil
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.utils.sp.SPUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import zaltavia.server.BackendServer
import zaltavia.server.ServerState

/** The task wall: its voice red packet paid by the welfare award on the stand-in; its invitation tile shares the user's code. */
@RunWith(RobolectricTestRunner::class)
class OperationMoreTaskActivityTest {

    private lateinit var user: ServerState.User

    @get:Rule
    val standIn = StandIn.rule()

    @Before
    fun setUp() {
        user = StandIn.login("wall-openid", "wall-unionid", "墙", appId = 0)
        TokenManager.saveUserID(user.id.toInt())
        // Stored before any page is built, so the wall finds the ad config when it starts.
        SPUtils.getInstance().put("ad_video_dialog_new", """{"styles":[{"style_id":"38","ads":[{"ad_id":"9","code":"voice-1"}]}]}""")
    }

    @Test
    fun voiceRedPacketPaysTheWelfareAward() {
        val activity = Robolectric.buildActivity(OperationMoreTaskActivity::class.java).setup().get()
        // Starting from zero coins makes the later equality a check of the award alone.
        assertEquals(0L, user.coins)
        activity.findViewById<View>(R.id.iv8).performClick()
        idleUntil { user.coins > 0 }
        assertEquals(BackendServer.state.data.awardCoins("welfare:6")!!.toLong(), user.coins)
    }

    @Test
    fun invitationTileSharesTheCodeOfTheLoadedUserInfo() {
        // The mine fragment is hosted first to load the user info; the wall is opened only once
        // InviteHelper has a code.
        StandIn.host(com.app.mine.provider.MineFragment5().createFragment())
        idleUntil { InviteHelper.getInviteCode().isNotEmpty() }
        val activity = Robolectric.buildActivity(OperationMoreTaskActivity::class.java).setup().get()
        activity.findViewById<View>(R.id.iv6).performClick()
        assertEquals(user.inviteCode, InviteHelper.getInviteCode())
        // Checks that the tile did not take the path that shows the development toast.
        assertNotEquals("功能正在开发中，请敬请期待", ShadowToast.getTextOfLatestToast())
    }
}
