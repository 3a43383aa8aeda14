package com.zaltavia.core.main

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.CheckBox
import androidx.recyclerview.widget.RecyclerView
import com.zaltavia.frame.api.config.ConfigManager
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.module_login.R
import com.zaltavia.module_login.activivty.LoginActivity2
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Runs the start of a content product: the account carries the product's app id, the WeChat login
 * stores the navigation the stand-in gives that id, and the main screen builds its tabs from it.
 */
object ContentProduct {

    fun idleUntil(condition: () -> Boolean) {
        StandIn.idleUntil(condition = condition)
    }

    fun nextStarted(): Intent? = StandIn.nextStarted()

    /** The screen started since the last look, without waiting. */
    fun nextStartedNow(): Intent? = shadowOf(RuntimeEnvironment.getApplication() as Application).nextStartedActivity

    /** Logs in as product [appId] and opens the main screen it leads to. */
    fun start(appId: String): MainActivity {
        TokenManager.saveAppId(appId)
        val login = Robolectric.buildActivity(LoginActivity2::class.java).setup().get()
        login.findViewById<CheckBox>(R.id.cb).isChecked = true
        login.findViewById<View>(R.id.iv_login_btn).performClick()
        val next = nextStarted()!!
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        assertEquals(appId, ConfigManager.getAppId())
        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return main
    }

    /** Taps the row at [position] of [list], laid out on a tall screen so the row is there. */
    fun clickItem(list: RecyclerView, position: Int) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 5000)
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Opens the screen [intent] names, as Android would. */
    fun <T : Activity> open(intent: Intent): T {
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(intent.component!!.className) as Class<T>
        val activity = Robolectric.buildActivity(cls, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }
}
