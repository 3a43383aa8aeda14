/*
 * Builds signed network requests for the task module and returns them as RxJava Observables. Most
 * calls share one pattern: getParams turns a payload into a string, that string is sent as the
 * JSON body, and an MD5 of the string plus its length goes in the sign header. The two search
 * calls instead build their own JSON and put inside the body an MD5 of the sale id, user id and
 * key. Both AppApi clients are created in init and can be replaced through setters.
 */
package lorrorix.task

import android.app.Application
import android.text.TextUtils
import app.api.AppApi
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.RetrofitManagerZb
import com.zaltavia.frame.api.config.ConfigManager
import com.zaltavia.frame.api.dto.BusDataDTO
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.module_lorrorix.data.AuditMoguData
import com.zaltavia.module_lorrorix.data.IndexV3Data
import com.zaltavia.module_lorrorix.data.MoguStatusREQ
import com.zaltavia.module_lorrorix.data.ShouZhuanData
import com.zaltavia.module_lorrorix.data.ShouZhuanHomeData
import com.zaltavia.module_lorrorix.data.UploadWithdrawVideoReq
import com.zaltavia.module_lorrorix.data.ZqlHomeSearchREQ
import com.zaltavia.module_lorrorix.data.ZqlSearchData
import com.zaltavia.utils.GsonUtil
import com.zaltavia.utils.coder.MD5Coder
import frame.mvvm.viewmodel.BaseViewModel2
import io.reactivex.Observable
import okhttp3.MediaType
import okhttp3.RequestBody
import org.json.JSONArray
import org.json.JSONObject

class LorrorixViewModel(application: Application?) : BaseViewModel2(application) {

    /**
     * Every request method below dereferences this client with !!, so setting it to null makes
     * later requests throw NullPointerException.
     */
    private var lorrorixService: AppApi? = null
    /**
     * AppApi client built on RetrofitManagerZb's Retrofit instance, reachable through
     * getLorrorixServiceZb and setLorrorixServiceZb.
     */
    private var lorrorixServiceZb: AppApi? = null

    /**
     * Both clients are created eagerly, so both Retrofit managers must be usable when the
     * ViewModel is constructed.
     */
    init {
        this.lorrorixService = RetrofitManager.getInstance().getmRetrofit().create(AppApi::class.java)
        this.lorrorixServiceZb = RetrofitManagerZb.getInstance().getmRetrofit().create(AppApi::class.java)
    }

