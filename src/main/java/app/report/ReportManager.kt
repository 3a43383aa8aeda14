package app.report

import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.dto.ReportActionReq
import com.zaltavia.frame.api.dto.ReportAdReq
import com.zaltavia.frame.api.dto.ReportFailReq
import com.zaltavia.frame.api.dto.ReportOpenAppReq
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.utils.coder.MD5Coder

import okhttp3.MediaType
import okhttp3.RequestBody

object ReportManager {
    val service = RetrofitManager.getInstance().getmRetrofit()
        .create(CommonService::class.java)


    /**

     * 广告播放完成
     *

     */
    @JvmStatic
    fun reportAdComplete(ad_id: String, count: Int = 1) {

        if (TokenManager.INSTANCE.token.isNotEmpty()) {
            val reqBody = RetrofitManager.getInstance().getParams(ReportAdReq(ad_id = ad_id,count = count))
            val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), reqBody)
            val s = MD5Coder.encode(reqBody + reqBody.length)
            service.reprotAdComplete(s, body)
                .compose(RxAdapter.schedulersTransformer())
                .subscribe()
        }
    }

    /**

     * 广告请求
     *

     */
    @JvmStatic
    fun reportAdRequest(ad_id: String, count: Int = 1) {

        if (TokenManager.INSTANCE.token.isNotEmpty()) {
            val reqBody = RetrofitManager.getInstance().getParams(ReportAdReq(ad_id = ad_id,count = count))
            val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), reqBody)
            val s = MD5Coder.encode(reqBody + reqBody.length)
            service.reprotAdRequest(s, body)
                .compose(RxAdapter.schedulersTransformer())
                .subscribe()
        }
    }

    /** The ad-request report as the ad-load listeners call it: same as [reportAdRequest]. */
    @JvmStatic
    fun report(ad_id: String, count: Int = 1) = reportAdRequest(ad_id, count)

    /** The ad-load report as the reward floats call it: same as [reportAdRequest]. */
    @JvmStatic
    fun reportLoad(ad_id: String, count: Int = 1) = reportAdRequest(ad_id, count)

    /** The ad-played report as the reward floats call it: same as [reportAdComplete]. */
    @JvmStatic
    fun reportSuccess(ad_id: String, count: Int = 1) = reportAdComplete(ad_id, count)

    /** The ad-played report as the reward videos call it on close: same as [reportAdComplete]. */
    @JvmStatic
    fun reportAd(ad_id: String, count: Int = 1) = reportAdComplete(ad_id, count)

    /** The ad-shown report as the video list calls it once an express ad rendered in its row: same as [reportAdComplete]. */
    @JvmStatic
    fun reportRenderSuccess(ad_id: String, count: Int = 1) = reportAdComplete(ad_id, count)

    /** An action report as the bubble awards name it: same as [reportAction]. */
    @JvmStatic
    fun reportEvent(action: String) = reportAction(action)



    /**

     * 启动app完成
     *
     */
    @JvmStatic
    fun reportAppOpen() {

        if (TokenManager.INSTANCE.token.isNotEmpty()) {
            val reqBody = RetrofitManager.getInstance().getParams(ReportOpenAppReq(1))
            val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), reqBody)
            val s = MD5Coder.encode(reqBody + reqBody.length)
            service.reprotAppOpen(s, body)
                .compose(RxAdapter.schedulersTransformer())
                .subscribe()
        }
    }


    /**

     * 提现广告-gromore 完成
     *
     */
    @JvmStatic
    fun reportWithdrawAdGromoreComplete() {

        if (TokenManager.INSTANCE.token.isNotEmpty()) {
            val reqBody = RetrofitManager.getInstance().getParams(null)
            val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), reqBody)
            val s = MD5Coder.encode(reqBody + reqBody.length)
            service.reportWithdrawAdGromoreComplete(s, body)
                .compose(RxAdapter.schedulersTransformer())
                .subscribe()
        }
    }

    /**
     * 上报异常
     * @param reason
     */
    @JvmStatic
    fun reportFail(reason: String) {
        val reqBody = RetrofitManager.getInstance().getParams(ReportFailReq(reason))
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), reqBody)
        val s = MD5Coder.encode(reqBody + reqBody.length)
        service.uploadFail(s, body)
            .compose(RxAdapter.schedulersTransformer())
            .subscribe()
    }

    fun reportAction(action: String) {
        val reqBody = RetrofitManager.getInstance().getParams(ReportActionReq(action))
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), reqBody)
        val s = MD5Coder.encode(reqBody + reqBody.length)
        service.reportAction(s, body)
            .compose(RxAdapter.schedulersTransformer())
            .subscribe()
    }

}
