/*
 * Shows a QR image built from the API base URL plus a path taken from the arguments, with three
 * actions. One decodes the code and opens its link, one saves a QR bitmap, and one saves the
 * bitmap and then launches an external app. Every action first checks the shared
 * ZB_TaskStepAdapter.userState; when it is "5", only a sign-up toast is shown. The actions then
 * show a WaitingDialog, do the bitmap work on a new Thread, and post the dialog dismissal and any
 * UI step back through activity?.runOnUiThread.
 */
package com.yj.zbsdk.module.zb.fragment

import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.common.yj_zxing.decode.BitmapDecoder
import com.google.zxing.client.result.ResultParser
import app.task.api.ApiConfig
import app.task.api.ui.BitmapHelper as QrBitmapHelper
import app.task.api.core.image.loader.ImageLoader
import app.util.ToastUtils
import com.yj.zbsdk.R
import com.yj.zbsdk.adapter.ZB_TaskStepAdapter
import com.yj.zbsdk.core.base.BaseFragment
import com.yj.zbsdk.core.dialog.WaitingDialog
import com.yj.zbsdk.core.view.roundedImageView.RoundedImageView

class Zb_StepQrCodeFragment : BaseFragment() {
    override fun getLayoutId() = R.layout.zb_fragment_step_qrcode

    /**
     * Plain concatenation with no separator added: base B and argument P give "BP", so one of them
     * has to carry the slash.
     */
    val qrContent: String by lazy { "${ApiConfig.getBaseUrl()}${arguments!!.getString("param1")}" }

    companion object {
        @JvmStatic
        fun newInstance(qrContent: String): Zb_StepQrCodeFragment {
            val fragment = Zb_StepQrCodeFragment()
            val args = Bundle()
            args.putString("param1", qrContent)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * 保存二维码
     */
    fun saveQrImage(imageUrl: String?) {
        // The bitmap comes from QrBitmapHelper.createQrBitmap(imageUrl). It is saved under a name
        // prefixed with the current millisecond time, so saves made in different milliseconds get
        // different names.
        val w = WaitingDialog(requireContext()).setMessage("识别中").showDialog()
        // Bitmap creation and saving run off the main thread. The dialog is dismissed in a
        // runnable posted to the UI thread, because views may only be touched there.
        Thread(Runnable {
            QrBitmapHelper.saveBitmap(
                QrBitmapHelper.createQrBitmap(imageUrl),
                "${System.currentTimeMillis()}wechatQRcode"
            )
            activity?.runOnUiThread(Runnable {
                w.dismiss()
            })
        }).start()
    }

    /**
     * 保存二维码并跳转
     */
    fun saveQrImageAndOpenWeChat(imageUrl: String?) {
        val w = WaitingDialog(requireContext()).setMessage("识别中").showDialog()
        Thread(Runnable {
            QrBitmapHelper.saveBitmap(
                QrBitmapHelper.createQrBitmap(imageUrl),
                "${System.currentTimeMillis()}wechatQRcode"
            )
            activity?.runOnUiThread(Runnable {
                w.dismiss()
                // The external app is launched only after the save has finished and the dialog is
                // gone, because this call sits inside the posted runnable.
                openWeChatScanner()
            })
        }).start()
    }

    /**
     * 打开微信扫一扫
     */
    fun openWeChatScanner() {
        try {
            val intent = Intent(Intent.ACTION_MAIN)
            // An explicit component. If that package is not installed, startActivity throws
            // ActivityNotFoundException, which is caught below and shown as an install prompt.
            val cmp = ComponentName(
                "com.tencent.mm",
                "com.tencent.mm.ui.LauncherUI"
            )
            intent.putExtra("LauncherUI.From.Scaner.Shortcut", true)
            intent.addCategory(Intent.CATEGORY_LAUNCHER)
            // Needed to start the other app's launcher activity in its own task rather than on
            // this app's back stack.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.component = cmp
            startActivity(intent)
        } catch (ae: ActivityNotFoundException) {
            ToastUtils.show("检查到您手机没有安装微信，请安装后使用该功能")
        }
    }

    override fun initData() {
        // The hint is visible only while userState is "5".
        requireView().findViewById<TextView>(R.id.item_tv_hint).visibility =
            if (ZB_TaskStepAdapter.userState == "5") View.VISIBLE else View.GONE
        // The same qrContent string is loaded here as an image source. The buttons, by contrast,
        // pass it into createQrBitmap.
        ImageLoader.getInstance().load(
            qrContent,
            requireView().findViewById<RoundedImageView>(R.id.item_img_qrcode)
        )
    }

    override fun isLazyLoad() = true

    override fun initListener() {
        requireView().findViewById<TextView>(R.id.btn_recognition).setOnClickListener {
            if (ZB_TaskStepAdapter.userState == "5") {
                ToastUtils.show("请先报名！")
                return@setOnClickListener
            }
            val w = WaitingDialog(requireContext()).setMessage("识别中")
            w.show()
            Thread(Runnable {
                // Recognition builds a bitmap from qrContent and decodes it with BitmapDecoder.
                // The decoded result is then parsed by ZXing's ResultParser, and its string form
                // is used as a URI.
                val bitmap = QrBitmapHelper.createQrBitmap(qrContent)
                val result = BitmapDecoder(activity).decodeBitmap(bitmap)
                activity?.runOnUiThread(Runnable {
                    // Any exception from parsing the result or starting the view intent lands in
                    // the catch and shows the save-instead toast. The dialog is dismissed after
                    // either branch.
                    try {
                        val url = ResultParser.parseResult(result).toString()
                        val uri = Uri.parse(url)
                        val intent = Intent(Intent.ACTION_VIEW, uri)
                        startActivity(intent)
                    } catch (e: Exception) {
                        ToastUtils.show("识别失败，请点击保存二维码。")
                    }
                    w.dismiss()
                })
            }).start()
        }
        requireView().findViewById<TextView>(R.id.btnWeScan).setOnClickListener {
            when {
                ZB_TaskStepAdapter.userState == "5" -> {
                    ToastUtils.show("请先报名！")
                }
                else -> {
                    // qrContent is passed to be encoded and saved before the external app opens.
                    saveQrImageAndOpenWeChat(qrContent)
                }
            }
        }
        requireView().findViewById<TextView>(R.id.btnSaveQr).setOnClickListener {
            when {
                ZB_TaskStepAdapter.userState == "5" -> {
                    ToastUtils.show("请先报名！")
                }
                else -> {
                    saveQrImage(qrContent)
                }
            }
        }
    }
}
