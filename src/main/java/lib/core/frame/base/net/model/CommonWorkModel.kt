/*
 * Every JSON call is built the same way: a helper serialises the request through the matching
 * Retrofit manager, wraps it as the body, computes the signature, and passes service, signature
 * and body to a lambda that only picks the endpoint. user is protected, so subclasses can add
 * calls to the app's own server, while zb is private to this class. Most public methods just bind
 * one endpoint to one helper. uploadHeadImage builds a multipart part and signs by file name, and
 * getUserBaseInfo also saves the invite code.
 */
package lib.core.frame.base.net.model

import android.app.Application
import app.lib.task.sdk.InviteHelper
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.RetrofitManagerZb
import com.zaltavia.frame.api.bean.LoginZbData
import com.zaltavia.frame.api.bean.UpdateVersionData
import com.zaltavia.frame.api.bean.UserBaseInfoRsp
import com.zaltavia.frame.api.bean.ZbAdUserTaskListData
import com.zaltavia.frame.api.bean.ZbBalanceRechargeInfoData
import com.zaltavia.frame.api.bean.ZbOrderData
import com.zaltavia.frame.api.bean.ZbTaskListData
import com.zaltavia.frame.api.bean.ZbUploadHeadImageData
import com.zaltavia.frame.api.bean.ZbUserData
import com.zaltavia.frame.api.bean.ZbUserVipInfoData
import com.zaltavia.frame.api.bean.ZbWithdrawInfoData
import com.zaltavia.frame.api.bean.ZqhzDownloadData
import com.zaltavia.frame.api.bean.AnswerChallengeCompleteData
import com.zaltavia.frame.api.bean.AnswerChallengeDetailData
import com.zaltavia.frame.api.bean.AnswerDetailData
import com.zaltavia.frame.api.bean.AnswerUserInfoData
import com.zaltavia.frame.api.dto.BusDataDTO
import com.zaltavia.frame.api.dto.LoginZbReq
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.dto.ZbOrderReq
import com.zaltavia.frame.api.dto.ZbPageReq
import com.zaltavia.frame.api.dto.ZbUserHeadImageReq
import com.zaltavia.frame.api.dto.ZbUserVipInfoReq
import com.zaltavia.frame.api.dto.ZbWithdrawReq
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.utils.coder.MD5Coder
import io.reactivex.Observable
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import java.io.File

/**
 * The requests shared by the work screens. Each returns the cold request: nothing is sent until
 * the caller subscribes. Bodies are the request object as JSON (`{}` for none), signed with MD5 of
 * the JSON followed by its length. Requests to the app's own server go through
 * [RetrofitManager], the crowdsourcing (众包) ones through [RetrofitManagerZb]; both answer on
 * the main thread with server errors turned into exceptions.
 */
open class CommonWorkModel(val application: Application) {

