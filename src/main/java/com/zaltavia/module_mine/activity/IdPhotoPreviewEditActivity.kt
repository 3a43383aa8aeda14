/*
 * Shows an ID-photo preview for one spec, lets the user pick a background color from the colors
 * that spec allows, and passes the choice to the next route. initData reads the spec id from the
 * intent and the base64 photo from SPUtils. It then starts a native ad load and sends two signed
 * requests: one for the spec's details (colors, pixel and millimetre size, title) and one for the
 * rendered previews. Results go into the companion fields, which outlive this instance, and into
 * selectedColor, which the color frames update on click and the confirm button passes on. Loaded
 * ads are destroyed when a new batch arrives and in onDestroy.
 */
package com.zaltavia.module_mine.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.util.Log
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.frame.common.observer.BaseObserver
import com.zaltavia.frame.common.router.RouteNavigator
import com.zaltavia.utils.json.JsonUtils
import welfare.ad.dialog.IdPhotoErrorHelper
import com.bumptech.glide.Glide
import com.qq.e.ads.nativ.NativeADUnifiedListener
import com.qq.e.ads.nativ.NativeUnifiedAD
import com.qq.e.ads.nativ.NativeUnifiedADData
import com.qq.e.comm.util.AdError
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManagerZjz
import com.zaltavia.frame.api.bean.ZjzConfigData
import com.zaltavia.frame.api.bean.ZjzPreviewData
import com.zaltavia.frame.api.dto.BusDataDTO
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.dto.ZJZPreviewReq
import com.zaltavia.frame.api.dto.ZbIdReq
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.api.http.RxAdapter1
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_mine.R
import com.zaltavia.utils.bean.AdConfig2Data
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.utils.picture.GlideEngine
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.dialog.LoadingZjzDialog
import kotlinx.android.synthetic.main.activity_id_photo_preview_edit.*
import okhttp3.MediaType
import okhttp3.RequestBody

/**
 * 证件照预览编辑主页面
 */
@Route(path = "/moduleMine/IdPhotoPreviewEditActivity", name = "证件照预览编辑主页面")
class IdPhotoPreviewEditActivity : BaseActivity() {

    /**
     * Color passed on when the user confirms. It starts as white, is reset to the first visible
     * color when the detail response arrives, and changes on each color frame click.
     */
    var selectedColor = "white"

    // Current photo and its preview state
    companion object {
        /**
         * Companion fields are shared by every instance and keep their values after this activity
         * finishes. base64Photo and specId are overwritten in initData; the other fields are
         * overwritten in the response handlers of loadPreviewData.
         */
        var base64Photo : String = ""
        var specId: Int = 0
        var busTitle : String = ""
        var photoKey : String = ""
        /**
         * Stays null until the preview response arrives. The color frame clicks read it, so a
         * click before then loads a null model into iv_head.
         */
        var previewUrls : ZjzPreviewData.Urls? = null
        var printPreviewUrls : ZjzPreviewData.Urls? = null
    }

    override fun enableToolbar(): Boolean {
        return true
    }

    override fun initView() {
    }

    override fun getToolbarTitle(): String {
        return "预览编辑"
    }

    override fun onBindLayout(): Int {
        return R.layout.activity_id_photo_preview_edit
    }

    override fun initData() {

        // Defaults to 0 when the intent has no "obj" extra. The value is sent as a string in both
        // requests.
        specId = intent.getIntExtra("obj", 0)
        base64Photo = SPUtils.getInstance().get("zjz_base64", "")


        // 初始化广点通广告
        loadNativeAd()

        loadPreviewData()
    }

