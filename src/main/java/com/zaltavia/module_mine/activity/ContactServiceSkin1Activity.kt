/*
 * Contact screen that shows a QR code image fetched from the images host with the path in
 * ConfigManager.login_wechat_qr_code, under a transparent status bar. The back button closes the
 * screen, and a long press downloads the same image and saves it to the gallery.
 */
package com.zaltavia.module_mine.activity

import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.frame.api.config.ConfigManager
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_mine.R
import com.zaltavia.utils.StatusBarUtils
import com.zaltavia.utils.ToastHelper
import com.zaltavia.utils.bitmap.BitmapUtils
import com.zaltavia.utils.picture.GlideEngine
import kotlinx.android.synthetic.main.activity_contact_service1.*

@Route(path = "/moduleMine/ContactUsSkinActivity1", name = "联系我们皮肤页面")
class ContactServiceSkin1Activity : BaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_contact_service1
    }

    // Turns off the base class top offset, matching the transparent status bar set in initView.
    override fun needsTopOffset() = false

    override fun initView() {
        StatusBarUtils.transparencyBar(this, true)
        GlideEngine.createGlideEngine().loadImage(this, "http://images.example/" + ConfigManager.login_wechat_qr_code, iv_qrCode)
    }

    override fun initData() {

    }

    override fun initListener() {

        btn_back.setOnClickListener {
            finish()
        }

        // Long press saves the QR code image to the gallery.
        iv_qrCode.setOnLongClickListener {
            // Download and file write run on a plain thread; the toast is posted back to the UI
            // thread.
            Thread(Runnable {
                val bitMap = BitmapUtils.getBitMap("http://images.example/" + ConfigManager.login_wechat_qr_code)
                val saved = BitmapUtils.saveGallery(bitMap, "contactService")
                runOnUiThread {
                    ToastHelper.showLongToast(if (saved) "保存成功!" else "保存失败!")
                }
            }).start()
            true
        }
    }

}
