/*
 * Loads lucky-card home data from the main backend and, from the crowdsourcing backend, the task
 * list and apply status. Each method turns its request (null for the home data) into a JSON body
 * with the builder for that backend. It signs it as the encoded body followed by its length and
 * sends it through that backend's client. The call is wrapped by the scheduling transformer and
 * then by the exception transformer.
 */
package lorrorix.task

import android.app.Application
import app.api.AppApi
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.RetrofitManagerZb
import com.zaltavia.frame.api.bean.ZbTaskInfoData
import com.zaltavia.frame.api.dto.BusDataDTO
import com.zaltavia.frame.api.bean.ZbTaskApplyStatusData
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.dto.TaskStatusReq
import com.zaltavia.frame.api.dto.ZbTaskListReq
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.module_lorrorix.data.LuckBagData
import com.zaltavia.utils.coder.MD5Coder
import frame.mvvm.viewmodel.BaseViewModel2
import io.reactivex.Observable
import okhttp3.MediaType
import okhttp3.RequestBody

class TaskViewModel2(application: Application?) : BaseViewModel2(application) {
    /**
     * Both clients are built once per view model; the zb methods keep zbService and getParamsZb
     * together, and the home-data method keeps service and getParams together.
     */
    var zbService: AppApi? = RetrofitManagerZb.getInstance().mRetrofit.create(AppApi::class.java)
    var service: AppApi? = RetrofitManager.getInstance().mRetrofit.create(AppApi::class.java)

    /**
     * 获取好运卡片主页信息
     */
    fun fetchLuckBagHomeData(): Observable<RespDTO<BusDataDTO<LuckBagData>>> {
        val param = RetrofitManager.getInstance().getParams(null)
        val requestBody: RequestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), param)
        val sign = MD5Coder.encode("" + param + param.length)
        return service!!.getLuckBagHomeData(sign, requestBody)
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
    }

    /**
     * Sends the ZbTaskListReq to getTaskUpList and returns the reply as ZbTaskInfoData inside
     * RespDTO.
     */
    fun fetchZbTaskList(req: ZbTaskListReq): Observable<RespDTO<ZbTaskInfoData>> {
        val param = RetrofitManagerZb.getInstance().getParamsZb(req)
        val requestBody: RequestBody = RequestBody.create(MediaType.get(RetrofitManagerZb.JsonMediaType), param)
        val sign = MD5Coder.encode("" + param + param.length)
        return zbService!!.getTaskUpList(sign, requestBody)
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
    }

    /**
     * 众包任务申请状态
     */
    fun fetchApplyStatus(req: TaskStatusReq): Observable<RespDTO<ZbTaskApplyStatusData>> {
        // This matches ExistMoguExchangeViewModel.fetchApplyStatus line for line, so a change to
        // its body or sign building needs the same change there.
        val param = RetrofitManagerZb.getInstance().getParamsZb(req)
        val requestBody: RequestBody = RequestBody.create(MediaType.get(RetrofitManagerZb.JsonMediaType), param)
        val sign = MD5Coder.encode("" + param + param.length)
        return zbService!!.getApplyStatus(sign, requestBody)
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
    }
}
