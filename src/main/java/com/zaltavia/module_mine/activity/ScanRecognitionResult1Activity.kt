/*
 * Shows a scan recognition result passed in the intent: its image goes into iv_bg and its text
 * into a read-only field. The buttons copy the text, unlock it for editing, or share it to WeChat.
 * After an edit, pressing back opens ExitConfirmDialog to either save or discard. Saving sends the
 * text through CommonService.updateScanContent and closes the screen once the server replies. The
 * `edited` flag ties the edit button to this back-button flow.
 */
package com.zaltavia.module_mine.activity

import com.bumptech.glide.Glide
import com.umeng.socialize.bean.SHARE_MEDIA
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManagerZjz
import com.zaltavia.frame.api.bean.ScanOrderData
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.dto.ScanUpdateOrderStatusReq
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_mine.R
import com.zaltavia.utils.CopyUtils
import com.zaltavia.utils.StatusBarUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.view.dialog.LoadingScanDialog2

import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.frame.common.observer.BaseObserver
import app.core.share.ShareHelper
import app.common.view.dialog.ExitConfirmDialog
import app.common.view.dialog.ShareDialog

import kotlinx.android.synthetic.main.activity_scan_recognition_result.*

import okhttp3.MediaType
import okhttp3.RequestBody

@Route(path = "/moduleMine/ScanRecognitionResult1Activity", name = "识别结果主页面")
class ScanRecognitionResult1Activity : BaseActivity() {


    override fun getLayoutId(): Int {
        return R.layout.activity_scan_recognition_result
    }

    override fun shouldShowTitleBar(): Boolean {
        return false
    }

    var data: ScanOrderData.Data? = null;
    var id = ""
    var headImg = ""
    var status = ""

    override fun initView() {

        StatusBarUtils.transparencyBar(this, true)

        // Callers must put a ScanOrderData.Data under "obj", because the non-null cast throws if
        // the extra is missing.
        data = intent.getSerializableExtra("obj") as ScanOrderData.Data
        id = data?.id ?: ""
        headImg = data?.head_img ?: ""
        // If status is null, toString() yields the text "null", not an empty string.
        status = data?.status.toString()

        // The field stays read-only until ll_edit turns focus back on.
        et.isFocusable = false
        et.isFocusableInTouchMode = false

        Glide.with(this).load(data?.head_img).into(iv_bg)
        et.setText(data?.result)

    }

    override fun initListener() {
        iv_back.setOnClickListener {
            // Only ll_edit sets this flag, so an unedited result closes without asking.
            if (edited) {
                ExitConfirmDialog.show(this@ScanRecognitionResult1Activity, object : ExitConfirmDialog.Callback {
                    override fun cancel() {
                        // Discarding clears the flag before finishing, so the edit is dropped
                        // without a save.
                        edited = false
                        finish()
                    }

                    override fun confirm() {
                        // Saving finishes the activity only when the save succeeds; after a
                        // failure the user stays on this screen with the edit kept.
                        saveScanResult(id, status, headImg, et.text.toString())
                    }
                })
            } else {
                finish()
            }

        }

        ll_copy.setOnClickListener {
            // An empty field copies nothing and shows no toast.
            if (et.text.length > 0) {
                CopyUtils.copyText(et.text.toString())
                ToastUtil.showToast("已复制到剪贴板")
            }
        }
        ll_edit.setOnClickListener {
            et.isFocusable = true
            et.isFocusableInTouchMode = true
            et.requestFocus()
            et.setSelection(et.text.length)
            edited = true
        }
        ll_reset.setOnClickListener { }
        ll_export.setOnClickListener {
            // The share dialog opens only when there is text to send.
            if (et.text.length > 0) {
                ShareDialog.show(this, object : ShareDialog.Callback {
                    override fun onShareWechat() {
                        ShareHelper.shareText(this@ScanRecognitionResult1Activity, et.text.toString(), SHARE_MEDIA.WEIXIN)
                    }

                    override fun onShareQq() {
                    }
                })
            }

        }

    }

    /**
     * Set when the user unlocks the field for editing, and read by the back button to decide
     * whether to ask before leaving.
     */
    var edited = false

    /**
     * Sends a request with the given id, two empty strings and the result text; the status and
     * headImg arguments are not read.
     */
    fun saveScanResult(id: String, status: String, headImg: String, result: String) {
        LoadingScanDialog2.show(this)
        val req = ScanUpdateOrderStatusReq(id, "", "", result)
        val params = RetrofitManagerZjz.getInstance().getParams(req)
        val body = RequestBody.create(MediaType.get(RetrofitManagerZjz.JsonMediaType), params) // json数据
        // The check code is the MD5 of the JSON string with its character count appended in
        // decimal, so params "{}" is hashed as "{}2".
        val checkCode = MD5Coder.encode(params + params.length)
        RetrofitManagerZjz.getInstance().getmRetrofit().create(CommonService::class.java)
                .updateScanContent(checkCode, body)
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
                .subscribe(object : BaseObserver<RespDTO<Any>>() {
                    // The loading dialog must be cancelled on both paths, or it would stay on
                    // screen.
                    override fun onError(e: Throwable) {
                        ToastUtil.showToast("保存失败")
                        LoadingScanDialog2.cancel()
                    }

                    override fun onNext(resp: RespDTO<Any>) {
                        ToastUtil.showToast("保存成功")
                        LoadingScanDialog2.cancel()
                        finish()
                    }
                })
    }

    override fun initData() {
    }
}
