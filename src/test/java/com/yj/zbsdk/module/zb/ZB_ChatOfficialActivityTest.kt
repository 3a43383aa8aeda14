/*
 * Follows the official chat from ZbSdk.openChatOfficial, through ZB_ArtificialMiddleActivity, into
 * a second chat screen. It checks messages in ZbRoutes.store and the service's reply in the chat
 * adapter. The first ZB_ChatOfficialActivity is built from the intent the SDK started, and it is
 * taken through pause, stop and destroy once its bar has finished it. The second chat screen is
 * started by the form's commit.
 */
package com.yj.zbsdk.module.zb

import android.content.Intent
import android.view.View
import android.widget.EditText
import app.task.api.ZbSdk
import com.yj.zbsdk.R
import com.yj.zbsdk.data.zb_my_message.Zb_MessageNewQuestionData
import com.zaltavia.core.main.StandIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import zaltavia.server.BackendServer
import zaltavia.server.ZbRoutes

/**
 * The official chat (ZbSdk.openChatOfficial): until the user asks for a person (转人工), it offers that bar;
 * the form's text reaches the service, and then the user's messages do and the service's reply shows.
 */
@RunWith(RobolectricTestRunner::class)
class ZB_ChatOfficialActivityTest {

    @get:Rule
    val standIn = StandIn.rule()

    @Test
    fun askingForAPersonOpensTheChatAndTheReplyShows() {
        ZbSession.login()
        ZbSdk.getInstance().openChatOfficial()
        var opened: Intent? = null
        // Polls nextStartedActivity until the SDK's intent appears and keeps that intent in
        // opened.
        assertTrue(ZbSession.idleUntil { opened = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity; opened != null })
        // The activity is built from that intent and kept as a controller, so it can be destroyed
        // later.
        val firstScreen = Robolectric.buildActivity(ZB_ChatOfficialActivity::class.java, opened).setup()
        val first = firstScreen.get()
        assertTrue(ZbSession.idleUntil { first.findViewById<View>(R.id.ll_chat_enter).visibility == View.VISIBLE })
        first.findViewById<View>(R.id.ll_enter).performClick()
        // The bar finishes this screen: destroyed, as Android does, its poll stops.
        assertTrue(first.isFinishing)
        firstScreen.pause().stop().destroy()
        val form = ZbSession.started(ZB_ArtificialMiddleActivity::class.java)
        form.findViewById<EditText>(R.id.etReason).setText("任务审核多久？")
        form.findViewById<View>(R.id.btnCommit).performClick()

        val chat = ZbSession.started(ZB_ChatOfficialActivity::class.java)
        assertTrue(ZbSession.idleUntil { chat.findViewById<View>(R.id.ll_chat).visibility == View.VISIBLE })
        // messages is read once and polled below, so the new entries must appear in this same
        // list.
        val messages = ZbRoutes.store(BackendServer.state).messages
        assertEquals("任务审核多久？", messages.single().content)
        chat.findViewById<EditText>(R.id.et).setText("还在吗")
        chat.findViewById<View>(R.id.tv_send).performClick()
        // The typed text goes out as a second message after the form's first one.
        assertTrue(ZbSession.idleUntil { messages.size == 2 })
        assertEquals("还在吗", messages.last().content)

        // serviceReply answers, as the service, the userId of the last message; the chat must then
        // add the reply to adapter.datas as a Zb_MessageNewQuestionData.
        ZbRoutes.serviceReply(BackendServer.state, messages.last().userId, "一般24小时内")
        assertTrue(ZbSession.idleUntil {
            chat.adapter.datas.any { it is Zb_MessageNewQuestionData && it.content == "一般24小时内" }
        })
    }
}
