/*
 * Shows a captured photo and fills an editable text box with recognition output for one of five
 * scan kinds, chosen by the "obj" intent extra. initData depends on initView having already set
 * scanType from that extra, and it calls createOrderAndRecognize. That method opens a server
 * order, runs the matching ScanRecognizer call on the saved photo, formats the returned JSON into
 * text, and then calls uploadScanFile with "2" on success or "3" on failure. When the upload
 * replies, it sets imagePath and calls saveRecognitionResult, and that request's LoadingObserver
 * closes the loading dialog opened at the start. orderId, recognitionStatus and imagePath are
 * filled along this chain and are reused when the user saves edits on leaving.
 */
package com.zaltavia.module_mine.activity

import android.graphics.BitmapFactory
import android.util.Log

import com.alibaba.android.arouter.facade.annotation.Route
import com.bumptech.glide.Glide
import com.umeng.socialize.bean.SHARE_MEDIA
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManagerZjz
import com.zaltavia.frame.api.bean.ScanBankData
import com.zaltavia.frame.api.bean.ScanBusinessLicenseData
import com.zaltavia.frame.api.bean.ScanCreateOrderData
import com.zaltavia.frame.api.bean.ScanQrcodeData
import com.zaltavia.frame.api.bean.ScanReceiptData
import com.zaltavia.frame.api.bean.ScanUploadData
import com.zaltavia.frame.api.bean.ScanWordData
import com.zaltavia.frame.api.dto.BusDataDTO
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.dto.ScanCreateOrderReq
import com.zaltavia.frame.api.dto.ScanUpdateOrderStatusReq
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.api.util.GsonUtil
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_mine.R
import com.zaltavia.utils.CopyUtils
import com.zaltavia.utils.FileUtil
import com.zaltavia.utils.StatusBarUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.Utils
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.view.dialog.LoadingScanDialog
import com.zaltavia.view.dialog.LoadingScanDialog2

import com.zaltavia.frame.common.observer.BaseObserver
import com.app.view.ocr.ScanRecognizer
import app.core.share.ShareHelper

import com.app.view.dialog.RecognitionFailDialog
import app.common.view.dialog.ExitConfirmDialog
import app.common.view.dialog.ShareDialog

import java.io.File

import kotlinx.android.synthetic.main.activity_scan_recognition_result.*

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

/**
 * 识别结果主页面
 */
@Route(path = "/moduleMine/ScanRecognitionResultActivity", name = "识别结果主页面")
class ScanRecognitionResultActivity : BaseActivity() {
    /**
     * Set to true only by the edit button. While it is true, the back arrow asks for confirmation
     * instead of closing at once.
     */
    var editing = false
    /**
     * Holds "1" to "5" from the intent, or "0" when the extra is absent. Any value outside "1" to
     * "5" makes initData send no request.
     */
    var scanType = ""
    /**
     * Empty until the create-order reply arrives. The edit-save request sends whatever value it
     * holds at that moment.
     */
    var orderId = ""
    /**
     * Empty until the upload reply, then holds a fixed prefix plus the path the server returned.
     * The back-arrow save passes it along.
     */
    var imagePath = ""

    /**
     * 识别结果(2成功3失败)
     */
    var recognitionStatus = ""

    override fun getLayoutId(): Int {
        return R.layout.activity_scan_recognition_result
    }

    override fun supportSwipeBack(): Boolean {
        return false
    }

    /**
     * Maps scanType to the numeric order type. "4" sends 5 and "5" sends 4, but the recognizer
     * branch inside createOrderAndRecognize switches on scanType, so scanType "4" still runs the
     * QR recognizer.
     */
    override fun initData() {
        when (scanType) {
            "1" -> {//文档印刷
                createOrderAndRecognize(1)
            }
            "2" -> {//银行卡卡号
                createOrderAndRecognize(2)
            }
            "3" -> {//营业执照
                createOrderAndRecognize(3)
            }
            "4" -> {//二维码识别
                createOrderAndRecognize(5)
            }
            "5" -> {//小票识别
                createOrderAndRecognize(4)
            }
            else -> {

            }
        }
    }

