package com.zaltavia.module_lorrorix.fragment

import android.text.TextUtils
import android.view.View
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import app.task.api.ZbSdk
import com.fendasz.moku.planet.exception.MokuException
import com.fendasz.moku.planet.helper.ApiDataHelper
import com.google.gson.JsonObject
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_lorrorix.mvvm.factory.HomeModelFactory
import com.zaltavia.module_lorrorix.mvvm.viewmodel.HomeViewModel
import com.zaltavia.utils.DeviceIdUtils
import com.zaltavia.utils.DeviceUtils
import com.zaltavia.utils.Utils
import io.reactivex.disposables.Disposable

/***
 *@describe 7号皮肤
 */
class OperationHomeSkin7Fragment : BaseMvvmFragment<ViewDataBinding, HomeViewModel>() {

    override fun getLayoutId(): Int {
        return 0
    }

    private var viewCache: HashMap<Int, View?>? = null
    override fun onDestroyView() {
        super.onDestroyView()
        // The cache is cleared once the view is destroyed, so a recreated view never gets views
        // from the old hierarchy.
        clearViewCache()
    }

    fun clearViewCache() {
        viewCache?.clear()
    }

    fun findCachedView(id: Int): View? {
        val cache = viewCache ?: HashMap<Int, View?>().also { viewCache = it }
        // getOrPut treats a stored null as absent, so an id not found, or looked up before the
        // view exists, is searched again on the next call.
        return cache.getOrPut(id) {
            view?.findViewById(id)
        }
    }

    private var isSkinEnabled = false

    fun setLoaded(loaded: Boolean) {
        isSkinEnabled = loaded
    }

    private var autoRefresh = true

    fun setEnabled(enabled: Boolean) {
        autoRefresh = enabled
    }

    private var active = false

    fun isActive(): Boolean {
        return active
    }

    override fun initListener() {

    }

    override fun getViewModelClass(): Class<HomeViewModel> {
        return HomeViewModel::class.java
    }

    override fun getViewModelFactory(): ViewModelProvider.Factory {
        // This throws if the fragment is not attached or the factory returns null.
        return HomeModelFactory.getFactory(requireActivity().application)!!
    }

    private val calendarPermissions = arrayOf("android.permission.WRITE_CALENDAR", "android.permission.READ_CALENDAR")

    private var startPage = 0

    fun setPageSize(pageSize: Int) {
        cardIndex = pageSize
    }

    private var cardIndex = 0

    fun setStartIndex(startIndex: Int) {
        adClickCount = startIndex
    }

    private var adClickCount = 0

    fun setEndIndex(endIndex: Int) {
        adMaxRetry = endIndex
    }

    private var adMaxRetry = 0

    fun setPageIndex(pageIndex: Int) {
        actionCode = pageIndex
    }

    private var actionCode = 0

    fun setMinCount(minCount: Int) {
        adDelayCount = minCount
    }

    private var adDelayCount = 0

    fun setMaxCount(maxCount: Int) {
        adLoadCount = maxCount
    }

    private var adLoadCount = 0

    /**
     * 向任务SDK同步用户信息
     */
    fun reportUserInfo() {
        // The OAID serves as the SDK token and is also sent as the "oaid" field below.
        ZbSdk.getInstance().saveToken(DeviceIdUtils.getOaid())
        val jsonObject = JsonObject()
        TokenManager.let {
            jsonObject.addProperty("userid", it.getUseID())
            jsonObject.addProperty("name", it.getNickname())
            jsonObject.addProperty("head_img", it.getHeadimgurl())
            jsonObject.addProperty("oaid", DeviceIdUtils.getOaid())
            jsonObject.addProperty("openid", it.getOpenid())
        }

        ZbSdk.getInstance().loadUserInfoWithCallback(jsonObject.toString(), ZbTokenCallback)
    }

    private var disposable: Disposable? = null
    /**
     * 有设备标识时加载任务列表
     */
    @Throws(MokuException::class)
    fun loadTaskList() {
        // Tasks load only when the OAID or the device id is non-empty. With both empty, no request
        // is made and the callback never runs.
        if (!TextUtils.isEmpty(DeviceIdUtils.getOaid()) || !TextUtils.isEmpty(DeviceUtils.getDeviceId())) {
            var sms: Sms? = null
            ApiDataHelper.getInstance(Utils.getAppContext())
                .getTaskList(Utils.getAppContext(), 1, 100, CpaTaskCallback(sms))
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(): OperationHomeSkin7Fragment {
            return OperationHomeSkin7Fragment()
        }

        /**
         * This value lives in the companion, so setCount changes the countdown for every instance.
         * It starts at 30.
         */
        private var countdownSeconds = 30

        fun getCount(): Int {
            return countdownSeconds
        }

        fun setCount(countdownSeconds: Int) {
            Companion.countdownSeconds = countdownSeconds
        }
    }
}
