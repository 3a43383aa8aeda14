/*
 * Shows two lists: sample tasks from ApiDataHelper in a two-column grid, and withdrawal rules from
 * a Retrofit AppApi call in a vertical list. initData sets up both RecyclerViews and the click
 * handlers, then requests the rules once. loadTaskList runs from onResume while the fragment is
 * visible, and from onFragmentResume, which the retry button also calls. It filters the fetched
 * tasks into taskList and moguAdapter and may add a header card for the first task. Each outcome
 * switches the loading view, retry button, btn_jump banner and ll_lorrorix_search on or off, and
 * onDestroy closes apiHelper's disposables.
 */
package com.zaltavia.module_lorrorix.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.fendasz.moku.planet.entity.ApiDataCallBack
import com.fendasz.moku.planet.helper.ApiDataHelper
import com.fendasz.moku.planet.helper.MokuHelper
import com.fendasz.moku.planet.source.bean.ClientSampleTaskData
import com.fendasz.moku.planet.source.bean.ClientSampleTaskDataList
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.dto.BusDataDTO
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.common.base.LazyLoadFragment
import com.zaltavia.module_lorrorix.NewsTaskVideo3Activity
import com.zaltavia.module_lorrorix.R
import com.zaltavia.module_lorrorix.adapter.MoguAdapter
import com.zaltavia.module_lorrorix.adapter.WithdrawAdapter
import com.zaltavia.module_lorrorix.data.WithdrawInfoData
import com.zaltavia.module_lorrorix.decoration.LorrorixSearchItemDecoration
import com.zaltavia.module_lorrorix.widget.TaskTips1Dialog
import com.zaltavia.utils.DensityUtils
import com.zaltavia.utils.DeviceIdUtils
import com.zaltavia.utils.DeviceUtils
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.Utils
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.utils.decoration.GridItemDecoration
import com.zaltavia.utils.picture.GlideEngine
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.MyImageView
import de.hdodenhof.circleimageview.CircleImageView
import com.zaltavia.frame.common.router.RouteNavigator
import com.zaltavia.frame.common.observer.BaseObserver
import app.api.AppApi
import app.report.ReportManager
import kotlinx.android.synthetic.main.header_crowdsourcing.view.*
import okhttp3.MediaType
import okhttp3.RequestBody

class SearchTaskFragment2 : LazyLoadFragment() {

    /**
     * Set again on every loadTaskList attempt that gets past the device-id check, and stays null
     * until then; onDestroy uses it to call closeDisposable.
     */
    var apiHelper: ApiDataHelper? = null

    /**
     * Replaced as a whole by each successful load with the filtered list, so it never holds items
     * from an earlier load.
     */
    var taskList: List<ClientSampleTaskData> = ArrayList()

    override fun getLayoutId(): Int {
        return R.layout.lorrorix_fragment_search2
    }

    /**
     * Backs the task grid. Its data is read by position in the item click handler, which checks
     * each item with `is ClientSampleTaskData` before casting it.
     */
    val moguAdapter: MoguAdapter = MoguAdapter(arrayListOf())

    /**
     * Backs the rules list; filled by setList only when the rules response is non-empty.
     */
    val withdrawAdapter: WithdrawAdapter = WithdrawAdapter(arrayListOf())


    /**
     * Passes the grid as parent only for layout params, with attachToRoot false, so the returned
     * view is not yet in any hierarchy.
     */
    private fun createHeaderView():View {
        val headerView =  layoutInflater.inflate(R.layout.header_crowdsourcing,requireView().findViewById<RecyclerView>(R.id.mRecylerview) as ViewGroup,false)
        return headerView;
    }

