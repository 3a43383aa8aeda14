/*
 * Navigates the details route of the second shop with goods id "g201" and builds the activity from
 * the intent recorded on the application. Unlike most of the tests around it, it reads started
 * intents straight from shadowOf(app).nextStartedActivity and waits in its own loop instead of
 * ContentProduct helpers. The coupon button must start E_CommerceWebActivity with a url built from
 * the same goods id.
 */
package com.zaltavia.module_e_commerce.ui.module_2

import android.app.Application
import android.os.Looper
import android.widget.TextView
import com.zaltavia.core.main.StandIn
import com.zaltavia.frame.common.router.RouteNavigator
import com.zaltavia.module_e_commerce.R
import com.zaltavia.module_e_commerce.ui.module_1.E_CommerceWebActivity
import com.zaltavia.view.MyButton
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The second shop's goods details, opened through its route: the item's earnings and its coupon page. */
@RunWith(RobolectricTestRunner::class)
class E_Commerce_1_DetailsActivityTest {

    @get:Rule
    val standIn = StandIn.rule()

    @Test
    fun detailsShowTheShareEarningsAndOpenTheCouponPage() {
        val app = RuntimeEnvironment.getApplication() as Application
        // The second argument travels with the route; the coupon url asserted below ends with this
        // same id.
        RouteNavigator.navigate("/moduleCoreE_Commerce/E_Commerce_1_DetailsActivity", "g201")
        // Draining the main looper records the routed start before nextStartedActivity reads it.
        shadowOf(Looper.getMainLooper()).idle()
        val details = Robolectric.buildActivity(E_Commerce_1_DetailsActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        val earnings = details.findViewById<TextView>(R.id.item_earnings)
        // The loop polls for at most 15 seconds of wall-clock time and advances the main looper by
        // 200 ms each round, so delayed posts and replies can land. If the deadline passes, the
        // assertion below fails on the still-empty text.
        val end = System.currentTimeMillis() + 15_000
        while (earnings.text.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        }
        // The expected text is the label, a line break, then the amount 8.28.
        assertEquals("分享赚\n8.28", earnings.text.toString())

        details.findViewById<MyButton>(R.id.btnGetQuan).performClick()
        // This is read without idling, so the click handler must start the web activity directly.
        val web = shadowOf(app).nextStartedActivity
        assertEquals(E_CommerceWebActivity::class.java.name, web.component!!.className)
        assertEquals("http://shop.partner.example/coupon/g201", web.getStringExtra("url"))
    }
}
