/*
 * Checks CreateMenuActivity's ingredient rows and save checks in one pass. The page starts with
 * one MaterialsView row, whose add button appends another. The static MaterialsView.hasMaterial
 * follows whether any row's name holds text. Saving without a recipe name toasts the name message;
 * with a name but no cover it toasts the cover message and the page stays open.
 */
package com.zaltavia.module_mine.activity

import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.zaltavia.core.main.FreshApp
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.view.MaterialsView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** The create-recipe page: ingredient rows are added and counted, and saving checks the name before the cover. */
@RunWith(RobolectricTestRunner::class)
class CreateMenuActivityTest {

    @Before
    fun setUp() = FreshApp.apply()

    @Test
    fun ingredientsAndSaveChecks() {
        val activity = Robolectric.buildActivity(CreateMenuActivity::class.java).setup().get()
        val list = activity.findViewById<LinearLayout>(R.id.ll_materials)
        // rows is a lambda, so each call re-reads the list's children and sees rows added since.
        val rows = { (0 until list.childCount).map { list.getChildAt(it) }.filterIsInstance<MaterialsView>() }
        assertEquals(1, rows().size)
        assertFalse(MaterialsView.hasMaterial)

        rows()[0].findViewById<View>(R.id.tv_material_add).performClick()
        assertEquals(2, rows().size)
        rows()[1].findViewById<EditText>(R.id.et_material_name).setText("三黄鸡")
        assertTrue(MaterialsView.hasMaterial)
        // Clearing the only filled name turns hasMaterial back to false, so the flag follows each
        // edit rather than being set once.
        rows()[1].findViewById<EditText>(R.id.et_material_name).setText("")
        assertFalse(MaterialsView.hasMaterial)

        val save = activity.findViewById<TextView>(R.id.tv_save)
        save.performClick()
        assertEquals("请输入菜谱名", ShadowToast.getTextOfLatestToast())
        activity.findViewById<EditText>(R.id.et_name).setText("白切鸡")
        // "白切鸡" is three characters, so name_current_num shows the name's length as it is typed.
        assertEquals("3", activity.findViewById<TextView>(R.id.name_current_num).text.toString())
        save.performClick()
        assertEquals("请上传菜谱封面图", ShadowToast.getTextOfLatestToast())
        assertFalse(activity.isFinishing)
    }
}