    private fun loadRules() {
        var strParams = RetrofitManager.getInstance().getParams(null)
        val body: RequestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), strParams)
        // The signature argument is the MD5 of the params string followed by its length. For
        // example, a 10-character params string is hashed as that string plus "10".
        val md5 = MD5Coder.encode(strParams + strParams.length)
        RetrofitManager.getInstance()
                .getmRetrofit()
                .create(AppApi::class.java)
                .getWithdrawInfo(md5, body)
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
                .subscribe(object : BaseObserver<RespDTO<BusDataDTO<WithdrawInfoData>>>() {

                    override fun onNext(t: RespDTO<BusDataDTO<WithdrawInfoData>>) {
                        // The response can arrive after the view is destroyed. Returning here
                        // keeps the requireView calls below from throwing.
                        if (view == null) return
                        // Rules present: show the rules section and hide the tutorial banner. No
                        // rules: the reverse, so exactly one of the two is visible after a
                        // response.
                        if (t.data.busData.rules.isNotEmpty()) {
                            withdrawAdapter.setList(t.data.busData.rules)
                            requireView().findViewById<LinearLayout>(R.id.btn_jump).visibility = View.GONE
                            requireView().findViewById<LinearLayout>(R.id.ll_lorrorix_search).visibility = View.VISIBLE
                        } else {
                            requireView().findViewById<LinearLayout>(R.id.btn_jump).visibility = View.VISIBLE
                            requireView().findViewById<LinearLayout>(R.id.ll_lorrorix_search).visibility = View.GONE
                        }
                    }
                })
    }

    override fun initData() {

        requireView().findViewById<RecyclerView>(R.id.recycler).layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.recycler).addItemDecoration(LorrorixSearchItemDecoration(DensityUtils.dp2px(10f)))
        requireView().findViewById<RecyclerView>(R.id.recycler).adapter = withdrawAdapter


        requireView().findViewById<TextView>(R.id.tv_title_name).text = "搜索${ReplaceLetterUtils.replaceText("rw_r")}${ReplaceLetterUtils.replaceText("rw_w")}教程，去观看"

        // Two columns with a 9dp gap set by GridItemDecoration.
        requireView().findViewById<RecyclerView>(R.id.mRecylerview).layoutManager = GridLayoutManager(getActivity(), 2)
        requireView().findViewById<RecyclerView>(R.id.mRecylerview).addItemDecoration(GridItemDecoration(2, DensityUtils.dp2px(9f)))
        requireView().findViewById<RecyclerView>(R.id.mRecylerview).adapter = moguAdapter
        moguAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // Reads key_lorrorix_course_tips_search with default false. While the flag is not
                // stored as true, the tips dialog is shown first, and the task opens only from the
                // dialog's onclick.
                if (!SPUtils.getInstance().get("key_lorrorix_course_tips_search",false)) {
                    TaskTips1Dialog.show(requireActivity(), Home4Fragment.newUserVideo1, object : TaskTips1Dialog.OnClick {
                        override fun onclick() {
                            // The item is read again by position when the dialog button is
                            // pressed, not when the grid item was tapped.
                            if (moguAdapter.data[position] is ClientSampleTaskData) {
                                // CPL tasks open by taskDataId alone; other tasks also pass
                                // taskType converted with toInt.
                                if ((moguAdapter.data[position] as ClientSampleTaskData).cpl) {
                                    MokuHelper.startMokuCPLDetailActivity(getActivity(), (moguAdapter.data[position] as ClientSampleTaskData).taskDataId, null)
                                } else {
                                    MokuHelper.startMokuDetailActivity(getActivity(), (moguAdapter.data[position] as ClientSampleTaskData).taskType.toInt(), (moguAdapter.data[position] as ClientSampleTaskData).taskDataId)
                                }
                                // The report is sent after the detail screen is started and
                                // includes the task's desc and showMoney.
                                ReportManager.reportAction(StringBuilder()
                                        .append("点击蘑菇星球")
                                        .append(ReplaceLetterUtils.replaceText("rw_r"))
                                        .append(ReplaceLetterUtils.replaceText("rw_w"))
                                        .append("，标题：").append((moguAdapter.data[position] as ClientSampleTaskData).desc).append("搜索")
                                        .append("；价格：").append((moguAdapter.data[position] as ClientSampleTaskData).showMoney).append("元；")
                                        .toString())
                            }
                        }

                    })
                } else {
                    // Flag already true: the same launch and report happen straight away, without
                    // the dialog.
                    if (moguAdapter.data[position] is ClientSampleTaskData) {
                        if ((moguAdapter.data[position] as ClientSampleTaskData).cpl) {
                            MokuHelper.startMokuCPLDetailActivity(getActivity(), (moguAdapter.data[position] as ClientSampleTaskData).taskDataId, null)
                        } else {
                            MokuHelper.startMokuDetailActivity(getActivity(), (moguAdapter.data[position] as ClientSampleTaskData).taskType.toInt(), (moguAdapter.data[position] as ClientSampleTaskData).taskDataId)
                        }

                        ReportManager.reportAction(StringBuilder()
                                .append("点击蘑菇星球")
                                .append(ReplaceLetterUtils.replaceText("rw_r"))
                                .append(ReplaceLetterUtils.replaceText("rw_w"))
                                .append("，标题：").append((moguAdapter.data[position] as ClientSampleTaskData).desc).append("搜索")
                                .append("；价格：").append((moguAdapter.data[position] as ClientSampleTaskData).showMoney).append("元；")
                                .toString())

                    }
                }
            }
        })

        // Retry goes through onFragmentResume so that the loading view is shown again before
        // reloading.
        requireView().findViewById<TextView>(R.id.btn_retry).setOnClickListener {
            onFragmentResume()
        }
        requireView().findViewById<LinearLayout>(R.id.btn_jump).setOnClickListener {
            // An empty video link only shows a toast. The click is reported in both cases.
            if (TextUtils.isEmpty(Home4Fragment.newUserVideo1)) {
                ToastUtil.showToast("暂无视频！")
            } else {
                RouteNavigator.navigate(getContext(), NewsTaskVideo3Activity::class.java, Home4Fragment.newUserVideo1)
            }
            ReportManager.reportAction("点击搜索" + ReplaceLetterUtils.replaceText("rw_r") + ReplaceLetterUtils.replaceText("rw_w") + "教程")
        }

        // Only hides the banner; a later rules response can make it visible again.
        requireView().findViewById<MyImageView>(R.id.btn_diss).setOnClickListener {
            requireView().findViewById<LinearLayout>(R.id.btn_jump).visibility = View.GONE
        }
        // Rules are requested once per initData, while the task list reloads on each resume.
        loadRules()
    }

    @SuppressLint("CheckResult")
    fun loadTaskList() {
        // With both the OAID and the device id empty, no request is made. Only the retry button is
        // left visible, and pressing it repeats this same check.
        if (TextUtils.isEmpty(DeviceIdUtils.getOaid())&& TextUtils.isEmpty(DeviceUtils.getDeviceId())){
            requireView().findViewById<RelativeLayout>(R.id.view_init_loading).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.btn_retry).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.btn_jump).visibility = View.GONE
            requireView().findViewById<RecyclerView>(R.id.mRecylerview).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.ll_lorrorix_search).visibility = View.GONE
        }else{
            try {
                apiHelper = ApiDataHelper.getInstance(Utils.getAppContext())
                apiHelper?.getTaskList(Utils.getAppContext(), 1, 200, object : ApiDataCallBack<ClientSampleTaskDataList> {
                    override
                    fun success(code: Int, result: ClientSampleTaskDataList) {
                        val list = result.list
                        // Keep only tasks that are neither CPL, easy, nor of type 1
                        val temList = ArrayList<ClientSampleTaskData>()
                        for (i in list) {
                            // A task is kept only if all three tests fail. Example: cpl=false,
                            // easy=false, taskType=2 is kept; the same task with taskType=1 is
                            // dropped.
                            val b = i.cpl ||  i.easy || i.taskType == 1
                            if (!b) {
                                temList.add(i)
                            }
                        }
                        taskList = temList
                        moguAdapter.setList(taskList)
                        // Uses the nullable view because this callback may run after the view is
                        // gone, where requireView would throw.
                        view?.findViewById<RelativeLayout>(R.id.view_init_loading)?.visibility = View.GONE
                        view?.findViewById<RecyclerView>(R.id.mRecylerview)?.visibility = View.VISIBLE

                        // The first task is shown as a header while its apply record status is 0
                        val task = taskList.getOrNull(0)
                        // An empty filtered list removes any header from an earlier load.
                        if (task != null) {
                            // A null apply record counts as not 0, so the header is removed in
                            // that case as well.
                            if (task.taskDataApplyRecord?.status == 0) {
                                // If the view is gone, the whole success callback returns here and
                                // the existing header is left as it was.
                                val headerParent = view?.findViewById<RecyclerView>(R.id.mRecylerview) ?: return
                                var headerView =  layoutInflater.inflate(R.layout.header_crowdsourcing,headerParent as ViewGroup,false)
                                headerView.btn_giveup.visibility = View.GONE
                                // The listeners below use these locals, so both open the same
                                // detail screen for this task.
                                val cpl =task.cpl
                                val taskType=task.taskType
                                val taskDataId = task.taskDataId
                                // The button and the whole card start the same activity, chosen by
                                // cpl just as in the grid.
                                headerView.btn_to_complete.setOnClickListener(View.OnClickListener {
                                    if (cpl) {
                                        MokuHelper.startMokuCPLDetailActivity(getActivity(), taskDataId, null)
                                    } else {
                                        MokuHelper.startMokuDetailActivity(getActivity(), taskType, taskDataId)
                                    }
                                })

                                headerView.setOnClickListener(View.OnClickListener {
                                    if (cpl) {
                                        MokuHelper.startMokuCPLDetailActivity(getActivity(), taskDataId, null)
                                    } else {
                                        MokuHelper.startMokuDetailActivity(getActivity(), taskType, taskDataId)
                                    }
                                })
                                GlideEngine.createGlideEngine().loadImage(getActivity()!!, task.icon, headerView.findViewById<CircleImageView>(R.id.img_head))
                                headerView.item_title.text =task.showName
                                headerView.item_descrbe.text ="剩"
                                headerView.item_descrbe_residue.text =task.surplusNum.toString()
                                // An empty desc gives blank text and a hidden tag; otherwise the
                                // tag shows desc.
                                headerView.item_tag.text =  if (TextUtils.isEmpty(task.desc)) "" else task.desc
                                headerView.item_tag.visibility = if (TextUtils.isEmpty(task.desc)) View.GONE else View.VISIBLE
                                // The amount and the currency name are joined with no separator.
                                headerView.item_price.text = task.showMoney.toString() + task.cybermoneyName
                                // Removing before adding keeps a single header across repeated
                                // loads.
                                moguAdapter.removeAllHeaderView()
                                moguAdapter.addHeaderView(headerView)

                            }else{
                                moguAdapter.removeAllHeaderView()
                            }
                        } else {
                            moguAdapter.removeAllHeaderView()
                        }
                    }

                    // A failed load hides the loading view and shows the retry button.
                    override fun error(code: Int, msg: String?) {
                        view?.findViewById<RelativeLayout>(R.id.view_init_loading)?.visibility = View.GONE
                        view?.findViewById<TextView>(R.id.btn_retry)?.visibility = View.VISIBLE
                    }
                })

            } catch (e: Exception) {
                requireView().findViewById<RelativeLayout>(R.id.view_init_loading).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.btn_retry).visibility = View.VISIBLE
                requireView().findViewById<LinearLayout>(R.id.btn_jump).visibility = View.GONE
                requireView().findViewById<RecyclerView>(R.id.mRecylerview).visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.ll_lorrorix_search).visibility = View.GONE
            }
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the subscriptions held by the helper from the last loadTaskList.
        apiHelper?.closeDisposable()
    }

    override fun onResume() {
        super.onResume()
        // Loads only when the fragment is shown. Unlike onFragmentResume, this path does not show
        // the loading view first.
        if (isVisible) {
            loadTaskList()
        }
    }


    override fun onFragmentResume() {
        // Retry and lazy resume both come here. The loading view is shown and the list is hidden
        // before the reload starts. ll_lorrorix_search is left as it was.
        requireView().findViewById<RelativeLayout>(R.id.view_init_loading).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.btn_retry).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.btn_jump).visibility = View.GONE
        requireView().findViewById<RecyclerView>(R.id.mRecylerview).visibility = View.GONE
        loadTaskList()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        @kotlin.jvm.JvmStatic
        fun newInstance(param1: String): SearchTaskFragment2 {
            val fragment = SearchTaskFragment2()
            val args = Bundle()
            args.putString("param", param1)
            fragment.arguments = args
            return fragment
        }
    }
}
