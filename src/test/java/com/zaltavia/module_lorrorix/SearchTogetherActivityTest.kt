package com.zaltavia.module_lorrorix

import android.os.Looper
import com.zaltavia.core.main.StandIn
import com.zaltavia.core.main.StandIn.idleUntil
import com.zaltavia.frame.api.bean.ZbASOTaskInfoData
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.module_lorrorix.fragment.SearchTogetherFragment
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import zaltavia.server.BackendServer
import zaltavia.server.ZbRoutes

/** The search-together screen the crowdsourcing login opens hosts the task list, with the places the stand-in counts. */
@RunWith(RobolectricTestRunner::class)
class SearchTogetherActivityTest {

    @get:Rule
    val standIn = StandIn.rule()

    @Test
    fun screenHostsTheSearchTaskList() {
        val state = BackendServer.state
        val login = state.login("o-together", "u-together", "together", "", 1, 1, null)
        ZbRoutes.store(state).taken["601"] = 2
        TokenManager.saveToken(login.token)
        TokenManager.saveZBToken(login.token)

        val activity = Robolectric.buildActivity(SearchTogetherActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.frame_content) as SearchTogetherFragment
        val rows = { fragment.adapter.data.filterIsInstance<ZbASOTaskInfoData.Data>() }
        idleUntil { rows().any { it.id == "601" } }
        val task = state.data.array("aso_tasks").map { it.asJsonObject }.first { it.get("id").asString == "601" }
        assertEquals((task.get("balance_count").asInt - 2).toString(), rows().first { it.id == "601" }.balance_count)
    }
}
