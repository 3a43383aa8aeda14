package com.zaltavia.module_lorrorix.fragment

import android.text.TextUtils
import android.view.View
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import app.task.api.ZbSdk
import com.fendasz.moku.planet.exception.MokuException
import com.fendasz.moku.planet.helper.ApiDataHelper
import com.zaltavia.module_lorrorix.fragment.MokuSampleTaskCallback
import com.fendasz.moku.planet.source.bean.TaskListResultBean
import com.google.gson.JsonObject
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_lorrorix.mvvm.factory.HomeModelFactory
import com.zaltavia.module_lorrorix.mvvm.viewmodel.HomeViewModel
import com.zaltavia.utils.DeviceIdUtils
import com.zaltavia.utils.DeviceUtils
import com.zaltavia.utils.Utils
import io.reactivex.disposables.Disposable
import java.util.HashMap

class OperationHomeSkin5Fragment : BaseMvvmFragment<ViewDataBinding, HomeViewModel>() {

    private var requestDisposable: Disposable? = null
    private var awardType = 0
    private var autoGetCount = 0
    private var hasTasks: Boolean = false
    private var dataVersion = 0
    private var retryCount = 0
    private var cashRewardIndex = 0
    private var indexCursor = 0
    private var headerShown: Boolean = false
    private var viewCache: HashMap<Int, View?>? = null

    private var canShow = true
    private var pendingCount = 0
    private val tabNames: Array<String> = arrayOf()



    fun setLoadingMore(loadingMore: Boolean) {
        headerShown = loadingMore
    }

    fun setEnabled(enabled: Boolean) {
        canShow = enabled
    }

    override fun getViewModelClass(): Class<HomeViewModel> {
        return HomeViewModel::class.java
    }

    fun setPageSize(pageSize: Int) {
        indexCursor = pageSize
    }

    override fun getViewModelFactory(): ViewModelProvider.Factory {
        // The !! throws if the factory returns null.
        return HomeModelFactory.create(requireActivity().application)!!
    }

    fun setTabIndex(index: Int) {
        cashRewardIndex = index
    }

    fun setSelectedPosition(position: Int) {
        autoGetCount = position
    }

    fun reportDeviceInfo() {
        // The OAID is saved as the token and also sent as "oaid" in the user info.
        ZbSdk.getInstance().saveToken(DeviceIdUtils.getOaid())
        val userInfo = JsonObject()
        userInfo.addProperty("userid", TokenManager.useID)
        userInfo.addProperty("name", TokenManager.nickname)
        userInfo.addProperty("head_img", TokenManager.headimgurl)
        userInfo.addProperty("oaid", DeviceIdUtils.getOaid())
        userInfo.addProperty("openid", TokenManager.openid)
        ZbSdk.getInstance().loadUserInfoWithCallback(userInfo.toString()) { }
    }

    fun setRetryCount(count: Int) {
        awardType = count
    }

    @Throws(MokuException::class)
    fun loadTaskList() {
        // Either the OAID or the device id is enough to request the list; only when both are empty
        // is nothing requested.
        if (!TextUtils.isEmpty(DeviceIdUtils.getOaid()) || !TextUtils.isEmpty(DeviceUtils.getDeviceId())) {
            // Filled in by the task list callback
            var taskData: List<TaskListResultBean.DataBean>? = null
            // Requests page 1 with 100 entries per page; the list is only seen inside the
            // callback.
            ApiDataHelper.getInstance(Utils.getAppContext()).getTaskList(
                Utils.getAppContext(),
                1,
                100,
                object : MokuSampleTaskCallback {
                    override fun onSuccess(
                        taskResultBeanDataBeans: List<TaskListResultBean.DataBean>,
                        totalCount: Int
                    ) {
                        taskData = taskResultBeanDataBeans
                    }

                    // A failure leaves taskData null.
                    override fun onFailure(errorCode: String, message: String) {

                    }

                })
        }
    }

    fun setScrollOffset(offset: Int) {
        retryCount = offset
    }

    fun hasTasks(): Boolean {
        return hasTasks
    }

    fun setDataVersion(version: Int) {
        dataVersion = version
    }

    override fun initListener() {

    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The cache holds views from this view hierarchy; clearing it here stops them being
        // returned after the view is recreated.
        clearViewCache()
    }

    override fun getLayoutId(): Int {
        return 0
    }

    companion object {
        /**
         * Shared by every instance and set by applyStep; it starts at 30.
         */
        private var waitSeconds = 30

        fun currentWaitSeconds(): Int {
            return waitSeconds
        }

        @JvmStatic
        fun getInstance(): OperationHomeSkin5Fragment {
            return OperationHomeSkin5Fragment()
        }



        fun applyStep(step: Int) {
            waitSeconds = step
        }

    }



    fun clearViewCache() {
        viewCache?.clear()
    }

    fun getCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        // A null from findViewById is stored too, but the null check above treats it as a miss, so
        // an absent id is looked up again on every call.
        var cachedView = viewCache!![id]
        if (cachedView == null) {
            // Before the view is created or after it is destroyed there is nothing to search, so
            // this returns null and caches nothing.
            val view = view ?: return null
            cachedView = view.findViewById<View>(id)
            viewCache!![id] = cachedView
        }
        return cachedView
    }

}
