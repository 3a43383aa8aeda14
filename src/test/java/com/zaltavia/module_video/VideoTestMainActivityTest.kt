/*
 * Robolectric builds the page through setup() and visible(), and the shadow of its VideoView
 * records the path it was given and its last state, so playback can be checked with no real
 * decoder.
 */
package com.zaltavia.module_video

import android.view.View
import android.widget.VideoView
import com.zaltavia.core.main.FreshApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowVideoView

/** The player test page: a click on the cover hides it and plays the stream in the page's player. */
@RunWith(RobolectricTestRunner::class)
class VideoTestMainActivityTest {

    @Before
    fun setUp() {
        FreshApp.apply()
    }

    @Test
    fun coverClickPlaysTheStream() {
        // visible() attaches and shows the activity's window, so the click acts on the page as it
        // would on screen.
        val activity = Robolectric.buildActivity(VideoTestMainActivity::class.java).setup().visible().get()
        val cover = activity.findViewById<View>(R.id.video_cover_layout)
        cover.performClick()

        assertEquals(View.GONE, cover.visibility)
        val player = shadowOf(activity.findViewById<VideoView>(R.id.ijkVideoView))
        assertTrue(player.videoPath.endsWith(".m3u8?vkey=YOUR_VKEY"))
        // ShadowVideoView sets START once start() is called on the view, so this holds only if the
        // click also started playback.
        assertEquals(ShadowVideoView.START, player.currentVideoState)
    }
}
