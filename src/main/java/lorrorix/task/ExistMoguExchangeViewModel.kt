/*
 * Builds and sends six signed JSON requests and returns each as an Observable: two go to the main
 * backend and four to the crowdsourcing backend. Every method takes the same path. The matching
 * builder turns the request object (or null) into a JSON string, and that string becomes the body.
 * The sign is MD5Coder's encoding of the string followed by its length. The call is then wrapped
 * first by the scheduling transformer and then by the exception transformer. The methods keep no
 * state of their own, so they can be called in any order.
 */
package lorrorix.task

import android.app.Application
import app.api.AppApi
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.RetrofitManagerZb
import com.zaltavia.frame.api.bean.ExistMoguExchangeData
import com.zaltavia.frame.api.bean.UserBaseInfoRsp
import com.zaltavia.frame.api.bean.ZbASOTaskInfoData
import com.zaltavia.frame.api.bean.ZbTaskApplyStatusData
import com.zaltavia.frame.api.bean.ZbUserVipInfoData
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.dto.TaskStatusReq
import com.zaltavia.frame.api.dto.ZbASOTaskListReq
import com.zaltavia.frame.api.dto.ZbPutAppsReq
import com.zaltavia.frame.api.dto.ZbUserVipInfoReq
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.utils.coder.MD5Coder
import frame.mvvm.viewmodel.BaseViewModel2
import io.reactivex.Observable
import okhttp3.MediaType
import okhttp3.RequestBody

class ExistMoguExchangeViewModel(application: Application?) : BaseViewModel2(application) {
    /**
     * Client for the crowdsourcing backend, built once from the RetrofitManagerZb Retrofit
     * instance when the view model is created. Because it is a public nullable var, setting it to
     * null makes every zb method throw a NullPointerException at its !!.
     */
    var zbService: AppApi? = RetrofitManagerZb.getInstance().mRetrofit.create(AppApi::class.java)
    /**
     * Client for the main backend; only fetchExistMoguExchange uses it, since fetchUserInfo builds
     * its own CommonService.
     */
    var service: AppApi? = RetrofitManager.getInstance().mRetrofit.create(AppApi::class.java)

    /**
     * 是否有蘑菇换物任务
     */
    fun fetchExistMoguExchange(): Observable<RespDTO<ExistMoguExchangeData>> {
        val param = RetrofitManager.getInstance().getParams(null)
        val requestBody: RequestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), param)
        // The sign covers the exact body string plus its character count. For example, a body of
        // {"a":1} (7 chars) is encoded as {"a":1}7, so param must not change after this line.
        val sign = MD5Coder.encode("" + param + param.length)
        return service!!.getHasNewMoguTask(sign, requestBody)
                .compose<RespDTO<ExistMoguExchangeData>>(RxAdapter.schedulersTransformer<RespDTO<ExistMoguExchangeData>>())
                .compose<RespDTO<ExistMoguExchangeData>>(RxAdapter.exceptionTransformer<RespDTO<ExistMoguExchangeData>>())
    }

    /**
     * 众包任务申请状态（某类任务当前是否可申请）
     */
    fun fetchApplyStatus(req: TaskStatusReq): Observable<RespDTO<ZbTaskApplyStatusData>> {
        // Each zb call pairs getParamsZb, RetrofitManagerZb.JsonMediaType and zbService, just as
        // the main-backend calls pair getParams, RetrofitManager.JsonMediaType and service.
        val param = RetrofitManagerZb.getInstance().getParamsZb(req)
        val requestBody: RequestBody = RequestBody.create(MediaType.get(RetrofitManagerZb.JsonMediaType), param)
        val sign = MD5Coder.encode("" + param + param.length)
        return zbService!!.getApplyStatus(sign, requestBody)
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
    }

    /**
     * 用户基本信息
     */
    fun fetchUserInfo(): Observable<RespDTO<UserBaseInfoRsp>> {
        val param = RetrofitManager.getInstance().getParams(null)
        val requestBody: RequestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), param)
        val sign = MD5Coder.encode("" + param + param.length)
        // A new CommonService proxy is created from the main Retrofit instance on every call
        // instead of being kept in a field.
        return RetrofitManager.getInstance().mRetrofit.create(CommonService::class.java).getUserBaseInfo(sign, requestBody)
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
    }

    /**
     * 众包会员信息
     */
    fun fetchVipInfo(req: ZbUserVipInfoReq): Observable<RespDTO<ZbUserVipInfoData>> {
        val param = RetrofitManagerZb.getInstance().getParamsZb(req)
        val requestBody: RequestBody = RequestBody.create(MediaType.get(RetrofitManagerZb.JsonMediaType), param)
        val sign = MD5Coder.encode("" + param + param.length)
        return zbService!!.getZbUserVipInfo(sign, requestBody)
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
    }

    /**
     * ASO 抢单任务列表
     */
    fun fetchAsoTasks(req: ZbASOTaskListReq): Observable<RespDTO<ZbASOTaskInfoData>> {
        val param = RetrofitManagerZb.getInstance().getParamsZb(req)
        val requestBody: RequestBody = RequestBody.create(MediaType.get(RetrofitManagerZb.JsonMediaType), param)
        val sign = MD5Coder.encode("" + param + param.length)
        return zbService!!.getZbASOTaskList(sign, requestBody)
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
    }

    /**
     * 上报已安装应用的包名
     */
    fun submitPutApps(req: ZbPutAppsReq): Observable<RespDTO<Any>> {
        val param = RetrofitManagerZb.getInstance().getParamsZb(req)
        val requestBody: RequestBody = RequestBody.create(MediaType.get(RetrofitManagerZb.JsonMediaType), param)
        val sign = MD5Coder.encode("" + param + param.length)
        // The payload type is Any, so callers can rely only on the RespDTO wrapper, not on its
        // contents.
        return zbService!!.putApps(sign, requestBody)
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
    }
}
