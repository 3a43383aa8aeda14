/*
 * Three-tab selector. Each click first resets every tab label to dark and hides every cursor, then
 * highlights the tapped tab's label in green and shows its cursor. Index i in both arrays belongs
 * to btn_tab_(i+1).
 */
package com.zaltavia.module_part_time

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.zaltavia.frame.common.mvvm.BaseActivity

import kotlinx.android.synthetic.main.activity_part_time_public.*

class Part_time_PublicActivity : BaseActivity(){
    override fun onClick(v: View) {
        super.onClick(v)
        tabTexts.forEach { it.setTextColor(Color.parseColor("#080C0D")) }
        tabCursors.forEach { it.visibility=View.INVISIBLE }
        // A click on any view other than the three tab buttons leaves every tab reset.
        when(v){
            btn_tab_1->{

               tabTexts[0].setTextColor(Color.parseColor("#03B38D"))
               tabCursors[0].visibility=View.VISIBLE
            }
            btn_tab_2->{
                tabTexts[1].setTextColor(Color.parseColor("#03B38D"))
                tabCursors[1].visibility=View.VISIBLE
            }
            btn_tab_3->{
                tabTexts[2].setTextColor(Color.parseColor("#03B38D"))
                tabCursors[2].visibility=View.VISIBLE
            }

        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_part_time_public
    }

    override fun initView() {
    }

    override fun initData() {

    }

    // These are lazy so the synthetic view lookups run only after the layout is set. The array
    // order must match the when branches above.
    val tabTexts by lazy {
        arrayOf<TextView>(
            tv_tab_1,
            tv_tab_2,
            tv_tab_3,
        )
    }
    val tabCursors by lazy {
        arrayOf<ImageView>(
            view_cursor_1,
            view_cursor_2,
            view_cursor_3,
        )
    }
}
