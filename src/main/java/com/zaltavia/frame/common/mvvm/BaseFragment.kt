package com.zaltavia.frame.common.mvvm

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import org.greenrobot.eventbus.EventBus

/**
 * Base of the app's fragments. The view is the layout [getLayoutId] names ([mView], [mRootView]);
 * [initView] runs when it is created. [initData] and [initListener] run then too, or, while
 * [isLazyLoad], when the fragment is first shown. The fragment counts as shown while it is
 * resumed and not hidden; a pager shows it by resuming only its current page. A fragment with
 * @Subscribe methods is registered on EventBus from its view's creation until the view is gone.
 */
abstract class BaseFragment : Fragment(), View.OnClickListener {

    /**
     * The fragment's root view. Declared as a member extension so that a fragment may still keep a
     * property of its own under this name.
     */
    val BaseFragment.mView: View
        get() = requireView()

    /** The fragment's root view, or null before the view exists. */
    var mRootView: View? = null

    lateinit var mContext: Context

    lateinit var mActivity: Activity

    private var dataInitialized = false
    private var shown = false
    private var viewFresh = false

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
        mActivity = requireActivity()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val layoutId = resolveLayoutId(savedInstanceState)
        check(layoutId != 0) { "${javaClass.name} names no layout" }
        val root = inflater.inflate(layoutId, container, false)
        mRootView = root
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewFresh = true
        dataInitialized = false
        onViewReady(view, savedInstanceState)
        if (!isLazyLoad()) {
            runDataInit()
        }
        val bus = EventBus.getDefault()
        if (useEventBus() && !bus.isRegistered(this) && BaseActivity.hasSubscriberMethods(javaClass)) {
            bus.register(this)
        }
    }

    override fun onResume() {
        super.onResume()
        if (!isHidden) {
            dispatchShown()
        }
    }

    override fun onPause() {
        super.onPause()
        dispatchHidden()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            dispatchHidden()
        } else if (isResumed) {
            dispatchShown()
        }
    }

    override fun onDestroyView() {
        onViewGone()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        super.onDestroyView()
        mRootView = null
        shown = false
    }

    /** Whether the page is in front now (shown and not hidden or paused). */
    val isFragmentVisible: Boolean get() = shown

    // ---- hooks ----

    open fun getLayoutId(): Int = 0

    open fun initView() {}

    open fun initData() {}

    open fun initListener() {}

    /** Whether [initData] waits until the fragment is first shown. */
    open fun isLazyLoad(): Boolean = true

    /** Whether this fragment is registered on EventBus (it also needs @Subscribe methods). */
    open fun useEventBus(): Boolean = true

    /** A click on a view this fragment listens to; fragments handle their own views here. */
    override fun onClick(v: View?) {}

    /** Closes the hosting activity. */
    fun finishActivity() {
        activity?.finish()
    }

    /** The back arrow of a screen that is a single fragment in its activity: closes that activity. */
    fun back() = finishActivity()

    // ---- steps the view-model fragments extend ----

    internal open fun resolveLayoutId(savedInstanceState: Bundle?): Int = getLayoutId()

    internal open fun onViewReady(view: View, savedInstanceState: Bundle?) {
        initView()
    }

    internal open fun onDataInit() {
        initData()
        initListener()
    }

    /** The fragment became visible; [firstAfterViewCreated] on the first time since its view was made. */
    internal open fun onShown(firstAfterViewCreated: Boolean) {}

    internal open fun onHidden() {}

    internal open fun onViewGone() {}

    private fun runDataInit() {
        if (!dataInitialized) {
            dataInitialized = true
            onDataInit()
        }
    }

    private fun dispatchShown() {
        if (shown || view == null) return
        shown = true
        runDataInit()
        val first = viewFresh
        viewFresh = false
        onShown(first)
    }

    private fun dispatchHidden() {
        if (!shown) return
        shown = false
        onHidden()
    }
}
