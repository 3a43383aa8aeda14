/*
 * Shows an AnyLayer dialog with this app's icon and name that asks for usage-access permission
 * through its tv_go button. If the permission is already granted, the tap reports success at once.
 * Otherwise it opens ZbSdk's permission tips and polls every second until the permission appears
 * or the layer is gone. Success in both paths posts event 6007 carrying rule_id, shows a toast and
 * dismisses the layer. The poll lives in the shared disposable1, and each tap disposes any earlier
 * poll before starting a new one.
 */
package com.zaltavia.module_lorrorix.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.TextView
import app.task.api.ZbSdk
import com.bumptech.glide.Glide
import com.zaltavia.module_lorrorix.R
import com.zaltavia.module_lorrorix.data.LuckBagUploadData
import com.zaltavia.utils.AppInfoUtils
import com.zaltavia.utils.AppOpenUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.view.roundedImageView.RoundedImageView
import com.zaltavia.frame.common.event.EventMessage
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus
import per.goweii.anylayer.AnyLayer
import per.goweii.anylayer.Layer
import per.goweii.anylayer.DialogLayer
import java.util.concurrent.TimeUnit

@SuppressLint("CheckResult")
object PhoneStateDialog {

    /**
     * Holds the one active poll for the whole singleton, so it outlives a single dialog and is
     * replaced on the next tap.
     */
    var disposable1: Disposable? = null

    interface OnClick {
        fun onclick()
    }

    fun show(context: Context, rule_id: Int) {
        AnyLayer.dialog(context)
            .contentView(R.layout.lorrorix_dialog_phone_state)
            .cancelableOnTouchOutside(true)
            .backgroundDimAmount(0.05F)
            .animStyle(DialogLayer.AnimStyle.ALPHA)
            .gravity(Gravity.CENTER)
            .backgroundColorInt(Color.parseColor("#33000000"))
            .bindData(object : Layer.DataBinder {
                override fun bindData(layer: Layer) {
                    // The casts throw ClassCastException if the layout's views are not a
                    // RoundedImageView and a TextView.
                    val ivAppIcon = layer.getView(R.id.iv_app_icon) as RoundedImageView
                    val tvAppName = layer.getView(R.id.tv_app_name) as TextView

                    Glide.with(context).load(AppInfoUtils.getAppIcon()).into(ivAppIcon)
                    tvAppName.text = AppInfoUtils.getAppName()
                }

            })
            .onClick(object : Layer.OnClickListener {
                override fun onClick(layer: Layer?, view: View?) {
                    // Already granted: posts event 6007 with rule_id and an empty string, toasts,
                    // and calls layer.dismiss() without polling.
                    if (AppOpenUtils.hasUseStatePermission(context)) {
                        EventBus.getDefault().post(EventMessage(6007, LuckBagUploadData(rule_id, "")))
                        ToastUtil.showToast("开启成功")
                        layer!!.dismiss()
                    } else {
                        ZbSdk.getInstance().openPermissionsTips()
                        // Repeated taps would otherwise stack several one-second intervals, each
                        // posting its own success event.
                        disposable1?.let {
                            if (!it.isDisposed) {
                                disposable1?.dispose()
                            }
                        }
                        // Check once a second until the permission is granted or the layer is closed
                        disposable1 = Flowable.intervalRange(1, 1000, 1, 1, TimeUnit.SECONDS)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .doOnNext(object : Consumer<Long> {
                                override fun accept(t: Long?) {
                                    // Same event, toast and layer.dismiss() call as the immediate path,
                                    // followed by disposing the poll so it fires only once.
                                    if (AppOpenUtils.hasUseStatePermission(context)) {
                                        EventBus.getDefault().post(EventMessage(6007, LuckBagUploadData(rule_id, "")))
                                        ToastUtil.showToast("开启成功")
                                        layer!!.dismiss()
                                        disposable1?.dispose()
                                    }
                                    // Catches a layer closed by the user, since outside taps
                                    // cancel it, so the poll does not run through its remaining
                                    // ticks; after a success this disposes a second time.
                                    if (!layer!!.isShown()) {
                                        disposable1?.dispose()
                                    }
                                }
                            }).subscribe()
                    }
                }
            }, R.id.tv_go
            ).show()
    }

}
