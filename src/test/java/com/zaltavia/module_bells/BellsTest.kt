package com.zaltavia.module_bells

import android.os.Looper
import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.app.common.dialog.CoinDialog
import com.zaltavia.core.main.ContentProduct
import com.zaltavia.core.main.StandIn
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.module_bells.data.BellsData
import com.zaltavia.module_bells.data.Skin4RingData
import com.zaltavia.utils.GsonUtil
import com.zaltavia.utils.file.AssetUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import zaltavia.server.BackendServer
import zaltavia.server.ServerState
import java.time.Duration

/**
 * The ringtone screens opened by their routes: the PK match counts ten questions and judges the score;
 * the ringtone detail shows a shipped ring and pays the skin award through the coin dialog.
 */
@RunWith(RobolectricTestRunner::class)
class BellsTest {

    private lateinit var user: ServerState.User

    @get:Rule
    val standIn = StandIn.rule()

    @Before
    fun setUp() {
        // Fixed ids and appId 0; the returned user object is the one whose coin balance the detail
        // test reads.
        user = StandIn.login("bells-openid", "bells-unionid", "铃", appId = 0)
        // The server id goes through toInt() because TokenManager stores the user id as an Int.
        TokenManager.saveUserID(user.id.toInt())
    }

    /**
     * Navigates by route, then creates the activity from the intent ContentProduct.nextStarted
     * returns; the !! throws if nothing was started, and the unchecked cast to T fails only where
     * the caller uses the result as the wrong activity type.
     */
    private fun <T> open(path: String): T {
        ARouter.getInstance().build(path).navigation()
        @Suppress("UNCHECKED_CAST")
        return ContentProduct.open<android.app.Activity>(ContentProduct.nextStarted()!!) as T
    }

