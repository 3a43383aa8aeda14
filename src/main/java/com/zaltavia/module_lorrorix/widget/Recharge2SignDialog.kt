/*
 * show() builds the dialog, optionally fills the banner container through
 * Recharge2AcquireCoinsDialog, and keeps the dialog in the static field. The sign button calls
 * sign(), which posts the common request parameters to skinSignGet. On a paying sign-in, sign()
 * replaces this dialog with a CoinDialog showing the coins.
 */
package com.zaltavia.module_lorrorix.widget

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.app.common.dialog.CoinDialog
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.bean.SkinSignData
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.common.http.ApiObserver
import com.zaltavia.module_lorrorix.R
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.coder.MD5Coder
import okhttp3.MediaType
import okhttp3.RequestBody

/**
 * The charging page's daily sign-in: its button signs in for today and shows the coins paid; a
 * second sign-in the same day is refused. [showBanner] loads the express ad under the button.
 */
object Recharge2SignDialog {

    /**
     * Exposed to Java as a plain static field holding the latest dialog shown; the lint warning
     * about keeping its Context is suppressed.
     */
    @SuppressLint("StaticFieldLeak")
    @JvmField
    var dialog: AlertDialog? = null

    fun show(context: Context, showBanner: Boolean) {
        val d = AlertDialog.Builder(context, R.style.AccountDialogStyle).create()
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_recharge2_sign, null)
        val flBanner = view.findViewById<LinearLayout>(R.id.fl_banner)
        if (showBanner) {
            Recharge2AcquireCoinsDialog.showGromoreExpress(context, flBanner)
        }
        view.findViewById<ImageView>(R.id.iv_close).setOnClickListener { d.cancel() }
        view.findViewById<TextView>(R.id.tv_sign).setOnClickListener { sign(context, d) }
        d.setCanceledOnTouchOutside(false)
        d.setView(view)
        d.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // Set before show(), so the field already refers to this dialog while it is open.
        dialog = d
        d.show()
    }

    private fun sign(context: Context, d: AlertDialog) {
        // The same parameter string serves as the request body and as the signature input: the
        // first argument is the MD5 of the string followed by its length, so a 40-character string
        // is hashed together with "40".
        val params = RetrofitManager.getInstance().getParams(null)
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        val mdSign = MD5Coder.encode(params + params.length)
        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java).skinSignGet(mdSign, body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : ApiObserver<RespDTO<SkinSignData>>() {
                override fun onNext(respDTO: RespDTO<SkinSignData>) {
                    val signData = respDTO.data.busData
                    // A coin_status of 1 means the sign-in paid out. Any other value is reported
                    // as already signed today, and the sign dialog stays open.
                    if (signData.coin_status != 1) {
                        ToastUtil.showToast("今日已签到")
                        return
                    }
                    d.cancel()
                    // This callback fills none of the ad layouts it is given and does nothing on
                    // completion.
                    CoinDialog.show(context, signData.coin, false, object : CoinDialog.Callback {
                        override fun complete() {}

                        override fun showNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout, fl_layout_csj: FrameLayout, fl_container_csj: FrameLayout) {}
                    })
                }
            })
    }
}
