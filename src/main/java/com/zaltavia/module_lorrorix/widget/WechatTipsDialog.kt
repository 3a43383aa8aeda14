/*
 * Builds one AnyLayer dialog per call, tied to the activity passed in; the same activity is used
 * for the WeChat authorization. bindData sets the tips text from ReplaceLetterUtils pieces around
 * a fixed phrase, and an outside touch closes the layer just as 取消 does.
 */
package com.zaltavia.module_lorrorix.widget

import android.app.Activity
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.TextView
import app.core.share.ShareHelper
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.zaltavia.module_lorrorix.R
import com.zaltavia.utils.ReplaceLetterUtils
import per.goweii.anylayer.AnyLayer
import per.goweii.anylayer.Layer
import per.goweii.anylayer.DialogLayer

/**
 * Asks the user to bind WeChat before withdrawing: "去绑定" asks WeChat for the user's profile and
 * hands the answer (openid, name, gender, profile_image_url) to [listener]; "取消" only closes.
 */
object WechatTipsDialog {

    /**
     * The bind click also closes the layer and then starts ShareHelper.authorize. The result
     * reaches the caller only through listener, after this dialog is gone.
     */
    fun show(activity: Activity, listener: UMAuthListener) {
        AnyLayer.dialog(activity)
            .contentView(R.layout.lorrorix_dialog_wechat_tips)
            .cancelableOnTouchOutside(true)
            .gravity(Gravity.CENTER)
            .backgroundColorInt(Color.parseColor("#33000000"))
            .animStyle(DialogLayer.AnimStyle.ALPHA)
            .onClickToDismiss(Layer.OnClickListener { _: Layer, _: View ->
                ShareHelper.authorize(activity, SHARE_MEDIA.WEIXIN, listener)
            }, R.id.btn_wechat_bind)
            .onClickToDismiss(R.id.btn_wechat_cancel)
            .bindData { layer: Layer ->
                (layer.getView(R.id.tv_wechat_tips) as TextView).text =
                    ReplaceLetterUtils.replaceText("tx_t") + ReplaceLetterUtils.replaceText("tx_x") + "需先绑定" +
                        ReplaceLetterUtils.replaceText("wx_w") + ReplaceLetterUtils.replaceText("wx_x")
            }
            .show()
    }
}
