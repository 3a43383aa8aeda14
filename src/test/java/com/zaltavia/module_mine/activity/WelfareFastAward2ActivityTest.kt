/*
 * Covers the second fast-award screen through several paths. start() edits BackendServer's data
 * for the daily welfare limit, the bounce duration and the video tip rate as asked, logs in and
 * applies the fallback ad configs. Each test then builds the activity and drives its tiles, its
 * video buttons or its bounce button. The tile countdown is reached by posting event 3017 on
 * EventBus. Payments are read back from the server's user record and from AccountDialog3_2, and
 * the bounce test polls the activity's shared flag across two sessions.
 */
package com.zaltavia.module_mine.activity

import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import ad.duoyou.AdConfig
import com.zaltavia.core.main.StandIn
import com.zaltavia.core.main.StandIn.idleUntil
import com.zaltavia.frame.api.bean.WelfareAdTypeData
import com.zaltavia.frame.common.event.EventMessage
import com.zaltavia.module_mine.R
import com.zaltavia.view.dialog.AccountDialog3_2
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.greenrobot.eventbus.EventBus
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowToast
import zaltavia.server.BackendServer
import zaltavia.server.ServerState
import java.time.Duration

/** The second fast-award screen: its ad tiles, a watched reward video paying the welfare award, and today's limit. */
@RunWith(RobolectricTestRunner::class)
class WelfareFastAward2ActivityTest {

    private lateinit var user: ServerState.User

    /**
     * Each null argument leaves that part of the data alone; duration_per and click_rate are set
     * inside welfare.basic_config, under tan_tan_zhuan and shi_pin_zhuan.
     */
    private fun start(welfareLimit: Int? = null, videoTipRate: Int? = null, bounceSeconds: Int? = null) {
        StandIn.start {
            if (welfareLimit != null) obj("daily_limits").addProperty("welfare", welfareLimit)
            if (bounceSeconds != null) {
                obj("welfare").getAsJsonObject("basic_config").getAsJsonObject("tan_tan_zhuan").addProperty("duration_per", bounceSeconds)
            }
            if (videoTipRate != null) {
                obj("welfare").getAsJsonObject("basic_config").getAsJsonObject("shi_pin_zhuan").addProperty("click_rate", videoTipRate)
            }
        }
        user = StandIn.login("o-w2", "u-w2", "W2", device = "device-w2")
        // The ad configs the login screen stores when the account is not ip-limited.
        AdConfig.applyFallback()
    }

    @After
    fun tearDown() = BackendServer.stop()

    @Test
    fun opensWithAdTiles() {
        start()
        val activity = Robolectric.buildActivity(WelfareFastAward2Activity::class.java).setup().get()
        val tiles = activity.findViewById<RecyclerView>(R.id.recycler1)
        // The tiles arrive asynchronously, so the looper is run until the adapter has items.
        idleUntil { (tiles.adapter?.itemCount ?: 0) > 0 }
        assertTrue((tiles.adapter?.itemCount ?: 0) > 0)
        assertEquals(View.VISIBLE, tiles.visibility)
    }

    @Test
    fun claimedTileShowsItsCountdown() {
        start()
        val activity = Robolectric.buildActivity(WelfareFastAward2Activity::class.java).setup().get()
        val tiles = activity.findViewById<RecyclerView>(R.id.recycler1)
        // More than one item is awaited so a non-null tile can be picked from a filled list.
        idleUntil { (tiles.adapter?.itemCount ?: 0) > 1 }
        @Suppress("UNCHECKED_CAST")
        val adapter = tiles.adapter as com.chad.library.adapter.base.BaseQuickAdapter<WelfareAdTypeData, *>
        // Tiles with isNull set are skipped; indexOfFirst gives -1 if every tile is null, which
        // would make the lookups below fail.
        val index = adapter.data.indexOfFirst { !it.isNull }
        // A CSJ award dialog posts 3017 with the tile's index once it has paid.
        EventBus.getDefault().post(EventMessage<Any>(3017, index))
        // idle delivers the posted event on the main thread before the tile is checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(adapter.data[index].isCountDown)
        // Laying out the list makes RecyclerView bind the holder at this index, which the lookup
        // needs.
        tiles.measure(0, 0); tiles.layout(0, 0, 1080, 1920)
        val state = tiles.findViewHolderForAdapterPosition(index)!!.itemView.findViewById<android.widget.TextView>(R.id.tv_state)
        assertEquals("已领取", state.text.toString())
    }

