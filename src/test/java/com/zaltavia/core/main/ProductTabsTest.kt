package com.zaltavia.core.main

import android.os.Looper
import android.view.ViewGroup
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.ParameterizedRobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import zaltavia.server.ServerData

/**
 * Each product id of the stand-in's navigation (`default` as the app's own id 1), logged in as that product and
 * on the main screen the login opens: every tab shows the page its route's provider creates.
 */
@RunWith(ParameterizedRobolectricTestRunner::class)
class ProductTabsTest(private val product: String, private val routes: List<String>) {

    companion object {
        @JvmStatic
        @ParameterizedRobolectricTestRunner.Parameters(name = "product {0}")
        fun products(): List<Array<Any>> = ServerData.load().obj("navigation").entrySet().map { (id, tabs) ->
            arrayOf(if (id == "default") "1" else id, tabs.asJsonArray.map { it.asJsonObject.get("route").asString })
        }
    }

    @get:Rule
    val standIn = StandIn.rule()

    @Test
    fun eachTabShowsItsPage() {
        val main = ContentProduct.start(product)
        val bar = main.findViewById<ViewGroup>(R.id.main_tab_bar)
        assertEquals(routes.size, bar.childCount)
        for (i in routes.indices) {
            bar.getChildAt(i).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            val page = main.supportFragmentManager.findFragmentByTag("main_tab_$i")
            assertTrue(routes[i], page?.view != null && page.isVisible)
        }
    }
}
