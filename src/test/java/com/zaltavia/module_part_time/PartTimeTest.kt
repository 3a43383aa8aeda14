/*
 * Drives the part-time screens through ContentProduct and Robolectric. Each test opens a screen
 * from product "106"'s main activity, from a route given a FeedQuestion, or directly. It then
 * opens the next screen from the intent that ContentProduct.nextStarted returns. Lists are
 * measured and laid out at 1080 by 5000 before view holders are looked up, because
 * findViewHolderForAdapterPosition only finds rows that have been laid out. The assistant test
 * relies on the sent message outliving the activity instance, and the like and collect tests rely
 * on a second tap undoing the first.
 */
package com.zaltavia.module_part_time

import android.content.Intent
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.zaltavia.core.main.ContentProduct
import com.zaltavia.core.main.StandIn
import com.zaltavia.frame.common.router.RouteNavigator
import com.zaltavia.module_part_time.data.Ans
import com.zaltavia.module_part_time.data.FeedQuestion
import com.zaltavia.module_part_time.fragment.Skin4PartTimeInformationFragment
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/**
 * The part-time product: the home tab opens an idea's detail; a message to the assistant is kept and a second one refused;
 * a question's page lists its answers under the question and opens the one tapped; a like or collect tapped twice on an
 * idea or an answer shows its first count again; the web page hands a phone link to the system.
 */
@RunWith(RobolectricTestRunner::class)
class PartTimeTest {

    @get:Rule
    val standIn = StandIn.rule()

    @Test
    fun ideaDetailOpensAndAssistantKeepsOneMessage() {
        val main = ContentProduct.start("106")
        val home = main.supportFragmentManager.fragments.filterIsInstance<Skin4PartTimeInformationFragment>().single()
        // The fragment's root view is itself the list, hence the cast.
        val list = home.requireView() as RecyclerView
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 5000)
        // Position 2 is the third idea; its title and comment count are checked on the detail
        // page.
        list.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        val detail = ContentProduct.open<Part_Time_HomeIdeaDetailsActivity>(ContentProduct.nextStarted()!!)
        assertEquals("奶茶店兼职要注意什么", detail.findViewById<TextView>(R.id.tv_title).text.toString())
        assertEquals("评论 13", detail.findViewById<TextView>(R.id.tv_comment_title).text.toString())

        val assistant = Robolectric.buildActivity(Part_Time_OfficialAssistantActivity::class.java).setup().get()
        val edit = assistant.findViewById<EditText>(R.id.mEdit)
        edit.setText("想找周末的兼职")
        // IME_ACTION_SEND hands the text to the editor action handler, as the keyboard's send key
        // would.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEND)
        // Idling the main looper runs posted work before the toast is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("内容审核中。", ShadowToast.getTextOfLatestToast())
        edit.setText("还有一个问题")
        edit.onEditorAction(EditorInfo.IME_ACTION_SEND)
        // The refusal is read without idling, so it must be shown within the second send call.
        assertEquals("您已经发送过了，请耐心等待审核结果。", ShadowToast.getTextOfLatestToast())

