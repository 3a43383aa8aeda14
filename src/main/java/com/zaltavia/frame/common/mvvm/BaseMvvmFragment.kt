package com.zaltavia.frame.common.mvvm

import android.os.Bundle
import android.view.View
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * A fragment with a view model [VM].
 *
 * When the view is created: the view model is built (class from [getViewModelClass] or [onBindViewModel],
 * else the type argument; factory from [getViewModelFactory], [createViewModelFactory] or
 * [onBindViewModelFactory], else the fragment's default), then [onInitView], [initView]
 * (both spellings) and [initViewModel] run. Data: [initData], [onInitData] and [initListener],
 * then the observe hooks ([initViewObservable], [observeViewModel], [observeLiveData],
 * [observeData], [observeEvents], [observeViewModels], [initObserver], [initObservers],
 * [createObserver], [myRegisterRxBus]) — at view creation, or at the first showing while
 * [isLazyLoad].
 *
 * Every time the fragment is shown, the visible hooks run with `isViewDestroyed` true on the
 * first showing since its view was (re)created; every time it is hidden, the invisible hooks run.
 * When the view goes, [onRelease] and [onPageDestroy] run.
 *
 * The layout comes from [getLayoutId], [onBindLayout], [getLayoutId2] or [initContentView].
 * No binding classes are generated, so [VDB] only names the layout's binding type.
 */
abstract class BaseMvvmFragment<VDB : ViewDataBinding?, VM : ViewModel?> : BaseFragment() {

    @Suppress("UNCHECKED_CAST")
    @JvmField
    var viewModel: VM = null as VM

    /** The view model, under the name some fragments use. */
    var mViewModel: VM
        get() = viewModel
        set(value) {
            viewModel = value
        }

    override fun isLazyLoad(): Boolean = false

    override fun resolveLayoutId(savedInstanceState: Bundle?): Int =
        intArrayOf(getLayoutId(), onBindLayout(), getLayoutId2(), initContentView(savedInstanceState))
            .firstOrNull { it != 0 } ?: 0

    override fun onViewReady(view: View, savedInstanceState: Bundle?) {
        viewModel = createViewModel()
        initImmersionBar()
        onInitView(savedInstanceState, view)
        initView()
        initView(savedInstanceState)
        initViewModel()
    }

    override fun onDataInit() {
        initData()
        onInitData()
        initListener()
        initViewObservable()
        observeViewModel()
        observeLiveData()
        observeData()
        observeEvents()
        observeViewModels()
        initObserver()
        initObservers()
        createObserver()
        myRegisterRxBus()
    }

    override fun onShown(firstAfterViewCreated: Boolean) {
        val flag: Boolean? = firstAfterViewCreated
        if (firstAfterViewCreated) {
            onLazyLoad()
            onViewDestroyedChanged(flag)
            onDestroyedStateChanged(flag)
            onViewDestroyed(flag)
            onViewStateChanged(flag)
        }
        onFragmentVisible(flag)
        onVisibilityChanged(flag)
        onFragmentVisibilityChanged(flag)
        onVisibleChanged(flag)
        onVisible(flag)
        onPageShown(flag)
        onFragmentResume(flag)
        onFragmentResume()
        onVisibleResume(flag)
        onVisibleRefresh(flag)
        onLazyLoad(flag)
        lazyLoad(flag)
        loadData(flag)
        refreshData(flag)
        onReload(flag)
        onRefresh(flag)
    }

    override fun onHidden() {
        onInvisible()
        onFragmentInvisible()
        onFragmentPause()
        onFragmentHidden()
    }

    override fun onViewGone() {
        onRelease()
        onPageDestroy()
    }

    // ---- layout ----

    open fun onBindLayout(): Int = 0

    open fun getLayoutId2(): Int = 0

    open fun initContentView(savedInstanceState: Bundle?): Int = 0

    open fun getPlaceholderLayoutId(): Int = 0

    open fun getTitleLayoutId(): Int = 0

    open fun getLoadingViewId(): Int = 0

    open fun getEmptyLayoutId(): Int = 0

    open fun getTitleResId(): Int = 0

    open fun getToolbarId(): Int = 0

    open fun enableToolbar(): Boolean = false

    open fun isStatusBarEnabled(): Boolean = false

    /** Space kept above the content for a title bar; none unless a fragment asks for it. */
    open fun getTitleBarHeight(): Int = 0

    /** Status bar set-up when the view is created. */
    open fun initImmersionBar() {}

    // ---- view model ----

    open fun getViewModelClass(): Class<out VM>? = null

    open fun onBindViewModel(): Class<out VM>? = null

    open fun getViewModelFactory(): ViewModelProvider.Factory? = null

    open fun createViewModelFactory(): ViewModelProvider.Factory? = null

    open fun onBindViewModelFactory(): ViewModelProvider.Factory? = null

    open fun getVariableId(): Int = 0

    open fun onBindVariableId(): Int = 0

    open fun getBindingVariable(): Int = 0

    open fun getBindingVariableId(): Int = 0

    open fun initVariableId(): Int = 0

    open fun getViewModelId(): Int = 0

    /** The view model. */
    open fun getViewModel(): VM = viewModel

    /** A view model of class [cls], scoped to this fragment. */
    fun <T : ViewModel> getViewModel(cls: Class<T>): T = ViewModelProvider(this).get(cls)

    // ---- init ----

    open fun onInitView(savedInstanceState: Bundle?, rootView: View) {}

    open fun initView(savedInstanceState: Bundle?) {}

    open fun initViewModel() {}

    open fun onInitData() {}

    open fun initViewObservable() {}

    open fun observeViewModel() {}

    open fun observeLiveData() {}

    open fun observeData() {}

    open fun observeEvents() {}

    open fun observeViewModels() {}

    open fun initObserver() {}

    open fun initObservers() {}

    open fun createObserver() {}

    open fun myRegisterRxBus() {}

    // ---- shown ----

    open fun onLazyLoad() {}

    open fun onFragmentVisible(isViewDestroyed: Boolean?) {}

    open fun onVisibilityChanged(isViewDestroyed: Boolean?) {}

    open fun onFragmentVisibilityChanged(isViewDestroyed: Boolean?) {}

    open fun onVisibleChanged(isViewDestroyed: Boolean?) {}

    open fun onVisible(isViewDestroyed: Boolean?) {}

    open fun onPageShown(isViewDestroyed: Boolean?) {}

    open fun onFragmentResume(isViewDestroyed: Boolean?) {}

    open fun onFragmentResume() {}

    open fun onVisibleResume(isViewDestroyed: Boolean?) {}

    open fun onVisibleRefresh(isViewDestroyed: Boolean?) {}

    open fun onLazyLoad(isViewDestroyed: Boolean?) {}

    open fun lazyLoad(isViewDestroyed: Boolean?) {}

    open fun loadData(isViewDestroyed: Boolean?) {}

    open fun refreshData(isViewDestroyed: Boolean?) {}

    open fun onReload(isViewDestroyed: Boolean?) {}

    open fun onRefresh(isViewDestroyed: Boolean?) {}

    open fun onViewDestroyedChanged(isViewDestroyed: Boolean?) {}

    open fun onDestroyedStateChanged(isViewDestroyed: Boolean?) {}

    open fun onViewDestroyed(isViewDestroyed: Boolean?) {}

    open fun onViewStateChanged(isViewDestroyed: Boolean?) {}

    // ---- hidden, gone ----

    open fun onInvisible() {}

    open fun onFragmentInvisible() {}

    open fun onFragmentPause() {}

    open fun onFragmentHidden() {}

    open fun onRelease() {}

    open fun onPageDestroy() {}

    @Suppress("UNCHECKED_CAST")
    private fun createViewModel(): VM {
        val cls = getViewModelClass() ?: onBindViewModel()
            ?: BaseMvvmActivity.viewModelClassFromType(javaClass)
        val factory = getViewModelFactory() ?: createViewModelFactory() ?: onBindViewModelFactory()
        val provider = if (factory != null) ViewModelProvider(this, factory) else ViewModelProvider(this)
        return provider.get(cls as Class<ViewModel>) as VM
    }
}
