package com.zaltavia.module_part_time

import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zaltavia.core.main.ContentProduct
import com.zaltavia.core.main.StandIn
import com.zaltavia.module_part_time.fragment.Skin4PartTimeInformationFragment
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The part-time product: the home tab opens an idea's detail; a message to the assistant is kept and a second one refused. */
@RunWith(RobolectricTestRunner::class)
class PartTimeTest {

    @get:Rule
    val standIn = StandIn.rule()

    @Test
    fun ideaDetailOpensAndAssistantKeepsOneMessage() {
        val main = ContentProduct.start("106")
        val home = main.supportFragmentManager.fragments.filterIsInstance<Skin4PartTimeInformationFragment>().single()
        val list = home.requireView() as RecyclerView
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 5000)
        list.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        val detail = ContentProduct.open<Part_Time_HomeIdeaDetailsActivity>(ContentProduct.nextStarted()!!)
        assertEquals("奶茶店兼职要注意什么", detail.findViewById<TextView>(R.id.tv_title).text.toString())
        assertEquals("评论 13", detail.findViewById<TextView>(R.id.tv_comment_title).text.toString())

        val assistant = Robolectric.buildActivity(Part_Time_OfficialAssistantActivity::class.java).setup().get()
        val edit = assistant.findViewById<EditText>(R.id.mEdit)
        edit.setText("想找周末的兼职")
        edit.onEditorAction(EditorInfo.IME_ACTION_SEND)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("内容审核中。", ShadowToast.getTextOfLatestToast())
        edit.setText("还有一个问题")
        edit.onEditorAction(EditorInfo.IME_ACTION_SEND)
        assertEquals("您已经发送过了，请耐心等待审核结果。", ShadowToast.getTextOfLatestToast())

        // The sent message is still there when the assistant screen opens again.
        val again = Robolectric.buildActivity(Part_Time_OfficialAssistantActivity::class.java).setup().get()
        assertEquals("想找周末的兼职", again.findViewById<TextView>(R.id.tv_msg).text.toString())
        assertEquals(View.VISIBLE, again.findViewById<View>(R.id.layout_reply).visibility)
    }
}
