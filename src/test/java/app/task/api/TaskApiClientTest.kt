package app.task.api

import app.runtime.AppConfig
import com.yj.zbsdk.cpa.CpaTaskInfo
import com.yj.zbsdk.module.zb.ZbSession
import com.zaltavia.core.main.StandIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import zaltavia.server.BackendServer

/** The signed (encrypted) task-platform requests: the host's app key and the session token sign them. */
@RunWith(RobolectricTestRunner::class)
class TaskApiClientTest {

    @get:Rule
    val standIn = StandIn.rule()

    @Test
    fun signedCpaListRequestBringsThePlatformsTasks() {
        ZbSession.login()
        ZbSdk.getInstance().setZbSdkCallBack("dev-user&dev-app-key") {}
        // Both the key and the token must be set before the request is made.
        AppConfig.getInstance().setSessionToken("session-5678")

        var list: List<CpaTaskInfo>? = null
        TaskApiClient.getInstance().fetchCpaTaskList(object : ZbSdk.CpaListCallback {
            override fun onCpaListLoaded(result: List<CpaTaskInfo>?) {
                list = result
            }
        })
        // The list arrives through the callback, so the test waits until it is set; a timeout
        // makes idleUntil false and fails the assertion.
        assertTrue(ZbSession.idleUntil { list != null })
        assertEquals(BackendServer.state.data.array("tasks").size(), list!!.size)
    }
}