    /**
     * Gathers the text of every TextView under view, depth-first in child order; views that are
     * neither TextView nor ViewGroup add nothing, which lets the result dialog be searched without
     * knowing its ids.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is android.view.ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun pkMatchOfTenQuestionsWithOneMissEndsHigh() {
        // The questions file is loaded so each shown triple of answers can be looked up for its
        // right option.
        val questions = GsonUtil.GsonToList(AssetUtils.getJson("skin4_ring.json"), Skin4RingData::class.java)
        val pk = open<Skin4BellsPkActivity>("/moduleCoreBells/Skin4BellsPkActivity")
        // fl_random starts the match; the wait lasts until the answer panel is visible and the
        // first question is counted.
        pk.findViewById<View>(R.id.fl_random).performClick()
        ContentProduct.idleUntil { pk.findViewById<View>(R.id.ll_answer).visibility == View.VISIBLE && pk.questionCount == 1 }
        for (n in 1..10) {
            assertEquals(n, pk.questionCount)
            // Answer texts are read in option order 1 to 3, so the lookup below must match a
            // question whose answers come in exactly this order; first throws if none does.
            val shown = listOf(R.id.tv_answer1, R.id.tv_answer2, R.id.tv_answer3).map { pk.findViewById<TextView>(it).text.toString() }
            val right = questions.first { listOf(it.answer1, it.answer2, it.answer3) == shown }.right
            // The first question is missed on purpose: 9 right answers still reach the high score.
            val pick = if (n == 1) right % 3 + 1 else right
            // right is 1-based, hence ids[pick - 1]; for the missed first question, right % 3 + 1
            // is always another option: right 1 picks 2, 2 picks 3, 3 picks 1.
            val ids = listOf(R.id.fl_answer1, R.id.fl_answer2, R.id.fl_answer3)
            pk.findViewById<View>(ids[pick - 1]).performClick()
            if (n < 10) {
                // tv_sum2 grows by 10 with every answered question, whatever the pick, so it reads
                // "10" even after the deliberate miss at n = 1.
                assertEquals("${n * 10}", pk.findViewById<TextView>(R.id.tv_sum2).text.toString())
                // 1600 ms of main-looper time lets the screen move on to the next question; this
                // is skipped after the tenth answer, where the result dialog is expected instead.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600))
            }
        }
        // Nine right answers at 10 each give 90 in tv_sum1.
        assertEquals("90", pk.findViewById<TextView>(R.id.tv_sum1).text.toString())
        // The newest dialog is taken as the match result; its texts must include the win title,
        // and closing it must finish the PK screen.
        val result = ShadowDialog.getLatestDialog()
        assertTrue(result.isShowing)
        assertTrue(texts(result.window!!.decorView).contains("PK胜利"))
        result.findViewById<View>(R.id.tv_close).performClick()
        assertTrue(pk.isFinishing)
    }

    @Test
    fun aSecondTapOnAnAnsweredQuestionScoresNothing() {
        val questions = GsonUtil.GsonToList(AssetUtils.getJson("skin4_ring.json"), Skin4RingData::class.java)
        val pk = open<Skin4BellsPkActivity>("/moduleCoreBells/Skin4BellsPkActivity")
        pk.findViewById<View>(R.id.fl_random).performClick()
        ContentProduct.idleUntil { pk.findViewById<View>(R.id.ll_answer).visibility == View.VISIBLE && pk.questionCount == 1 }
        val shown = listOf(R.id.tv_answer1, R.id.tv_answer2, R.id.tv_answer3).map { pk.findViewById<TextView>(it).text.toString() }
        val right = questions.first { listOf(it.answer1, it.answer2, it.answer3) == shown }.right
        val answer = pk.findViewById<View>(listOf(R.id.fl_answer1, R.id.fl_answer2, R.id.fl_answer3)[right - 1])
        answer.performClick()
        answer.performClick()
        // Two taps on the right option of question one leave tv_sum1 at 10, one answer's worth, so
        // the repeat tap scores nothing.
        assertEquals("10", pk.findViewById<TextView>(R.id.tv_sum1).text.toString())
    }

    @Test
    fun detailShowsAShippedRingAndPaysTheAwardThroughTheCoinDialog() {
        val rings = GsonUtil.GsonToList(AssetUtils.getJson("ring-data.json"), BellsData::class.java)
        // The detail screen chooses the ring itself; the test waits for the name and then finds
        // that ring in the asset.
        val detail = open<Bells2DetailsActivity>("/moduleCoreBells/BellsDetailActivity")
        val name = detail.findViewById<TextView>(R.id.tv_detail_sing_name)
        ContentProduct.idleUntil { name.text.isNotEmpty() }
        // single fails unless exactly one shipped ring carries the shown name.
        val ring = rings.single { it.name == name.text.toString() }
        assertEquals(ring.artist, detail.findViewById<TextView>(R.id.tv_detail_singer_name).text.toString())
        // duration is in seconds and shown as mm:ss, e.g. 205 becomes 03:25.
        val total = "%02d:%02d".format(ring.duration / 60, ring.duration % 60)
        assertEquals(total, detail.findViewById<TextView>(R.id.tv_detail_sum_time).text.toString())

        // A freshly logged-in user starts with no coins, so after the award the balance equals the
        // award alone.
        assertEquals(0L, user.coins)
        // The rewarded video slot the app keeps from its ad config.
        StandIn.rewardVideoCode("rv-1")
        CoinDialog.dialog = null // a dialog an earlier test left open is not this award's
        // The award tap must end with the coin dialog showing; the wait polls until it does.
        detail.findViewById<View>(R.id.tv_acquire_award).performClick()
        ContentProduct.idleUntil { CoinDialog.dialog?.isShowing == true }
        val coins = BackendServer.state.data.awardCoins("skin")!!.toLong()
        assertEquals(coins, user.coins)
        // The dialog shows the same amount prefixed with a plus sign.
        assertEquals("+$coins", CoinDialog.dialog!!.findViewById<TextView>(com.zaltavia.view.R.id.tv_coin)!!.text.toString())
    }
}