    @Test
    fun watchedVideoRaisesCoins() {
        start()
        val activity = Robolectric.buildActivity(WelfareFastAward2Activity::class.java).setup().get()
        // The dialog is one object's; a page of an earlier test may have left one showing.
        val earlier = AccountDialog3_2.getDialog()
        activity.findViewById<View>(R.id.ll_spz).performClick()
        // Waiting for a different dialog that is showing keeps an older shared one from ending the
        // wait early.
        idleUntil { user.coins > 0 && AccountDialog3_2.getDialog().let { it !== earlier && it?.isShowing == true } }
        assertEquals(30L, user.coins)
        assertEquals("+30", AccountDialog3_2.getDialog()!!.findViewById<android.widget.TextView>(R.id.tv_coin)!!.text.toString())
    }

    @Test
    fun videoTipLeavesWithTheVideo() {
        // A click rate of 100 puts the tip over every video the screen shows.
        start(videoTipRate = 100)
        val activity = Robolectric.buildActivity(WelfareFastAward2Activity::class.java).setup().get()
        idleUntil { activity.findViewById<android.widget.TextView>(R.id.ddz_duration).text.isNotEmpty() }
        val content = activity.findViewById<android.view.ViewGroup>(android.R.id.content)
        // The child count before the click is the baseline that must be restored once the video is
        // done.
        val views = content.childCount
        activity.findViewById<View>(R.id.ll_spz).performClick()
        idleUntil { user.coins > 0 }
        assertEquals(30L, user.coins)
        // An equal count means the tip added over the video was removed along with it.
        assertEquals(views, content.childCount)
    }

    @Test
    fun dailyLimitReachedPaysNothing() {
        // A limit of 1 lets the first video pay and makes the second one a refusal.
        start(welfareLimit = 1)
        val activity = Robolectric.buildActivity(WelfareFastAward2Activity::class.java).setup().get()
        activity.findViewById<View>(R.id.ll_spz).performClick()
        idleUntil { user.coins > 0 }
        assertEquals(30L, user.coins)

        activity.findViewById<View>(R.id.iv_video).performClick()
        idleUntil { ShadowToast.getTextOfLatestToast() == "今日已抢完，请明日再来" }
        assertEquals("今日已抢完，请明日再来", ShadowToast.getTextOfLatestToast())
        // A second of extra looper time makes sure no late payment lands after the toast.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(30L, user.coins)
    }

    @Test
    fun bounceCountdownSetsTheAwardFlagInEachSession() {
        // A bounce duration of 2 seconds keeps the countdown short enough to wait through.
        start(bounceSeconds = 2)
        ShadowSettings.setCanDrawOverlays(true)
        val activity = Robolectric.buildActivity(WelfareFastAward2Activity::class.java).setup().get()
        val bounce = activity.findViewById<View>(R.id.ll_ttz)
        bounce.performClick()
        idleUntil { WelfareFastAward2Activity.isSharedFlagSet() }
        assertTrue(WelfareFastAward2Activity.isSharedFlagSet())

        // A second session counts from nought again.
        bounce.performClick()
        // The flag must first drop back to false, showing the new session reset it, and then rise
        // again when its countdown ends.
        idleUntil { !WelfareFastAward2Activity.isSharedFlagSet() }
        idleUntil { WelfareFastAward2Activity.isSharedFlagSet() }
        assertTrue(WelfareFastAward2Activity.isSharedFlagSet())
    }
}
