/*
 * Hosts the speed test page and taps its start frame, then checks the button's label and locked
 * state while the run is going. It advances the main looper six seconds and checks that the button
 * is restored and that the upload rate is a whole number, mirrored in the main speed text.
 */
package app.route

import android.os.Looper
import android.view.View
import android.widget.TextView
import com.zaltavia.core.main.StandIn
import com.zaltavia.module_lorrorix.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The Wi-Fi speed test page, opened through its route provider: a run locks the button, measures and shows the upload rate. */
@RunWith(RobolectricTestRunner::class)
class Wifi1WlcsFragmentRouteTest {

    @get:Rule
    val standIn = StandIn.rule()

    @Test
    fun speedTestRunsAndShowsTheUploadRate() {
        val fragment = StandIn.host(Wifi1WlcsFragmentRoute().createFragment())
        val view = fragment.requireView()
        val start = view.findViewById<View>(R.id.fl_start_cs)
        val button = view.findViewById<TextView>(R.id.tv_btn)

        start.performClick()
        assertEquals("测速中ing...", button.text.toString())
        assertFalse(start.isEnabled)

        // idleFor moves the paused main looper's clock forward six seconds and runs the delayed
        // work due by then. The idle() that follows runs whatever that work posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("开始测速", button.text.toString())
        assertTrue(start.isEnabled)
        val upload = view.findViewById<TextView>(R.id.tv_upload_speed).text.toString()
        // toIntOrNull rejects empty text and decimals such as "12.5", so the rate must be shown as
        // a whole number.
        assertTrue(upload.toIntOrNull() != null)
        assertEquals(upload, view.findViewById<TextView>(R.id.tv_speed).text.toString())
    }
}
