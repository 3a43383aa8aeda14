/*
 * For each of seven categories, navigates to /moduleMine/Skin4AnswerActivity with the category's
 * index as "obj", takes the started activity through ContentProduct, and finds the question it
 * shows in the asset file skin4_answer_ followed by the category name. The position in files maps
 * each index to its name, so index 0 reads the recommend file and index 6 the qwcm file.
 * FreshApp.apply runs before and after the test so that the app state is reset around it.
 */
package com.zaltavia.module_mine.activity

import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.zaltavia.core.main.ContentProduct
import com.zaltavia.core.main.FreshApp
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.data.Skin4AnswerData
import com.zaltavia.utils.GsonUtil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The skin-4 quiz opened by its route: each category shows one of its own file's questions; a tap marks the answer. */
@RunWith(RobolectricTestRunner::class)
class Skin4AnswerActivityTest {

    @Before
    fun setUp() = FreshApp.apply()

    @After
    fun tearDown() = FreshApp.apply()

    @Test
    fun eachCategoryShowsItsQuestionsAndATapMarksTheAnswer() {
        val files = listOf("recommend", "dlzs", "msdwj", "njjzw", "wxcs", "lspd", "qwcm")
        files.forEachIndexed { type, name ->
            ARouter.getInstance().build("/moduleMine/Skin4AnswerActivity").withInt("obj", type).navigation()
            val quiz = ContentProduct.open<Skin4AnswerActivity>(ContentProduct.nextStarted()!!)
            val json = quiz.assets.open("skin4_answer_$name.json").bufferedReader().readText()
            // single fails if the shown title matches no question in that category's file or
            // matches more than one, so the question must come from that file.
            val shown = GsonUtil.GsonToList(json, Skin4AnswerData::class.java)
                .single { it.problem == quiz.findViewById<TextView>(R.id.tv_title).text.toString() }
            assertEquals(shown.answer1, quiz.findViewById<TextView>(R.id.tv_answer1).text.toString())
            assertEquals(shown.answer2, quiz.findViewById<TextView>(R.id.tv_answer2).text.toString())

            // right marks the correct answer, with 1 meaning the first button and any other value
            // the second; tapping the correct button shows the mark beside that answer.
            quiz.findViewById<View>(if (shown.right == 1) R.id.tv_answer1 else R.id.tv_answer2).performClick()
            assertEquals(View.VISIBLE, quiz.findViewById<View>(if (shown.right == 1) R.id.iv_right1 else R.id.iv_right2).visibility)
        }
    }
}
