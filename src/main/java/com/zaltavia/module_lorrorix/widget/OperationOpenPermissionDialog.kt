/*
 * Shows a non-cancelable prompt for a pending reward and then either hands the user to a second
 * permission dialog or claims the reward over the network. show builds the AlertDialog and stores
 * it in the shared dialog field, which getDialog and getAward read; each call replaces that field.
 * Tapping the open button dismisses the prompt, then the usage-access and floating-window checks
 * pick the route: OperationOpenPermission2Dialog if either is missing, otherwise getAward with the
 * reward id. A successful claim opens OperationPreTaskAcquireAwardDialog, whose refresh posts
 * event 17007 on the default EventBus.
 */
package com.zaltavia.module_lorrorix.widget

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.bean.YwCashSkinIndexData
import com.zaltavia.frame.api.bean.YwTodayCashRewardData
import com.zaltavia.frame.api.dto.BusDataDTO
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.dto.YwPreTaskReq
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.module_lorrorix.R
import com.zaltavia.utils.AppOpenUtils
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.frame.common.event.EventMessage
import com.zaltavia.frame.common.observer.BaseObserver
import org.greenrobot.eventbus.EventBus
import okhttp3.MediaType
import okhttp3.RequestBody

object OperationOpenPermissionDialog {

    /**
     * Renaming the generated getter avoids a JVM signature clash with the explicit getDialog()
     * below, which returns the same value.
     */
    @get:JvmName("dialogValue")
    var dialog: AlertDialog? = null

    fun getDialog(): AlertDialog? = dialog

    private var install = false

    @SuppressLint("SetTextI18n")
    fun show(context: Context, wait_get: YwCashSkinIndexData.Wait_get) {
        install = false
        dialog = AlertDialog.Builder(context, R.style.AccountDialogStyle).create()
        val inflate = LayoutInflater.from(context).inflate(R.layout.dialog_operation_open_permisson, null)
        val ivClose = inflate.findViewById<ImageView>(R.id.iv_close)
        val tvPrice = inflate.findViewById<TextView>(R.id.tv_price)
        val tvUnit = inflate.findViewById<TextView>(R.id.tv_unit)
        val tvOpen = inflate.findViewById<TextView>(R.id.tv_open)
        val tvFj = inflate.findViewById<TextView>(R.id.tv_fj)

        tvFj.text = "开启访问及悬浮窗权限，确保${ReplaceLetterUtils.replaceText("fj_f")}${ReplaceLetterUtils.replaceText("fj_j")}及时且准确"
        tvPrice.text = wait_get.amount
        // is_coin picks the unit label: true joins two ReplaceLetterUtils pieces, false uses the
        // literal "元".
        if (wait_get.is_coin) {
            tvUnit.text = ReplaceLetterUtils.replaceText("jb_j") + ReplaceLetterUtils.replaceText("jb_b")
        } else {
            tvUnit.text = "元"
        }

        ivClose.setOnClickListener(PermissionCloseClickListener)
        tvOpen.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // The prompt is dismissed before branching, so it never sits beneath the next
                // dialog or the award popup.
                dialog?.dismiss()
                // The checks are joined with ||, so one missing permission is enough to send the
                // user to the second dialog; only both granted leads to a direct claim.
                if (!AppOpenUtils.hasUseStatePermission(context) || !AppOpenUtils.hasFloatingPermission(context)) {
                    OperationOpenPermission2Dialog.show(context, wait_get)
                } else {
                    getAward(context, wait_get.id)
                }
            }
        })

        // Back presses and outside taps are both blocked, so the close icon and the open button
        // are the only views given click handling.
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.setCancelable(false)
        dialog?.setView(inflate)
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog?.show()
    }

    private fun getAward(context: Context, id: String) {
        // id must parse as an Int, since toInt() throws NumberFormatException on a non-numeric id
        // before any request is built.
        val json = RetrofitManager.getInstance().getParams(YwPreTaskReq(id.toInt(), true))
        val body: RequestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), json)
        // Checksum of the request body sent alongside it
        val getXChekC: String = MD5Coder.encode(json + json.length)
        // The header value is the MD5 of the JSON text with its length appended; a 20-character
        // body is hashed as the body followed by "20".
        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java).getCompletePreTask(getXChekC, body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<RespDTO<BusDataDTO<YwTodayCashRewardData>>>() {
                // Only onNext is overridden, so a failed request shows nothing from this code
                // beyond what BaseObserver does.
                override fun onNext(t: RespDTO<BusDataDTO<YwTodayCashRewardData>>) {
                    // This dismisses whatever dialog the field holds now, which is the prompt
                    // already closed by the tap unless show ran again meanwhile.
                    dialog?.dismiss()
                    OperationPreTaskAcquireAwardDialog.show(
                        context,
                        t.data.busData.amount,
                        t.data.busData.is_coin,
                        object : OperationPreTaskAcquireAwardDialog.OnClick {
                            override fun refresh() {
                                EventBus.getDefault().post(EventMessage<Any>(17007))
                            }
                        })

                }
            })
    }
}
