/*
 * Shows a camera screen for taking an ID photo, either at once or after a countdown, or for
 * picking an image from the gallery instead. initData reads the certificate id from the intent,
 * builds the Camera2Helper and requests the spec title for that id. The listeners then drive
 * capture through that helper, and the shutter button is disabled while a capture or countdown is
 * in progress. A gallery pick is scaled, Base64-encoded and stored in SPUtils before the
 * preview-edit route opens with the same id.
 */
package com.zaltavia.module_mine.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.BitmapFactory
import android.util.Log
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.frame.common.observer.BaseObserver
import com.zaltavia.frame.common.router.RouteNavigator
import com.app.camera.helper.Camera2Helper
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManagerZjz
import com.zaltavia.frame.api.bean.ZjzConfigData
import com.zaltavia.frame.api.dto.BusDataDTO
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.dto.ZbIdReq
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.common.extensions.postDelayed
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_mine.R
import com.zaltavia.utils.StatusBarUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.bitmap.BitmapUtils
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.utils.sp.SPUtils
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_id_photo_camare.*
import okhttp3.MediaType
import okhttp3.RequestBody
import java.util.concurrent.TimeUnit

@Route(path = "/moduleMine/IdPhotoCameraActivity", name = "证件照照相主页面")
class IdPhotoCameraActivity : BaseActivity() {

    var photoState = 0
    var certificateId = 0
    private var countDownDisposable: Disposable? = null
    private lateinit var camera2Helper: Camera2Helper
    /**
     * Number of one-second ticks before a delayed shot; the visible digits count down from 4 to 0.
     */
    var countDownSeconds = 5//倒计时的总数
    override fun getLayoutId(): Int {
        return R.layout.activity_id_photo_camare;
    }

    override fun initData() {
        // Defaults to 0 when the launching intent carries no "obj" extra.
        certificateId = intent.getIntExtra("obj", 0)
        camera2Helper = Camera2Helper(this, tv, certificateId)
        val ber = ZbIdReq(certificateId.toString())
        val payloadGet = RetrofitManagerZjz.getInstance().getParams(ber);
        val requestBody: RequestBody = RequestBody.create(
                MediaType.get(RetrofitManagerZjz.JsonMediaType), payloadGet
        )
        // MD5 of the JSON payload with its character count appended; for example a 20-character
        // payload is hashed as payload + "20". It is passed to getDetailById together with the
        // same payload as the body.
        val baseEncryptRequestDTO = MD5Coder.encode(payloadGet + payloadGet.length)

        RetrofitManagerZjz.getInstance().getmRetrofit().create(CommonService::class.java).getDetailById(baseEncryptRequestDTO, requestBody).compose(RxAdapter.schedulersTransformer()).compose(RxAdapter.exceptionTransformer())
                .subscribe(object : BaseObserver<RespDTO<BusDataDTO<ZjzConfigData.Child>>>() {
                    @SuppressLint("SetTextI18n")
                    override fun onNext(response: RespDTO<BusDataDTO<ZjzConfigData.Child>>) {
                        tv_gg.text = "已选规格：${response.data.busData.title}"
                    }
                })
        // Enabled right after the request is sent, without waiting for the spec title to arrive.
        fl_take_photo.isEnabled = true;
    }

    override fun initListener() {
        iv_close.setOnClickListener { finish() }
        iv_gl.setOnClickListener { }

        //拍摄延时开关
        iv_yc1.setOnClickListener {
            // The visibility of iv_yc1 doubles as the delay flag: visible means delay off, and
            // hidden with fl_yc2 shown means delay on.
            iv_yc1.visibility = View.GONE;
            fl_yc2.visibility = View.VISIBLE;
            ToastUtil.showToast("拍摄延时开启");
        }
        fl_yc2.setOnClickListener {
            iv_yc1.visibility = View.VISIBLE;
            fl_yc2.visibility = View.GONE;
            ToastUtil.showToast("拍摄延时关闭");
        }

        iv_album.setOnClickListener {
            val intent = Intent(Intent.ACTION_GET_CONTENT)
            intent.addCategory(Intent.CATEGORY_OPENABLE)
            intent.type = "image/*"
            startActivityForResult(Intent.createChooser(intent, "选择相册"), 102)
        }
        fl_take_photo.setOnClickListener {
            // Reads the delay mode from the toggle views rather than from a separate field.
            when (iv_yc1.visibility == View.VISIBLE) {
                true -> {
                    // 延时摄影关闭  直接拍摄
                    fl_take_photo.isEnabled = false;
                    // Blocks repeated taps for 2 seconds so takePhoto is not fired several times
                    // in a row.
                    postDelayed(2000L) {
                        fl_take_photo.isEnabled = true;
                    }
                    camera2Helper.takePhoto();
                }
                else -> {
                    // 延时摄影开启  经过计数后拍照
                    countDownDisposable?.let {
                        if (!it.isDisposed) {
                            it.dispose()
                        }
                    }
                    fl_take_photo.isEnabled = false;
                    tv_count_down.visibility = View.VISIBLE;
                    // Counter is local to this click, so every countdown starts again from zero.
                    var count = 0
                    // The first tick arrives after 1 second, so countDownDisposable is already
                    // assigned when the callback below disposes it.
                    countDownDisposable = Observable.interval(1L, TimeUnit.SECONDS)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .doOnNext {
                                // With countDownSeconds 5, ticks 1 to 4 show 4, 3, 2 and 1, and
                                // tick 5 hides the label, takes the photo, stops the timer and
                                // re-enables the button.
                                if (++count == countDownSeconds) {
                                    // send capture command
                                    tv_count_down.visibility = View.GONE;
                                    camera2Helper.takePhoto();
                                    countDownDisposable?.dispose()
                                    fl_take_photo.isEnabled = true;
                                }
                                tv_count_down.text = (countDownSeconds - count).toString()
                            }
                            .doOnComplete { }
                            .doOnError { Log.e("XXXXXX", "throw:$it") }
                            .subscribe()
                }
            }
        }
        iv_exchange.setOnClickListener { _ ->
            camera2Helper.switchCamera();
        }
    }


    override fun initView() {
        StatusBarUtils.transparencyBar(this, false)
    }

    override fun isTranslucent(): Boolean = false


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // 获取相册图片
        when (requestCode) {
            102 -> {
                try {
                    // Returns quietly when the chooser was cancelled or gave no URI.
                    val selectedImage = data?.data ?: return
                    // Decoding, scaling and encoding all run inside the try, so an unreadable
                    // stream or a failed decode falls through to the toast below.
                    val bmp = BitmapUtils.bitmapToBase64(BitmapUtils.scaled1500Bitmap(contentResolver.openInputStream(selectedImage).use { BitmapFactory.decodeStream(it) }))
                    // The image reaches the next screen through this stored Base64 string, and
                    // only certificateId goes in the route call.
                    SPUtils.getInstance().put("zjz_base64", bmp)
                    RouteNavigator.navigate("/moduleMine/IdPhotoPreviewEditActivity", certificateId)
                    // Closes the camera screen so going back does not return to it.
                    finish()
                } catch (e: Exception) {
                    Log.e("IdPhotoCameraActivity", "load album image failed", e)
                    ToastUtil.showToast("图片读取失败");
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        camera2Helper.closeCamera();
        camera2Helper.releaseCamera();
        // Disposes the countdown so no later tick touches the views or the camera after destroy.
        countDownDisposable?.dispose()
    }
}
