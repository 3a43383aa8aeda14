package com.yj.zbsdk.module.zb

import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.task.api.ZbSdk
import app.task.api.core.refresh.listener.LoadListener
import com.yj.zbsdk.R
import com.yj.zbsdk.core.smartrefresh.SmartRefreshLayout
import com.yj.zbsdk.data.zb_my_message.Zb_MyMessageRoomData
import com.yj.zbsdk.module.FeedbackActivity
import com.yj.zbsdk.module.presenter.ZB_FeedBackPresenter
import com.yj.zbsdk.module.zb.fragment.Zb_MyComplaintList1Fragment
import com.yj.zbsdk.module.zb.fragment.Zb_MyTaskAppealList1Fragment
import com.yj.zbsdk.module.zb.fragment.Zb_SystemMessageFragment
import com.yj.zbsdk.module.zb.fragment.Zb_SystemNoticeFragment
import com.zaltavia.core.main.StandIn
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import zaltavia.server.BackendServer
import zaltavia.server.ZbApiRoutes
import zaltavia.server.ZbRoutes

/** The user's pages of the task platform show what the user's actions left: messages, follows, reports, appeals. */
@RunWith(RobolectricTestRunner::class)
class ZbUserPagesTest {

    @get:Rule
    val standIn = StandIn.rule()

    /**
     * Releases the task through ZbSdk and builds the details screen that start asks for. It then
     * waits for the step list, so callers tap buttons on a screen that has loaded its task.
     */
    private fun details(taskId: String): ZB_TaskDetailsActivity {
        ZbSdk.getInstance().releaseDefaultTask(taskId, 0, 0, "0")
        val details = ZbSession.started(ZB_TaskDetailsActivity::class.java)
        assertTrue(ZbSession.idleUntil { details.validateStepAdapter.itemCount > 0 })
        return details
    }

