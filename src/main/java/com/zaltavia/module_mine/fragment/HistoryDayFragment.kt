/*
 * Shows a day-history screen with the current date in the header, one featured entry, and a list
 * of the remaining entries. initData sets up the status bar, starts the network request, fills in
 * the date views and attaches the shared adapter to the RecyclerView. When the response arrives,
 * its first item fills the title and content views, and every later item goes to the adapter. The
 * request's disposer is captured when it subscribes and is run in onDestroyView, so a response
 * that arrives after the view is gone does not reach it.
 */
package com.zaltavia.module_mine.fragment

import android.annotation.SuppressLint
import android.util.Log
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.adapter.Joke3Adapter
import com.zaltavia.module_mine.data.DayHistoryData
import com.zaltavia.module_mine.decoration.IncomeItemDecoration
import com.zaltavia.module_mine.mvvm.factory.MineModelFactory
import com.zaltavia.module_mine.mvvm.viewmodel.MineViewModel
import com.zaltavia.utils.DateUtils
import com.zaltavia.utils.DensityUtils
import com.zaltavia.utils.StatusBarUtils
import com.zaltavia.frame.common.observer.BaseObserver
import com.zaltavia.frame.api.CommonService as CategoryService

class HistoryDayFragment : BaseMvvmFragment<ViewDataBinding, MineViewModel>() {

    /**
     * Created again on every requestHistory call; it stays null only until the first request
     * starts.
     */
    var apiService: CategoryService? = null
    /**
     * Starts empty; initData attaches it to the RecyclerView, and each response replaces its
     * contents through setList.
     */
    var adapter = Joke3Adapter(arrayListOf())

    /**
     * Set when the history request subscribes; invoking it disposes that subscription.
     */
    private var cancelHistory: (() -> Unit)? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_history_day
    }

    companion object {
        @JvmStatic
        fun newInstance(): HistoryDayFragment {
            return HistoryDayFragment()
        }
    }

    @SuppressLint("SetTextI18n")
    override fun initData() {
        StatusBarUtils.transparencyBar(requireActivity(), true)
        // The request starts before the views are set up; this works because onNext looks up its
        // own views and the adapter field already exists.
        requestHistory()
        val mTvYear = requireView().findViewById<TextView>(R.id.tv_year_month)
        mTvYear.text = DateUtils.getYear().toString() +"."+ DateUtils.getMonth().toString()

        val mDayYear = requireView().findViewById<TextView>(R.id.tv_day)
        mDayYear.text = DateUtils.getCurrentDayOfMonth().toString()

        requireView().findViewById<RecyclerView>(R.id.recycle).layoutManager =
            LinearLayoutManager(requireContext())

        // Adds spacing of 10 dp between items, converted to pixels.
        requireView().findViewById<RecyclerView>(R.id.recycle).addItemDecoration(
            IncomeItemDecoration(
                DensityUtils.dp2px(
                    10f
                )
            )
        )
        requireView().findViewById<RecyclerView>(R.id.recycle).adapter=adapter
    }

    private fun requestHistory() {
        apiService =
            RetrofitManager.getInstance().getmRetrofit().create(
                CategoryService::class.java
            )
        apiService!!.getDayHistory()
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .doOnSubscribe { d -> cancelHistory = { d.dispose() } }
            .subscribe(object : BaseObserver<DayHistoryData>() {
                override fun onNext(value: DayHistoryData) {
                    Log.e("XXXXXXXXXX", value.toString())
                    // If the fragment's view is already gone, the response is dropped without
                    // touching any UI.
                    val root = view ?: return
                    val mTvTitle = root.findViewById<TextView>(R.id.tv_title)
                    // An empty list leaves the title and content text unchanged.
                    if (value.data.isNotEmpty()) {
                        mTvTitle.text = value.data[0].title
                        val mTvContent = root.findViewById<TextView>(R.id.tv_content)
                        mTvContent.text = value.data[0].details
                    }
                    // Collects every item after the first, because the first is already shown in
                    // the header. For example, items [A, B, C] put A in the header and B, C in the
                    // adapter, while one or zero items give an empty list.
                    val newList = mutableListOf<DayHistoryData.BusData>()
                    for (i in value.data.indices){
                        if (i!=0){
                            newList.add(value.data[i])
                        }
                    }
                    adapter.setList(newList)

                }

            })
    }

    override fun initViewObservable() {

    }

    override fun getVariableId(): Int {
        return 0
    }

    /**
     * 返回绑定view的ViewModel类型
     */
    override fun getViewModelClass(): Class<MineViewModel> {
        return MineViewModel::class.java
    }

    override fun getViewModelFactory(): ViewModelProvider.Factory {
        // The !! throws if the factory returns null.
        return MineModelFactory.getInstance(requireActivity().application)!!
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Disposes the pending request, then clears the reference so it cannot be invoked a second
        // time.
        cancelHistory?.invoke()
        cancelHistory = null

    }

    override fun initListener() {

    }


}
