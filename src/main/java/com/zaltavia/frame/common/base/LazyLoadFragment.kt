package com.zaltavia.frame.common.base

import android.os.Bundle
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

/**
 * A fragment that loads when it is first shown: the first time the fragment is resumed and not
 * hidden, [initData] (which reads the arguments), then [initView], [initListener] and the lazy hooks
 * ([onLazyLoad], [lazyLoad], [lazyInit], [loadData], [setupList], [showLoadingState]) run; every
 * later showing runs [onFragmentResume] and finds [isLoaded] true. A new view loads again.
 */
abstract class LazyLoadFragment : Fragment() {

    private var loaded = false
    /** Whether the first load had run before the current showing. */
    private var loadedBefore = false
    private val viewCache = SparseArray<View>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val layoutId = if (getLayoutId() != 0) getLayoutId() else getLayoutResId()
        check(layoutId != 0) { "${javaClass.name} names no layout" }
        return inflater.inflate(layoutId, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loaded = false
    }

    override fun onResume() {
        super.onResume()
        if (!isHidden) {
            onShown()
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden && isResumed) {
            onShown()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
        loaded = false
        loadedBefore = false
    }

    /**
     * Whether the current view had its first load at an earlier showing: false while the showing
     * that runs the first load is under way, so a subclass's onResume does not load twice.
     */
    fun isLoaded(): Boolean = loadedBefore

    // ---- hooks ----

    open fun getLayoutId(): Int = 0

    open fun getLayoutResId(): Int = 0

    open fun initView() {}

    open fun initData() {}

    open fun initListener() {}

    open fun onLazyLoad() {}

    open fun lazyLoad() {}

    open fun lazyInit() {}

    open fun loadData() {}

    open fun setupList() {}

    open fun showLoadingState() {}

    open fun onFragmentResume() {}

    /** The view with id [i] in this fragment's view, looked up once and kept until the view goes. */
    open fun findCachedView(i: Int): View? {
        viewCache.get(i)?.let { return it }
        val found = view?.findViewById<View>(i) ?: return null
        viewCache.put(i, found)
        return found
    }

    open fun clearViewCache() {
        viewCache.clear()
    }

    private fun onShown() {
        if (view == null) return
        loadedBefore = loaded
        if (!loaded) {
            loaded = true
            initData()
            initView()
            initListener()
            onLazyLoad()
            lazyLoad()
            lazyInit()
            loadData()
            setupList()
            showLoadingState()
        } else {
            onFragmentResume()
        }
    }
}
