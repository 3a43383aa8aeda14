/*
 * Shows a cancelable task-tips dialog that puts three caller-supplied amounts, each followed by 元,
 * and a fixed notice line into its layout, then loads a banner ad below them. The caller's OnClick
 * fires only for btnStart. getBanner sizes the ad container from the screen width and hides or
 * shows it according to the loader's result.
 */
package com.zaltavia.module_lorrorix.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.zaltavia.module_lorrorix.R
import com.zaltavia.utils.DensityUtils
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.ad.banner.AdBannerLoader
import per.goweii.anylayer.AnyLayer
import per.goweii.anylayer.Layer
import per.goweii.anylayer.DialogLayer

object MoguTipsDialog {

    @SuppressLint("SetTextI18n")
    fun show(context: Context, tv_sum: String, tv_unit_price: String, tv_subsidy: String, onClick: OnClick) {
        AnyLayer.dialog(context)
            .contentView(R.layout.lorrorix_dialog_task_mogu_tips)
            .cancelableOnTouchOutside(true)
            .backgroundDimAmount(0.05f)
            .animStyle(DialogLayer.AnimStyle.ALPHA)
            .gravity(Gravity.CENTER)
            .backgroundColorInt(Color.parseColor("#33000000"))
            .onClickToDismiss(Layer.OnClickListener { loadingDialog: Layer, view: View ->
                when (view.id) {
                    // onClickToDismiss closes the dialog on this tap, and the when branch forwards
                    // only btnStart, the one id registered.
                    R.id.btnStart -> {
                        onClick.onclick()
                    }
                }
            }, R.id.btnStart)
            .bindData { loadingDialog: Layer ->
                val tv_sum1 = loadingDialog.getView(R.id.tv_sum) as TextView
                val tv_unit_price1 = loadingDialog.getView(R.id.tv_unit_price) as TextView
                val tv_subsidy1 = loadingDialog.getView(R.id.tv_subsidy) as TextView
                val tv_yue1 = loadingDialog.getView(R.id.tv_yue) as TextView
                val fl_banner = loadingDialog.getView(R.id.fl_banner) as LinearLayout
                tv_sum1.setText("${tv_sum}元")
                tv_unit_price1.setText("$tv_unit_price" + "元")
                tv_subsidy1.setText("$tv_subsidy" + "元")
                // The notice splices four ReplaceLetterUtils.replaceText results into fixed text,
                // and each piece comes from a constant key.
                tv_yue1.setText("(审核后同步${ReplaceLetterUtils.replaceText("fj_f")}${ReplaceLetterUtils.replaceText("fj_j")}到${ReplaceLetterUtils.replaceText("ye_y")}${ReplaceLetterUtils.replaceText("ye_e")})")

                // This is called inside bindData, so the ad request starts only once the dialog's
                // views exist and fl_banner can be resized.
                getBanner(context, fl_banner)
            }
            .show()
    }

    //获取banner广告
    internal fun getBanner(context: Context, fl_banner: LinearLayout) {
        val width: Int = context.getResources().getDisplayMetrics().widthPixels - DensityUtils.dp2px(30f)
        var layoutParams: ViewGroup.LayoutParams = fl_banner.getLayoutParams()
        layoutParams.width = width
        // The height follows a fixed 300:45 ratio with integer division. For example, if
        // dp2px(30f) gave 90 on a 1080-pixel screen, the width is 990 and the height is 990*45/300
        // = 148.
        layoutParams.height = width * 45 / 300
        fl_banner.setLayoutParams(layoutParams)
        // The loader receives the same size converted back to dp with px2dp, matching the pixel
        // size just applied.
        AdBannerLoader.load(context, fl_banner, DensityUtils.px2dp(width), DensityUtils.px2dp(layoutParams.height), object : AdBannerLoader.AdBannerListener {
            override fun onError() {
                // On failure the container is removed from layout, so no blank strip remains.
                fl_banner.visibility = View.GONE
            }

            override fun onSuccess(ad: TTNativeExpressAd?) {
                fl_banner.visibility = View.VISIBLE
            }

        })
    }

    interface OnClick {
        fun onclick();
    }
}
