package com.zaltavia.module_lorrorix.fragment

import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import com.google.gson.JsonObject
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_lorrorix.mvvm.factory.HomeModelFactory
import com.zaltavia.module_lorrorix.mvvm.viewmodel.HomeViewModel
import com.zaltavia.utils.DeviceIdUtils

import app.task.api.ZbSdk

import io.reactivex.disposables.Disposable

import kotlin.jvm.JvmStatic

class OperationHomeSkin2_2Fragment : BaseMvvmFragment<ViewDataBinding, HomeViewModel>() {

    private lateinit var refreshDisposable: Disposable
    private var lastDyIndex : Int = 0
    private var dyRefreshInterval : Int = 0
    private var bannerShown : Boolean = false
    private var pendingCount2 : Int = 0
    private var cashRetryCount : Int = 0
    private var actionCount : Int = 0
    private var finished : Boolean = false
    private var isFirstLoad = true
    private var sourceType = 0
    private val titles: Array<String>

    companion object {

        // This value is shared by every instance of this fragment. It starts at 30, and the setter
        // accepts any value, including zero or negative.
        private var countdownSeconds = 30

        fun getCountdownSeconds(): Int = countdownSeconds

        fun setCountdownSeconds(seconds: Int) {
            countdownSeconds = seconds
        }

        // JvmStatic lets Java callers use newInstance without going through Companion.
        @JvmStatic
        fun newInstance(): OperationHomeSkin2_2Fragment {
            return OperationHomeSkin2_2Fragment()
        }
    }


    override fun getLayoutId(): Int = 0

    override fun initListener() {
    }

    fun setVisibleToUser(isVisibleToUser: Boolean) {
        // Visibility is stored in isFirstLoad, replacing its initial true.
        isFirstLoad = isVisibleToUser
    }

    fun setTabPosition(tabPosition: Int) {
        cashRetryCount = tabPosition
    }

    fun setScrollOffset(scrollOffset: Int) {
        actionCount = scrollOffset
    }

    fun setSelectedIndex(selectedIndex: Int) {
        dyRefreshInterval = selectedIndex
    }

    fun setHasShownDialog(hasShownDialog: Boolean) {
        finished = hasShownDialog
    }

    fun setRetryCount(retryCount: Int) {
        pendingCount2 = retryCount
    }

    fun setLoading(loading: Boolean) {
        bannerShown = loading
    }

    fun setLoadedCount(loadedCount: Int) {
        lastDyIndex = loadedCount
    }

    /**
     * Passes the OAID to the SDK and uploads the current user's profile as JSON.
     */
    fun reportDeviceInfo() {
        // The OAID goes to the SDK before the upload. It is read again for the JSON, so each use
        // gets whatever DeviceIdUtils returns at that call.
        ZbSdk.getInstance().setOaid(DeviceIdUtils.getOaid())
        val json = JsonObject()
        json.addProperty("userid", TokenManager.getUseID())
        json.addProperty("name", TokenManager.getNickname())
        json.addProperty("head_img", TokenManager.getHeadimgurl())
        json.addProperty("oaid", DeviceIdUtils.getOaid())
        json.addProperty("openid", TokenManager.getOpenid())
        // The callback is empty, so upload results and failures are ignored here.
        ZbSdk.getInstance().uploadUserInfo(json.toString()) { }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun getViewModelClass(): Class<HomeViewModel> {
        return HomeViewModel::class.java
    }

    override fun createViewModelFactory(): ViewModelProvider.Factory {
        // requireActivity throws IllegalStateException when the fragment is not attached, and !!
        // throws if the factory comes back null.
        return HomeModelFactory.create(requireActivity().getApplication())!!
    }

}
