package com.yj.zbsdk.module.zb

import android.content.Intent
import android.os.Looper
import android.view.View
import com.yj.zbsdk.R
import com.zaltavia.core.main.StandIn
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The details of a rejected order: while they have not loaded, a tap on its buttons does nothing. */
@RunWith(RobolectricTestRunner::class)
class ZB_RejectDetailsActivityTest {

    @get:Rule
    val standIn = StandIn.rule()

    @Test
    fun aTapBeforeTheDetailsLoadedDoesNothing() {
        ZbSession.login()
        // No order of the user has this id, so the details never come.
        val intent = Intent(RuntimeEnvironment.getApplication(), ZB_RejectDetailsActivity::class.java)
            .putExtra(ZB_RejectDetailsActivity.USER_TASK_ID_KEY, "0")
        val details = Robolectric.buildActivity(ZB_RejectDetailsActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        details.findViewById<View>(R.id.btnReSubmit).performClick()
        assertFalse(details.isFinishing)
    }
}