    /**
     * Signing example: if getParams returns a 20-character string s, the sign header is MD5(s +
     * "20"). The header therefore covers the same string that is sent as the body.
     */
    fun requestIndexV3(): Observable<RespDTO<BusDataDTO<IndexV3Data>>> {
        val token = null
        val params = RetrofitManager.getInstance().getParams(token)
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        val sign_old = params + params.length
        val sign_new = MD5Coder.encode(sign_old)
        // The Observable goes through RxAdapter's scheduler transformer and then its exception
        // transformer. As a Retrofit Observable, it sends nothing until it is subscribed.
        return lorrorixService!!.getIndexV3(sign_new, body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
    }

    /**
     * Uses the same null-payload signing and transformers as requestIndexV3 but calls getIndexV4,
     * and it still yields IndexV3Data.
     */
    fun requestIndexV4(): Observable<RespDTO<BusDataDTO<IndexV3Data>>> {
        val token = null
        val params = RetrofitManager.getInstance().getParams(token)
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        val sign_old = params + params.length
        val sign_new = MD5Coder.encode(sign_old)
        return lorrorixService!!.getIndexV4(sign_new, body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
    }

    /**
     * Reports completion through completeAd. The caller receives a RespDTO whose payload is
     * untyped.
     */
    fun requestCompleteTask(): Observable<RespDTO<Any>> {
        val token = null
        val params = RetrofitManager.getInstance().getParams(token)
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        val sign_old = params + params.length
        val sign_new = MD5Coder.encode(sign_old)
        return lorrorixService!!.completeAd(sign_new, body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
    }

    //请求蘑菇审核状态
    fun requestMoguStatus(auditId: String): Observable<RespDTO<BusDataDTO<List<AuditMoguData>>>> {
        // The audit id is wrapped in MoguStatusREQ before getParams, so it appears in both the
        // body and the signed string.
        val token = MoguStatusREQ(auditId)
        val params = RetrofitManager.getInstance().getParams(token)
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        val sign_old = params + params.length
        val sign_new = MD5Coder.encode(sign_old)
        return lorrorixService!!.getMoguAuditList(sign_new, body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
    }

    //请求首赚
    fun requestShouZhuanHome(): Observable<RespDTO<BusDataDTO<ShouZhuanHomeData>>> {
        // Same null-payload, header-signed pattern as requestIndexV3, aimed at getShouZhuanHome.
        val token = null
        val params = RetrofitManager.getInstance().getParams(token)
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        val sign_old = params + params.length
        val sign_new = MD5Coder.encode(sign_old)
        return lorrorixService!!.getShouZhuanHome(sign_new, body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
    }

    //请求首赚
    fun requestShouZhuan(): Observable<RespDTO<BusDataDTO<ShouZhuanData>>> {
        // Same null-payload, header-signed pattern, aimed at getShouZhuan.
        val token = null
        val params = RetrofitManager.getInstance().getParams(token)
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        val sign_old = params + params.length
        val sign_new = MD5Coder.encode(sign_old)
        return lorrorixService!!.getShouZhuan(sign_new, body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
    }

    //请求赚钱Search
    fun requestZqlSearch(): Observable<RespDTO<ZqlSearchData>> {
        // Unlike the calls above, this one sends no sign header; the signature travels inside the
        // request object.
        val zqlHomeSearchREQ: ZqlHomeSearchREQ?
        val saleId = ConfigManager.zql_saleId
        val partId = TokenManager.getUseID().toString() + ""
        // The sign input is saleId-userId&key. For example, saleId "S1", user id 42 and key "k"
        // give "S1-42&k" before MD5. Paging fields are not covered.
        val sign_old = ConfigManager.zql_saleId + "-" + TokenManager.getUseID()
            .toString() + "" + "&" + ConfigManager.zql_key
        val sign_new = MD5Coder.encode(sign_old)
        // Paging and sort values are fixed strings: first page, 30 items, orderType 3, stick 0.
        val page = "1"
        val pageSize = "30"
        val orderType = "3"
        val stick = "0"
        zqlHomeSearchREQ = ZqlHomeSearchREQ(
            saleId,
            partId,
            sign_new,
            page,
            pageSize,
            orderType,
            stick
        )
        // The body is the JSON string that GsonUtil produces from zqlHomeSearchREQ.
        val body = RequestBody.create(
            MediaType.get(RetrofitManager.JsonMediaType),
            GsonUtil.GsonString(zqlHomeSearchREQ)
        )
        return lorrorixService!!.mxlemonSearch(body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
    }

    //请求赚钱Search带page
    fun searchZqlPage(
        page: Int,
        groupCode: String,
        orderBy: String,
        typeIds: JSONArray?,
        keyWords: String
    ): Observable<RespDTO<ZqlSearchData>> {
        // Building the JSON by hand lets optional keys be left out. Note that page is put as an
        // Int while pageSize stays the string "30".
        val paramObj = JSONObject()
        paramObj.put("saleId", ConfigManager.zql_saleId)
        paramObj.put("partId", TokenManager.getUseID().toString() + "")
        // Same signature as requestZqlSearch. Page, group, order, filters and keywords are not
        // part of the signed string.
        val sign_old = ConfigManager.zql_saleId + "-" + TokenManager.getUseID()
            .toString() + "" + "&" + ConfigManager.zql_key
        val sign_new = MD5Coder.encode(sign_old)
        paramObj.put("sign", sign_new)
        paramObj.put("page", page)
        paramObj.put("pageSize", "30")
        paramObj.put("groupCode", groupCode)
        paramObj.put("orderBy", orderBy)
        // typeIds is added only when it is non-null, and q only when keyWords is non-empty. An
        // empty string therefore sends no keyword filter at all.
        if (typeIds != null) paramObj.put("typeIds", typeIds)
        if (!TextUtils.isEmpty(keyWords)) paramObj.put("q", keyWords)
        val body = RequestBody.create(
            MediaType.get(RetrofitManager.JsonMediaType),
            paramObj.toString()
        )
        return lorrorixService!!.mxlemonSearch(body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
    }

    /**
     * Returns whichever client is current, including one installed through setLorrorixService.
     */
    fun getLorrorixService(): AppApi? {
        return lorrorixService
    }

    /**
     * Replaces the client used by every request method. Passing null makes the next request fail
     * at the !! dereference.
     */
    fun setLorrorixService(lorrorixService: AppApi?) {
        this.lorrorixService = lorrorixService
    }

    fun getLorrorixServiceZb(): AppApi? {
        return lorrorixServiceZb
    }

    fun setLorrorixServiceZb(lorrorixServiceZb: AppApi?) {
        this.lorrorixServiceZb = lorrorixServiceZb
    }

    //上传提现视频情况
    fun uploadWithdrawVideo(type_id: String): Observable<RespDTO<Any>> {
        // type_id is wrapped in UploadWithdrawVideoReq before getParams, then signed and posted
        // like the other header-signed calls.
        val token = UploadWithdrawVideoReq(type_id)
        val params = RetrofitManager.getInstance().getParams(token)
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        val sign_old = params + params.length
        val sign_new = MD5Coder.encode(sign_old)
        return lorrorixService!!.uploadWithdrawAction(sign_new, body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
    }
}
