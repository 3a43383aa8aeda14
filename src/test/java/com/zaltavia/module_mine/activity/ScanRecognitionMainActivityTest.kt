/*
 * Each test calls start, which sets scan_config.show_ad as the server starts, logs a user in, sets
 * a reward-video code and writes an 8 by 6 JPEG to FileUtil's save file, which the scan page reads
 * as its picture. open then starts ScanRecognitionMainActivity with "3" as obj. With show_ad 1, a
 * tap on recognise shows the welfare dialog; its video pays 30 coins and its close finishes the
 * page. With show_ad 0, the page finishes straight away and no coins are paid.
 */
package com.zaltavia.module_mine.activity

import android.content.Intent
import android.graphics.Bitmap
import android.view.View
import com.zaltavia.core.main.StandIn
import com.zaltavia.core.main.StandIn.idleUntil
import com.zaltavia.module_mine.R
import com.zaltavia.utils.FileUtil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import zaltavia.server.BackendServer
import zaltavia.server.ServerState

/**
 * The scan page: the taken picture turns by quarters; recognising asks the stand-in's scan config,
 * whose welfare dialog plays a reward video that pays the welfare award, and whose close leaves for the result.
 */
@RunWith(RobolectricTestRunner::class)
class ScanRecognitionMainActivityTest {

    private lateinit var user: ServerState.User

    private fun start(showAd: Int) {
        // The lambda edits the server data as it starts, so the page sees the chosen show_ad on
        // its first config request.
        StandIn.start { obj("scan_config").addProperty("show_ad", showAd) }
        user = StandIn.login("o-s", "u-s", "S", device = "device-s")
        StandIn.rewardVideoCode("csj-reward-001")
        val app = RuntimeEnvironment.getApplication()
        // The picture file must exist before open is called, because the page loads its picture
        // from this file.
        FileUtil.getSaveFile(app).outputStream().use {
            Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it)
        }
    }

    @After
    fun tearDown() = BackendServer.stop()

    private fun open() = Robolectric.buildActivity(
        ScanRecognitionMainActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), ScanRecognitionMainActivity::class.java).putExtra("obj", "3")
    ).setup().get()

    @Test
    fun welfareVideoPaysAndCloseLeavesForTheResult() {
        start(showAd = 1)
        val activity = open()
        // One rotate tap hides iv_bg1 and shows iv_bg2, the view for the next quarter turn.
        activity.findViewById<View>(R.id.ll_rotate).performClick()
        assertEquals(View.GONE, activity.findViewById<View>(R.id.iv_bg1).visibility)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.iv_bg2).visibility)

        activity.findViewById<View>(R.id.tv_recognition).performClick()
        idleUntil { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.tv_welfare) != null }
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<View>(R.id.tv_welfare).performClick()
        // Coins rise only after the reward video pays out, and 30 is the welfare award the server
        // credits for it.
        idleUntil { user.coins > 0 }
        assertEquals(30L, user.coins)
        // Paying the award leaves the page open; only the dialog's close finishes it.
        assertFalse(activity.isFinishing)

        dialog.findViewById<View>(R.id.iv_close).performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun noAdGoesStraightToTheResult() {
        start(showAd = 0)
        val activity = open()
        activity.findViewById<View>(R.id.tv_recognition).performClick()
        idleUntil { activity.isFinishing }
        assertTrue(activity.isFinishing)
        // No dialog or video is shown, so the user's coin balance stays at 0.
        assertEquals(0L, user.coins)
    }
}