    @SuppressLint("IntentReset")
    override fun initListener() {

        // Each frame puts the tick on its own label, clears the other two, shows the matching
        // preview and records the color. The three listeners differ only in index and color.
        fl1.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                tv_checked1.text = "√"
                tv_checked2.text = ""
                tv_checked3.text = ""
                Glide.with(this@IdPhotoPreviewEditActivity)
                    .load(previewUrls?.white)
                    .into(iv_head)
                selectedColor = "white"
            }
        })
        fl2.setOnClickListener {
            tv_checked1.text = ""
            tv_checked2.text = "√"
            tv_checked3.text = ""
            Glide.with(this@IdPhotoPreviewEditActivity)
                .load(previewUrls?.blue)
                .into(iv_head)
            selectedColor = "blue"
        }
        fl3.setOnClickListener {
            tv_checked1.text = ""
            tv_checked2.text = ""
            tv_checked3.text = "√"
            Glide.with(this@IdPhotoPreviewEditActivity)
                .load(previewUrls?.red)
                .into(iv_head)
            selectedColor = "red"
        }

        // Passes selectedColor as the route argument, then finishes, so this screen leaves the
        // back stack.
        tv_confirm.setOnClickListener {

            RouteNavigator.navigate("/moduleMine/IdPhotoChooseTypeActivity", selectedColor)

            finish()

        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

    }

    /**
     * Releases every ad from the last load before the base teardown runs.
     */
    override fun onDestroy() {
        adList?.let {
            for (ad in it) {
                ad.destroy()
            }
        }
        adList = null
        super.onDestroy()
    }


    // 广点通广告
    private var adList: List<NativeUnifiedADData>? = null
    /**
     * Looks up the ad unit id in the cached config JSON, then requests one native ad. The
     * container is hidden on every path that yields no ad: empty config, no matching style, an
     * empty ad list, or a load error.
     */
    private fun loadNativeAd() {

        val adConfig = SPUtils.getInstance()
            .get("ad_express_dialog_new", "") as String?
        if (adConfig.isNullOrEmpty()) {
            container.visibility = View.GONE
            return
        }

        val adConfig2Data = JsonUtils.fromJson(adConfig, AdConfig2Data.BusData::class.java)

        val styleList = adConfig2Data.styles
        var styleAds: MutableList<AdConfig2Data.Ads>? = null

        // The loop does not stop at a match, so if several styles have id "35", the last one's ads
        // are used.
        if (styleList != null) {
            for (style in styleList) {
                if (style.style_id == "35") {
                    styleAds = style.ads!!
                }
            }
        }

        if (styleAds != null) {
            // Stays empty when no ad entry has id "2". As with styles, the last matching entry
            // wins.
            var adId = ""
            // 信息流广告
            for (ad in styleAds) {
                if (ad.ad_id == "2") {
                    adId = ad.code!!
                }
            }
            val unifiedADListener = object : NativeADUnifiedListener {
                // Destroys the previous batch before replacing it, so only one loaded batch is
                // held at a time. Only the first ad is shown, and iv_ad is its only clickable
                // view.
                override fun onADLoaded(ads: MutableList<NativeUnifiedADData>) {

                    adList?.let {
                        for (ad in it) {
                            ad.destroy()
                        }
                    }
                    adList = ads

                    if (adList.isNullOrEmpty()) {
                        container.visibility = View.GONE
                    } else {
                        container.visibility = View.VISIBLE
                        GlideEngine.createGlideEngine().loadImage(this@IdPhotoPreviewEditActivity, adList!![0].imgUrl, iv_ad)
                        val clickableViews = ArrayList<View>()
                        clickableViews.add(iv_ad)
                        adList!![0].bindAdToView(context, container, null, clickableViews)
                    }
                }

                override fun onNoAD(error: AdError) {
                    Log.e(
                        "XXXXXXXXXX",
                        "onNoAd error code: " + error.errorCode + ", error msg: " + error.errorMsg
                    )
                    container.visibility = View.GONE
                }
            }
            val nativeUnifiedAD = NativeUnifiedAD(this, adId, unifiedADListener)
            nativeUnifiedAD.loadData(1)
        } else {
            container.visibility = View.GONE
        }
    }

    /**
     * 加载照片预览界面数据
     */
    fun loadPreviewData() {

        // Both requests are built the same way. The request DTO is serialized to JSON, wrapped as
        // a JSON body, and signed with MD5 over the JSON followed by its length. For a
        // 40-character params string, the signed text is params plus "40".
        val params = RetrofitManagerZjz.getInstance().getParams(ZbIdReq(specId.toString()))
        val requestBody = RequestBody.create(MediaType.get(RetrofitManagerZjz.JsonMediaType), params)
        val timestamp = params.length
        val sign = MD5Coder.encode("$params$timestamp")

        // The detail and preview requests are sent without waiting for each other.
        RetrofitManagerZjz.getInstance().getmRetrofit().create(CommonService::class.java)
            .getDetailById(sign, requestBody)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<RespDTO<BusDataDTO<ZjzConfigData.Child>>>() {
                @SuppressLint("SetTextI18n")
                override fun onNext(dto: RespDTO<BusDataDTO<ZjzConfigData.Child>>) {

                    // Hides all three frames first so only the colors in the response are shown.
                    // With color ["blue", "red"], fl2 and fl3 become visible.
                    fl1.visibility = View.GONE
                    fl2.visibility = View.GONE
                    fl3.visibility = View.GONE

                    val childData = dto.data.busData
                    for (color in childData.color) {
                        if (color == "white") {
                            fl1.visibility = View.VISIBLE
                        }
                        if (color == "blue") {
                            fl2.visibility = View.VISIBLE
                        }
                        if (color == "red") {
                            fl3.visibility = View.VISIBLE
                        }
                    }

                    // Picks the first visible color, in white, blue, red order, as the default; in
                    // the example above that is blue. If no frame is visible, the previous ticks
                    // and selectedColor stay as they were.
                    if(fl1.visibility == View.VISIBLE){
                        tv_checked1.text = "√"
                        tv_checked2.text = ""
                        tv_checked3.text = ""
                        selectedColor = "white"
                    }else if(fl2.visibility == View.VISIBLE){
                        tv_checked1.text = ""
                        tv_checked2.text = "√"
                        tv_checked3.text = ""
                        selectedColor = "blue"
                    }else if(fl3.visibility == View.VISIBLE){
                        tv_checked1.text = ""
                        tv_checked2.text = ""
                        tv_checked3.text = "√"
                        selectedColor = "red"
                    }

                    // Reads indexes 0 and 1 of size and spec, so each needs at least two entries.
                    // For example, size [295, 413] shows "295px" on top and "413px" on the left.
                    tv_top.text = "${childData.size[0]}px"
                    tv_left.text = "${childData.size[1]}px"
                    tv_bottom.text = "${childData.spec[0]}mm"
                    tv_right.text = "${childData.spec[1]}mm"

                    busTitle = childData.title
                }
            })

        // The loading dialog covers only the preview request and is cancelled in both its onNext
        // and its onError.
        LoadingZjzDialog.show(this)

        val params1 = RetrofitManagerZjz.getInstance().getParams(ZJZPreviewReq(base64Photo, specId.toString()))
        val requestBody1 = RequestBody.create(MediaType.get(RetrofitManagerZjz.JsonMediaType), params1)
        val timestamp1 = params1.length
        val sign1 = MD5Coder.encode("$params1$timestamp1")
        RetrofitManagerZjz.getInstance().getmRetrofit().create(CommonService::class.java)
            .previewZJZ(sign1, requestBody1)
            .compose(RxAdapter1.schedulersTransformer())
            .compose(RxAdapter1.exceptionTransformer())
            .subscribe(object : BaseObserver<RespDTO<BusDataDTO<ZjzPreviewData>>>() {

                override fun onNext(dto: RespDTO<BusDataDTO<ZjzPreviewData>>) {
                    photoKey = dto.data.busData.photo_key
                    previewUrls = dto.data.busData.preview_urls
                    printPreviewUrls = dto.data.busData.print_preview_urls
                    // Chooses the image by which frames are visible when this response arrives, in
                    // the same white, blue, red order as the detail handler.
                    if (fl1.visibility == View.VISIBLE) {
                        Glide.with(this@IdPhotoPreviewEditActivity)
                            .load(dto.data.busData.preview_urls.white)
                            .into(iv_head)
                    } else if (fl2.visibility == View.VISIBLE) {
                        Glide.with(this@IdPhotoPreviewEditActivity)
                            .load(dto.data.busData.preview_urls.blue)
                            .into(iv_head)
                    } else if (fl3.visibility == View.VISIBLE) {
                        Glide.with(this@IdPhotoPreviewEditActivity)
                            .load(dto.data.busData.preview_urls.red)
                            .into(iv_head)
                    }

                    LoadingZjzDialog.cancel()
                }

                override fun onError(e: Throwable) {
                    LoadingZjzDialog.cancel()
                    // The error dialog's action finishes this activity.
                    IdPhotoErrorHelper.showIdPhotoError(this@IdPhotoPreviewEditActivity, object : IdPhotoErrorHelper.IdPhotoListener{
                        override fun onAction() {
                            finish()
                        }
                    })
                }


            })
    }

}