    /** Signs and sends a request of the app's own server. */
    protected fun <T> user(req: Any?, call: (CommonService, String, RequestBody) -> Observable<T>): Observable<T> {
        // The same json string feeds both the body and the signature. For example, a body of "{}"
        // has length 2, so the signed text is "{}2".
        val json = RetrofitManager.getInstance().getParams(req)
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), json)
        // The service chosen here is the one the lambda receives. The two compose steps then apply
        // to whatever Observable the lambda returns.
        return call(RetrofitManager.getInstance().getCommonService(), MD5Coder.encode(json + json.length), body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
    }

    /**
     * Same as user, but it serialises with getParamsZb and sends through RetrofitManagerZb.
     * Subclasses reach the crowdsourcing server only through the public methods below.
     */
    private fun <T> zb(req: Any?, call: (CommonService, String, RequestBody) -> Observable<T>): Observable<T> {
        val json = RetrofitManagerZb.getInstance().getParamsZb(req)
        val body = RequestBody.create(MediaType.get(RetrofitManagerZb.JsonMediaType), json)
        return call(RetrofitManagerZb.getInstance().getCommonService(), MD5Coder.encode(json + json.length), body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
    }

    fun getGeneralData(): Observable<RespDTO<BusDataDTO<Any>>> = user(null) { s, sign, body -> s.getGeneralData(sign, body) }

    fun getUpdateVersion(): Observable<RespDTO<UpdateVersionData>> = user(null) { s, sign, body -> s.getUpdateVersion(sign, body) }

    /**
     * doOnNext comes after both transformers, so it sees only the responses they let through, on
     * the thread they chose. The invite code is saved before subscribers receive the response.
     */
    fun getUserBaseInfo(): Observable<RespDTO<UserBaseInfoRsp>> = user(null) { s, sign, body -> s.getUserBaseInfo(sign, body) }
        .doOnNext { InviteHelper.saveInviteCode(it.data.busData.invite_code) }

    fun getAnswerUserInfo(): Observable<RespDTO<BusDataDTO<AnswerUserInfoData>>> =
        user(null) { s, sign, body -> s.getAnswerUserInfo(sign, body) }

    fun getAnswerDetail(): Observable<RespDTO<BusDataDTO<AnswerDetailData>>> =
        user(null) { s, sign, body -> s.getAnswerDetail(sign, body) }

    fun getAnswerChallengeDetail(): Observable<RespDTO<BusDataDTO<AnswerChallengeDetailData>>> =
        user(null) { s, sign, body -> s.getAnswerChallengeDetail(sign, body) }

    fun getAnswerChallengeComplete(): Observable<RespDTO<BusDataDTO<AnswerChallengeCompleteData>>> =
        user(null) { s, sign, body -> s.getAnswerChallengeComplete(sign, body) }

    fun getDownloadInfo(): Observable<RespDTO<ZqhzDownloadData>> = user(null) { s, sign, body -> s.getZqhzDownloadInfo(sign, body) }

    fun login(req: LoginZbReq): Observable<RespDTO<LoginZbData>> = zb(req) { s, sign, body -> s.loginZb(sign, body) }

    fun getUser(): Observable<RespDTO<ZbUserData>> = zb(null) { s, sign, body -> s.getZbUser(sign, body) }

    fun getUserVipInfo(req: ZbUserVipInfoReq): Observable<RespDTO<ZbUserVipInfoData>> =
        zb(req) { s, sign, body -> s.getZbUserVipInfo(sign, body) }

    fun getWithdrawInfo(req: ZbWithdrawReq): Observable<RespDTO<ZbWithdrawInfoData>> =
        zb(req) { s, sign, body -> s.getZbWithdrawInfo(sign, body) }

    fun getBalanceRechargeInfo(): Observable<RespDTO<ZbBalanceRechargeInfoData>> =
        zb(null) { s, sign, body -> s.getZbBalanceRechargeInfo(sign, body) }

    fun createOrder(req: ZbOrderReq): Observable<RespDTO<ZbOrderData>> = zb(req) { s, sign, body -> s.createZbOrder(sign, body) }

    fun updateHeadImage(req: ZbUserHeadImageReq): Observable<RespDTO<Any>> = zb(req) { s, sign, body -> s.updateZbHeadImage(sign, body) }

    /**
     * Sends [file] as the multipart part `file`; the signature is taken over the file name
     * followed by its length, as there is no JSON body.
     */
    fun uploadHeadImage(file: File): Observable<RespDTO<ZbUploadHeadImageData>> {
        // The signed text is the file name followed by its length. For example, "a.jpg" is 5
        // characters long, so "a.jpg5" is signed.
        val part = MultipartBody.Part.createFormData(
            "file", file.name, RequestBody.create(MediaType.get("image/*"), file)
        )
        // This call builds its own chain instead of going through zb, because zb always sends a
        // JSON body. The same two transformers are applied, so threading and error handling match
        // the other calls.
        return RetrofitManagerZb.getInstance().getCommonService()
            .uploadZbHeadImage(MD5Coder.encode(file.name + file.name.length), part)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
    }

    /**
     * The task list calls return the list type itself rather than a RespDTO wrapper, unlike the
     * methods above.
     */
    fun getTaskList(req: ZbPageReq): Observable<ZbTaskListData> = zb(req) { s, sign, body -> s.getZbTaskList(sign, body) }

    fun getTaskListPage(req: ZbPageReq): Observable<ZbTaskListData> = zb(req) { s, sign, body -> s.getZbTaskListPage(sign, body) }

    fun getTaskListExtra(req: ZbPageReq): Observable<ZbTaskListData> = zb(req) { s, sign, body -> s.getZbTaskListExtra(sign, body) }

    /**
     * The three ad task list calls share request and response types and differ only in the
     * endpoint they call.
     */
    fun getAdTaskList(req: ZbPageReq): Observable<ZbAdUserTaskListData> = zb(req) { s, sign, body -> s.getZbAdTaskList(sign, body) }

    fun getAdTaskListSecond(req: ZbPageReq): Observable<ZbAdUserTaskListData> =
        zb(req) { s, sign, body -> s.getZbAdTaskListSecond(sign, body) }

    fun getAdTaskListThird(req: ZbPageReq): Observable<ZbAdUserTaskListData> =
        zb(req) { s, sign, body -> s.getZbAdTaskListThird(sign, body) }
}
