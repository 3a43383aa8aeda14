/*
 * Opens ZB_TaskDetailsActivity through ZbSdk.releaseDefaultTask for tasks 501, 502 and 503 after
 * logging in, and waits until mTaskRecyclerView has rows. Tests tap btnApply once to take the
 * task, waiting for mData.apply_task_status to read "1". A second tap submits the validate steps,
 * and the test then checks the order in ZbRoutes.store. Collection is checked through both the
 * screen's collectManager and a new TaskCollectStore. Uploads are checked through
 * ZbApiRoutes.store.
 */
package com.yj.zbsdk.module.zb

import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import app.appeal.TaskCollectStore
import app.task.api.ZbSdk
import com.yj.zbsdk.R
import com.zaltavia.core.main.StandIn
import android.app.Activity
import android.content.Intent
import android.net.Uri
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows
import org.robolectric.shadows.ShadowToast
import zaltavia.server.BackendServer
import zaltavia.server.ZbApiRoutes
import zaltavia.server.ZbRoutes

/** A task's details from ZbSdk.releaseDefaultTask: its steps, taking it and submitting its steps. */
@RunWith(RobolectricTestRunner::class)
class ZB_TaskDetailsActivityTest {

    @get:Rule
    val standIn = StandIn.rule()

    @Before
    fun setUp() {
        ZbSession.login()
    }

    private fun open(taskId: String): ZB_TaskDetailsActivity {
        ZbSdk.getInstance().releaseDefaultTask(taskId, 0, 0, "0")
        val details = ZbSession.started(ZB_TaskDetailsActivity::class.java)
        // The wait's result is ignored, so if loading never ends, the failure comes at the test's
        // own assertions.
        ZbSession.idleUntil { details.isDataLoaded() }
        return details
    }

    private fun ZB_TaskDetailsActivity.isDataLoaded() =
        findViewById<RecyclerView>(R.id.mTaskRecyclerView).adapter?.itemCount ?: 0 > 0

    private fun orders() = ZbRoutes.store(BackendServer.state).orders

    @Test
    fun detailsShowTheTaskSteps() {
        val details = open("501")
        assertEquals(2, details.findViewById<RecyclerView>(R.id.mTaskRecyclerView).adapter!!.itemCount)
        // Task 501 has two validate steps, as well as two task steps.
        assertEquals(2, details.validateStepAdapter.itemCount)
    }

    @Test
    fun reopeningACollectedTaskKeepsItCollected() {
        // Collecting on the first screen must still show on a second screen opened for the same
        // task.
        open("501").findViewById<ImageView>(R.id.btnCollect).performClick()
        val again = open("501")
        assertTrue(again.collectManager.isCollected("501"))
        // Tapping the lit star there takes the task out of the collection.
        again.findViewById<ImageView>(R.id.btnCollect).performClick()
        // A fresh TaskCollectStore must also see 501 removed, so the change is not held only by
        // the screen.
        assertFalse(TaskCollectStore().isCollected("501"))
    }

    @Test
    fun takingAndSubmittingMovesTheTaskIntoReview() {
        val details = open("502")
        details.findViewById<LinearLayout>(R.id.btnApply).performClick()
        // Both the server order and the screen's apply_task_status "1" are awaited together before
        // submitting.
        assertTrue(ZbSession.idleUntil { orders().size == 1 && details.mData.apply_task_status == "1" })
        assertEquals(ZbRoutes.TAKEN, orders()[0].status)

        val steps = details.findViewById<RecyclerView>(R.id.mTaskValidateRecyclerView)
        // Layout is needed before findViewById can reach et_content inside a row.
        steps.measure(0, 0)
        steps.layout(0, 0, 1080, 1920)
        // findViewById on the list returns the first et_content among its rows, which is step 1's
        // field.
        steps.findViewById<EditText>(R.id.et_content).setText("小众")
        details.findViewById<LinearLayout>(R.id.btnApply).performClick()
        assertTrue(ZbSession.idleUntil { orders()[0].status == ZbRoutes.IN_REVIEW })
        // The order holds a single answer, the nickname that was typed.
        assertEquals("小众", orders()[0].answers.values.single())
    }

    @Test
    fun submitWithAnEmptyRequiredStepIsRefused() {
        val details = open("502")
        details.findViewById<LinearLayout>(R.id.btnApply).performClick()
        assertTrue(ZbSession.idleUntil { details.mData.apply_task_status == "1" })
        details.findViewById<LinearLayout>(R.id.btnApply).performClick()
        // The wait's result is not checked; the next line asserts the toast text itself.
        ZbSession.idleUntil { ShadowToast.getTextOfLatestToast() == "请完成步骤1输入微信昵称!" }
        assertEquals("请完成步骤1输入微信昵称!", ShadowToast.getTextOfLatestToast())
        // The refused submit leaves the order TAKEN.
        assertEquals(ZbRoutes.TAKEN, orders()[0].status)
    }

    @Test
    fun submitWithAScreenshotKeepsIt() {
        val details = open("503")
        details.findViewById<LinearLayout>(R.id.btnApply).performClick()
        assertTrue(ZbSession.idleUntil { details.mData.apply_task_status == "1" })

        // Seven bytes are written to cacheDir as the picture to pick.
        val shot = java.io.File(details.cacheDir, "shot.jpg").apply { writeBytes(byteArrayOf(1, 2, 3, 0, -1, 13, 10)) }
        val steps = details.findViewById<RecyclerView>(R.id.mTaskValidateRecyclerView)
        steps.measure(0, 0)
        steps.layout(0, 0, 1080, 1920)
        steps.findViewById<android.view.View>(R.id.btn_up_img).performClick()
        // The upload button starts an activity for a result, and the test answers it with
        // RESULT_OK and the file's Uri.
        val picker = Shadows.shadowOf(details).nextStartedActivityForResult
        Shadows.shadowOf(details).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(shot)))
        // The picked picture must appear in the first step's upContent before submitting.
        assertTrue(ZbSession.idleUntil { details.validateStepAdapter.getDatas()[0].upContent.isNotEmpty() })
        details.findViewById<LinearLayout>(R.id.btnApply).performClick()
        assertTrue(ZbSession.idleUntil { orders()[0].status == ZbRoutes.IN_REVIEW })

        // Exactly one upload must be on the server, and the stored answer must end with its path.
        val kept = ZbApiRoutes.store(BackendServer.state).uploads.values.single()
        assertTrue(orders()[0].answers.values.single().endsWith(kept.path))
        // The screen uploads the picked picture as it compressed it.
        val sent = details.filesDir.listFiles()!!.single { it.name.endsWith("_audio_screenshot.jpg") }
        // single fails if there are no files, or several, ending in _audio_screenshot.jpg; the one
        // file's bytes must equal the uploaded bytes.
        assertArrayEquals(sent.readBytes(), kept.bytes)
    }
}
