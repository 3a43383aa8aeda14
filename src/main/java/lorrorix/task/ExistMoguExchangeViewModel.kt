package lorrorix.task

import android.app.Application
import app.api.AppApi
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.RetrofitManagerZb
import com.zaltavia.frame.api.bean.ExistMoguExchangeData
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.utils.coder.MD5Coder
import frame.mvvm.viewmodel.BaseViewModel2
import io.reactivex.Observable
import okhttp3.MediaType
import okhttp3.RequestBody

class ExistMoguExchangeViewModel(application: Application?) : BaseViewModel2(application) {
    var zbService: AppApi? = RetrofitManagerZb.getInstance().mRetrofit.create(AppApi::class.java)
    var service: AppApi? = RetrofitManager.getInstance().mRetrofit.create(AppApi::class.java)

    /**
     * 是否有蘑菇换物任务
     */
    fun fetchExistMoguExchange(): Observable<RespDTO<ExistMoguExchangeData>> {
        val param = RetrofitManager.getInstance().getParams(null)
        val requestBody: RequestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), param)
        val sign = MD5Coder.encode("" + param + param.length)
        return service!!.getHasNewMoguTask(sign, requestBody)
                .compose<RespDTO<ExistMoguExchangeData>>(RxAdapter.schedulersTransformer<RespDTO<ExistMoguExchangeData>>())
                .compose<RespDTO<ExistMoguExchangeData>>(RxAdapter.exceptionTransformer<RespDTO<ExistMoguExchangeData>>())
    }
}
