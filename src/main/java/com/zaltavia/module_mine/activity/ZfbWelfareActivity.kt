/*
 * Builds a rewards page whose two lists are filled with native ads from the CSJ, GDT, KS and Baidu
 * SDKs, and can also run an Alipay authorization that ends in a user-info request. initView sets
 * up a list of featured rows (feedAdapter, recycler1) and a three-column grid of plain ad items
 * (fastAwardAdapter, recycler2), then requestWelfareConfig reads per-platform switches and counts
 * and starts dispatchExpressAd. dispatchExpressAd walks the server's sort list one platform at a
 * time, each step moving on only from inside an SDK callback. Every loader reads slot codes from
 * ad-config JSON kept in SPUtils, featured app ads go into adTypeList and the other ads into
 * adObjectList, and when the last sort entry answers, both lists are shown and the loading dialog
 * is cancelled. The shared lists and the per-platform count and limit fields are reset only when a
 * walk starts, so later walk steps and the EventBus-driven single-row reloads in onEvent build on
 * what is already there.
 */
package com.zaltavia.module_mine.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zaltavia.frame.common.event.EventMessage
import com.zaltavia.frame.common.observer.BaseObserver
import app.core.task.helper.AnswerAwardRequester
import app.core.ad.util.AdLogUtils
import com.zaltavia.utils.json.JsonUtils
import com.alibaba.android.arouter.facade.annotation.Route
import com.alipay.sdk.app.AuthTask
import com.baidu.mobads.sdk.api.BaiduNativeManager
import com.baidu.mobads.sdk.api.NativeResponse
import com.baidu.mobads.sdk.api.RequestParameters
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.kwad.sdk.api.KsAdSDK
import com.kwad.sdk.api.KsLoadManager
import com.kwad.sdk.api.KsNativeAd
import com.kwad.sdk.api.KsScene
import com.qq.e.ads.nativ.NativeADUnifiedListener
import com.qq.e.ads.nativ.NativeUnifiedAD
import com.qq.e.ads.nativ.NativeUnifiedADData
import com.qq.e.comm.util.AdError
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.bean.WelfareAdTypeData
import com.zaltavia.frame.api.bean.WelfareInfoData
import com.zaltavia.frame.api.bean.ZfbAuthData
import com.zaltavia.frame.api.dto.BusDataDTO
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.dto.ZfbUserInfoReq
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.common.extensions.postDelayed
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.adapter.WelfareFastAwardImgNewAdapter
import com.zaltavia.module_mine.adapter.WelfareFastAward2SkinBubbleAdapter as ZfbWelfareAdapter
import com.zaltavia.module_mine.decoration.IncomeItemDecoration
import com.zaltavia.utils.AppInfoUtils
import com.zaltavia.utils.DensityUtils
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.StatusBarUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.bean.AdConfig2Data
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.utils.decoration.GridItemDecoration
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.dialog.LoadingDialog
import okhttp3.MediaType
import okhttp3.RequestBody
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.Collections

/**
 * Registered with ARouter under this path, so other modules open the page by path rather than by
 * class reference.
 */
@Route(name = "zf宝fl天天赚主页面", path = "/moduleMine/ZfbWelfareActivity")
class ZfbWelfareActivity : BaseActivity() {

    /**
     * Lives in the companion object, so one value is shared by every instance;
     * requestWelfareConfig overwrites it from hyper_reward.interval each time a config arrives
     * that does not require a task.
     */
    companion object {
        var interval: Int = 0
    }

    /**
     * Featured rows for recycler1, one WelfareAdTypeData per row. The single-row reload loaders
     * replace or edit rows by index, so any position they receive must be a valid index into its
     * data.
     */
    private var feedAdapter = ZfbWelfareAdapter(arrayListOf())

    /**
     * Grid items for recycler2. The walk replaces its whole list from adObjectList, while the
     * single-row reload loaders only append to it with addData.
     */
    private var fastAwardAdapter = WelfareFastAwardImgNewAdapter(arrayListOf())

    /**
     * Caps how many CSJ ads one slot reply contributes during the walk, and is the amount added to
     * csjLimit per slot. requestWelfareConfig replaces the default with
     * hyper_reward.chuanShanJia_request_count.
     */
    var csjRequestCount = 3

    /**
     * Caps how many GDT ads one slot reply contributes in both GDT walk stages, and is the step
     * added to gdtLimit and gdtAltLimit per slot. requestWelfareConfig replaces it with
     * hyper_reward.guangDianTong_request_count.
     */
    var gdtRequestCount = 10

    /**
     * Caps how many KS ads one reply contributes in loadKsNativeList and is the step added to
     * ksLimit per slot. Config loading sets only the CSJ and GDT counts, so this keeps its default
     * unless changed from outside.
     */
    var ksRequestCount = 5

    /**
     * Caps how many ads are kept from one Baidu reply and is the step added to baiduDelay per
     * slot; like ksRequestCount, config loading leaves it alone.
     */
    var baiduRequestCount = 5

    /**
     * Set from the rewards list: true when the entry with type_id 2 and ad_id 1 has can equal to
     * 0. While false, no CSJ ad becomes a featured row and every taken CSJ ad goes to the grid.
     */
    private var csjEnabled = true

    /**
     * Same rule for the entry with ad_id 2. While false, every GDT ad, app ad or not, goes to the
     * grid in both walk stages and in both GDT row reloads.
     */
    private var gdtEnabled = true

    /**
     * Gates featuring for KS. While false, KS ads only reach the grid, capped per reply by
     * ksRequestCount in the walk and by ksCount against ksLimit in a row reload.
     */
    private var ksEnabled = false

    private var adLoaded = false

    /**
     * 0 until a config arrives that does not require a task, then 1. In mode 1 the loaders first
     * look up an ad's app name or title in the list from AppInfoUtils.getAllAppName and send a
     * match to the grid instead of the featured rows.
     */
    var loadMode = 0

    override fun getLayoutId(): Int {
        return R.layout.activity_zfb_welfare
    }

    override fun enableToolbar(): Boolean {
        return false
    }

