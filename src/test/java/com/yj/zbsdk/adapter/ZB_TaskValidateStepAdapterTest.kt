package com.yj.zbsdk.adapter

import android.widget.EditText
import android.widget.FrameLayout
import com.yj.zbsdk.R
import com.yj.zbsdk.data.zb_taskdetails.TaskStepsDTO
import com.zaltavia.core.main.StandIn
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The typed steps of a taken task keep what was typed into each of them while the list reuses its rows. */
@RunWith(RobolectricTestRunner::class)
class ZB_TaskValidateStepAdapterTest {

    @get:Rule
    val standIn = StandIn.rule()

    private fun typedStep(content: String) = TaskStepsDTO().apply { id = 2; this.content = content }

    @Test
    fun aRowReusedForTheNextStepKeepsTheFirstAnswer() {
        val context = RuntimeEnvironment.getApplication()
        val steps = mutableListOf(typedStep("微信昵称"), typedStep("手机号"))
        val adapter = ZB_TaskValidateStepAdapter(context, steps)
        ZB_TaskValidateStepAdapter.setStepMode("1")
        val row = adapter.onCreateViewHolder(FrameLayout(context), 2)
        adapter.onBindViewHolder(row, 0)
        row.itemView.findViewById<EditText>(R.id.et_content).setText("小众")

        // The list binds the same row to the second step, as it does when it reuses rows.
        adapter.onBindViewHolder(row, 1)
        row.itemView.findViewById<EditText>(R.id.et_content).setText("13800000000")

        assertEquals("小众", steps[0].upContent)
        assertEquals("13800000000", steps[1].upContent)
    }
}
