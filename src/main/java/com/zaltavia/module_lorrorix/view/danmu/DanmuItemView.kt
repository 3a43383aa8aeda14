/*
 * Inflates a row with a round avatar and a text line and fills it from one Rewards entry. It then
 * measures itself with no size limits, so a parent can read its natural size before placing it.
 */
package com.zaltavia.module_lorrorix.view.danmu

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.LinearLayoutCompat

import com.zaltavia.frame.api.bean.YwCashIndexData.Rewards
import com.zaltavia.module_lorrorix.R
import com.zaltavia.utils.picture.GlideEngine

import de.hdodenhof.circleimageview.CircleImageView

class DanmuItemView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr : Int = 0
) : LinearLayoutCompat(context, attrs, defStyleAttr) {
    private var iv_icon: CircleImageView? = null
    private var tv_content: TextView? = null

    /**
     * Kept so DanmuView can put this entry back at the tail of its queue when the scroll ends.
     */
    var danmu: Rewards? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.operation_home_marquee,this,true)
        iv_icon = findViewById(R.id.iv_icon)
        tv_content = findViewById(R.id.tv_content)
    }

    /**
     * The views are found in init, so they exist before this runs. The final measure with
     * UNSPECIFIED specs fills measuredWidth and measuredHeight, which DanmuView reads right after
     * this call to size the layout params.
     */
    fun setDanmuEntity(danmu: Rewards) {
        this.danmu = danmu
        GlideEngine.createGlideEngine().loadImage(context,danmu.headimg,iv_icon!!)
        tv_content?.text = danmu.text
        measure(
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
    }
}
