/*
 * Shows a centered AnyLayer dialog with the app's icon and name, asking for the floating-window
 * permission on behalf of a rule id. Tapping tv_go posts event 6007 with a LuckBagUploadData for
 * that rule id right away if the permission is already held. Otherwise it opens the permission
 * screen through AppOpenUtils and starts a once-a-second poll that posts the same event when the
 * permission appears. The poll's subscription is kept in disposable1 and shared across calls, so
 * starting a new poll first disposes any poll still running.
 */
package com.zaltavia.module_lorrorix.widget

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.TextView

import com.bumptech.glide.Glide
import com.zaltavia.module_lorrorix.R
import com.zaltavia.module_lorrorix.data.LuckBagUploadData
import com.zaltavia.utils.AppInfoUtils
import com.zaltavia.utils.AppOpenUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.view.roundedImageView.RoundedImageView

import com.zaltavia.frame.common.event.EventMessage

import io.reactivex.disposables.Disposable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import org.greenrobot.eventbus.EventBus

import per.goweii.anylayer.AnyLayer
import per.goweii.anylayer.Layer

import per.goweii.anylayer.DialogLayer

import io.reactivex.Flowable

@SuppressLint("CheckResult")
object FloatWindowDialog {
    /**
     * Holds the single active poll; it is null until the first poll starts and is reused across
     * every dialog this object shows.
     */
    var disposable1: Disposable? = null
    fun show(context: Context, rule_id: Int) {
        AnyLayer.dialog(context)
            .contentView(R.layout.lorrorix_dialog_float_window)
            .cancelableOnTouchOutside(true)
            .backgroundDimAmount(0.05f)
            .animStyle(DialogLayer.AnimStyle.ALPHA)
            .gravity(Gravity.CENTER)
            .backgroundColorInt(Color.parseColor("#33000000"))
            .bindData(object : Layer.DataBinder {
                // Runs when the layer binds its content view, filling the icon and the name from
                // AppInfoUtils each time.
                override fun bindData(dialog: Layer) {
                    val ivAppIcon = dialog.getView<RoundedImageView>(R.id.iv_app_icon)
                    val tvAppName = dialog.getView<TextView>(R.id.tv_app_name)
                    Glide.with(context).load(AppInfoUtils.getAppIcon()).into(ivAppIcon)
                    tvAppName.text = AppInfoUtils.getAppName()
                }
            })
            .onClick(object : Layer.OnClickListener {
                override fun onClick(dialog: Layer, v: View?) {
                    // With the permission already present, the event is posted, a toast is shown
                    // and the layer closes without any polling.
                    if (AppOpenUtils.hasFloatingPermission(context)) {
                        EventBus.getDefault().post(EventMessage(6007, LuckBagUploadData(rule_id, "")))
                        ToastUtil.showToast("开启成功")
                        dialog.dismiss()
                    } else {
                        // The context is cast to Activity here, so callers must pass an Activity
                        // whenever the permission is missing.
                        AppOpenUtils.startFloatingPermissionActivity(context as Activity)
                        disposable1?.apply {
                            if (!isDisposed) {
                                dispose()
                            }
                        }
                        // Poll once a second until the permission is granted or the layer is gone
                        disposable1 = Flowable
                            .intervalRange(1, 1000, 1, 1, TimeUnit.SECONDS)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .doOnNext {
                                // intervalRange(1, 1000, 1, 1, SECONDS) emits 1000 values, the
                                // first after one second and then one per second, so without a
                                // grant or a dismissal the poll ends on its own after about 1000
                                // seconds; these checks run on the main thread.
                                if (AppOpenUtils.hasFloatingPermission(context)) {
                                    EventBus.getDefault().post(EventMessage(6007, LuckBagUploadData(rule_id, "")))
                                    ToastUtil.showToast("开启成功")
                                    dialog.dismiss()
                                    disposable1?.dispose()
                                }
                                // Checked on every tick, so polling also ends when isShown() is false
                                // even though the permission was never granted.
                                if (!dialog.isShown()) {
                                    disposable1?.dispose()
                                }
                            }
                            .subscribe()
                    }

                }
            }, R.id.tv_go)
            .show()
    }

    interface OnClick {
        fun onclick()
    }
}
