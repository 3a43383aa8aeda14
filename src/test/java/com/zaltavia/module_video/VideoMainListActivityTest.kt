/*
 * Tests the video list page reached through its ARouter path. The intent the route started is
 * checked, then built into the activity. The test waits for the list adapter's data, compares the
 * rows with the videos array in BackendServer.state, and taps the first row's play button, which
 * must start VideoMainActivity. That page's details fragment must show the same title.
 */
package com.zaltavia.module_video

import android.app.Application
import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.zaltavia.core.main.StandIn
import com.zaltavia.core.main.StandIn.idleUntil
import com.zaltavia.module_video.adapters.VideoHomeListAdapter
import com.zaltavia.module_video.fragment.VideoDetailsFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import zaltavia.server.BackendServer

/**
 * The video list page opened by its route lists the stand-in's videos (an ad slot among them), and
 * a video's play button opens its details page with that video.
 */
@RunWith(RobolectricTestRunner::class)
class VideoMainListActivityTest {

    @get:Rule
    val standIn = StandIn.rule()

    @Before
    fun setUp() {
        // The login runs after the rule's set-up and before any route is followed, so the page
        // opens for a logged-in user.
        StandIn.login("o-video", "u-video", "视频")
    }

    @Test
    fun listsTheVideosAndOpensADetailsPage() {
        val app = RuntimeEnvironment.getApplication() as Application
        ARouter.getInstance().build("/moduleCoreVideo/VideoMainListActivity").navigation()
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(VideoMainListActivity::class.java.name, intent.component!!.className)
        val activity = Robolectric.buildActivity(VideoMainListActivity::class.java, intent).setup().visible().get()

        val list = activity.findViewById<RecyclerView>(R.id.recycler_view)
        val adapter = list.adapter as VideoHomeListAdapter
        // idleUntil waits for the first load instead of assuming that data is present right after
        // setup().
        idleUntil { adapter.data.isNotEmpty() }
        val videos = BackendServer.state.data.array("videos")
        // Four items are expected, with index 2 an ad, and the first title must match videos[0].
        assertEquals(4, adapter.data.size)
        assertEquals(videos[0].asJsonObject.get("title").asString, adapter.data[0].title)
        assertTrue(adapter.data[2].isAd)
        // The explicit measure and layout at 1080 by 4000 px make sure position 0 has a view
        // holder, because findViewHolderForAdapterPosition returns null for a row that has not
        // been laid out.
        list.measure(0, 0)
        list.layout(0, 0, 1080, 4000)
        val firstRow = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals(adapter.data[0].title, firstRow.findViewById<TextView>(R.id.video_cover_title).text.toString())

        firstRow.findViewById<android.view.View>(R.id.video_play_img).performClick()
        val details = shadowOf(app).nextStartedActivity
        assertEquals(VideoMainActivity::class.java.name, details.component!!.className)
        val page = Robolectric.buildActivity(VideoMainActivity::class.java, details).setup().visible().get()
        shadowOf(Looper.getMainLooper()).idle()
        // The details fragment is found by using its canonical class name as the tag, and its
        // title must equal the first row's.
        val fragment = page.supportFragmentManager.findFragmentByTag(VideoDetailsFragment::class.java.canonicalName)!!
        assertEquals(adapter.data[0].title, fragment.requireView().findViewById<TextView>(R.id.video_cover_title).text.toString())
    }
}