    override fun initListener() {
        iv_back.setOnClickListener {
            // Only editing decides whether the prompt appears. Unedited text closes the page
            // without any save request.
            if (editing) {
                ExitConfirmDialog.show(this, object : ExitConfirmDialog.Callback {
                    override fun confirm() {
                        // Sends the current text with the stored order id, status and image URL.
                        // The page closes only when saveEditedContent gets a successful reply.
                        saveEditedContent(orderId, recognitionStatus, imagePath, et.text.toString())
                    }

                    override fun cancel() {
                        // Discarding edits clears the flag before closing, so no save request is
                        // sent.
                        editing = false
                        finish()
                    }
                })
            } else {
                finish()
            }
        }
        ll_copy.setOnClickListener {
            // Empty text is ignored silently, with no toast.
            if (et.text.isNotEmpty()) {
                CopyUtils.copyText(et.text.toString())
                ToastUtil.showToast("已复制到剪贴板")
            }
        }
        ll_edit.setOnClickListener {
            // initView makes the text box non-focusable. These lines make it editable again and
            // place the cursor after the last character.
            et.isFocusable = true
            et.isFocusableInTouchMode = true
            et.requestFocus()
            et.setSelection(et.text.length)
            editing = true
        }
        ll_reset.setOnClickListener { }
        ll_export.setOnClickListener {
            // Sharing is offered only when there is text. Only the WeChat callback does anything.
            if (et.text.isNotEmpty()) {
                // 分享到微信
                ShareDialog.show(this, object : ShareDialog.Callback {
                    override fun onShareQq() {
                        //不支持QQ
                    }

                    override fun onShareWechat() {
                        // Shares the text box contents as plain text through ShareHelper.
                        ShareHelper.shareText(this@ScanRecognitionResultActivity, et.text.toString(), SHARE_MEDIA.WEIXIN)
                    }
                })
            }
        }
    }

    override fun initView() {
        StatusBarUtils.transparencyBar(this, true)
        // A missing extra becomes "0", which matches no initData branch.
        scanType = intent.getStringExtra("obj") ?: "0"
        // The box stays read-only until the edit button is pressed.
        et.isFocusable = false
        et.isFocusableInTouchMode = false
        // This is the same saved file that the recognizers and uploadScanFile read, so every step
        // works on one photo.
        val savePhotoFile = FileUtil.getSaveFile(Utils.getAppContext())
        val bitmap = BitmapFactory.decodeFile(savePhotoFile.absolutePath)
        Glide.with(this).load(bitmap).into(iv_bg)
    }

