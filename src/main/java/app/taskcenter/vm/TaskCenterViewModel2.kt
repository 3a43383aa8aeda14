/*
 * Builds signed task-center requests on CommonService and hands back the Observable for the caller
 * to subscribe to. Each method turns its payload into a JSON string with RetrofitManager.getParams
 * (null when there is none), sends that string as the body, and passes an MD5 of the string
 * followed by its length as the first service argument. Every returned stream runs through the
 * scheduler transformer, then the exception transformer; with Retrofit's RxJava adapter nothing is
 * sent until a subscriber arrives.
 */
package app.taskcenter.vm

import android.app.Application

import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.bean.TaskCenter3InfoData
import com.zaltavia.frame.api.bean.TaskCenter4InfoData
import com.zaltavia.frame.api.bean.TaskCenterInfoNewData
import com.zaltavia.frame.api.dto.BoxReq
import com.zaltavia.frame.api.dto.BusDataDTO
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.utils.coder.MD5Coder

import io.reactivex.Observable

import frame.mvvm.viewmodel.BaseViewModel2

import okhttp3.MediaType
import okhttp3.RequestBody

class TaskCenterViewModel2(application: Application?) : BaseViewModel2(
    application
) {

    /**
     * Set once in init; each method dereferences it with !!, so it must stay non-null.
     */
    var mService: CommonService? = null

    init {
        mService = RetrofitManager.getInstance().getmRetrofit()
            .create(CommonService::class.java)
    }

    fun getTaskCenter3Info(): Observable<RespDTO<BusDataDTO<TaskCenter3InfoData>>> {
        val p = RetrofitManager.getInstance().getParams(null)
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), p)
        // The signed text is the JSON plus its decimal length: a body of {"a":1} (7 characters) is
        // hashed as {"a":1}7.
        val params = MD5Coder.encode(p + p.length)
        return mService!!.getTaskCenter3Info(params, body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
    }

    fun getTaskCenter4Info(): Observable<RespDTO<BusDataDTO<TaskCenter4InfoData>>> {
        val p = RetrofitManager.getInstance().getParams(null)
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), p)
        val params = MD5Coder.encode(p + p.length)
        return mService!!.getTaskCenter4Info(params, body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
    }


    /**
     * Unlike the other three calls, sends the fields of req as the body instead of a null payload.
     */
    fun completeBox(req: BoxReq): Observable<RespDTO<TaskCenterInfoNewData>> {
        val p = RetrofitManager.getInstance().getParams(req)
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), p)
        val params = MD5Coder.encode(p + p.length)
        return mService!!.completeBoxTask(params, body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
    }



    fun getTaskCenterNewInfo(): Observable<RespDTO<TaskCenterInfoNewData>> {
        val p = RetrofitManager.getInstance().getParams(null)
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), p)

        val params = MD5Coder.encode(p + p.length)
        return mService!!.getTaskCenterNewInfo(params, body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
    }


}
