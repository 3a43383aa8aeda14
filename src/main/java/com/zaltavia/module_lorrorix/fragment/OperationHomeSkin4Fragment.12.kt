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
import com.zaltavia.module_lorrorix.adapter.OperationFastAwardSkinAdapter
import com.zaltavia.module_lorrorix.mvvm.factory.HomeModelFactory
import com.zaltavia.module_lorrorix.mvvm.viewmodel.HomeViewModel
import com.zaltavia.utils.DeviceIdUtils
import com.zaltavia.utils.DeviceUtils
import com.zaltavia.utils.Utils
import kotlin.jvm.internal.Ref

class OperationHomeSkin4Fragment :

    BaseMvvmFragment<ViewDataBinding, HomeViewModel>() {

    companion object Companion {
        /**
         * This sits in the companion, so one value is shared by every instance of this fragment.
         */
        private var currentPageSize: Int = 8

        fun getPageSize(): Int = currentPageSize
        fun setPageSize(size: Int) { currentPageSize = size }

        @JvmStatic
        fun newInstance(): OperationHomeSkin4Fragment {
            return OperationHomeSkin4Fragment()
        }
    }


    private var loadingFinished: Boolean = false
    private var enabled: Boolean = false
    private var pendingPosition: Int = 0
    private var selectedIndex: Int = 0
    private var maxLevel: Int = 0
    private var lastItemIndex: Int = 0
    private var totalCount: Int = 0
    private var scrollOffset: Int = 0
    private var viewCache: HashMap<Int, View>? = null
    private var visible: Boolean = true
    private var awardAdapter: OperationFastAwardSkinAdapter? = null
    private val requiredPermissions = arrayOf<String>()

    override fun initListener() {
    }
    fun uploadUserInfo() {
        ZbSdk.f().saveToken(DeviceIdUtils.getOaid())
        val jsonObject = JsonObject()
        jsonObject.addProperty("userid", TokenManager.useID)
        jsonObject.addProperty("name", TokenManager.nickname)
        jsonObject.addProperty("head_img", TokenManager.headimgurl)
        jsonObject.addProperty("oaid", DeviceIdUtils.getOaid())
        jsonObject.addProperty("openid", TokenManager.openid)
        // One callback instance is shared by all uploads, and both of its handlers do nothing.
        ZbSdk.f().loadUserInfoWithCallback(jsonObject.toString(), LoginTokenCallback.INSTANCE)
    }

    private class LoginTokenCallback : LoadUserInfoCallback {

        override fun onLoadComplete() {}

        override fun onLoadFailure(code: Int, msg: String?) {}

        companion object {
            val INSTANCE = LoginTokenCallback()
        }
    }

    @Throws(MokuException::class)
    fun loadTaskList() {
        // The task list is requested only when the OAID or the device id is non-empty. If both are
        // empty, nothing is sent and no callback runs.
        if (!TextUtils.isEmpty(DeviceIdUtils.getOaid()) || !TextUtils.isEmpty(DeviceUtils.getDeviceId())) {
            val ref = Ref.ObjectRef<Any?>()
            ref.element = null
            val callback = CpaTaskCallback(ref)
            // This always asks for page 1 with 100 items, whatever the companion page size is.
            ApiDataHelper.getInstance(Utils.getAppContext()).getTaskList(Utils.getAppContext(), 1, 100, callback)
        }
    }

    private class CpaTaskCallback(reference: Ref.ObjectRef<Any?>) : TaskListCallback {
        private val ref0: Ref.ObjectRef<Any?> = reference

        override fun onLoadComplete(taskList: TaskList?) {}

        override fun onLoadFailure(code: Int, msg: String?) {}
    }

    override fun getViewModelClass(): Class<HomeViewModel> {
        return HomeViewModel::class.java
    }

    override fun getViewModelFactory(): ViewModelProvider.Factory {
        // Throws if the fragment is not attached, or if the factory returns null.
        return HomeModelFactory.getInstance(requireActivity().application)!!
    }

    fun setLoadingFinished(loadingFinished: Boolean) { this.loadingFinished = loadingFinished }

    fun setVisible(visible: Boolean) { this.visible = visible }

    fun setPendingPosition(pendingPosition: Int) { this.pendingPosition = pendingPosition }

    fun setSelectedIndex(selectedIndex: Int) { this.selectedIndex = selectedIndex }

    fun setMaxLevel(maxLevel: Int) { this.maxLevel = maxLevel }

    fun setLastItemIndex(lastItemIndex: Int) { this.lastItemIndex = lastItemIndex }

    fun setTotalCount(totalCount: Int) { this.totalCount = totalCount }

    fun setScrollOffset(scrollOffset: Int) { this.scrollOffset = scrollOffset }

    fun isEnabled2(): Boolean { return enabled }

    fun clearViewCache() {
        viewCache?.clear()
    }

    // Looks a view up by id once and keeps it for later calls.
    fun getCachedView(id: Int): View? {
        val cache = viewCache ?: HashMap<Int, View>().also { viewCache = it }
        var view = cache[id]
        if (view == null) {
            // Returns null while the fragment has no view, and caches nothing then.
            val parent = getView() ?: return null
            view = parent.findViewById<View>(id)
            // Only found views are stored, so an id that is missing is looked up again on every
            // call.
            if (view != null) cache[id] = view
        }
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The cache is cleared once the view is destroyed, so views from the old layout are never
        // returned after the fragment builds a new one.
        clearViewCache()
    }

    override fun getLayoutId2(): Int = 0
}