    /** The [type] page of the complaint center's tab [tab] (0 appeals, 1 reports), once it has loaded. */
    private inline fun <reified T : Fragment> complaintPage(tab: Int): T {
        ZbSdk.getInstance().openComplaintList()
        val center = ZbSession.started(ZB_ComplaintListActivity::class.java)
        center.findViewById<View>(if (tab == 0) R.id.tv1 else R.id.tv2).performClick()
        var page: T? = null
        ZbSession.idleUntil {
            // The pages are children of the center's own fragments, so the search flattens one
            // level of child managers. The wait ends only when a page of type T exists and has its
            // view.
            page = center.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }.filterIsInstance<T>().firstOrNull()
            page?.view != null
        }
        return page!!
    }

    @Test
    fun messageToTheEmployerIsListedInMyMessages() {
        ZbSession.login()
        // On the details of task 501, btnChange starts the chat screen that the next line picks
        // up.
        details("501").findViewById<View>(R.id.btnChange).performClick()
        val chat = ZbSession.started(ZB_ChatOtherActivity::class.java)
        chat.findViewById<EditText>(R.id.et).setText("截图要哪一页？")
        chat.findViewById<View>(R.id.tv_send).performClick()
        assertTrue(ZbSession.idleUntil { chat.adapter.itemCount == 1 })
        assertEquals(9001L, ZbApiRoutes.store(BackendServer.state).chats.single().to)

        ZbSdk.getInstance().openMyMessage()
        val messages = ZbSession.started(ZB_MyMessageActivity::class.java)
        // Two rows are expected, with the chat room second. Its name and newest message must match
        // the employer and the text just sent.
        assertTrue(ZbSession.idleUntil { messages.adapter.itemCount == 2 })
        val room = messages.adapter.messageList[1] as Zb_MyMessageRoomData
        assertEquals("阅读商家" to "截图要哪一页？", room.user_name to room.newest_message)
    }

    @Test
    fun systemInformListsTheReviewAndTheNotice() {
        val token = ZbSession.login()
        ZbRoutes.review(BackendServer.state, ZbSession.takeAndSubmit(token, "502", "小众"), false, "昵称不符")
        ZbSdk.getInstance().openSystemInform()
        val inform = ZbSession.started(ZB_SystemInformActivity::class.java)
        // The wait checks both fragments, so the second title is tapped before it.
        inform.findViewById<View>(R.id.tv_title2).performClick()
        var pages: List<Fragment> = emptyList()
        assertTrue(ZbSession.idleUntil {
            pages = inform.supportFragmentManager.fragments
            pages.filterIsInstance<Zb_SystemMessageFragment>().any { it.adapter.itemCount == 1 } &&
                pages.filterIsInstance<Zb_SystemNoticeFragment>().any { it.adapter.itemCount == 1 }
        })
    }

    @Test
    fun followsShowInAttentionAndFans() {
        val me = BackendServer.state.userByToken(ZbSession.login())!!.id
        // The user follows 9001 and is followed by 9002 and 9003. That gives one attention row,
        // whose name is checked, and two fan rows.
        ZbApiRoutes.follow(BackendServer.state, me, 9001)
        ZbApiRoutes.follow(BackendServer.state, 9002, me)
        ZbApiRoutes.follow(BackendServer.state, 9003, me)

        ZbSdk.getInstance().openMyAttention()
        val attention = ZbSession.started(ZB_MyAttentionActivity::class.java)
        assertTrue(ZbSession.idleUntil { attention.adapter.itemCount == 1 })
        assertEquals("阅读商家", attention.adapter.datas.single().name)
        val fans = Robolectric.buildActivity(ZB_MyFansActivity::class.java).setup().get()
        assertTrue(ZbSession.idleUntil { fans.adapter.itemCount == 2 })
    }

    @Test
    fun loadMoreAddsTheSecondPageOfAttentionAndFans() {
        val me = BackendServer.state.userByToken(ZbSession.login())!!.id
        // There are twelve follows each way. The first load shows ten rows, and one load-more must
        // add only the remaining two.
        for (i in 1L..12L) {
            ZbApiRoutes.follow(BackendServer.state, me, 9100 + i)
            ZbApiRoutes.follow(BackendServer.state, 9200 + i, me)
        }

        ZbSdk.getInstance().openMyAttention()
        val attention = ZbSession.started(ZB_MyAttentionActivity::class.java)
        assertTrue(ZbSession.idleUntil { attention.adapter.itemCount == 10 })
        attention.onLoadMore(attention.findViewById<SmartRefreshLayout>(R.id.mRefreshLayout))
        assertTrue(ZbSession.idleUntil { attention.adapter.itemCount == 12 })
        // Twelve distinct ids show the second page repeated no row of the first, which the count
        // alone would not show.
        assertEquals(12, attention.adapter.datas.map { it.id }.distinct().size)

        val fans = Robolectric.buildActivity(ZB_MyFansActivity::class.java).setup().get()
        assertTrue(ZbSession.idleUntil { fans.adapter.itemCount == 10 })
        fans.onLoadMore(fans.findViewById<SmartRefreshLayout>(R.id.mRefreshLayout))
        assertTrue(ZbSession.idleUntil { fans.adapter.itemCount == 12 })
        assertEquals(12, fans.adapter.datas.map { it.id }.distinct().size)
    }

    @Test
    fun attentionAndFansCanBePulledAgainAfterAFailedRequest() {
        val me = BackendServer.state.userByToken(ZbSession.login())!!.id
        ZbApiRoutes.follow(BackendServer.state, me, 9001)
        ZbApiRoutes.follow(BackendServer.state, 9002, me)
        ZbSdk.getInstance().openMyAttention()
        val attention = ZbSession.started(ZB_MyAttentionActivity::class.java)
        val fans = Robolectric.buildActivity(ZB_MyFansActivity::class.java).setup().get()
        assertTrue(ZbSession.idleUntil { attention.adapter.itemCount == 1 && fans.adapter.itemCount == 1 })

        // offline: nothing answers on the platform's address
        BackendServer.stop()
        System.setProperty(BackendServer.PROPERTY, "http://127.0.0.1:1")
        for (page in listOf(attention, fans)) {
            val layout = page.findViewById<SmartRefreshLayout>(R.id.mRefreshLayout)
            (page as LoadListener).onLoadMore(layout)
            // autoRefresh() starts a refresh and returns true only when the layout is idle. This
            // wait therefore holds once the failed load-more has ended.
            assertTrue("refresh back after a failed load-more", ZbSession.idleUntil { layout.autoRefresh() })
            // Draining the looper lets the refresh just started run and fail too. The next wait
            // shows that this failure also returns the layout to idle.
            shadowOf(Looper.getMainLooper()).idle()
            assertTrue("refresh ends after it fails", ZbSession.idleUntil { layout.autoRefresh() })
        }
    }

    @Test
    fun reportShowsInMyComplaintsWithItsDetail() {
        ZbSession.login()
        // btn_feedback opens the feedback screen. Its presenter is then called directly with a
        // type 2 report against task 501 and user 9001.
        details("501").findViewById<View>(R.id.btn_feedback).performClick()
        val feedback = ZbSession.started(FeedbackActivity::class.java)
        val report = JSONObject().put("reason", "虚假任务").put("img", JSONArray().put("upload/1_proof.jpg"))
            .put("user_id", "9001").put("type", 2).put("task_id", "501")
        feedback.presenter.submitReport(report.toString(), object : ZB_FeedBackPresenter.ReportListener {
            override fun onSuccess(id: String) {}
            override fun onFinish() {}
        })
        assertTrue(ZbSession.idleUntil { ZbApiRoutes.store(BackendServer.state).reports.isNotEmpty() })

        val mine = complaintPage<Zb_MyComplaintList1Fragment>(1)
        assertTrue(ZbSession.idleUntil { mine.adapter.itemCount == 1 })
        val row = mine.requireView().findViewById<RecyclerView>(R.id.recycle)
        // Measuring and laying out the list on a phone-sized area makes it create its first row
        // view, which the tap needs.
        row.measure(0, 0)
        row.layout(0, 0, 1080, 1920)
        row.getChildAt(0).performClick()
        val detail = ZbSession.started(ZB_ReportDetailActivity::class.java)
        assertTrue(ZbSession.idleUntil { detail.findViewById<TextView>(R.id.tv_right_content).text == "虚假任务" })
    }

    @Test
    fun appealShowsInTheComplaintCenterAndItsChatWithdrawsIt() {
        val token = ZbSession.login()
        val order = ZbSession.takeAndSubmit(token, "502", "小众")
        ZbRoutes.review(BackendServer.state, order, false, "昵称不符")
        ZbSession.call(token, "/api/appeal/submit", JSONObject().put("user_task_id", order).put("reason", "已按要求填写").toString())

        val appeals = complaintPage<Zb_MyTaskAppealList1Fragment>(0)
        assertTrue(ZbSession.idleUntil { appeals.adapter.itemCount == 1 })

        ZbSdk.getInstance().openAppeal()
        val list = ZbSession.started(ZB_AppealActivity::class.java).findViewById<RecyclerView>(R.id.mRecyclerView)
        assertTrue(ZbSession.idleUntil { list.adapter!!.itemCount == 1 })
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        list.getChildAt(0).performClick()
        val chat = ZbSession.started(ZB_AppealChatActivity::class.java)
        assertTrue(ZbSession.idleUntil { chat.adapter.itemCount == 1 })
        chat.findViewById<View>(R.id.tv_cancel_appeal).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_confirm).performClick()
        assertTrue(ZbSession.idleUntil { ZbRoutes.store(BackendServer.state).appeals.isEmpty() })
    }
}
