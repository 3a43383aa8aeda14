/*
 * Seeds the search history in JsonStore with two words, searches the second one, and reads the
 * stored array back. The history is kept under ZB_SearchActivity's canonical class name. The
 * expected array puts 昵称 first and keeps 小众, so a repeated word is moved rather than duplicated,
 * and the other word stays.
 */
package com.yj.zbsdk.module.zb

import android.view.View
import android.widget.EditText
import app.ui.JsonStore
import com.yj.zbsdk.R
import com.zaltavia.core.main.StandIn
import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The task search: a word searched again moves to the front of the stored history, which keeps the other words. */
@RunWith(RobolectricTestRunner::class)
class ZB_SearchActivityTest {

    @get:Rule
    val standIn = StandIn.rule()

    @Test
    fun aWordSearchedAgainKeepsTheOtherStoredWords() {
        ZbSession.login()
        // The test writes and reads the history under the same key, the activity's canonical class
        // name.
        val key = ZB_SearchActivity::class.java.canonicalName!!
        val store = JsonStore.of(RuntimeEnvironment.getApplication())
        store.putString(key, JSONArray().put("小众").put("昵称").toString())

        val search = Robolectric.buildActivity(ZB_SearchActivity::class.java).setup().get()
        search.findViewById<EditText>(R.id.etSearch).setText("昵称")
        // The search happens on click, so the stored array is read right after it.
        search.findViewById<View>(R.id.btnSearch).performClick()

        val stored = store.getJsonArray(key)!!
        // Exactly two entries are expected: 昵称 moved to the front with no second copy, then 小众.
        assertEquals(listOf("昵称", "小众"), (0 until stored.length()).map { stored.getString(it) })
    }
}
