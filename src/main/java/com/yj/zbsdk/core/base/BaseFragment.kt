package com.yj.zbsdk.core.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

/**
 * Base of the task SDK's fragments: inflates [getLayoutId], then runs [initView],
 * [initListener] and [initData]. With lazy loading ([isLazyLoad] and its spellings
 * [isAutoLoad], [isLoadOnCreate], [isSupportLazy], [useLazyLoad], [isLazyLoadEnabled]) [initData] waits until the fragment is
 * first shown. [onVisible] runs each time the fragment comes to the front.
 */
abstract class BaseFragment : Fragment() {

    private var dataLoaded = false

    abstract fun getLayoutId(): Int

    open fun initView() {}

    open fun initListener() {}

    open fun initData() {}

    open fun isLazyLoad(): Boolean = isAutoLoad()
    open fun isAutoLoad(): Boolean = isLoadOnCreate()
    open fun isLoadOnCreate(): Boolean = false
    open fun isSupportLazy(): Boolean = isLazyLoad()
    open fun useLazyLoad(): Boolean = isSupportLazy()
    open fun isLazyLoadEnabled(): Boolean = useLazyLoad()

    /** Whether the page reacts to being shown ([onVisible]); on by default. */
    open fun isPageEnabled(): Boolean = true

    open fun onVisible() {}

    /** Runs on every resume, after [onVisible]. */
    open fun onFragmentResume() {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(getLayoutId(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dataLoaded = false
        initView()
        initListener()
        if (!isLazyLoadEnabled()) {
            dataLoaded = true
            initData()
        }
    }

    override fun onResume() {
        super.onResume()
        if (!dataLoaded) {
            dataLoaded = true
            initData()
        }
        if (isPageEnabled()) onVisible()
        onFragmentResume()
    }
}
