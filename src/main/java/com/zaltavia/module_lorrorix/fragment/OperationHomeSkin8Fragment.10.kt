package com.zaltavia.module_lorrorix.fragment

import android.text.TextUtils
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import app.task.api.ZbSdk
import com.fendasz.moku.planet.exception.MokuException
import com.fendasz.moku.planet.helper.ApiDataHelper
import com.google.gson.JsonObject
import com.zaltavia.frame.api.bean.BlindboxTaskList
import com.zaltavia.frame.api.bean.TaskList
import com.zaltavia.frame.api.config.AppCommon
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_lorrorix.fragment.ClassifiedTaskCallback
import com.zaltavia.module_lorrorix.mvvm.factory.HomeModelFactory
import com.zaltavia.module_lorrorix.mvvm.viewmodel.HomeViewModel
import com.zaltavia.utils.DeviceIdUtils
import com.zaltavia.utils.DeviceUtils
import com.zaltavia.utils.ListUtils
import com.zaltavia.utils.Utils
import io.reactivex.disposables.Disposable

class OperationHomeSkin8Fragment : BaseMvvmFragment<ViewDataBinding, HomeViewModel>() {
    private var disposable: Disposable? = null
    private var gdtRetry = 0
    private var csjLoadedCount = 0
    private var adShown = false
    private var loadCount2 = 0
    private var adCount = 0
    private var exchangeCount = 0
    private var currentIndex = 0
    private var isAutoRefresh = false
    private var enabledFlag = true
    private var pageIndex2 = 0
    fun setLoaded(z: Boolean) { isAutoRefresh = z }
    fun setVisible(z: Boolean) { enabledFlag = z }
    override fun initListener() {}
    private val calendarPermissions: Array<String> = arrayOf()

    override fun getViewModelClass(): Class<HomeViewModel> = HomeViewModel::class.java
    fun setCurrentIndex(i: Int) { currentIndex = i }

    override fun getViewModelFactory(): ViewModelProvider.Factory {
        // requireActivity() throws if the fragment is not attached, and !! throws if the factory
        // comes back null.
        return HomeModelFactory.createFactory(requireActivity().application)!!
    }
    fun setListOffset(i: Int) { exchangeCount = i }
    fun setTabIndex(i: Int) { csjLoadedCount = i }
    fun uploadUserInfo() {

        ZbSdk.getInstance().saveToken(DeviceIdUtils.getOaid())
        val jsonObject = JsonObject()
        jsonObject.addProperty("userid", TokenManager.getUseID())
        jsonObject.addProperty("name", TokenManager.getNickname())
        jsonObject.addProperty("head_img", TokenManager.getHeadimgurl())
        jsonObject.addProperty("oaid", DeviceIdUtils.getOaid())
        jsonObject.addProperty("openid", TokenManager.getOpenid())
        // The callback result is ignored, so a failed upload is not retried or reported here.
        ZbSdk.getInstance().loadUserInfoWithCallback(
            jsonObject.toString()
        ) { }
    }

    fun setRetryCount(i: Int) { gdtRetry = i }

    /**
     * Declared for Java callers, since Kotlin does not enforce checked exceptions.
     */
    @Throws(MokuException::class)
    fun loadTaskList() {
        // Loads only when at least one device identifier is non-empty; otherwise nothing is
        // requested and the shared task lists keep their previous contents.
        if (!TextUtils.isEmpty(DeviceIdUtils.getOaid()) || !TextUtils.isEmpty(DeviceUtils.getDeviceId())) {
            var addList: MutableList<BlindboxTaskList.TaskListData>? = null
            ApiDataHelper.getInstance(Utils.getAppContext())
                .getTaskList(Utils.getAppContext(), 1, 100, object : ClassifiedTaskCallback() {
                    override fun onTaskListReady(
                        freshList: MutableList<TaskList>,
                        specialList: MutableList<BlindboxTaskList.TaskListData>
                    ) {
                        // The classified list is replaced in full on each callback, not merged
                        // with earlier results.
                        AppCommon.mClassifiedTaskList.clear()
                        AppCommon.mClassifiedTaskList.addAll(freshList)
                        // Cleared before the emptiness check, so an empty special list leaves the
                        // shared list empty rather than holding the previous entries.
                        AppCommon.mSpecialTaskList.clear()
                        addList = specialList
                        if (!ListUtils.isEmpty(addList)) {
                            AppCommon.mSpecialTaskList.addAll(specialList)
                        }
                    }
                })
        }
    }

    fun setLastPosition(i: Int) { adCount = i }
    fun isReady2(): Boolean = adShown
    fun setRowCount(i: Int) { loadCount2 = i }

    override fun initVariableId(): Int = 0

    companion object {
        /**
         * Lives in the companion object, so every instance shares this value.
         */
        var countdownSeconds = 30

        @JvmStatic
        fun newInstance(): OperationHomeSkin8Fragment = OperationHomeSkin8Fragment()
    }
}
