package com.zaltavia.module_mine.activity

import ad.duoyou.AdConfig
import android.os.Looper
import android.view.View
import com.zaltavia.core.main.FreshApp
import com.zaltavia.module_mine.R
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** Ad test page 25: the aggregated reward video shows its loading dialog and closes it once the ad round ends. */
@RunWith(RobolectricTestRunner::class)
class AdTest25ActivityTest {

    @Before
    fun setUp() = FreshApp.apply()

    @Test
    fun aggregatedRewardVideoClosesItsLoading() {
        val activity = Robolectric.buildActivity(AdTest25Activity::class.java).setup().get()
        activity.findViewById<View>(R.id.btn_lj).performClick()
        val loading = ShadowDialog.getLatestDialog()
        assertTrue(loading != null)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        assertFalse(loading.isShowing)
        activity.findViewById<View>(R.id.btn_sigmob).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertFalse(activity.isFinishing)
        // The Kuaishou button plays the reward video of the advert config the login keeps.
        AdConfig.applyFallback()
        activity.findViewById<View>(R.id.btn_ks).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertFalse(activity.isFinishing)
    }
}
