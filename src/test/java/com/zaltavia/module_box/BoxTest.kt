/*
 * Exercises the toolbox tools reached from the product "101" main screen: the standard-weight
 * calculator, the area-code lookup and the postcode query. Each tool opens by a tap on its entry,
 * and the test creates the activity from the intent that tap starts. Refusals are checked by the
 * latest toast, and results by the text and list data each tool shows. The second test builds the
 * postcode page directly, without the main screen.
 */
package com.zaltavia.module_box

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zaltavia.core.main.ContentProduct
import com.zaltavia.core.main.StandIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** The toolbox product: its tab opens the tools, which answer BMI, area code and postcode from the input. */
@RunWith(RobolectricTestRunner::class)
class BoxTest {

    @get:Rule
    val standIn = StandIn.rule()

    @Test
    fun toolboxTabAnswersFromTheInput() {
        // Starts the product whose tab holds the tool entries; main stays the host for each later
        // tap.
        val main = ContentProduct.start("101")
        main.findViewById<View>(R.id.box_standard_weight).performClick()
        val weight = ContentProduct.open<StandardWeightCalculationActivity>(ContentProduct.nextStarted()!!)

        // No gender chosen: refused, no result shown.
        weight.findViewById<View>(R.id.btn_query).performClick()
        // The toast names the missing gender, and box_result stays hidden.
        assertEquals("请选择性别！", ShadowToast.getTextOfLatestToast())
        assertEquals(View.GONE, weight.findViewById<View>(R.id.box_result).visibility)

        // Gender and height are set while weight is left empty, so the next query is refused for
        // the weight.
        weight.findViewById<View>(R.id.btnMan).performClick()
        weight.findViewById<EditText>(R.id.btnStature).setText("180")
        weight.findViewById<View>(R.id.btn_query).performClick()
        assertEquals("请输入体重！", ShadowToast.getTextOfLatestToast())
        weight.findViewById<EditText>(R.id.btnWeight).setText("81")
        weight.findViewById<View>(R.id.btn_query).performClick()
        // 25.0 matches 81 kg / (1.80 m)², which the screen classes as overweight.
        assertEquals("25.0", weight.findViewById<TextView>(R.id.tv_bmi).text.toString())
        assertEquals("超重", weight.findViewById<TextView>(R.id.tv_status).text.toString())
        assertEquals("70.0公斤", weight.findViewById<TextView>(R.id.tv_idealweight).text.toString())

        main.findViewById<View>(R.id.box_area_code).performClick()
        val provinces = ContentProduct.open<AreaCodeQueryActivity>(ContentProduct.nextStarted()!!)
        val list = provinces.findViewById<RecyclerView>(R.id.mRecyclerView)
        // The RecyclerView creates view holders only after measure and layout, so without these
        // findViewHolderForAdapterPosition returns null.
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        // indexOfFirst gives -1 if the province is missing, and the lookup's !! then throws.
        val guangdong = provinces.adapter.data.indexOfFirst { it.name == "广东" }
        list.findViewHolderForAdapterPosition(guangdong)!!.itemView.performClick()
        val cities = ContentProduct.open<AreaCodeQueryDetailsActivity>(ContentProduct.nextStarted()!!)
        // Tapping a province opens its city list, where Shenzhen carries 0755.
        assertTrue(cities.adapter.data.any { it.name == "深圳" && it.code == "0755" })

        main.findViewById<View>(R.id.box_postcode).performClick()
        val postcode = ContentProduct.open<PostcodeQueryActivity>(ContentProduct.nextStarted()!!)
        postcode.findViewById<EditText>(R.id.et_title).setText("518000")
        postcode.findViewById<View>(R.id.btn_query).performClick()
        // Each match is one line of province--city--district--code ending in a newline.
        assertEquals("广东--深圳--福田区--518000\n", postcode.findViewById<TextView>(R.id.tv_result).text.toString())
        // With both the postcode and the address field filled, the query is refused instead of
        // run.
        postcode.findViewById<EditText>(R.id.et_title_query_address).setText("福田")
        postcode.findViewById<View>(R.id.btn_query).performClick()
        assertEquals("不能同时查询", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun addressQueryListsEveryMatchingPlace() {
        // Created straight from its class, so this page needs nothing from the toolbox tab.
        val postcode = Robolectric.buildActivity(PostcodeQueryActivity::class.java).setup().get()
        // An address query lists every matching place, one line each, in the order shown.
        postcode.findViewById<EditText>(R.id.et_title_query_address).setText("广东")
        postcode.findViewById<View>(R.id.btn_query).performClick()
        assertEquals(
            "广东--广州--越秀区--510030\n广东--深圳--福田区--518000\n",
            postcode.findViewById<TextView>(R.id.tv_result).text.toString()
        )
    }
}
