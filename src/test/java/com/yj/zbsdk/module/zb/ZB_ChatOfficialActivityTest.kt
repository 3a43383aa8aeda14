package com.yj.zbsdk.module.zb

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
import zaltavia.server.BackendServer
import zaltavia.server.ZbRoutes

/** The official chat (ZbSdk.openChatOfficial): the user's message reaches the service and its reply shows. */
@RunWith(RobolectricTestRunner::class)
class ZB_ChatOfficialActivityTest {

    @get:Rule
    val standIn = StandIn.rule()

    @Test
    fun messageIsSentAndTheReplyShows() {
        ZbSession.login()
        ZbSdk.getInstance().openChatOfficial()
        val chat = ZbSession.started(ZB_ChatOfficialActivity::class.java)
        chat.findViewById<EditText>(R.id.et).setText("任务审核多久？")
        chat.findViewById<View>(R.id.tv_send).performClick()
        val messages = ZbRoutes.store(BackendServer.state).messages
        assertTrue(ZbSession.idleUntil { messages.isNotEmpty() })
        assertEquals("任务审核多久？", messages.single().content)

        ZbRoutes.serviceReply(BackendServer.state, messages.single().userId, "一般24小时内")
        assertTrue(ZbSession.idleUntil {
            chat.adapter.datas.any { it is Zb_MessageNewQuestionData && it.content == "一般24小时内" }
        })
    }
}
