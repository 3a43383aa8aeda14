package com.zaltavia.module_e_commerce.mvvm.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.task.api.DataManager
import com.zaltavia.frame.api.ApiClients
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.bean.LoginZbData
import com.zaltavia.frame.api.bean.UserBaseInfoRsp
import com.zaltavia.frame.api.dto.LoginZbReq
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.common.event.SingleLiveEvent
import com.zaltavia.frame.common.observer.BaseObserver
import com.zaltavia.module_e_commerce.api.GoodsApi
import com.zaltavia.module_e_commerce.data.E_C_EventData
import com.zaltavia.module_e_commerce.data.E_C_HomeData
import com.zaltavia.utils.coder.MD5Coder
import io.reactivex.Observable
import okhttp3.MediaType
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The e-commerce pages' data: a goods item's details and the goods like it, the home goods, the
 * categories and a category's goods, the event pages (from the goods source); the user's base info
 * and the crowdsourcing login of the mine pages (from the app's server).
 */
class HomeViewModel(application: Application) : AndroidViewModel(application) {

    private val api: GoodsApi by lazy { ApiClients.build(GoodsApi.BASE_URL, null).create(GoodsApi::class.java) }

    private val goodsDetails = MutableLiveData<E_C_HomeData.Item>()
    private val goodsList = MutableLiveData<List<E_C_HomeData.Item>>()
    private val homeGoods = MutableLiveData<List<E_C_HomeData.Item>>()
    private val categories = MutableLiveData<List<String>>()
    private val categoryGoods = MutableLiveData<List<E_C_HomeData.Item>>()
    private val eventPrefecture = MutableLiveData<List<E_C_EventData>>()

    /** The user's base info (busData). Also [getUserInfoEvent]. */
    @get:JvmName("userInfoEventValue")
    val userInfoEvent: SingleLiveEvent<UserBaseInfoRsp.BusData> = SingleLiveEvent()

    /** The answer of the crowdsourcing login. Also [getLoginZbEvent]. */
    @get:JvmName("loginZbEventValue")
    val loginZbEvent: SingleLiveEvent<LoginZbData> = SingleLiveEvent()

    fun getGoodsDetails(): LiveData<E_C_HomeData.Item> = goodsDetails

    fun getGoodsList(): LiveData<List<E_C_HomeData.Item>> = goodsList

    fun getHomeGoods(): LiveData<List<E_C_HomeData.Item>> = homeGoods

    fun getCategories(): LiveData<List<String>> = categories

    fun getCategoryGoods(): LiveData<List<E_C_HomeData.Item>> = categoryGoods

    fun getEventPrefectureData(): LiveData<List<E_C_EventData>> = eventPrefecture

    fun getUserInfoEvent(): SingleLiveEvent<UserBaseInfoRsp.BusData> = userInfoEvent

    fun getLoginZbEvent(): SingleLiveEvent<LoginZbData> = loginZbEvent

    /** Loads goods item [id]; a refused or failed request leaves the details unchanged. */
    fun loadGoodsDetails(id: String) {
        api.getGoodsDetails(id).enqueue(Answer { goodsDetails.postValue(it) })
    }

    /** Loads the goods like item [id]. */
    fun loadGoodsList(id: String) {
        api.getSimilarGoods(id).enqueue(Answer { goodsList.postValue(it.list) })
    }

    fun getGoodsDetailsData(): LiveData<E_C_HomeData.Item> = getGoodsDetails()

    fun getRecommendGoodsData(): LiveData<List<E_C_HomeData.Item>> = getGoodsList()

    fun requestGoodsDetails(id: String) = loadGoodsDetails(id)

    fun requestRecommendGoods(id: String) = loadGoodsList(id)

    /** Loads the home's goods: the first page of all goods, best sellers first. */
    fun loadHomeGoods() {
        api.getGoodsList("", 1).enqueue(Answer { homeGoods.postValue(it.list) })
    }

    /** Loads the shop's categories. */
    fun loadCategories() {
        api.getCategories().enqueue(Answer { categories.postValue(it) })
    }

    /** Loads the first page of the goods of [category]. */
    fun loadCategoryGoods(category: String) {
        api.getGoodsList(category, 1).enqueue(Answer { categoryGoods.postValue(it.list) })
    }

    /** Loads the shop's event pages. */
    fun requestEventPrefecture() {
        api.getEvents().enqueue(Answer { eventPrefecture.postValue(it) })
    }

    /** Loads the user's base info. Same as [refresh]. */
    fun loadUserInfo() {
        send(null, service()::getUserBaseInfo) { userInfoEvent.postValue(it.data.busData) }
    }

    fun refresh() = loadUserInfo()

    /** Logs the WeChat user into the crowdsourcing server. */
    fun loginZb(
        userId: Int, name: String?, appId: Int, headImg: String?, androidId: String?,
        oaid: String?, utdId: String?, sign: String?, openid: String?
    ) {
        val req = LoginZbReq(
            userId, name, appId, headImg, androidId, oaid, utdId, sign, openid,
            DataManager.getInstance().buildDeviceInfo()
        )
        send(req, service()::loginZb) { loginZbEvent.postValue(it.data) }
    }

    private fun service(): CommonService =
        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)

    /** Sends [request] with the signed JSON of [req] and hands its answer to [onAnswer]. */
    private fun <T : Any> send(req: Any?, request: (String, RequestBody) -> Observable<T>, onAnswer: (T) -> Unit) {
        val params = RetrofitManager.getInstance().getParams(req)
        request(MD5Coder.encode(params + params.length), RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params))
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<T>() {
                override fun onNext(t: T) {
                    onAnswer(t)
                }
            })
    }

    private class Answer<T>(private val onData: (T) -> Unit) : Callback<RespDTO<T>> {
        override fun onResponse(call: Call<RespDTO<T>>, response: Response<RespDTO<T>>) {
            val body = response.body() ?: return
            if (body.code == 200 && body.data != null) onData(body.data)
        }

        override fun onFailure(call: Call<RespDTO<T>>, t: Throwable) {
        }
    }
}
