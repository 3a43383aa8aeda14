/*
 * Stores a reward config of one style with one advert in SPUtils under AdLoader.KEY_REWARD_CONFIG,
 * then drives AdLoader on a plain activity. Each listener call is recorded as a string in one
 * list. Draining the main looper after load() lets posted callbacks run before the list is
 * compared, so the test checks both which calls came and their order.
 */
package app.core.ad.loader

import android.app.Activity
import android.os.Looper
import com.zaltavia.utils.sp.SPUtils
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A rewarded video played through CSJ: the page hears load, show, one reward and close, in that order. */
@RunWith(RobolectricTestRunner::class)
class AdLoaderTest {

    @Test
    fun rewardedVideoCallbacksComeInOrder() {
        // The ad_id in this JSON is the 1 expected in the first entry, load:1.
        SPUtils.getInstance().put(
            AdLoader.KEY_REWARD_CONFIG,
            """{"styles":[{"style_id":"20","ads":[{"ad_id":"1","code":"9001"}]}]}"""
        )
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val calls = ArrayList<String>()
        val loader = AdLoader(activity)
        loader.setLoadListener { adId -> calls += "load:$adId" }
        loader.setRewardVideoListener(object : AdLoader.RewardVideoListener {
            override fun onCsjShow() { calls += "show" }
            override fun onReward() { calls += "reward" }
            override fun onCsjAdClose() { calls += "close" }
            // onFail only records; a fail entry anywhere makes the list comparison fail.
            override fun onFail() { calls += "fail" }
        })

        loader.load()
        shadowOf(Looper.getMainLooper()).idle()

        // An exact list comparison: a second reward, a missing close or any reordering fails the
        // test.
        assertEquals(listOf("load:1", "show", "reward", "close"), calls)
    }
}