    override fun initListener() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
    }

    @SuppressLint("SetTextI18n")
    override fun initData() {
        // Both notice texts are assembled from ReplaceLetterUtils.replaceText fragments joined
        // with fixed text, so the wording shown depends on what that utility returns for each key.
        findViewById<TextView>(R.id.tv_hb1).text = ReplaceLetterUtils.replaceText("hb_h") + ReplaceLetterUtils.replaceText("hb_b") + "已抢光，请稍后再试"
        findViewById<TextView>(R.id.tv_hb2).text = "需完成搜索或应用" + ReplaceLetterUtils.replaceText("rw_r") + ReplaceLetterUtils.replaceText("rw_w") + "来提高" + ReplaceLetterUtils.replaceText("hb_h") + ReplaceLetterUtils.replaceText("hb_b") + "领取数量"
    }

    override fun initView() {
        StatusBarUtils.transparencyBar(this, false)
        findViewById<RecyclerView>(R.id.recycler1).apply {
            layoutManager = LinearLayoutManager(this@ZfbWelfareActivity)
            addItemDecoration(IncomeItemDecoration(DensityUtils.dp2px(10f)))
            adapter = feedAdapter
        }

        // Three columns with 10 dp gaps; GridItemDecoration is given the same span count as the
        // GridLayoutManager, so both numbers have to change together.
        findViewById<RecyclerView>(R.id.recycler2).apply {
            layoutManager = GridLayoutManager(this@ZfbWelfareActivity, 3)
            addItemDecoration(GridItemDecoration(3, DensityUtils.dp2px(10f)))
            adapter = fastAwardAdapter
        }

        // Starts the whole load. With both flags true the config callback shows the loading dialog
        // and begins the walk; this is the only flag combination that starts the walk.
        requestWelfareConfig(true, true)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops auth-result messages still queued on the main thread, so handleMessage does not
        // run for this destroyed activity from messages already waiting.
        authHandler.removeCallbacksAndMessages(null)
    }

    /**
     * Fetches the server-built auth_info string and passes it to startAlipayAuth. Like every
     * request here, the body is the text from getParams, and the first argument is the MD5 of that
     * text with its length appended, e.g. a body "{}" is hashed as "{}2".
     */
    private fun requestZfbAuth() {
        val params = RetrofitManager.getInstance().getParams(null)
        val requestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java).getAuthInfo(MD5Coder.encode(params + params.length), requestBody)
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
                .subscribe(object : BaseObserver<RespDTO<BusDataDTO<ZfbAuthData>>>() {
                    override fun onNext(dto: RespDTO<BusDataDTO<ZfbAuthData>>) {
                        val busData = dto.data.busData
                        startAlipayAuth(this@ZfbWelfareActivity, busData.auth_info)
                    }
                })
    }

    /**
     * Runs AuthTask.authV2 on a new background thread, because that call waits for the user's
     * Alipay flow to end, then sends the result map to authHandler as a Message with what set to
     * 2, so it is handled on the main thread.
     */
    fun startAlipayAuth(activity: Activity?, authInfo: String?) {
        val authRunnable = Runnable {
            val authTask = AuthTask(activity)
            // 调用授权接口，获取授权结果
            val result = authTask.authV2(authInfo, true)
            val message = Message()
            message.what = 2
            message.obj = result
            authHandler.sendMessage(message)
        }
        val authThread = Thread(authRunnable)
        authThread.start()
    }

    /**
     * Built with the no-argument Handler constructor while the activity is being constructed,
     * which happens on the main thread, so messages are handled there. Every message is treated as
     * an auth result, because what is never checked.
     */
    @SuppressLint("HandlerLeak")
    private val authHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            // Unchecked cast: obj must be the map produced by authV2, which is the only thing
            // startAlipayAuth sends here.
            val result = msg.obj as Map<String?, String?>
            val authResult = AnswerAwardRequester(result)
            Log.e("XXXXXXXXX", authResult.toString())
            Log.e("XXXXXXXXX", authResult.getResultStatus())
            val resultStatus = authResult.getResultStatus()
            val resultText = authResult.getResult()
            // TextUtils.equals accepts a null status, which then matches none of the codes;
            // statuses other than 9000, 4000, 6001 and 6002 produce no toast at all.
            if (TextUtils.equals(resultStatus, "9000")) {
                ToastUtil.showToast("请求成功")
                var result_code = ""
                var auth_code = ""
                // resultText is an &-separated list of key=value pairs: for
                // "result_code=200&auth_code=abc" this yields result_code "200" and auth_code
                // "abc". Each value is the text between the first and second '=', and keys are
                // matched by prefix with startsWith.
                val items = resultText.split("&")
                for (item in items) {
                    if (item.startsWith("result_code")) {
                        result_code = item.split("=")[1]
                    }
                    if (item.startsWith("auth_code")) {
                        auth_code = item.split("=")[1]
                    }
                }
                // Only a result_code of 200 moves on to the user-info request; auth_code stays
                // empty if no item carried it.
                if (result_code == "200") {
                    requestAliUserInfo(auth_code)
                }
                Log.e("XXXXXXXXXXXX", result_code)
            } else if (TextUtils.equals(resultStatus, "4000")) {
                ToastUtil.showToast("系统错误")
            } else if (TextUtils.equals(resultStatus, "6001")) {
                ToastUtil.showToast("中途取消")
            } else if (TextUtils.equals(resultStatus, "6002")) {
                ToastUtil.showToast("网络链接出错")
            }
        }
    }

    /**
     * Sends the auth code wrapped in ZfbUserInfoReq, signed the same way as requestZfbAuth;
     * ZfbAuthObserver handles the reply.
     */
    private fun requestAliUserInfo(authCode: String) {
        val params = RetrofitManager.getInstance().getParams(ZfbUserInfoReq(authCode))
        val requestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java).getAliUserInfo(MD5Coder.encode(params + params.length), requestBody)
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
                .subscribe(ZfbAuthObserver())
    }

    /**
     * Loads the page config. The reward switches are applied first, even when the page then turns
     * out to be blocked by needCompleteTask; only the unblocked path updates counts, interval and
     * loadMode and may start the walk over sort_res.
     */
    private fun requestWelfareConfig(showLoading: Boolean, useSort: Boolean) {
        val params = RetrofitManager.getInstance().getParams(null)
        val requestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java).getZfbPackageConfig(MD5Coder.encode(params + params.length), requestBody)
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
                .subscribe(object : BaseObserver<RespDTO<WelfareInfoData>>() {
                    override fun onNext(dto: RespDTO<WelfareInfoData>) {
                        // Only entries with type_id 2 count: ad_id 1 sets csjEnabled and ad_id 2
                        // sets gdtEnabled, each true exactly when can is 0. Example: {type_id 2,
                        // ad_id 2, can 1} turns GDT featuring off. A missing entry leaves the
                        // previous value, which starts as true, and with duplicates the last entry
                        // wins.
                        for (item in dto.data.busData.rewards) {
                            if (item.type_id == 2 && item.ad_id == 1) {
                                csjEnabled = item.can == 0
                            }
                            if (item.type_id == 2 && item.ad_id == 2) {
                                gdtEnabled = item.can == 0
                            }
                        }

                        // Blocked state: only the ll_limit notice is shown and nothing is loaded;
                        // recycler2 keeps whatever visibility it had before.
                        if (dto.data.busData.needCompleteTask) {
                            findViewById<RecyclerView>(R.id.recycler1).visibility = View.GONE
                            findViewById<LinearLayout>(R.id.ll_empty).visibility = View.GONE
                            findViewById<LinearLayout>(R.id.ll_limit).visibility = View.VISIBLE
                            return
                        }
                        findViewById<RecyclerView>(R.id.recycler1).visibility = View.VISIBLE
                        findViewById<LinearLayout>(R.id.ll_empty).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.ll_limit).visibility = View.GONE
                        val ztSwicth = dto.data.busData.basic_config
                        csjRequestCount = ztSwicth.hyper_reward.chuanShanJia_request_count
                        gdtRequestCount = ztSwicth.hyper_reward.guangDianTong_request_count
                        interval = ztSwicth.hyper_reward.interval
                        // From here on, the installed-name check in every loader is active;
                        // nothing in this class sets loadMode back to 0.
                        loadMode = 1
                        // The dialog shown here is cancelled by the walk's finishing step, which
                        // either dispatchExpressAd or the last platform's callback runs.
                        if (showLoading) {
                            LoadingDialog.show(this@ZfbWelfareActivity)
                            if (useSort) {
                                dispatchExpressAd(true, 1, ztSwicth.hyper_reward.sort_res)
                            }
                        }
                    }
                })
    }

    /**
     * Upper bound for csjCount, checked only by the single-row reload loadCsjFeedAd. The walk adds
     * csjRequestCount per configured slot, e.g. two slots at 3 each give 6, or sets it to
     * csjRequestCount when there is no slot list.
     */
    var csjLimit = 0

    /**
     * CSJ ads taken since the walk started, counted by the walk and the row reload together. The
     * walk caps each reply by csjRequestCount rather than by csjLimit, so after a walk csjCount
     * may already equal the limit, and a later reload then adds no grid items.
     */
    var csjCount = 0

    /**
     * Walks the sort list one entry at a time. position is 1-based, so entry data[position - 1]
     * picks the loader: 1 csj, 2 gdt, 3 ks, 4 baidu. Each loader either calls back here with
     * position + 1, or, when position equals data.size, runs the finishing step that fills both
     * lists and cancels the loading dialog. For [2, 1] the walk runs gdt at position 1, then csj
     * at position 2, which finishes. With an empty list the finishing step runs here, and a value
     * outside 1 to 4 is skipped.
     */
    private fun dispatchExpressAd(isFirst: Boolean, position: Int, data: ArrayList<Int>) {
        // Only the first call of a walk clears the counters, both shared lists and both adapters,
        // so later steps append to what earlier steps collected. The limits csjLimit, gdtLimit,
        // gdtAltLimit and ksLimit are cleared here as well.
        if (isFirst) {
            findViewById<LinearLayout>(R.id.ll_empty).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_limit).visibility = View.GONE
            findViewById<RecyclerView>(R.id.recycler1).visibility = View.VISIBLE
            csjCount = 0
            gdtCount = 0
            gdtAltCount = 0
            ksCount = 0
            baiduCount = 0
            csjLimit = 0
            gdtLimit = 0
            gdtAltLimit = 0
            ksLimit = 0
            adTypeList.clear()
            adObjectList.clear()
            feedAdapter.setList(null)
            fastAwardAdapter.setList(null)
        }
        /**判断尾递归是否结束*/
        if (position <= data.size) {
            // data holds platform numbers from sort_res; the guard above keeps position at most
            // data.size, and walks start at 1, so position - 1 is a valid index.
            when (data[position - 1]) {
                1 -> {
                    loadCsjExpressAds(position, data)
                }
                2 -> {
                    loadGdtExpressAds(position, data)
                }
                3 -> {
                    loadKsExpressAds(position, data)
                }
                4 -> {
                    loadBaiduExpressAds(position, data)
                }
                else -> {
                    dispatchExpressAd(false, position + 1, data)
                }
            }
        } else {
            // Finishing step: ll_empty appears when no featured row was collected, the grid hides
            // when adObjectList is empty, and the dialog is cancelled either way. The same block
            // is repeated in every loader's last-position path, so a change here needs the same
            // change in each copy.
            if (adTypeList.isEmpty()) {
                findViewById<LinearLayout>(R.id.ll_empty).visibility = View.VISIBLE
                findViewById<RecyclerView>(R.id.recycler1).visibility = View.GONE
            } else {
                findViewById<RecyclerView>(R.id.recycler1).visibility = View.VISIBLE
                // setAdapterData may wait for a network reply before filling rows, so recycler1
                // can be visible but still empty for a moment.
                setAdapterData(feedAdapter, adTypeList)
            }
            if (adObjectList.isEmpty()){
                findViewById<RecyclerView>(R.id.recycler2).visibility = View.GONE
            }else{
                findViewById<RecyclerView>(R.id.recycler2).visibility = View.VISIBLE
                // The grid is replaced with the collected list, so items that a row reload
                // appended earlier with addData are discarded.
                fastAwardAdapter.setList(adObjectList)
            }
            LoadingDialog.cancel()
        }
    }

    /**
     * Baidu step of the walk. It reads style "40" from the "ad_express_dialog_new" preference
     * JSON, takes the entry with ad_id "6" for its slot code and optional remark list of slots,
     * and requests each slot. Baidu ads never become featured rows; they only feed adObjectList.
     */
    private fun loadBaiduExpressAds(position: Int, data: ArrayList<Int>) {
        var mSpace = ""
        var mBaiduSpaceList = arrayListOf<String>()
        // time is the next sort position, used whenever this step hands the walk on.
        val time = position + 1
        val json = SPUtils.getInstance().get("ad_express_dialog_new", "")
        if (!json.isNullOrEmpty()) {
            val bean = JsonUtils.fromJson(json, AdConfig2Data.BusData::class.java)
            val b = bean.styles
            var ads: MutableList<AdConfig2Data.Ads>? = null
            if (b != null) {
                // There is no break, so if several styles have id "40" the last one wins; the
                // ad_id loop below works the same way, and a matching entry with a null remark or
                // code throws at !!.
                for (k in 0 until b.size) {
                    if (b[k].style_id == "40") {
                        ads = b[k].ads!!
                    }
                }
            }
            ads?.let {
                for (ads1 in it) {
                    if (ads1.ad_id == "6") {
                        mBaiduSpaceList = ads1.remark!!
                        mSpace = ads1.code!!
                    }
                }
                // Every configured slot is requested; only the last one continues with the next platform.
                if (mBaiduSpaceList.isNotEmpty()) {
                    for (mBaiduSpace in mBaiduSpaceList) {
                        baiduDelay += baiduRequestCount
                        // A slot counts as final when it equals the last entry by string value, so
                        // every copy of a repeated last slot is flagged final.
                        if (mBaiduSpace == mBaiduSpaceList[mBaiduSpaceList.size - 1]) {
                            // Every slot is scheduled with the same delay of 200, so the requests
                            // go out together and their callbacks can arrive in any order.
                            // Callbacks from non-final slots still append to adObjectList even
                            // after the final slot has moved the walk on.
                            postDelayed(200) {
                                loadBaiduFeedAd(position, data, mBaiduSpace, true)
                            }
                        } else {
                            postDelayed(200) {
                                loadBaiduFeedAd(position, data, mBaiduSpace, false)
                            }
                        }
                    }
                } else {
                    // With no slot list, the single code is loaded at once, without the delay, and
                    // is treated as the final request.
                    baiduDelay = baiduRequestCount
                    loadBaiduFeedAd(position, data, mSpace, true)
                }
            } ?: if (position == data.size) {
                if (adTypeList.isEmpty()) {
                    findViewById<LinearLayout>(R.id.ll_empty).visibility = View.VISIBLE
                    findViewById<RecyclerView>(R.id.recycler1).visibility = View.GONE
                } else {
                    findViewById<RecyclerView>(R.id.recycler1).visibility = View.VISIBLE
                    setAdapterData(feedAdapter, adTypeList)
                }
                if (adObjectList.isEmpty()){
                    findViewById<RecyclerView>(R.id.recycler2).visibility = View.GONE
                }else{
                    findViewById<RecyclerView>(R.id.recycler2).visibility = View.VISIBLE
                    fastAwardAdapter.setList(adObjectList)
                }
                LoadingDialog.cancel()
            } else {
                dispatchExpressAd(false, time, data)
            }
        } else {
            // With no stored ad config at all, the step behaves as if the platform had nothing to
            // load: finish if last, otherwise advance.
            if (position == data.size) {
                if (adTypeList.isEmpty()) {
                    findViewById<LinearLayout>(R.id.ll_empty).visibility = View.VISIBLE
                    findViewById<RecyclerView>(R.id.recycler1).visibility = View.GONE
                } else {
                    findViewById<RecyclerView>(R.id.recycler1).visibility = View.VISIBLE
                    setAdapterData(feedAdapter, adTypeList)
                }
                if (adObjectList.isEmpty()){
                    findViewById<RecyclerView>(R.id.recycler2).visibility = View.GONE
                }else{
                    findViewById<RecyclerView>(R.id.recycler2).visibility = View.VISIBLE
                    fastAwardAdapter.setList(adObjectList)
                }
                LoadingDialog.cancel()
            } else {
                dispatchExpressAd(false, time, data)
            }
        }
    }

    var baiduDelay = 0

    var baiduCount = 0

    /**
     * Loads one Baidu slot and appends at most baiduRequestCount ads of the reply to adObjectList,
     * raising baiduCount for each. On the last sort position every callback, final or not, runs
     * the finishing step; elsewhere only the final slot hands the walk on.
     */
    private fun loadBaiduFeedAd(position: Int, data: ArrayList<Int>, mSpace: String, isFinal: Boolean) {
        val adManager = BaiduNativeManager(this, mSpace)
        val time = position + 1
        adManager.loadFeedAd(RequestParameters.Builder().downloadAppConfirmPolicy(1).build(), object : BaiduNativeManager.FeedAdListener {
            override fun onNativeLoad(p0: MutableList<NativeResponse>?) {
                // p0!! throws on a null list, and an empty list returns at once, so that callback
                // neither finishes the walk nor hands it on.
                if (p0!!.isEmpty()) return
                var number = 0
                // The loop variable data shadows the sort-list parameter; after the loop, data
                // means the sort list again, so the position check below compares against its
                // size.
                for (data in p0) {
                    Log.e("XXXXXXXX",data.adActionType.toString())
                    // Items past the cap are still iterated but skipped: with baiduRequestCount 5
                    // and eight ads returned, the first five are kept.
                    if (number < baiduRequestCount) {
                        adObjectList.add(data)
                        number += 1
                        baiduCount += 1
                    }
                }
                if (position == data.size) {
                    if (adTypeList.isEmpty()) {
                        findViewById<LinearLayout>(R.id.ll_empty).visibility = View.VISIBLE
                        findViewById<RecyclerView>(R.id.recycler1).visibility = View.GONE
                    } else {
                        findViewById<RecyclerView>(R.id.recycler1).visibility = View.VISIBLE
                        setAdapterData(feedAdapter, adTypeList)
                    }
                    if (adObjectList.isEmpty()){
                        findViewById<RecyclerView>(R.id.recycler2).visibility = View.GONE
                    }else{
                        findViewById<RecyclerView>(R.id.recycler2).visibility = View.VISIBLE
                        fastAwardAdapter.setList(adObjectList)
                    }
                    LoadingDialog.cancel()
                } else {
                    if (isFinal) dispatchExpressAd(false, time, data)
                }
            }

            // A failure and a no-ad reply take the same path as a successful load: finish on the
            // last position, otherwise only the final slot continues the walk.
            override fun onNativeFail(p0: Int, p1: String?) {
                Log.e("onADLoadErrorbaidu--->", p0.toString())
                Log.e("onADLoadErrorbaidu--->", p1.toString())
                if (position == data.size) {
                    if (adTypeList.isEmpty()) {
                        findViewById<LinearLayout>(R.id.ll_empty).visibility = View.VISIBLE
                        findViewById<RecyclerView>(R.id.recycler1).visibility = View.GONE
                    } else {
                        findViewById<RecyclerView>(R.id.recycler1).visibility = View.VISIBLE
                        setAdapterData(feedAdapter, adTypeList)
                    }
                    if (adObjectList.isEmpty()){
                        findViewById<RecyclerView>(R.id.recycler2).visibility = View.GONE
                    }else{
                        findViewById<RecyclerView>(R.id.recycler2).visibility = View.VISIBLE
                        fastAwardAdapter.setList(adObjectList)
                    }
                    LoadingDialog.cancel()
                } else {
                    if (isFinal) dispatchExpressAd(false, time, data)
                }
            }

            override fun onNoAd(p0: Int, p1: String?) {
                Log.e("onADLoadErrorbaidu--->", p0.toString())
                Log.e("onADLoadErrorbaidu--->", p1.toString())
                if (position == data.size) {
                    if (adTypeList.isEmpty()) {
                        findViewById<LinearLayout>(R.id.ll_empty).visibility = View.VISIBLE
                        findViewById<RecyclerView>(R.id.recycler1).visibility = View.GONE
                    } else {
                        findViewById<RecyclerView>(R.id.recycler1).visibility = View.VISIBLE
                        setAdapterData(feedAdapter, adTypeList)
                    }
                    if (adObjectList.isEmpty()){
                        findViewById<RecyclerView>(R.id.recycler2).visibility = View.GONE
                    }else{
                        findViewById<RecyclerView>(R.id.recycler2).visibility = View.VISIBLE
                        fastAwardAdapter.setList(adObjectList)
                    }
                    LoadingDialog.cancel()
                } else {
                    if (isFinal) dispatchExpressAd(false, time, data)
                }
            }

            override fun onLpClosed() {

            }

            override fun onVideoDownloadFailed() {

            }

            override fun onVideoDownloadSuccess() {

            }
        })
    }

    /**
     * Reloads one featured row, at index position of feedAdapter, from CSJ for event 3018. It
     * shows the dialog, requests three ads from the style "40" entry with ad_id "1", puts the
     * first suitable app ad into that row and appends other ads to the grid while csjCount stays
     * below csjLimit; if no ad was featured, the row is marked countDown false and isNull true.
     */
    private fun loadCsjFeedAd(position: Int) {
        LoadingDialog.show(this@ZfbWelfareActivity)
        var csjSpace = ""
        // Grid items from this reply only; they are appended after the loop, so the grid keeps
        // what it already showed.
        val adList = arrayListOf<Any>()
        val json = SPUtils.getInstance().get("ad_express_dialog_new", "")
        if (!json.isNullOrEmpty()) {
            val bean = JsonUtils.fromJson(json, AdConfig2Data.BusData::class.java)
            val b = bean.styles
            var ads: MutableList<AdConfig2Data.Ads>? = null
            if (b != null) {
                for (k in 0 until b.size) {
                    if (b[k].style_id == "40") {
                        ads = b[k].ads!!
                    }
                }
            }
            ads?.let {
                for (ads1 in it) {
                    if (ads1.ad_id == "1") {
                        csjSpace = ads1.code!!
                    }
                }
                // If the holder returns null, no request is made.
                var adManager = AdLogUtils.AdManagerHolder.get()
                if (adManager != null) {
                    val adNativeLoader = adManager.createAdNative(this)
                    val adSlot = AdSlot.Builder()
                            .setCodeId(csjSpace)
                            .setImageAcceptedSize(640, 320)
                            .setAdCount(3)
                            .build()
                    adNativeLoader?.loadFeedAd(adSlot, object : TTAdNative.FeedAdListener {
                        override fun onFeedAdLoad(p0: MutableList<TTFeedAd>) {
                            LoadingDialog.cancel()
                            // An empty reply marks the row empty and stops, leaving the grid as it
                            // was.
                            if (p0.isEmpty()) {
                                feedAdapter.data[position].countDown = false
                                feedAdapter.data[position].isNull = true
                                feedAdapter.notifyItemChanged(position)
                                return
                            }
                            // Swaps the first ad the code treats as an app ad (interactionType 4)
                            // to index 0, so it is examined while appAdFlag is still 0. For types
                            // [2, 4, 3] the list becomes [4, 2, 3]; the ad from index 0 moves to
                            // the swapped slot.
                            for (i in 0 until p0.size) {
                                if (p0[i].interactionType == 4) {
                                    Collections.swap(p0, i, 0)
                                    break
                                }
                            }
                            // Allows at most one featured ad per reply; once it is set, later app
                            // ads fall through to the grid like any other ad.
                            var appAdFlag = 0
                            for (data in p0) {
                                // Mode 0 skips the name check; mode 1 first sends any ad whose
                                // title is in the getAllAppName list to the grid.
                                if (loadMode == 0) {
                                    if (csjEnabled) {
                                        if (appAdFlag < 1) {
                                            /*判断是否为app广告*/
                                            if (data.interactionType == 4) {
                                                // The row object is replaced rather than edited, so
                                                // flags set earlier on the old object, such as
                                                // countDown, do not carry over.
                                                feedAdapter.data[position] = WelfareAdTypeData(position, false, false, false, data)
                                                appAdFlag += 1
                                            } else {
                                                // The check comes before the increment, so with
                                                // csjLimit 3 the counts 0 through 2 pass, which
                                                // is three more items.
                                                if (csjCount < csjLimit) {
                                                    adList.add(data)
                                                    csjCount += 1
                                                }
                                            }
                                        } else {
                                            if (csjCount < csjLimit) {
                                                adList.add(data)
                                                csjCount += 1
                                            }
                                        }
                                    } else {
                                        if (csjCount < csjLimit) {
                                            adList.add(data)
                                            csjCount += 1
                                        }
                                    }
                                } else {
                                    // getAllAppName is called again for every ad in the reply.
                                    if (AppInfoUtils.getAllAppName(this@ZfbWelfareActivity).contains(data.title)) {
                                        if (csjCount < csjLimit ) {
                                            adList.add(data)
                                            csjCount += 1
                                        }
                                    } else {
                                        if (csjEnabled) {
                                            if (appAdFlag < 1) {
                                                /*判断是否为app广告*/
                                                if (data.interactionType == 4) {
                                                    feedAdapter.data[position] = WelfareAdTypeData(position, false, false, false, data)
                                                    appAdFlag += 1
                                                } else {
                                                    if (csjCount < csjLimit ) {
                                                        adList.add(data)
                                                        csjCount += 1
                                                    }
                                                }
                                            } else {
                                                if (csjCount < csjLimit ) {
                                                    adList.add(data)
                                                    csjCount += 1
                                                }
                                            }
                                        } else {
                                            if (csjCount < csjLimit ) {
                                                adList.add(data)
                                                csjCount += 1
                                            }
                                        }
                                    }
                                }
                            }
                            // When nothing was featured, the row shows its empty state;
                            // notifyItemChanged redraws only that row.
                            if (appAdFlag == 0) {
                                feedAdapter.data[position].countDown = false
                                feedAdapter.data[position].isNull = true
                            }
                            feedAdapter.notifyItemChanged(position)
                            fastAwardAdapter.addData(adList)
                        }

                        // message!! throws if the SDK passes a null message; otherwise the row is
                        // marked empty, as for an empty reply.
                        override fun onError(code: Int, message: String?) {
                            LoadingDialog.cancel()
                            Log.e("onADLoadErrorcsj--->", code.toString())
                            Log.e("onADLoadErrorcsj--->", message!!)
                            feedAdapter.data[position].countDown = false
                            feedAdapter.data[position].isNull = true
                            feedAdapter.notifyItemChanged(position)
                        }
                    })
                }
            }
        }
    }

    /**
     * CSJ step of the walk. It reads style "40", entry ad_id "1", from the "ad_express_dialog_new"
     * JSON, raises csjLimit by csjRequestCount for each slot in the entry's remark list and loads
     * each slot through loadCsjFeedAds; without a remark list it sets csjLimit to csjRequestCount
     * and loads the entry's single code.
     */
    private fun loadCsjExpressAds(position: Int, data: ArrayList<Int>) {
        var mSpace = ""
        val time = position + 1
        var mCsjSpaceList = arrayListOf<String>()
        val json = SPUtils.getInstance().get("ad_express_dialog_new", "")
        if (!json.isNullOrEmpty()) {
            val bean = JsonUtils.fromJson(json, AdConfig2Data.BusData::class.java)
            val b = bean.styles
            var ads: MutableList<AdConfig2Data.Ads>? = null
            if (b != null) {
                for (k in 0 until b.size) {
                    if (b[k].style_id == "40") {
                        ads = b[k].ads!!
                    }
                }
            }
            ads?.let {
                for (ads1 in it) {
                    if (ads1.ad_id == "1") {
                        mCsjSpaceList = ads1.remark!!
                        mSpace = ads1.code!!
                    }
                }
                if (mCsjSpaceList.isNotEmpty()) {
                    for (mCsjSpace in mCsjSpaceList) {
                        // csjLimit is added to here and cleared only in dispatchExpressAd, so it
                        // grows across slots, e.g. 3 + 3 = 6 for two slots.
                        csjLimit += csjRequestCount
                        if (mCsjSpace == mCsjSpaceList[mCsjSpaceList.size - 1]) {
                            postDelayed(200) {
                                loadCsjFeedAds(position, data, mCsjSpace, true)
                            }
                        } else {
                            postDelayed(200) {
                                loadCsjFeedAds(position, data, mCsjSpace, false)
                            }
                        }
                    }
                } else {
                    csjLimit = csjRequestCount
                    loadCsjFeedAds(position, data, mSpace, true)
                }
            } ?: if (position == data.size) {
                if (adTypeList.isEmpty()) {
                    findViewById<LinearLayout>(R.id.ll_empty).visibility = View.VISIBLE
                    findViewById<RecyclerView>(R.id.recycler1).visibility = View.GONE
                } else {
                    findViewById<RecyclerView>(R.id.recycler1).visibility = View.VISIBLE
                    setAdapterData(feedAdapter, adTypeList)
                }
                if (adObjectList.isEmpty()){
                    findViewById<RecyclerView>(R.id.recycler2).visibility = View.GONE
                }else{
                    findViewById<RecyclerView>(R.id.recycler2).visibility = View.VISIBLE
                    fastAwardAdapter.setList(adObjectList)
                }
                LoadingDialog.cancel()
            } else {
                dispatchExpressAd(false, time, data)
            }
        } else {
            if (position == data.size) {
                if (adTypeList.isEmpty()) {
                    findViewById<LinearLayout>(R.id.ll_empty).visibility = View.VISIBLE
                    findViewById<RecyclerView>(R.id.recycler1).visibility = View.GONE
                } else {
                    findViewById<RecyclerView>(R.id.recycler1).visibility = View.VISIBLE
                    setAdapterData(feedAdapter, adTypeList)
                }
                if (adObjectList.isEmpty()){
                    findViewById<RecyclerView>(R.id.recycler2).visibility = View.GONE
                }else{
                    findViewById<RecyclerView>(R.id.recycler2).visibility = View.VISIBLE
                    fastAwardAdapter.setList(adObjectList)
                }
                LoadingDialog.cancel()
            } else {
                dispatchExpressAd(false, time, data)
            }
        }
    }

    /**
     * Loads one CSJ slot for the walk. From each reply at most csjRequestCount ads are taken: the
     * first suitable app ad goes into adTypeList as a featured row, the rest into adObjectList,
     * and csjCount counts them all. Continuation follows the same last-position and isFinal rules
     * as the Baidu callbacks.
     */
    private fun loadCsjFeedAds(position: Int, data: ArrayList<Int>, mSpace: String, isFinal: Boolean) {
        val time = position + 1
        val adManager = AdLogUtils.AdManagerHolder.get()
        if (adManager != null) {
            val adNativeLoader = adManager.createAdNative(this)
            val adSlot = AdSlot.Builder()
                    .setCodeId(mSpace)
                    .setImageAcceptedSize(640, 320)
                    .setAdCount(3)
                    .build()
            adNativeLoader?.loadFeedAd(adSlot, object : TTAdNative.FeedAdListener {
                override fun onFeedAdLoad(p0: MutableList<TTFeedAd>) {
                    // An empty reply appends nothing, and this callback then neither finishes the
                    // walk nor hands it on.
                    if (p0.isNotEmpty()) {
                        for (i in 0 until p0.size) {
                            if (p0[i].interactionType == 4) {
                                Collections.swap(p0, i, 0)
                                break
                            }
                        }
                        // expressFlag counts ads taken from this reply only, while csjCount keeps
                        // growing across replies. With csjRequestCount 3 in mode 0, the sorted
                        // reply [B with interactionType 4, A and C with 2] features B, sends A and
                        // C to the grid, and ends with expressFlag 3.
                        var appAdFlag = 0
                        var expressFlag = 0
                        for (data in p0) {
                            if (loadMode == 0) {
                                if (csjEnabled) {
                                    if (appAdFlag < 1) {
                                        if (data.interactionType == 4) {
                                            if (expressFlag < csjRequestCount) {
                                                adTypeList.add(WelfareAdTypeData(0, false, false, false, data))
                                                expressFlag += 1
                                                csjCount += 1
                                                appAdFlag += 1
                                            }
                                        } else {
                                            if (expressFlag < csjRequestCount ) {
                                                adObjectList.add(data)
                                                expressFlag += 1
                                                csjCount += 1
                                            }
                                        }
                                    } else {
                                        if (expressFlag < csjRequestCount ) {
                                            adObjectList.add(data)
                                            expressFlag += 1
                                            csjCount += 1
                                        }
                                    }
                                } else {
                                    if (expressFlag < csjRequestCount ) {
                                        adObjectList.add(data)
                                        expressFlag += 1
                                        csjCount += 1
                                    }
                                }
                            } else {
                                if (AppInfoUtils.getAllAppName(this@ZfbWelfareActivity).contains(data.title)) {
                                    if (expressFlag < csjRequestCount) {
                                        adObjectList.add(data)
                                        expressFlag += 1
                                        csjCount += 1
                                    }
                                } else {
                                    if (csjEnabled) {
                                        if (appAdFlag < 1) {
                                            // In mode 1, the first app ad not on the name list is
                                            // featured without the expressFlag check used in mode
                                            // 0, though it still adds to expressFlag and csjCount.
                                            if (data.interactionType == 4) {
                                                adTypeList.add(WelfareAdTypeData(0, false, false, false, data))
                                                expressFlag += 1
                                                csjCount += 1
                                                appAdFlag += 1
                                            } else {
                                                if (expressFlag < csjRequestCount ) {
                                                    adObjectList.add(data)
                                                    expressFlag += 1
                                                    csjCount += 1
                                                }
                                            }
                                        } else {
                                            if (expressFlag < csjRequestCount ) {
                                                adObjectList.add(data)
                                                expressFlag += 1
                                                csjCount += 1
                                            }
                                        }
                                    } else {
                                        if (expressFlag < csjRequestCount ) {
                                            adObjectList.add(data)
                                            expressFlag += 1
                                            csjCount += 1
                                        }
                                    }
                                }
                            }
                        }
                        if (position == data.size) {
                            if (adTypeList.isEmpty()) {
                                findViewById<LinearLayout>(R.id.ll_empty).visibility = View.VISIBLE
                                findViewById<RecyclerView>(R.id.recycler1).visibility = View.GONE
                            } else {
                                findViewById<RecyclerView>(R.id.recycler1).visibility = View.VISIBLE
                                setAdapterData(feedAdapter, adTypeList)
                            }
                            if (adObjectList.isEmpty()) {
                                findViewById<RecyclerView>(R.id.recycler2).visibility = View.GONE
                            } else {
                                findViewById<RecyclerView>(R.id.recycler2).visibility = View.VISIBLE
                                fastAwardAdapter.setList(adObjectList)
                            }
                            LoadingDialog.cancel()
                        } else {
                            if (isFinal) dispatchExpressAd(false, time, data)
                        }
                    }
                }

                override fun onError(code: Int, message: String?) {
                    Log.e("onADLoadErrorcsj--->", code.toString())
                    Log.e("onADLoadErrorcsj--->", message!!)
                    if (position == data.size) {
                        if (adTypeList.isEmpty()) {
                            findViewById<LinearLayout>(R.id.ll_empty).visibility = View.VISIBLE
                            findViewById<RecyclerView>(R.id.recycler1).visibility = View.GONE
                        } else {
                            findViewById<RecyclerView>(R.id.recycler1).visibility = View.VISIBLE
                            setAdapterData(feedAdapter, adTypeList)
                        }
                        if (adObjectList.isEmpty()) {
                            findViewById<RecyclerView>(R.id.recycler2).visibility = View.GONE
                        } else {
                            findViewById<RecyclerView>(R.id.recycler2).visibility = View.VISIBLE
                            fastAwardAdapter.setList(adObjectList)
                        }
                        LoadingDialog.cancel()
                    } else {
                        if (isFinal) dispatchExpressAd(false, time, data)
                    }
                }
            })
        }
    }

    /**
     * GDT ads taken by the first GDT walk stage and by the style "40" row reload loadGdtFeedAds;
     * reset when a walk starts.
     */
    var gdtCount = 0

    /**
     * Bound checked only by loadGdtFeedAds. The walk adds gdtRequestCount per first-stage slot, or
     * sets it to gdtRequestCount when there is no slot list.
     */
    var gdtLimit = 0

    /**
     * Row reload for event 3022 from the GDT entry in style "44" of "ad_express_dialog_new"; the
     * second GDT walk stage reads style "44" from a different preference key. Featured rows get
     * true as the fourth WelfareAdTypeData argument, as in loadGdtBannerList, and grid items are
     * capped by gdtAltCount against gdtAltLimit.
     */
    private fun loadGdtNativeAds(position: Int) {
        LoadingDialog.show(this@ZfbWelfareActivity)
        var gdtSpace = ""
        val adList = arrayListOf<Any>()
        val json = SPUtils.getInstance().get("ad_express_dialog_new", "")
        if (!json.isNullOrEmpty()) {
            val bean = JsonUtils.fromJson(json, AdConfig2Data.BusData::class.java)
            val b = bean.styles
            var ads: MutableList<AdConfig2Data.Ads>? = null
            if (b != null) {
                for (k in 0 until b.size) {
                    if (b[k].style_id == "44") {
                        ads = b[k].ads!!
                    }
                }
            }
            ads?.let {
                for (ads1 in it) {
                    if (ads1.ad_id == "2") {
                        gdtSpace = ads1.code!!
                    }
                }
            }
            val nativeunifiedAD = NativeUnifiedAD(this@ZfbWelfareActivity, gdtSpace, object : NativeADUnifiedListener {
                override fun onADLoaded(p0: MutableList<NativeUnifiedADData>) {
                    LoadingDialog.cancel()
                    for (i in 0 until p0.size) {
                        if (p0[i].isAppAd) {
                            Collections.swap(p0, i, 0)
                            break
                        }
                    }
                    var appAdFlag = 0
                    for (data in p0) {
                        Log.e("XXXXXXXXXXgdt",  data.isAppAd.toString())
                        Log.e("XXXXXXXXXXgdt",  data.title)
                        if (gdtEnabled) {
                            if (appAdFlag < 1) {
                                if (data.isAppAd) {
                                    // In mode 0 the first app ad is featured outright. In mode 1
                                    // an app ad whose appMiitInfo.appName is on the getAllAppName
                                    // list goes to the grid instead, leaving appAdFlag at 0 so a
                                    // later app ad can still be featured.
                                    if (loadMode==0){
                                        feedAdapter.data[position] = WelfareAdTypeData(position, false, false, true, data)
                                        appAdFlag += 1
                                    }else{
                                        if (AppInfoUtils.getAllAppName(this@ZfbWelfareActivity).contains(data.appMiitInfo.appName)) {
                                            if (gdtAltCount < gdtAltLimit ) {
                                                adList.add(data)
                                                gdtAltCount += 1
                                            }
                                        } else {
                                            feedAdapter.data[position] = WelfareAdTypeData(position, false, false, true, data)
                                            appAdFlag += 1
                                        }
                                    }
                                } else {
                                    if (gdtAltCount < gdtAltLimit ) {
                                        adList.add(data)
                                        gdtAltCount += 1
                                    }
                                }
                            } else {
                                if (gdtAltCount < gdtAltLimit ) {
                                    adList.add(data)
                                    gdtAltCount += 1
                                }
                            }
                        } else {
                            if (gdtAltCount < gdtAltLimit ) {
                                adList.add(data)
                                gdtAltCount += 1
                            }
                        }
                    }
                    if (appAdFlag == 0) {
                        feedAdapter.data[position].countDown = false
                        feedAdapter.data[position].isNull = true
                    }
                    feedAdapter.notifyItemChanged(position)
                    fastAwardAdapter.addData(adList)
                }

                // Any load failure marks the row empty and leaves the grid unchanged.
                override fun onNoAD(p0: AdError) {
                    LoadingDialog.cancel()
                    Log.e("XXXXXXXXXX","onNoAd error codegdt: " + p0.errorCode + ", error msg: " + p0.errorMsg)
                    feedAdapter.data[position].countDown = false
                    feedAdapter.data[position].isNull = true
                    feedAdapter.notifyItemChanged(position)
                }
            })
            // Asks for up to ten ads; the listener above receives them in onADLoaded or a failure
            // in onNoAD.
            nativeunifiedAD.loadData(10)
        }
    }

    /**
     * Row reload for event 3020 from the GDT entry in style "40". Selection matches
     * loadGdtNativeAds, but featured rows get false as the fourth argument, and grid items are
     * capped by gdtCount against gdtLimit.
     */
    private fun loadGdtFeedAds(position: Int) {
        LoadingDialog.show(this@ZfbWelfareActivity)
        var gdtSpace = ""
        val adList = arrayListOf<Any>()
        val json = SPUtils.getInstance().get("ad_express_dialog_new", "")
        if (!json.isNullOrEmpty()) {
            val bean = JsonUtils.fromJson(json, AdConfig2Data.BusData::class.java)
            val b = bean.styles
            var ads: MutableList<AdConfig2Data.Ads>? = null
            if (b != null) {
                for (k in 0 until b.size) {
                    if (b[k].style_id == "40") {
                        ads = b[k].ads!!
                    }
                }
            }
            ads?.let {
                for (ads1 in it) {
                    if (ads1.ad_id == "2") {
                        gdtSpace = ads1.code!!
                    }
                }
            }
            val nativeunifiedAD = NativeUnifiedAD(this@ZfbWelfareActivity, gdtSpace, object : NativeADUnifiedListener {
                override fun onADLoaded(p0: MutableList<NativeUnifiedADData>) {
                    LoadingDialog.cancel()
                    for (i in 0 until p0.size) {
                        if (p0[i].isAppAd) {
                            Collections.swap(p0, i, 0)
                            break
                        }
                    }
                    var appAdFlag = 0
                    for (data in p0) {
                        Log.e("XXXXXXXXXXgdt", data.isAppAd.toString())
                        Log.e("XXXXXXXXXXgdt", data.title)
                        if (gdtEnabled) {
                            if (appAdFlag < 1) {
                                if (data.isAppAd) {
                                    if (loadMode==0){
                                        feedAdapter.data[position] = WelfareAdTypeData(position, false, false, false, data)
                                        appAdFlag += 1
                                    }else{
                                        if (AppInfoUtils.getAllAppName(this@ZfbWelfareActivity).contains(data.appMiitInfo.appName)) {
                                            if (gdtCount < gdtLimit ) {
                                                adList.add(data)
                                                gdtCount += 1
                                            }
                                        } else {
                                            feedAdapter.data[position] = WelfareAdTypeData(position, false, false, false, data)
                                            appAdFlag += 1
                                        }
                                    }
                                } else {
                                    if (gdtCount < gdtLimit ) {
                                        adList.add(data)
                                        gdtCount += 1
                                    }
                                }
                            } else {
                                if (gdtCount < gdtLimit ) {
                                    adList.add(data)
                                    gdtCount += 1
                                }
                            }
                        } else {
                            if (gdtCount < gdtLimit ) {
                                adList.add(data)
                                gdtCount += 1
                            }
                        }
                    }
                    if (appAdFlag == 0) {
                        feedAdapter.data[position].countDown = false
                        feedAdapter.data[position].isNull = true
                    }
                    feedAdapter.notifyItemChanged(position)
                    fastAwardAdapter.addData(adList)
                }

                override fun onNoAD(p0: AdError) {
                    LoadingDialog.cancel()
                    Log.e("XXXXXXXXXX","onNoAd error codegdt: " + p0.errorCode + ", error msg: " + p0.errorMsg)
                    feedAdapter.data[position].countDown = false
                    feedAdapter.data[position].isNull = true
                    feedAdapter.notifyItemChanged(position)
                }
            })
            nativeunifiedAD.loadData(10)
        }
    }

    /**
     * First GDT stage of the walk, reading style "40", ad_id "2". Unlike the other platform steps
     * it does not move the walk itself: away from the last position it continues to
     * loadGdtBannerAds at the same position, and that second stage advances. At the last sort
     * position the walk finishes here, and the second stage never runs.
     */
    private fun loadGdtExpressAds(position: Int, data: ArrayList<Int>) {
        var mSpace = ""
        var mGdtSpaceList = arrayListOf<String>()
        val json = SPUtils.getInstance().get("ad_express_dialog_new", "")
        if (!json.isNullOrEmpty()) {
            val bean = JsonUtils.fromJson(json, AdConfig2Data.BusData::class.java)
            val b = bean.styles
            var ads: MutableList<AdConfig2Data.Ads>? = null
            if (b != null) {
                for (k in 0 until b.size) {
                    if (b[k].style_id == "40") {
                        ads = b[k].ads!!
                    }
                }
            }
            ads?.let {
                for (ads1 in it) {
                    if (ads1.ad_id == "2") {
                        mGdtSpaceList = ads1.remark!!
                        mSpace = ads1.code!!
                    }
                }
                if (mGdtSpaceList.isNotEmpty()) {
                    for (mGdtSpace in mGdtSpaceList) {
                        gdtLimit += gdtRequestCount
                        if (mGdtSpace == mGdtSpaceList[mGdtSpaceList.size - 1]) {
                            postDelayed(200) {
                                loadGdtExpressList(position, data, mGdtSpace, true)
                            }
                        } else {
                            postDelayed(200) {
                                loadGdtExpressList(position, data, mGdtSpace, false)
                            }
                        }
                    }
                } else {
                    gdtLimit = gdtRequestCount
                    loadGdtExpressList(position, data, mSpace, true)
                }
            } ?: if (position == data.size) {
                if (adTypeList.isEmpty()) {
                    findViewById<LinearLayout>(R.id.ll_empty).visibility = View.VISIBLE
                    findViewById<RecyclerView>(R.id.recycler1).visibility = View.GONE
                } else {
                    findViewById<RecyclerView>(R.id.recycler1).visibility = View.VISIBLE
                    setAdapterData(feedAdapter, adTypeList)
                }
                if (adObjectList.isEmpty()){
                    findViewById<RecyclerView>(R.id.recycler2).visibility = View.GONE
                }else{
                    findViewById<RecyclerView>(R.id.recycler2).visibility = View.VISIBLE
                    fastAwardAdapter.setList(adObjectList)
                }
                LoadingDialog.cancel()
            } else {
                // Missing style data goes straight to the second GDT stage at the same position,
                // not to the next sort entry.
                loadGdtBannerAds(position, data)
            }
        } else {
            if (position == data.size) {
                if (adTypeList.isEmpty()) {
                    findViewById<LinearLayout>(R.id.ll_empty).visibility = View.VISIBLE
                    findViewById<RecyclerView>(R.id.recycler1).visibility = View.GONE
                } else {
                    findViewById<RecyclerView>(R.id.recycler1).visibility = View.VISIBLE
                    setAdapterData(feedAdapter, adTypeList)
                }
                if (adObjectList.isEmpty()){
                    findViewById<RecyclerView>(R.id.recycler2).visibility = View.GONE
                }else{
                    findViewById<RecyclerView>(R.id.recycler2).visibility = View.VISIBLE
                    fastAwardAdapter.setList(adObjectList)
                }
                LoadingDialog.cancel()
            } else {
                loadGdtBannerAds(position, data)
            }
        }
    }

    /**
     * Loads up to ten ads from one GDT slot for the walk. At most gdtRequestCount ads per reply
     * are taken: with gdtEnabled the first suitable app ad becomes a featured row with false as
     * the fourth argument, everything else goes to adObjectList, and gdtCount counts each ad
     * taken.
     */
    private fun loadGdtExpressList(position: Int, data: ArrayList<Int>, mSpace: String, isFinal: Boolean) {
        Log.e("XXXXXXXXXXXXXXgdt", position.toString())
        val nativeunifiedAD = NativeUnifiedAD(this, mSpace, object : NativeADUnifiedListener {
            override fun onADLoaded(p0: MutableList<NativeUnifiedADData>) {
                for (i in 0 until p0.size) {
                    if (p0[i].isAppAd) {
                        Collections.swap(p0, i, 0)
                        break
                    }
                }
                var expressFlag = 0
                var appAdFlag = 0
                for (data in p0) {
                    Log.e("XXXXXXXXXXgdt",  data.isAppAd.toString())
                    Log.e("XXXXXXXXXXgdt",  data.title)
                    if (gdtEnabled) {
                        if (data.isAppAd) {
                            if (loadMode==0){
                                if (appAdFlag != 0) {
                                    if (expressFlag < gdtRequestCount) {
                                        adObjectList.add(data)
                                        expressFlag += 1
                                        gdtCount += 1
                                    }
                                } else {
                                    if (expressFlag < gdtRequestCount) {
                                        adTypeList.add(WelfareAdTypeData(0, false, false, false, data))
                                        expressFlag += 1
                                        gdtCount += 1
                                        appAdFlag += 1
                                    }
                                }
                            }else{
                                if (appAdFlag != 0) {
                                    if (expressFlag < gdtRequestCount) {
                                        adObjectList.add(data)
                                        expressFlag += 1
                                        gdtCount += 1
                                    }
                                } else {
                                    // Mode 1: an app ad on the name list goes to the grid and
                                    // leaves appAdFlag at 0, so a later app ad in the same reply
                                    // can still be featured.
                                    if (AppInfoUtils.getAllAppName(this@ZfbWelfareActivity).contains(data.appMiitInfo.appName)) {
                                        if (expressFlag < gdtRequestCount ) {
                                            adObjectList.add(data)
                                            expressFlag += 1
                                            gdtCount += 1
                                        }
                                    } else {
                                        if (expressFlag < gdtRequestCount ) {
                                            adTypeList.add(WelfareAdTypeData(0, false, false, false, data))
                                            expressFlag += 1
                                            gdtCount += 1
                                            appAdFlag += 1
                                        }
                                    }
                                }
                            }
                        }else{
                            if (expressFlag < gdtRequestCount) {
                                adObjectList.add(data)
                                expressFlag += 1
                                gdtCount += 1
                            }
                        }
                    }else{
                        if (expressFlag < gdtRequestCount) {
                            adObjectList.add(data)
                            expressFlag += 1
                            gdtCount += 1
                        }
                    }
                }
                if (position == data.size) {
                    if (adTypeList.isEmpty()) {
                        findViewById<LinearLayout>(R.id.ll_empty).visibility = View.VISIBLE
                        findViewById<RecyclerView>(R.id.recycler1).visibility = View.GONE
                    } else {
                        findViewById<RecyclerView>(R.id.recycler1).visibility = View.VISIBLE
                        setAdapterData(feedAdapter, adTypeList)
                    }
                    if (adObjectList.isEmpty()){
                        findViewById<RecyclerView>(R.id.recycler2).visibility = View.GONE
                    }else{
                        findViewById<RecyclerView>(R.id.recycler2).visibility = View.VISIBLE
                        fastAwardAdapter.setList(adObjectList)
                    }
                    LoadingDialog.cancel()
                } else {
                    // The final slot hands on to the second GDT stage at the same position rather
                    // than advancing the walk.
                    if (isFinal) loadGdtBannerAds(position, data)
                }
            }

            override fun onNoAD(p0: AdError) {
                Log.e("XXXXXXXXXX","onNoAd error codegdt: " + p0.errorCode + ", error msg: " + p0.errorMsg)
                if (position == data.size) {
                    if (adTypeList.isEmpty()) {
                        findViewById<LinearLayout>(R.id.ll_empty).visibility = View.VISIBLE
                        findViewById<RecyclerView>(R.id.recycler1).visibility = View.GONE
                    } else {
                        findViewById<RecyclerView>(R.id.recycler1).visibility = View.VISIBLE
                        setAdapterData(feedAdapter, adTypeList)
                    }
                    if (adObjectList.isEmpty()){
                        findViewById<RecyclerView>(R.id.recycler2).visibility = View.GONE
                    }else{
                        findViewById<RecyclerView>(R.id.recycler2).visibility = View.VISIBLE
                        fastAwardAdapter.setList(adObjectList)
                    }
                    LoadingDialog.cancel()
                } else {
                    if (isFinal) loadGdtBannerAds(position, data)
                }
            }
        })
        nativeunifiedAD.loadData(10)
    }

    /**
     * GDT ads taken by the second GDT walk stage and by the row reload loadGdtNativeAds; reset
     * when a walk starts.
     */
    var gdtAltCount = 0

    /**
     * Bound checked only by loadGdtNativeAds. It grows by gdtRequestCount per second-stage slot,
     * e.g. three slots at 10 give 30.
     */
    var gdtAltLimit = 0

    /**
     * Second GDT stage: reads style "44", ad_id "2", from the "ad_banner_mine_new" preference
     * rather than "ad_express_dialog_new", and loads each slot through loadGdtBannerList. Like the
     * other steps, it finishes the walk or advances to position + 1 when the config is missing.
     */
    private fun loadGdtBannerAds(position: Int, data: ArrayList<Int>) {
        var mGdtAltSpaceList = arrayListOf<String>()
        var mSpace = ""
        val time = position + 1
        val json = SPUtils.getInstance().get("ad_banner_mine_new", "")
        if (!json.isNullOrEmpty()) {
            val bean = JsonUtils.fromJson(json, AdConfig2Data.BusData::class.java)
            val b = bean.styles
            var ads: MutableList<AdConfig2Data.Ads>? = null
            if (b != null) {
                for (k in 0 until b.size) {
                    if (b[k].style_id == "44") {
                        ads = b[k].ads!!
                    }
                }
            }
            ads?.let { it ->
                for (ads1 in it) {
                    if (ads1.ad_id == "2") {
                        mGdtAltSpaceList = ads1.remark!!
                        mSpace = ads1.code!!
                    }
                }
                if (mGdtAltSpaceList.isNotEmpty()) {
                    for (mGdtAltSpace in mGdtAltSpaceList) {
                        gdtAltLimit += gdtRequestCount
                        if (mGdtAltSpace == mGdtAltSpaceList[mGdtAltSpaceList.size - 1]) {
                            postDelayed(200) {
                                loadGdtBannerList(position, data, mGdtAltSpace, true)
                            }
                        } else {
                            postDelayed(200) {
                                loadGdtBannerList(position, data, mGdtAltSpace, false)
                            }
                        }
                    }
                } else {
                    gdtAltLimit = gdtRequestCount
                    loadGdtBannerList(position, data, mSpace, true)
                }
            } ?: if (position == data.size) {
                if (adTypeList.isEmpty()) {
                    findViewById<LinearLayout>(R.id.ll_empty).visibility = View.VISIBLE
                    findViewById<RecyclerView>(R.id.recycler1).visibility = View.GONE
                } else {
                    findViewById<RecyclerView>(R.id.recycler1).visibility = View.VISIBLE
                    setAdapterData(feedAdapter, adTypeList)
                }
                if (adObjectList.isEmpty()){
                    findViewById<RecyclerView>(R.id.recycler2).visibility = View.GONE
                }else{
                    findViewById<RecyclerView>(R.id.recycler2).visibility = View.VISIBLE
                    fastAwardAdapter.setList(adObjectList)
                }
                LoadingDialog.cancel()
            } else {
                dispatchExpressAd(false, time, data)
            }
        } else {
            if (position == data.size) {
                if (adTypeList.isEmpty()) {
                    findViewById<LinearLayout>(R.id.ll_empty).visibility = View.VISIBLE
                    findViewById<RecyclerView>(R.id.recycler1).visibility = View.GONE
                } else {
                    findViewById<RecyclerView>(R.id.recycler1).visibility = View.VISIBLE
                    setAdapterData(feedAdapter, adTypeList)
                }
                if (adObjectList.isEmpty()){
                    findViewById<RecyclerView>(R.id.recycler2).visibility = View.GONE
                }else{
                    findViewById<RecyclerView>(R.id.recycler2).visibility = View.VISIBLE
                    fastAwardAdapter.setList(adObjectList)
                }
                LoadingDialog.cancel()
            } else {
                dispatchExpressAd(false, time, data)
            }
        }
    }

    /**
     * Same selection rules as loadGdtExpressList, except that featured rows carry true as the
     * fourth argument and taken ads are counted in gdtAltCount; the final slot advances the walk
     * to position + 1.
     */
    private fun loadGdtBannerList(position: Int, data: ArrayList<Int>, mSpace: String, isFinal: Boolean) {
        val time = position + 1
        val nativeunifiedAD = NativeUnifiedAD(this, mSpace, object : NativeADUnifiedListener {
            override fun onADLoaded(p0: MutableList<NativeUnifiedADData>) {
                for (i in 0 until p0.size) {
                    if (p0[i].isAppAd) {
                        Collections.swap(p0, i, 0)
                        break
                    }
                }
                var appAdFlag = 0
                var expressFlag = 0
                for (data in p0) {
                    Log.e("XXXXXXXXXXgdt",  data.isAppAd.toString())
                    Log.e("XXXXXXXXXXgdt",  data.title)
                    if (gdtEnabled) {
                        if (data.isAppAd) {
                            if (loadMode==0){
                                if (appAdFlag != 0) {
                                    if (expressFlag < gdtRequestCount) {
                                        adObjectList.add(data)
                                        expressFlag += 1
                                        gdtAltCount += 1
                                    }
                                } else {
                                    if (expressFlag < gdtRequestCount) {
                                        adTypeList.add(WelfareAdTypeData(0, false, false, true, data))
                                        expressFlag += 1
                                        gdtAltCount += 1
                                        appAdFlag += 1
                                    }
                                }
                            }else{
                                if (appAdFlag != 0) {
                                    if (expressFlag < gdtRequestCount) {
                                        adObjectList.add(data)
                                        expressFlag += 1
                                        gdtAltCount += 1
                                    }
                                } else {
                                    if (AppInfoUtils.getAllAppName(this@ZfbWelfareActivity).contains(data.appMiitInfo.appName)) {
                                        if (expressFlag < gdtRequestCount ) {
                                            adObjectList.add(data)
                                            expressFlag += 1
                                            gdtAltCount += 1
                                        }
                                    } else {
                                        if (expressFlag < gdtRequestCount ) {
                                            adTypeList.add(WelfareAdTypeData(0, false, false, true, data))
                                            expressFlag += 1
                                            gdtAltCount += 1
                                            appAdFlag += 1
                                        }
                                    }
                                }
                            }
                        }else{
                            if (expressFlag < gdtRequestCount) {
                                adObjectList.add(data)
                                expressFlag += 1
                                gdtAltCount += 1
                            }
                        }
                    }else{
                        if (expressFlag < gdtRequestCount) {
                            adObjectList.add(data)
                            expressFlag += 1
                            gdtAltCount += 1
                        }
                    }
                }
                if (position == data.size) {
                    if (adTypeList.isEmpty()) {
                        findViewById<LinearLayout>(R.id.ll_empty).visibility = View.VISIBLE
                        findViewById<RecyclerView>(R.id.recycler1).visibility = View.GONE
                    } else {
                        findViewById<RecyclerView>(R.id.recycler1).visibility = View.VISIBLE
                        setAdapterData(feedAdapter, adTypeList)
                    }
                    if (adObjectList.isEmpty()){
                        findViewById<RecyclerView>(R.id.recycler2).visibility = View.GONE
                    }else{
                        findViewById<RecyclerView>(R.id.recycler2).visibility = View.VISIBLE
                        fastAwardAdapter.setList(adObjectList)
                    }
                    LoadingDialog.cancel()
                } else {
                    if (isFinal) dispatchExpressAd(false, time, data)
                }
            }

            override fun onNoAD(p0: AdError) {
                Log.e("XXXXXXXXXX","onNoAd error codegdt: " + p0.errorCode + ", error msg: " + p0.errorMsg)
                if (position == data.size) {
                    if (adTypeList.isEmpty()) {
                        findViewById<LinearLayout>(R.id.ll_empty).visibility = View.VISIBLE
                        findViewById<RecyclerView>(R.id.recycler1).visibility = View.GONE
                    } else {
                        findViewById<RecyclerView>(R.id.recycler1).visibility = View.VISIBLE
                        setAdapterData(feedAdapter, adTypeList)
                    }
                    if (adObjectList.isEmpty()){
                        findViewById<RecyclerView>(R.id.recycler2).visibility = View.GONE
                    }else{
                        findViewById<RecyclerView>(R.id.recycler2).visibility = View.VISIBLE
                        fastAwardAdapter.setList(adObjectList)
                    }
                    LoadingDialog.cancel()
                } else {
                    if (isFinal)  dispatchExpressAd(false, time, data)
                }
            }
        })
        nativeunifiedAD.loadData(10)
    }

    /**
     * Bound checked only by loadKsNativeAd. The walk adds ksRequestCount per KS slot, e.g. two
     * slots give 10 with the default of 5.
     */
    var ksLimit = 0

    /**
     * KS ads taken by the walk and by loadKsNativeAd; reset when a walk starts.
     */
    var ksCount = 0

    /**
     * Row reload for event 3024 from the KS entry with ad_id "5" in style "40", asking for five
     * ads. The first ad with interactionType 1 is moved to the front as the app ad; it can be
     * featured only while ksEnabled is true, so with ksEnabled false the row always ends marked
     * empty, and grid items are capped by ksCount against ksLimit.
     */
    private fun loadKsNativeAd(position: Int) {
        LoadingDialog.show(this@ZfbWelfareActivity)
        var ksSpace = ""
        val adList = arrayListOf<Any>()
        val json = SPUtils.getInstance().get("ad_express_dialog_new", "")
        if (!json.isNullOrEmpty()) {
            val bean = JsonUtils.fromJson(json, AdConfig2Data.BusData::class.java)
            val b = bean.styles
            var ads: MutableList<AdConfig2Data.Ads>? = null
            if (b != null) {
                for (k in 0 until b.size) {
                    if (b[k].style_id == "40") {
                        ads = b[k].ads!!
                    }
                }
            }
            ads?.let {
                for (ads1 in it) {
                    if (ads1.ad_id == "5") {
                        ksSpace = ads1.code!!
                    }
                }
            }
            // A code that is not a number fails like a load error, so the row is marked empty.
            val posId = ksSpace.toLongOrNull()
            val listener = object : KsLoadManager.NativeAdListener {
                override fun onNativeAdLoad(p0: MutableList<KsNativeAd>?) {
                    LoadingDialog.cancel()
                    // p0!! throws on a null list; an empty list marks the row empty and returns.
                    if (p0!!.isEmpty()) {
                        feedAdapter.data[position].countDown = false
                        feedAdapter.data[position].isNull = true
                        feedAdapter.notifyItemChanged(position)
                        return
                    }
                    for (i in 0 until p0.size) {
                        if (p0[i].interactionType == 1) {
                            Collections.swap(p0, i, 0)
                            break
                        }
                    }
                    var appAdFlag = 0
                    for (data in p0) {
                        Log.e("XXXXXXXX",  data.interactionType.toString())
                        if (ksEnabled) {
                            if (appAdFlag < 1) {
                                /*判断是否为app广告*/
                                if (data.interactionType == 1) {
                                    if (loadMode==0){
                                        feedAdapter.data[position] = WelfareAdTypeData(position, false, false, false, data)
                                        appAdFlag += 1
                                    }else{
                                        if (AppInfoUtils.getAllAppName(this@ZfbWelfareActivity).contains(data.appName)) {
                                            if (ksCount <ksLimit ) {
                                                adList.add(data)
                                                ksCount += 1
                                            }
                                        } else {
                                            feedAdapter.data[position] = WelfareAdTypeData(position, false, false, false, data)
                                            appAdFlag += 1
                                        }
                                    }
                                } else {
                                    if (ksCount <ksLimit ) {
                                        adList.add(data)
                                        ksCount += 1
                                    }
                                }
                            } else {
                                if (ksCount <ksLimit ) {
                                    adList.add(data)
                                    ksCount += 1
                                }
                            }
                        } else {
                            if (ksCount <ksLimit ) {
                                adList.add(data)
                                ksCount += 1
                            }
                        }
                    }
                    if (appAdFlag == 0) {
                        feedAdapter.data[position].countDown = false
                        feedAdapter.data[position].isNull = true
                    }
                    feedAdapter.notifyItemChanged(position)
                    fastAwardAdapter.addData(adList)
                }

                override fun onError(code: Int, message: String?) {
                    LoadingDialog.cancel()
                    Log.e("onADLoadErrorks--->", code.toString())
                    Log.e("onADLoadErrorks--->", message!!)
                    feedAdapter.data[position].countDown = false
                    feedAdapter.data[position].isNull = true
                    feedAdapter.notifyItemChanged(position)
                }
            }
            // If KsAdSDK returns no load manager, the safe call skips the request.
            if (posId == null) listener.onError(0, "invalid code")
            else KsAdSDK.getLoadManager()?.loadNativeAd(KsScene.Builder(posId).adNum(5).build(), listener)
        }
    }

    /**
     * KS step of the walk: reads style "40", ad_id "5", raises ksLimit by ksRequestCount per
     * remark slot and loads each slot through loadKsNativeList; missing config finishes or
     * advances the walk as in the CSJ step.
     */
    private fun loadKsExpressAds(position: Int, data: ArrayList<Int>) {
        var mSpace = ""
        val time = position + 1
        var mKsSpaceList = arrayListOf<String>()
        val json = SPUtils.getInstance().get("ad_express_dialog_new", "")
        if (!json.isNullOrEmpty()) {
            val bean = JsonUtils.fromJson(json, AdConfig2Data.BusData::class.java)
            val b = bean.styles
            var ads: MutableList<AdConfig2Data.Ads>? = null
            if (b != null) {
                for (k in 0 until b.size) {
                    if (b[k].style_id == "40") {
                        ads = b[k].ads!!
                    }
                }
            }
            ads?.let {
                for (ads1 in it) {
                    if (ads1.ad_id == "5") {
                        mKsSpaceList = ads1.remark!!
                        mSpace = ads1.code!!
                    }
                }
                if (mKsSpaceList.isNotEmpty()) {
                    for (mKsSpace in mKsSpaceList) {
                        ksLimit += ksRequestCount
                        if (mKsSpace == mKsSpaceList[mKsSpaceList.size - 1]) {
                            postDelayed(200) {
                                loadKsNativeList(position, data, mKsSpace, true)
                            }
                        } else {
                            postDelayed(200) {
                                loadKsNativeList(position, data, mKsSpace, false)
                            }
                        }
                    }
                } else {
                    ksLimit = ksRequestCount
                    loadKsNativeList(position, data, mSpace,true)
                }
            } ?: if (position == data.size) {
                if (adTypeList.isEmpty()) {
                    findViewById<LinearLayout>(R.id.ll_empty).visibility = View.VISIBLE
                    findViewById<RecyclerView>(R.id.recycler1).visibility = View.GONE
                } else {
                    findViewById<RecyclerView>(R.id.recycler1).visibility = View.VISIBLE
                    setAdapterData(feedAdapter, adTypeList)
                }
                if (adObjectList.isEmpty()){
                    findViewById<RecyclerView>(R.id.recycler2).visibility = View.GONE
                }else{
                    findViewById<RecyclerView>(R.id.recycler2).visibility = View.VISIBLE
                    fastAwardAdapter.setList(adObjectList)
                }
                LoadingDialog.cancel()
            } else {
                dispatchExpressAd(false, time, data)
            }
        } else {
            if (position == data.size) {
                if (adTypeList.isEmpty()) {
                    findViewById<LinearLayout>(R.id.ll_empty).visibility = View.VISIBLE
                    findViewById<RecyclerView>(R.id.recycler1).visibility = View.GONE
                } else {
                    findViewById<RecyclerView>(R.id.recycler1).visibility = View.VISIBLE
                    setAdapterData(feedAdapter, adTypeList)
                }
                if (adObjectList.isEmpty()){
                    findViewById<RecyclerView>(R.id.recycler2).visibility = View.GONE
                }else{
                    findViewById<RecyclerView>(R.id.recycler2).visibility = View.VISIBLE
                    fastAwardAdapter.setList(adObjectList)
                }
                LoadingDialog.cancel()
            } else {
                dispatchExpressAd(false, time, data)
            }
        }
    }

    /**
     * Loads five ads from one KS slot. The ksRequestCount cap is checked once per ad before any
     * other branch, so here the featured ad counts against the cap too. With ksEnabled, the first
     * interactionType 1 ad becomes a featured row (in mode 1, skipping any whose appName is on the
     * name list); all other ads go to adObjectList.
     */
    private fun loadKsNativeList(position: Int, data: ArrayList<Int>, mSpace: String, isFinal: Boolean) {
        val time = position + 1
        // A slot string that is not a number fails like a load error, so the walk still moves on.
        val posId = mSpace.toLongOrNull()
        val listener = object : KsLoadManager.NativeAdListener {
            override fun onNativeAdLoad(p0: MutableList<KsNativeAd>?) {
                if (p0!!.isNotEmpty()) {
                    for (i in 0 until p0.size) {
                        if (p0[i].interactionType == 1) {
                            Collections.swap(p0, i, 0)
                            break
                        }
                    }
                    var expressFlag = 0
                    var appAdFlag = 0
                    for (data in p0) {
                        Log.e("XXXXXXXX",  data.interactionType.toString())
                        if (ksEnabled) {
                            if (expressFlag < ksRequestCount) {
                                if (data.interactionType == 1) {
                                    if (loadMode==0){
                                        if (appAdFlag != 0) {
                                            adObjectList.add(data)
                                            expressFlag += 1
                                            ksCount += 1
                                        } else {
                                            adTypeList.add(WelfareAdTypeData(0, false, false, false, data))
                                            expressFlag += 1
                                            ksCount += 1
                                            appAdFlag += 1
                                        }
                                    }else{
                                        if (AppInfoUtils.getAllAppName(this@ZfbWelfareActivity).contains(data.appName)) {
                                            adObjectList.add(data)
                                            expressFlag += 1
                                            ksCount += 1
                                        } else {
                                            if (appAdFlag != 0) {
                                                adObjectList.add(data)
                                                expressFlag += 1
                                                ksCount += 1
                                            } else {
                                                adTypeList.add(WelfareAdTypeData(0, false, false, false, data))
                                                expressFlag += 1
                                                ksCount += 1
                                                appAdFlag += 1
                                            }
                                        }
                                    }
                                } else {
                                    adObjectList.add(data)
                                    expressFlag += 1
                                    ksCount += 1
                                }
                            }
                        } else {
                            if (expressFlag < ksRequestCount) {
                                adObjectList.add(data)
                                expressFlag += 1
                                ksCount += 1
                            }
                        }
                    }
                    if (position == data.size) {
                        if (adTypeList.isEmpty()) {
                            findViewById<LinearLayout>(R.id.ll_empty).visibility = View.VISIBLE
                            findViewById<RecyclerView>(R.id.recycler1).visibility = View.GONE
                        } else {
                            findViewById<RecyclerView>(R.id.recycler1).visibility = View.VISIBLE
                            setAdapterData(feedAdapter, adTypeList)
                        }
                        if (adObjectList.isEmpty()){
                            findViewById<RecyclerView>(R.id.recycler2).visibility = View.GONE
                        }else{
                            findViewById<RecyclerView>(R.id.recycler2).visibility = View.VISIBLE
                            fastAwardAdapter.setList(adObjectList)
                        }
                        LoadingDialog.cancel()
                    } else {
                        if (isFinal) dispatchExpressAd(false, time, data)
                    }
                }
            }

            // Also reached directly for a slot string that is not a number; message!! throws only
            // if the SDK passes a null message.
            override fun onError(code: Int, message: String?) {

                Log.e("onADLoadErrorks--->", code.toString())
                Log.e("onADLoadErrorks--->", message!!)
                if (position == data.size) {
                    if (adTypeList.isEmpty()) {
                        findViewById<LinearLayout>(R.id.ll_empty).visibility = View.VISIBLE
                        findViewById<RecyclerView>(R.id.recycler1).visibility = View.GONE
                    } else {
                        findViewById<RecyclerView>(R.id.recycler1).visibility = View.VISIBLE
                        setAdapterData(feedAdapter, adTypeList)
                    }
                    if (adObjectList.isEmpty()){
                        findViewById<RecyclerView>(R.id.recycler2).visibility = View.GONE
                    }else{
                        findViewById<RecyclerView>(R.id.recycler2).visibility = View.VISIBLE
                        fastAwardAdapter.setList(adObjectList)
                    }
                    LoadingDialog.cancel()
                } else {
                    if (isFinal) dispatchExpressAd(false, time, data)
                }
            }
        }
        if (posId == null) listener.onError(0, "invalid code")
        else KsAdSDK.getLoadManager()?.loadNativeAd(KsScene.Builder(posId).adNum(5).build(), listener)
    }

    /**
     * Fills the featured list. While the preference "key_fast_award_amount1_csj" still holds "0",
     * its default, it first requests the award config and leaves filling to WelfareRewardsObserver
     * with the same adapter and list; otherwise it sets the list at once.
     */
    private fun setAdapterData(adapter: ZfbWelfareAdapter, data: ArrayList<WelfareAdTypeData>) {
        val csjAwardAmount = SPUtils.getInstance().get("key_fast_award_amount1_csj", "0")
        if (csjAwardAmount == "0") {
            val params = RetrofitManager.getInstance().getParams(null)
            val requestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
            RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java).getAdAwardNewConfig(MD5Coder.encode(params + params.length), requestBody)
                    .compose(RxAdapter.schedulersTransformer())
                    .compose(RxAdapter.exceptionTransformer())
                    .subscribe(WelfareRewardsObserver(adapter, data))
        } else {
            adapter.setList(data)
        }
    }

    /**
     * Featured rows collected by the walk for recycler1, each built with 0 as its first
     * WelfareAdTypeData argument. It is cleared only when a walk starts; the row reloads edit
     * feedAdapter.data directly instead.
     */
    val adTypeList = arrayListOf<WelfareAdTypeData>()

    /**
     * Raw ad objects for the grid, mixing TTFeedAd, NativeUnifiedADData, KsNativeAd and
     * NativeResponse items from the four platforms. It is cleared only when a walk starts.
     */
    val adObjectList = arrayListOf<Any>()

    /**
     * Receives EventBus messages on the main thread. Whenever event.data is read it must be an Int
     * row index within feedAdapter.data, or the cast or index access throws. 3010 and 3025 reload
     * the page; 3017, 3019, 3021 and 3023 restart one row's countdown; 3018, 3020, 3022 and 3024
     * reload one row from CSJ, GDT style "40", GDT style "44" and KS respectively.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventMessage<Any>) {
        when (event.code) {
            3010 -> {
                requestWelfareConfig(true, true)
            }
            3025 -> {
                requestWelfareConfig(true, true)
            }
            3017 -> {
                // With at most one row, the page is reloaded and event.data is not read.
                if (feedAdapter.data.size <= 1) {
                    requestWelfareConfig(true, true)
                } else {
                    feedAdapter.data[(event.data as Int)].countDown = true
                    feedAdapter.notifyItemChanged(event.data as Int)
                }
            }
            3018 ->{
                loadCsjFeedAd(event.data as Int)
            }
            3019 -> {
                if (feedAdapter.data.size <= 1) {
                    requestWelfareConfig(true, true)
                } else {
                    feedAdapter.data[event.data as Int].countDown = true
                    feedAdapter.notifyItemChanged(event.data as Int)
                }
            }
            3020 ->{
                loadGdtFeedAds(event.data as Int)
            }
            3021 -> {
                if (feedAdapter.data.size <= 1) {
                    requestWelfareConfig(true, true)
                } else {
                    feedAdapter.data[event.data as Int].countDown = true
                    feedAdapter.notifyItemChanged(event.data as Int)
                }
            }
            3022 ->{
                loadGdtNativeAds(event.data as Int)
            }
            3023 -> {
                if (feedAdapter.data.size <= 1) {
                    requestWelfareConfig(true, true)
                } else {
                    feedAdapter.data[event.data as Int].countDown = true
                    feedAdapter.notifyItemChanged(event.data as Int)
                }
            }
            3024 ->{
                loadKsNativeAd(event.data as Int)
            }
        }
    }

}
