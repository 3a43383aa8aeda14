/*
 * A parameterized Robolectric test that checks each skin home's menu labels. Each row of homes()
 * gives a skin label, a lambda that builds the home through its route provider, and a map from
 * TextView id to the expected text. For each row the runner makes a fresh instance. The rule is
 * set up, a user whose ids carry the skin label logs in, and the fragment is hosted. The test then
 * waits until every mapped view has text and compares the whole map in one assertion.
 */
package app.route

import android.widget.TextView
import androidx.fragment.app.Fragment
import com.zaltavia.core.main.StandIn
import com.zaltavia.core.main.StandIn.idleUntil
import com.zaltavia.module_lorrorix.R
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.ParameterizedRobolectricTestRunner

/**
 * The skin homes 2, 2_2, 3, 4, 6, 7 and 8, each opened through its route provider as the main screen's tab does:
 * each shows the menu the stand-in serves for its skin config.
 */
@RunWith(ParameterizedRobolectricTestRunner::class)
class OperationHomeSkinMenusTest(
    private val skin: String,
    private val route: () -> Fragment,
    private val menu: Map<Int, String>,
) {

    /**
     * Each fragment sits behind a lambda, so it is built only inside the test body, after that
     * run's rule and login.
     */
    companion object {
        @JvmStatic
        @ParameterizedRobolectricTestRunner.Parameters(name = "skin {0}")
        fun homes(): List<Array<Any>> = listOf(
            arrayOf("2", { OperationHomeSkin2FragmentRoute().createFragment() }, mapOf(R.id.tv3 to "领金币", R.id.tv8 to "新人任务")),
            // entries 2 to 5 of the stand-in's skin config 88
            arrayOf("2_2", { OperationHomeSkin2_2FragmentRoute().createFragment() },
                mapOf(R.id.tv2 to "看视频", R.id.tv3 to "领金币", R.id.tv4 to "小游戏", R.id.tv5 to "答题")),
            arrayOf("3", { OperationHomeSkin3FragmentRoute().createFragment() }, mapOf(R.id.tv4 to "领金币", R.id.tv10 to "新人任务")),
            arrayOf("4", { OperationHomeSkin4FragmentRoute().createFragment() }, mapOf(R.id.tv5 to "试玩", R.id.tv13 to "每日福利")),
            arrayOf("6", { OperationHomeSkin6FragmentRoute().createFragment() }, mapOf(R.id.tv6 to "答题", R.id.tv8 to "新人任务")),
            arrayOf("7", { OperationHomeSkin7FragmentRoute().createFragment() }, mapOf(R.id.tv5 to "视频赚币", R.id.tv12 to "新人任务")),
            arrayOf("8", { OperationHomeSkin8Fragment().createFragment() }, mapOf(R.id.tv0 to "领金币", R.id.tv3 to "应用试玩")),
        )
    }

    @get:Rule
    val standIn = StandIn.rule()

    @Test
    fun skinHomeShowsTheServedMenu() {
        StandIn.login("o-skin$skin", "u-skin$skin", "skin$skin")
        val fragment = StandIn.host(route())

        // The lambda looks the view up again on every call, so the wait below sees the text once
        // the served menu binds.
        val text = { id: Int -> fragment.requireView().findViewById<TextView>(id).text.toString() }
        // The wait is for any text, not the expected text. A wrong label then fails the map
        // comparison, which lists every id and its text, instead of timing out.
        idleUntil { menu.keys.all { text(it).isNotEmpty() } }
        assertEquals(menu, menu.keys.associateWith(text))
    }
}
