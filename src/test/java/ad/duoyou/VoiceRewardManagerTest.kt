package ad.duoyou

import androidx.fragment.app.FragmentActivity
import com.zaltavia.core.main.StandIn
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.frame.common.manager.ActivityManager
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** A voice red packet asked for before the advert config has come: the loading spinner comes down again. */
@RunWith(RobolectricTestRunner::class)
class VoiceRewardManagerTest {

    @get:Rule
    val standIn = StandIn.rule()

    @Test
    fun withoutTheAdConfigTheLoadingDialogIsTakenDown() {
        TokenManager.saveUserID(StandIn.login("o-voice", "u-voice", "voice").id.toInt())
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        ActivityManager.getInstance().addActivity(activity)
        try {
            VoiceRewardManager.loadRewardAd(0, object : VoiceRewardManager.RewardListener {})

            // The latest dialog Robolectric saw created must exist, which means one was opened. It
            // must not be showing, which means it was dismissed.
            val loading = ShadowDialog.getLatestDialog()
            assertNotNull(loading)
            assertFalse(loading.isShowing)
        } finally {
            ActivityManager.getInstance().removeActivity(activity)
        }
    }
}
