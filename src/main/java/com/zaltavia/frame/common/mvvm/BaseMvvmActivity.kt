package com.zaltavia.frame.common.mvvm

import android.view.Menu
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import java.lang.reflect.ParameterizedType

/**
 * A screen with a view model [VM]. After the layout is set and before [initView], the view model
 * is built: its class from [getViewModelClass] (or [onBindViewModel]; the type argument
 * when none names it) and its factory from [getViewModelFactory] (or [onBindViewModelFactory],
 * [createViewModelFactory]; the activity's default factory when none gives one). It is
 * then reachable as [viewModel] and [mViewModel]. After [initListener] the observe hooks run:
 * [initViewObservable], [observeViewModel], [observeViewModels], [observeData], [observeEvents],
 * [initObservers], [initObserver] and [initViewModelData].
 *
 * No binding classes are generated for the layouts, so [VDB] names the layout's binding type
 * only; the variable-id hooks ([getVariableId] and its spellings) say which binding variable the
 * view model would fill.
 */
abstract class BaseMvvmActivity<VDB : ViewDataBinding?, VM : ViewModel?> : BaseActivity() {

    @Suppress("UNCHECKED_CAST")
    @JvmField
    var viewModel: VM = null as VM

    var mViewModel: VM
        get() = viewModel
        set(value) {
            viewModel = value
        }

    override fun onContentReady() {
        viewModel = createViewModel()
    }

    override fun onInitFinished() {
        initViewObservable()
        observeViewModel()
        observeViewModels()
        observeData()
        observeEvents()
        initObservers()
        initObserver()
        initViewModelData()
    }

    // ---- view model hooks ----

    open fun getViewModelClass(): Class<out VM>? = null

    open fun onBindViewModel(): Class<out VM>? = null

    open fun getViewModelFactory(): ViewModelProvider.Factory? = null

    open fun onBindViewModelFactory(): ViewModelProvider.Factory? = null

    open fun createViewModelFactory(): ViewModelProvider.Factory? = null

    open fun getVariableId(): Int = 0

    open fun onBindVariableId(): Int = 0

    open fun getBindingVariableId(): Int = 0

    open fun getBindingVariable(): Int = 0

    open fun initVariableId(): Int = 0

    open fun getViewVariableId(): Int = 0

    open fun initViewObservable() {}

    open fun observeViewModel() {}

    open fun observeViewModels() {}

    open fun observeData() {}

    open fun observeEvents() {}

    open fun initObservers() {}

    open fun initObserver() {}

    open fun initViewModelData() {}

    /** Whether this screen shows a loading view while it loads. */
    open fun enableLoadingView(): Boolean = true

    open fun isLoadingEnabled(): Boolean = enableLoadingView()

    /** The options menu; 0 for none. It is shown while [isOptionEnabled]. */
    open fun getMenuResId(): Int = 0

    open fun isOptionEnabled(): Boolean = true

    /** An extra layout shown with the page; 0 for none. */
    open fun getExtraLayoutId(): Int = 0

    /** A short summary of what the page shows. */
    open fun getSummary(): String = ""

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val menuRes = getMenuResId()
        if (isOptionEnabled() && menuRes != 0) {
            menuInflater.inflate(menuRes, menu)
            return true
        }
        return super.onCreateOptionsMenu(menu)
    }

    @Suppress("UNCHECKED_CAST")
    private fun createViewModel(): VM {
        val cls = getViewModelClass() ?: onBindViewModel() ?: viewModelClassFromType(javaClass)
        val factory = getViewModelFactory() ?: onBindViewModelFactory() ?: createViewModelFactory()
        val provider = if (factory != null) ViewModelProvider(this, factory) else ViewModelProvider(this)
        return provider.get(cls as Class<ViewModel>) as VM
    }

    companion object {
        /** The second type argument (the view model) given to the base class by [cls] or its parents. */
        @JvmStatic
        fun viewModelClassFromType(cls: Class<*>): Class<*> {
            var type: Class<*>? = cls
            while (type != null) {
                val generic = type.genericSuperclass
                if (generic is ParameterizedType && generic.actualTypeArguments.size >= 2) {
                    val arg = generic.actualTypeArguments[1]
                    if (arg is Class<*> && ViewModel::class.java.isAssignableFrom(arg)) {
                        return arg
                    }
                    if (arg is ParameterizedType) {
                        val raw = arg.rawType
                        if (raw is Class<*> && ViewModel::class.java.isAssignableFrom(raw)) {
                            return raw
                        }
                    }
                }
                type = type.superclass
            }
            throw IllegalStateException("${cls.name} names no view model class")
        }
    }
}
