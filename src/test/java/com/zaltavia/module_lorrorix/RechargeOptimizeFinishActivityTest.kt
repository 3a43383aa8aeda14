package com.zaltavia.module_lorrorix

import android.content.Intent
import android.widget.TextView
import com.zaltavia.core.main.StandIn
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The charging optimiser's finish page names the part the optimiser was opened for (its mode under "obj"). */
@RunWith(RobolectricTestRunner::class)
class RechargeOptimizeFinishActivityTest {

    @get:Rule
    val standIn = StandIn.rule()

    @Test
    fun finishPageNamesTheOptimisedPart() {
        val intent = Intent().putExtra("obj", 4)
        val activity = Robolectric.buildActivity(RechargeOptimizeFinishActivity::class.java, intent).setup().get()
        assertEquals("WIFI网络耗电优化已完成", activity.findViewById<TextView>(R.id.tv_title).text.toString())
    }
}