    /**
     * 创建新的识别订单
     */
    fun createOrderAndRecognize(type: Int) {
        // The dialog stays open through recognition and upload. It is closed by a create-order
        // error, an upload error, or LoadingObserver after the final save.
        LoadingScanDialog.show(this@ScanRecognitionResultActivity)//显示加载中
        // params is sent as the JSON body and is also used to build the header map, so both must
        // come from the same string.
        val params = RetrofitManagerZjz.getInstance().getParams(ScanCreateOrderReq(type))
        val requestBody = RequestBody.create(MediaType.get(RetrofitManagerZjz.JsonMediaType), params)
        // The header input is the body string followed by its length as decimal digits. For
        // example, a 12-character params string is encoded as params + "12".
        val headerMap = MD5Coder.encode(params + params.length)
        RetrofitManagerZjz.getInstance().getmRetrofit().create(CommonService::class.java)
            .createOrderSmw(headerMap, requestBody)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<RespDTO<BusDataDTO<ScanCreateOrderData>>>() {
                override fun onError(throwable: Throwable) {
                    LoadingScanDialog.cancel()
                }

                override fun onNext(response: RespDTO<BusDataDTO<ScanCreateOrderData>>) {
                    // Stored before recognition starts, so a later edit-save has an order id even
                    // if recognition fails.
                    orderId = response.data.busData.order_id
                    // Switches on scanType, not on the order type number sent above.
                    when (scanType) { //1文档印刷 2银行卡卡号 3营业执照 4二维码识别 5小票识别
                        "1" -> {//文档印刷
                            ScanRecognizer.recognizeWords(Utils.getAppContext(), FileUtil.getSaveFile(Utils.getAppContext()).absolutePath, object : ScanRecognizer.Callback {
                                override fun onSuccess(result: String?) {
                                    Log.e("XXXXXXXXXXX1", result ?: "1111")
                                    // A null success result skips formatting and upload, so the
                                    // text and recognitionStatus stay unchanged.
                                    if (result != null) {
                                        val data = GsonUtil.GsonToBean(result, ScanWordData::class.java)
                                        var value = ""
                                        // Each recognized line becomes one text line. For example,
                                        // entries "A" and "B" give "A\nB\n", and an empty list
                                        // shows "无".
                                        for (words in data.words_result) {
                                            value += "${words.words}\n"
                                        }
                                        et.setText(if (value.isEmpty()) "无" else value)
                                        // The upload is started with "2", and its reply records
                                        // success on the server with the text just set.
                                        uploadScanFile(response.data.busData.order_id, "2")
                                        recognitionStatus = "2"
                                    }
                                }

                                override fun onError(result: String?) {
                                    // Every recognizer's failure path shows "无", uploads with
                                    // status "3", and opens a dialog where both buttons close the
                                    // page.
                                    et.setText("无")
                                    uploadScanFile(response.data.busData.order_id, "3")
                                    recognitionStatus = "3"
                                    RecognitionFailDialog.show(this@ScanRecognitionResultActivity, object : RecognitionFailDialog.Listener {
                                        override fun onConfirm() {
                                            finish()
                                        }

                                        override fun cancel() {
                                            finish()
                                        }
                                    })
                                }
                            })
                        }
                        "2" -> {//银行卡卡号
                            ScanRecognizer.recognizeBankCard(Utils.getAppContext(), FileUtil.getSaveFile(Utils.getAppContext()).absolutePath, object : ScanRecognizer.Callback {
                                override fun onSuccess(result: String?) {
                                    // Logs only a fixed marker, never the card number itself.
                                    Log.e("XXXXXXXXXXX2", if (result == null) "2222" else "bank card recognized")
                                    if (result != null) {
                                        val data = GsonUtil.GsonToBean(result, ScanBankData::class.java)
                                        // Shows only the card number field, or "无" when it is an
                                        // empty string.
                                        et.setText(if (data.result.bank_card_number.isEmpty()) "无" else data.result.bank_card_number)
                                        uploadScanFile(response.data.busData.order_id, "2")
                                        recognitionStatus = "2"
                                    }
                                }

                                override fun onError(result: String?) {
                                    et.setText("无")
                                    uploadScanFile(response.data.busData.order_id, "3")
                                    recognitionStatus = "3"
                                    RecognitionFailDialog.show(this@ScanRecognitionResultActivity, object : RecognitionFailDialog.Listener {
                                        override fun onConfirm() {
                                            finish()
                                        }

                                        override fun cancel() {
                                            finish()
                                        }
                                    })
                                }
                            })
                        }
                        "3" -> {//营业执照

                            ScanRecognizer.recognizeBusinessLicense(Utils.getAppContext(), FileUtil.getSaveFile(Utils.getAppContext()).absolutePath, object : ScanRecognizer.Callback {
                                override fun onSuccess(result: String?) {
                                    Log.e("XXXXXXXXXXX3", result ?: "3333")
                                    if (result != null) {
                                        // Renames each Chinese JSON key to a short ASCII key so
                                        // Gson can map it onto the fields of
                                        // ScanBusinessLicenseData. \s* allows whitespace before
                                        // the colon; for example, "法人" : becomes "fr":. A key
                                        // missing from the list stays unmapped.
                                        val edit = result.replace(Regex("\"经营范围\"\\s*:"), "\"jyfw\":")
                                            .replace(Regex("\"组成形式\"\\s*:"), "\"zcxs\":")
                                            .replace(Regex("\"法人\"\\s*:"), "\"fr\":")
                                            .replace(Regex("\"证件编号\"\\s*:"), "\"zjbh\":")
                                            .replace(Regex("\"注册资本\"\\s*:"), "\"zczb\":")
                                            .replace(Regex("\"单位名称\"\\s*:"), "\"dwmc\":")
                                            .replace(Regex("\"社会信用代码\"\\s*:"), "\"shxydm\":")
                                            .replace(Regex("\"实收资本\"\\s*:"), "\"sszb\":")
                                            .replace(Regex("\"核准日期\"\\s*:"), "\"hzrq\":")
                                            .replace(Regex("\"成立日期\"\\s*:"), "\"clrq\":")
                                            .replace(Regex("\"税务登记号\"\\s*:"), "\"swdjh\":")
                                            .replace(Regex("\"地址\"\\s*:"), "\"dz\":")
                                            .replace(Regex("\"登记机关\"\\s*:"), "\"djjg\":")
                                            .replace(Regex("\"类型\"\\s*:"), "\"lx\":")

                                        // Parses the renamed JSON. Each field is an object whose
                                        // words value is read below.
                                        val data = GsonUtil.GsonToBean(edit, ScanBusinessLicenseData::class.java)
                                        // Builds fourteen labelled lines in a fixed order. Because
                                        // every label is always present, value is never empty even
                                        // when all the fields are blank.
                                        val value = "经营范围:${data.words_result.jyfw.words}\n" +
                                                "组成形式:${data.words_result.zcxs.words}\n" +
                                                "法人:${data.words_result.fr.words}\n" +
                                                "证件编号:${data.words_result.zjbh.words}\n" +
                                                "注册资本:${data.words_result.zczb.words}\n" +
                                                "单位名称:${data.words_result.dwmc.words}\n" +
                                                "社会信用代码:${data.words_result.shxydm.words}\n" +
                                                "实收资本:${data.words_result.sszb.words}\n" +
                                                "核准日期:${data.words_result.hzrq.words}\n" +
                                                "成立日期:${data.words_result.clrq.words}\n" +
                                                "税务登记号:${data.words_result.swdjh.words}\n" +
                                                "地址:${data.words_result.dz.words}\n" +
                                                "登记机关:${data.words_result.djjg.words}\n" +
                                                "类型:${data.words_result.lx.words}"
                                        et.setText(if (value.isEmpty()) "无" else value)
                                        uploadScanFile(response.data.busData.order_id, "2")
                                        recognitionStatus = "2"
                                    }
                                }

                                override fun onError(result: String?) {
                                    et.setText("无")
                                    uploadScanFile(response.data.busData.order_id, "3")
                                    recognitionStatus = "3"
                                    RecognitionFailDialog.show(this@ScanRecognitionResultActivity, object : RecognitionFailDialog.Listener {
                                        override fun onConfirm() {
                                            finish()
                                        }

                                        override fun cancel() {
                                            finish()
                                        }
                                    })
                                }
                            })
                        }
                        "4" -> {//二维码识别
                            // Chosen when scanType is "4", although that case sent order type 5
                            // above.
                            ScanRecognizer.recognizeQrCode(Utils.getAppContext(), FileUtil.getSaveFile(Utils.getAppContext()).absolutePath, object : ScanRecognizer.Callback {
                                override fun onSuccess(result: String?) {
                                    Log.e("XXXXXXXXXXX4", result ?: "4444")
                                    if (result != null) {
                                        var value = ""
                                        val data = GsonUtil.GsonToBean(result, ScanQrcodeData::class.java)
                                        // Each code result can hold several texts, and all of them
                                        // are flattened into lines. For example, texts ["a"] and
                                        // ["b","c"] give "a\nb\nc\n".
                                        for (codes_result in data.codes_result) {
                                            for (text in codes_result.text) {
                                                value += "$text\n"
                                            }
                                        }
                                        et.setText(if (value.isEmpty()) "无" else value)
                                        uploadScanFile(response.data.busData.order_id, "2")
                                        recognitionStatus = "2"
                                    }
                                }

                                override fun onError(result: String?) {
                                    et.setText("无")
                                    uploadScanFile(response.data.busData.order_id, "3")
                                    recognitionStatus = "3"
                                    RecognitionFailDialog.show(this@ScanRecognitionResultActivity, object : RecognitionFailDialog.Listener {
                                        override fun onConfirm() {
                                            finish()
                                        }

                                        override fun cancel() {
                                            finish()
                                        }
                                    })
                                }
                            })
                        }
                        "5" -> {//小票识别
                            // Chosen when scanType is "5", although that case sent order type 4
                            // above.
                            ScanRecognizer.recognizeReceipt(Utils.getAppContext(), FileUtil.getSaveFile(Utils.getAppContext()).absolutePath, object : ScanRecognizer.Callback {
                                override fun onSuccess(result: String?) {
                                    Log.e("XXXXXXXXXXX5", result ?: "5555")
                                    if (result != null) {
                                        val data = GsonUtil.GsonToBean(result, ScanReceiptData::class.java)
                                        var value = ""
                                        // Formats the same way as the document branch: one line
                                        // per words_result entry, or "无" when there are none.
                                        for (words in data.words_result) {
                                            value += "${words.words}\n"
                                        }
                                        et.setText(if (value.isEmpty()) "无" else value)
                                        uploadScanFile(response.data.busData.order_id, "2")
                                        recognitionStatus = "2"
                                    }
                                }

                                override fun onError(result: String?) {
                                    et.setText("无")
                                    uploadScanFile(response.data.busData.order_id, "3")
                                    recognitionStatus = "3"
                                    RecognitionFailDialog.show(this@ScanRecognitionResultActivity, object : RecognitionFailDialog.Listener {
                                        override fun onConfirm() {
                                            finish()
                                        }

                                        override fun cancel() {
                                            finish()
                                        }
                                    })
                                }
                            })
                        }
                    }
                }
            })
    }

    /**
     * 识别记录保存
     * orderId 订单id
     * status 识别结果(2成功3失败)
     * head_img 图片地址
     * result 识别结果
     */
    fun saveRecognitionResult(orderId: String, status: String, head_img: String, result: String) {
        // Records the final status, the image URL and the recognized text. Its LoadingObserver
        // closes the LoadingScanDialog opened in createOrderAndRecognize, whether the request
        // succeeds or fails.
        val params =
            RetrofitManagerZjz.getInstance().getParams(ScanUpdateOrderStatusReq(orderId, status, head_img, result))
        val requestBody = RequestBody.create(MediaType.get(RetrofitManagerZjz.JsonMediaType), params)
        val headerMap = MD5Coder.encode(params + params.length)
        RetrofitManagerZjz.getInstance().getmRetrofit().create(CommonService::class.java)
            .updateScanOrderStatus(headerMap, requestBody)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(LoadingObserver())
    }

    /**
     * 编辑保存
     * orderId 订单id
     * status 识别结果(2成功3失败)
     * head_img 图片地址
     * result 识别结果
     */
    fun saveEditedContent(orderId: String, status: String, head_img: String, result: String) {
        // Uses LoadingScanDialog2, a separate dialog from the recognition one, so this method only
        // cancels its own.
        LoadingScanDialog2.show(this@ScanRecognitionResultActivity)//显示加载中
        val params =
            RetrofitManagerZjz.getInstance().getParams(ScanUpdateOrderStatusReq(orderId, "", "", result))
        val requestBody = RequestBody.create(MediaType.get(RetrofitManagerZjz.JsonMediaType), params)
        val headerMap = MD5Coder.encode(params + params.length)
        RetrofitManagerZjz.getInstance().getmRetrofit().create(CommonService::class.java)
            .updateScanContent(headerMap, requestBody)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<RespDTO<Any>>() {
                override fun onError(throwable: Throwable) {
                    // On failure the page stays open with the edits and editing still true, so
                    // pressing back prompts again.
                    ToastUtil.showToast("保存失败")
                    LoadingScanDialog2.cancel()
                }

                override fun onNext(response: RespDTO<Any>) {
                    ToastUtil.showToast("保存成功")
                    LoadingScanDialog2.cancel()
                    // The page closes only after the server accepts the edit.
                    finish()
                }
            })
    }

    /**
     * 文件上传服务
     */
    fun uploadScanFile(orderId: String, status: String) {
        // Uploads the same saved photo that was recognized.
        val file: File = FileUtil.getSaveFile(Utils.getAppContext())
        val imagePath = file.absolutePath
        val file1 = File(imagePath)
        // The body for getParamsZb(null) is used only to build the header map. It is not sent in
        // the multipart request.
        val params = RetrofitManagerZjz.getInstance().getParamsZb(null)
        val requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file1)
        // The file travels in a multipart part named "uploadFile" under its own file name, and the
        // description part carries that same file name as text.
        val body = MultipartBody.Part.createFormData("uploadFile", file1.name, requestFile)
        val description = RequestBody.create(MediaType.parse("multipart/form-data"), file1.name)
        val headerMap = MD5Coder.encode(params + params.length)
        RetrofitManagerZjz.getInstance().getmRetrofit().create(CommonService::class.java)
            .uploadFileSmw(headerMap, description, body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<ScanUploadData>() {
                override fun onError(throwable: Throwable) {
                    // An upload failure closes the dialog, and saveRecognitionResult is never
                    // called, so the status is not recorded.
                    LoadingScanDialog.cancel()
                }

                override fun onNext(response: ScanUploadData) {
                    // Writes the activity field explicitly, because a local variable named
                    // imagePath shadows it inside this method.
                    this@ScanRecognitionResultActivity.imagePath = "http://files.example/" + response.path
                    // Only "2" records success. Any other status value is saved as "3".
                    if (status == "2") {
                        // Reads the text box at reply time, so edits made before the upload
                        // finishes are included in the saved result.
                        saveRecognitionResult(orderId, "2", this@ScanRecognitionResultActivity.imagePath, et.text.toString())
                    } else {
                        saveRecognitionResult(orderId, "3", this@ScanRecognitionResultActivity.imagePath, et.text.toString())
                    }
                }
            })
    }
}
