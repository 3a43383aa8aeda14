package app.appeal

import app.runtime.ActivityStack
import com.yj.zbsdk.data.aso_taskdetails.AsoTaskDetailsData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The collect list keeps the 30 latest tasks: collecting a 31st drops the oldest, and the new one is saved. */
@RunWith(RobolectricTestRunner::class)
class TaskCollectStoreTest {

    @Before
    fun setUp() {
        // ActivityStack keeps the first Application in a static field: point it at this test's one.
        ActivityStack::class.java.getDeclaredField("application").apply { isAccessible = true }.set(null, null)
        ActivityStack.init(RuntimeEnvironment.getApplication())
    }

    @Test
    fun collectingA31stTaskKeepsItAndDropsTheOldest() {
        val store = TaskCollectStore()
        for (i in 1..31) {
            store.addAsoCollect(AsoTaskDetailsData().apply { id = "$i"; title = "任务$i" }, null)
        }

        val saved = store.getStorage().getJsonArray(TaskCollectStore.collectKey)!!
        assertEquals(30, saved.length())
        assertEquals("31", saved.getJSONObject(29).getString("id"))
        assertEquals("2", saved.getJSONObject(0).getString("id"))
        assertTrue(store.isCollected("31"))
    }
}
