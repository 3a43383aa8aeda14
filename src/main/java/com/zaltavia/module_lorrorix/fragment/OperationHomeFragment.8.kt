package com.zaltavia.module_lorrorix.fragment

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import com.chad.library.adapter.base.BaseQuickAdapter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.zaltavia.frame.api.bean.YwCashIndexData
import com.zaltavia.frame.common.mvvm.BaseMvvmRefreshFragment
import com.zaltavia.module_lorrorix.R
import com.zaltavia.module_lorrorix.adapter.SearchTask3Adapter
import com.zaltavia.module_lorrorix.mvvm.factory.HomeModelFactory
import com.zaltavia.module_lorrorix.mvvm.viewmodel.HomeViewModel
import kotlin.jvm.JvmStatic

class OperationHomeFragment : BaseMvvmRefreshFragment<ViewDataBinding, HomeViewModel>() {

    lateinit var view_head: View

    lateinit var ll_container: LinearLayout

    lateinit var tv_task_tips: TextView

    lateinit var tv_uninstall: TextView

    // Views looked up by id, kept until the fragment's view is destroyed
    private var cacheMap: HashMap<Int, View?>? = null

    @Suppress("UNCHECKED_CAST")
    private fun <T : View> findCachedView(id: Int): T? {
        if (cacheMap == null) cacheMap = HashMap()
        var cached = cacheMap!![id]
        // A stored null counts as a miss, so an id not found in the layout is looked up again on
        // every call.
        if (cached == null) {
            // Before the view exists or after it is destroyed, this returns null and stores
            // nothing.
            val root = view ?: return null
            cached = root.findViewById(id)
            cacheMap!![id] = cached
        }
        return cached as T?
    }

    companion object {

        /**
         * Companion values are shared by all instances and outlive any single fragment.
         */
        var cashIndexData: YwCashIndexData? = null

        var currentTag: String = ""

        var defaultTab: Int = 0

        var isDialogShowing: Boolean = false

        @JvmStatic
        fun newInstance(): OperationHomeFragment {
            return OperationHomeFragment()
        }
    }

    /**
     * Throws if called while no view exists or the layout lacks this id.
     */
    override fun y0() = findCachedView<SmartRefreshLayout>(R.id.refresh)!!

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing lets the next view hierarchy get fresh lookups instead of views from the
        // destroyed one.
        cacheMap?.clear()
    }

    override fun t0(): Int {
        return 0
    }

    override fun v0(): ViewModelProvider.Factory {
        return HomeModelFactory.getInstance(requireActivity().application)!!
    }

    override fun u0(): Class<HomeViewModel> {
        return HomeViewModel::class.java
    }

    override fun x0(): BaseQuickAdapter<*, *> {

        return SearchTask3Adapter(mutableListOf())
    }



}