        // The sent message is still there when the assistant screen opens again.
        val again = Robolectric.buildActivity(Part_Time_OfficialAssistantActivity::class.java).setup().get()
        // A new activity instance still shows the message and the reply layout, so the message is
        // kept outside the first instance.
        assertEquals("想找周末的兼职", again.findViewById<TextView>(R.id.tv_msg).text.toString())
        assertEquals(View.VISIBLE, again.findViewById<View>(R.id.layout_reply).visibility)
    }

    @Test
    fun questionDetailsListAnswersUnderTheQuestion() {
        val asker = Ans.User("小李", "")
        // Ans takes the user, HTML content, likes, collects and comments. The second answer's "5",
        // "0", "1" therefore gives "5赞 · 1评论".
        val answers = arrayListOf(Ans(Ans.User("老王", ""), "<p>先问清工资结算</p>", "12", "0", "3"), Ans(Ans.User("阿梅", ""), "看合同", "5", "0", "1"))
        RouteNavigator.navigate("/Modulecore_Part_Time/Part_Time_Q_A_DetailsActivity", FeedQuestion(FeedQuestion.Question("兼职要注意什么", asker), answers))
        val details = ContentProduct.open<Part_Time_Q_A_DetailsActivity>(ContentProduct.nextStarted()!!)
        val list = details.findViewById<RecyclerView>(R.id.mRecycleView)
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 5000)
        // Position 0 is the question header, so the answers sit at positions 1 and 2 in the order
        // given.
        val header = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("兼职要注意什么", header.findViewById<TextView>(R.id.header_title).text.toString())
        assertEquals("小李", header.findViewById<TextView>(R.id.header_tv_name).text.toString())
        val rows = (1..2).map { list.findViewHolderForAdapterPosition(it)!!.itemView }
        assertEquals(listOf("老王", "阿梅"), rows.map { it.findViewById<TextView>(R.id.item_qa_tv_name).text.toString() })
        assertEquals("5赞 · 1评论", rows[1].findViewById<TextView>(R.id.item_qa_tv_count).text.toString())

        rows[0].performClick()
        // Tapping the first answer opens the second-level answer page.
        assertEquals(Part_Time_Q_A_Details2Activity::class.java.name, ContentProduct.nextStarted()!!.component!!.className)
    }

    @Test
    fun answerLikeAndCollectTappedTwiceShowTheirCountsAgain() {
        val answer = Ans(Ans.User("老王", ""), "<p>先问清工资结算</p>", "12", "7", "3")
        RouteNavigator.navigate("/Modulecore_Part_Time/Part_Time_Q_A_DetailsActivity", FeedQuestion(FeedQuestion.Question("兼职要注意什么", Ans.User("小李", "")), arrayListOf(answer)))
        val details = ContentProduct.open<Part_Time_Q_A_DetailsActivity>(ContentProduct.nextStarted()!!)
        // Position 1 is the only answer, below the header.
        ContentProduct.clickItem(details.findViewById(R.id.mRecycleView), 1)
        val page = ContentProduct.open<Part_Time_Q_A_Details2Activity>(ContentProduct.nextStarted()!!)
        // Each round taps like, then collect. The second round undoes the first, so the counts
        // return to the given "12" and "7".
        repeat(2) {
            page.findViewById<View>(R.id.btn_zan).performClick()
            page.findViewById<View>(R.id.btn_collect).performClick()
        }
        assertEquals("12", page.findViewById<TextView>(R.id.tv_zan).text.toString())
        assertEquals("7", page.findViewById<TextView>(R.id.tv_collect).text.toString())
    }

    @Test
    fun ideaLikeAndCollectTappedTwiceShowTheirCountsAgain() {
        val main = ContentProduct.start("106")
        val home = main.supportFragmentManager.fragments.filterIsInstance<Skin4PartTimeInformationFragment>().single()
        ContentProduct.clickItem(home.requireView() as RecyclerView, 0)
        val detail = ContentProduct.open<Part_Time_HomeIdeaDetailsActivity>(ContentProduct.nextStarted()!!)
        // The idea's counts come from its data, so they are read before tapping and compared
        // afterwards.
        val likes = detail.findViewById<TextView>(R.id.tv_zan).text.toString()
        val collects = detail.findViewById<TextView>(R.id.tv_collect).text.toString()
        repeat(2) {
            detail.findViewById<View>(R.id.btn_zan).performClick()
            detail.findViewById<View>(R.id.btn_collect).performClick()
        }
        assertEquals(likes, detail.findViewById<TextView>(R.id.tv_zan).text.toString())
        assertEquals(collects, detail.findViewById<TextView>(R.id.tv_collect).text.toString())
    }

    @Test
    fun aPhoneLinkOnTheWebPageIsHandedToTheSystem() {
        // A bare FragmentActivity is enough to launch the web page from.
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        Part_Time_WebActivity.launch(host, "兼职咨询", "<p>咨询电话 <a href=\"tel:10086\">10086</a></p>")
        val web = ContentProduct.open<Part_Time_WebActivity>(ContentProduct.nextStarted()!!)
        // Robolectric's web view draws no page to tap, so the link is followed as the system web view follows one:
        // by asking the client the screen gave it.
        val page = web.getmWebView().view as WebView
        // Calling shouldOverrideUrlLoading on the client the screen set makes it start an intent
        // for the tel link, which nextStartedNow reads at once.
        shadowOf(page).webViewClient.shouldOverrideUrlLoading(page, "tel:10086")
        val dial = ContentProduct.nextStartedNow()
        // The link leaves the app as an ACTION_VIEW intent carrying the tel URI unchanged.
        assertEquals(Intent.ACTION_VIEW, dial?.action)
        assertEquals("tel:10086", dial?.dataString)
    }
}
