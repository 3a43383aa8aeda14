package ad.duoyou

import com.zaltavia.core.main.StandIn
import com.zaltavia.core.main.StandIn.idleUntil
import com.zaltavia.frame.api.bean.AylListData
import com.zaltavia.frame.api.http.HostInterceptor
import com.zaltavia.frame.common.event.EventMessage
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Grabbing a CPA task while the server cannot be reached: the page still hears 6013, which takes its loading view down. */
@RunWith(RobolectricTestRunner::class)
class CpaTaskManagerTest {

    private val events = ArrayList<Int>()

    @Subscribe
    fun onEvent(event: EventMessage<*>) {
        events += event.code
    }

    @get:Rule
    val standIn = StandIn.rule()

    @Before
    fun setUp() {
        EventBus.getDefault().register(this)
    }

    @After
    fun tearDown() {
        EventBus.getDefault().unregister(this)
    }

    @Test
    fun aRobThatCannotConnectStillEndsTheLoading() {
        val server = System.getProperty(HostInterceptor.PROPERTY)
        // Nothing listens on port 1, so the request fails to connect.
        System.setProperty(HostInterceptor.PROPERTY, "http://127.0.0.1:1")
        try {
            CpaTaskManager.robTask(AylListData.BusData(orderId = "1", taskType = 1))
            assertTrue(idleUntil { 6013 in events })
        } finally {
            System.setProperty(HostInterceptor.PROPERTY, server)
        }
    }
}
