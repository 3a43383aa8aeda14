/*
 * Shows a lobby screen of tasks: a header with up to three recommended cards and an empty panel,
 * above a paged task list with sort tabs and a channel filter. Each refresh runs one chain:
 * requestCashIndex fetches cash-index data and stores it, then fetches the recommended cards,
 * binds them into the header, and only then calls loadTasks(true) for page 1. Scrolling to the end
 * calls loadTasks(false) for the next page. The instance fields page and listVersion keep later
 * pages in step with refreshes. The companion object holds channelId, cashIndex and the dialog
 * flag, so all instances of the fragment share them, and card click listeners read cashIndex from
 * there when tapped.
 */
package com.zaltavia.module_lorrorix.fragment

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.RetrofitManagerZb
import com.zaltavia.frame.api.bean.YwCashIndexData
import com.zaltavia.frame.api.bean.ZbTaskInfoData
import com.zaltavia.frame.api.dto.BusDataDTO
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.dto.ZbBiddingTaskListReq
import com.zaltavia.frame.api.dto.ZbLobbyTaskList1Req
import com.zaltavia.frame.api.dto.ZbLobbyTaskListReq
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.common.base.LazyLoadFragment
import com.zaltavia.frame.common.extensions.postDelayed
import com.zaltavia.module_lorrorix.R
import com.zaltavia.module_lorrorix.adapter.ZbMainNewListAdapter
import com.zaltavia.module_lorrorix.decoration.LorrorixSearchItemDecoration
import com.zaltavia.module_lorrorix.widget.ZbLobbyAllChannelDialog
import com.zaltavia.utils.DensityUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.utils.picture.GlideEngine
import com.zaltavia.view.LoadingInitView
import com.zaltavia.frame.common.observer.BaseObserver
import app.api.AppApi
import app.task.api.ZbSdk
import per.goweii.anylayer.Layer
import okhttp3.MediaType
import okhttp3.RequestBody
import java.math.BigDecimal

/**
 * 大厅
 */
class ZbLobbyFragment : LazyLoadFragment() {

    /**
     * Number of the next page to request. A refresh sets it back to 1, and each list answer that
     * is applied adds one to it.
     */
    var page = 1

    /**
     * Advanced on every refresh, so a load-more answer from before that refresh is dropped.
     */
    private var listVersion = 0

    /**
     * 排序 1 综合 2 简单 3 最新 4 赏金 5 热度
     */
    private var sortType = 1

    /**
     * Created with an empty list when the fragment is constructed, so it is ready before initData
     * attaches it to the RecyclerView.
     */
    private var adapter = ZbMainNewListAdapter(arrayListOf())

    /**
     * Inflated in initData and given to the adapter once as a header. It holds the recommended
     * cards, the empty panel and the reload button. Reading it before initData runs throws,
     * because it is lateinit.
     */
    lateinit var headView: View

    /**
     * Empty panel inside the header. loadTasks shows it only when a refresh of the unfiltered list
     * returns no tasks.
     */
    private lateinit var emptyLayout: FrameLayout

    /**
     * Reload button inside the header's empty panel.
     */
    private lateinit var reloadView: TextView


    /**
     * Layout that initData reads the RecyclerView, refresh layout, tabs and loading view from.
     */
    override fun getLayoutId(): Int = R.layout.fragment_zb_lobby

    /**
     * Wires the list, header, tabs, channel dialog and refresh listener, then starts the first
     * load through requestCashIndex. Every tab and dialog action ends in autoRefresh, so all
     * reloads go through the refresh listener at the end of this method.
     */
    override fun initData() {
        // channelId lives in the companion object and outlives any fragment instance, so a new
        // screen must clear a channel picked on an earlier one.
        channelId = 0

        // The full-screen loading view stays up until the first list answer arrives (hidden after
        // a delay) or the list request fails.
        requireView().findViewById<LoadingInitView>(R.id.view_init_loading).visibility = View.VISIBLE
        requireView().findViewById<RecyclerView>(R.id.mRecyclerView).addItemDecoration(
            LorrorixSearchItemDecoration(
                DensityUtils.dp2px(8f)
            )
        )
        requireView().findViewById<RecyclerView>(R.id.mRecyclerView).layoutManager =
            LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.mRecyclerView).adapter = adapter
        // The adapter's own empty view is turned off. The empty state is shown in the header
        // instead, so the recommended cards stay visible above it.
        adapter.isUseEmpty = false
        // Load-more does not fire while the list is shorter than the screen, so a short first page
        // does not trigger a second request at once.
        adapter.loadMoreModule.isEnableLoadMoreIfNotFullPage = false
        // Paging goes through the adapter's load-more module. loadTasks(false) appends the page
        // held in page.
        adapter.loadMoreModule.setOnLoadMoreListener {
            loadTasks(false)
        }
        // The header is inflated before requestCashIndex is called, because bindRecommend and
        // loadTasks read headView and emptyLayout. It is passed the RecyclerView only as the
        // parent for its layout params and is not attached to it here.
        headView = layoutInflater.inflate(
            R.layout.head_lobby,
            requireView().findViewById<RecyclerView>(R.id.mRecyclerView),
            false
        )
        emptyLayout = headView.findViewById<FrameLayout>(R.id.fl_empty)
        reloadView = headView.findViewById<TextView>(R.id.tv_reload)
        // Load-more is disabled on the refresh layout so that the adapter's module is the only
        // source of page requests.
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh).setEnableLoadMore(false)

        //刷新
        requestCashIndex()


        // Opens the channel dialog and highlights the filter button while the dialog is shown.
        requireView().findViewById<LinearLayout>(R.id.btnClassfy).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {

                requireView().findViewById<TextView>(R.id.tvClassfy).setTextColor(Color.parseColor("#2088FE"))
                requireView().findViewById<ImageView>(R.id.imgClassfy).setImageResource(R.mipmap.lorrorix_icon_default_up)


                // The dialog reports a pick through onCheckedClick, a clear through
                // onUnCheckClick, and any closing through onDismissing.
                channelDialog.show(requireView().findViewById<LinearLayout>(R.id.view_bo), object : ZbLobbyAllChannelDialog.OnClick {
                    // A channel was picked.
                    override fun onCheckedClick(dialog: Layer, position: Int) {
                        // The flag is set before dismiss, so that onDismissing, when it runs,
                        // knows a channel was picked and leaves the highlight in place.
                        setClassifyChecked(true)
                        dialog.dismiss()

                        requireView().findViewById<TextView>(R.id.tvClassfy).setTextColor(Color.parseColor("#2088FE"))
                        requireView().findViewById<ImageView>(R.id.imgClassfy).setImageResource(R.mipmap.lorrorix_icon_default_up)

                        // Setting page here is also done by the refresh listener that autoRefresh
                        // reaches.
                        page = 1
                        // The position given by the dialog is stored directly as the channel id
                        // that loadTasks sends.
                        setChannelId(position)
                        requireView().findViewById<SmartRefreshLayout>(R.id.refresh).autoRefresh()
                    }

                    // The dialog's clear action goes back to all channels (id 0) and resets the
                    // highlight.
                    override fun onUnCheckClick(dialog: Layer) {
                        setClassifyChecked(false)
                        dialog.dismiss()

                        requireView().findViewById<TextView>(R.id.tvClassfy).setTextColor(Color.parseColor("#080C0D"))
                        requireView().findViewById<ImageView>(R.id.imgClassfy).setImageResource(R.mipmap.lorrorix_icon_default_down)

                        page = 1
                        setChannelId(0)
                        requireView().findViewById<SmartRefreshLayout>(R.id.refresh).autoRefresh()
                    }
                }, object : Layer.OnDismissListener {
                    // Runs on every dismissal. Without a pick, the flag is still false, so the
                    // filter button goes back to its default colour. Afterwards the flag is
                    // cleared so the next opening starts false.
                    override fun onDismissing(layer: Layer?) {
                        if (!isClassifyChecked()) {
                            requireView().findViewById<TextView>(R.id.tvClassfy).setTextColor(Color.parseColor("#080C0D"))
                            requireView().findViewById<ImageView>(R.id.imgClassfy).setImageResource(R.mipmap.lorrorix_icon_default_down)
                        }

                        setClassifyChecked(false)
                    }

                    override fun onDismissed(layer: Layer?) {

                    }
                })


            }
        })

        // Each sort tab follows the same steps. Reset all tab colours, highlight this tab, set
        // sortType (1 to 5, as listed on the field), clear the channel filter and its highlight,
        // then refresh.
        requireView().findViewById<TextView>(R.id.btnSynthesize).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                resetTabColors()

                requireView().findViewById<TextView>(R.id.btnSynthesize).setTextColor(Color.parseColor("#2088FE"))

                sortType = 1
                // Choosing a sort drops any channel filter, so the new order applies to all tasks.
                setChannelId(0)

                //全部任务的反色
                requireView().findViewById<TextView>(R.id.tvClassfy).setTextColor(Color.parseColor("#080C0D"))
                requireView().findViewById<ImageView>(R.id.imgClassfy).setImageResource(R.mipmap.lorrorix_icon_default_down)

                requireView().findViewById<SmartRefreshLayout>(R.id.refresh).autoRefresh()
            }

        })

        // Sort tab for sortType 2, with the same steps as the tab above.
        requireView().findViewById<TextView>(R.id.btnEasy).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                resetTabColors()

                requireView().findViewById<TextView>(R.id.btnEasy).setTextColor(Color.parseColor("#2088FE"))

                sortType = 2
                setChannelId(0)

                //全部任务的反色
                requireView().findViewById<TextView>(R.id.tvClassfy).setTextColor(Color.parseColor("#080C0D"))
                requireView().findViewById<ImageView>(R.id.imgClassfy).setImageResource(R.mipmap.lorrorix_icon_default_down)

                requireView().findViewById<SmartRefreshLayout>(R.id.refresh).autoRefresh()
            }

        })

        // Sort tab for sortType 3.
        requireView().findViewById<TextView>(R.id.btnNew).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                resetTabColors()

                requireView().findViewById<TextView>(R.id.btnNew).setTextColor(Color.parseColor("#2088FE"))

                sortType = 3
                setChannelId(0)

                //全部任务的反色
                requireView().findViewById<TextView>(R.id.tvClassfy).setTextColor(Color.parseColor("#080C0D"))
                requireView().findViewById<ImageView>(R.id.imgClassfy).setImageResource(R.mipmap.lorrorix_icon_default_down)


                requireView().findViewById<SmartRefreshLayout>(R.id.refresh).autoRefresh()
            }

        })

        // Sort tab for sortType 4.
        requireView().findViewById<TextView>(R.id.btnHighPrice).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                resetTabColors()

                requireView().findViewById<TextView>(R.id.btnHighPrice).setTextColor(Color.parseColor("#2088FE"))

                sortType = 4
                setChannelId(0)

                //全部任务的反色
                requireView().findViewById<TextView>(R.id.tvClassfy).setTextColor(Color.parseColor("#080C0D"))
                requireView().findViewById<ImageView>(R.id.imgClassfy).setImageResource(R.mipmap.lorrorix_icon_default_down)


                requireView().findViewById<SmartRefreshLayout>(R.id.refresh).autoRefresh()
            }
        })

        // Sort tab for sortType 5.
        requireView().findViewById<TextView>(R.id.btnPopularity).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                resetTabColors()

                requireView().findViewById<TextView>(R.id.btnPopularity).setTextColor(Color.parseColor("#2088FE"))

                sortType = 5
                setChannelId(0)

                //全部任务的反色
                requireView().findViewById<TextView>(R.id.tvClassfy).setTextColor(Color.parseColor("#080C0D"))
                requireView().findViewById<ImageView>(R.id.imgClassfy).setImageResource(R.mipmap.lorrorix_icon_default_down)

                requireView().findViewById<SmartRefreshLayout>(R.id.refresh).autoRefresh()
            }
        })

        // The reload button sits in the header's empty panel. It scrolls to the top so the refresh
        // header can show, then refreshes.
        reloadView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                requireView().findViewById<RecyclerView>(R.id.mRecyclerView).scrollToPosition(0)
                requireView().findViewById<SmartRefreshLayout>(R.id.refresh).autoRefresh()
            }
        })

        //监听页面上滑动刷新
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh).setOnRefreshListener {
            // Every autoRefresh in this class reaches this listener, which restarts paging at page
            // 1 and reruns the whole chain.
            page = 1
            // Raising the version makes any load-more request still in flight stale, so its answer
            // is dropped in loadTasks.
            listVersion++

            requestCashIndex()
        }
    }

    /**
     * Runs the refresh chain: cash index, then recommended cards, then page 1 of the list. The
     * list load waits for the cards on both success and failure, so the header is in place before
     * the list fills.
     */
    private fun requestCashIndex() {
        // The body is the JSON built by RetrofitManager. The sign is the MD5 of that JSON followed
        // by its length in decimal. For example, params "{}" is signed as MD5 of "{}2".
        val params = RetrofitManager.getInstance().getParams(null)
        val body: RequestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        val sign: String = MD5Coder.encode(params + params.length)
        RetrofitManager.getInstance().getmRetrofit()
            .create(CommonService::class.java)
            .getCashIndex(sign, body)
            .compose(RxAdapter.schedulersTransformer())
            .subscribe(object : BaseObserver<RespDTO<BusDataDTO<YwCashIndexData>>>() {
                override fun onNext(dtoRespDTO: RespDTO<BusDataDTO<YwCashIndexData>>) {
                    // cashIndex is stored before the card request is sent, so bindRecommend and
                    // the card click listeners use the new values.
                    setCashIndex(dtoRespDTO.data.busData)

                    // Same signing rule, here using the Zb manager's params and media type.
                    val params = RetrofitManagerZb.getInstance().getParamsZb(ZbBiddingTaskListReq(3))
                    val body: RequestBody = RequestBody.create(MediaType.get(RetrofitManagerZb.JsonMediaType), params)
                    val sign: String = MD5Coder.encode(params + params.length)
                    RetrofitManagerZb.getInstance().getmRetrofit().create(AppApi::class.java)
                        .getZbBiddingTaskList(
                            sign,
                            body
                        )
                        .compose(RxAdapter.schedulersTransformer())
                        .compose(RxAdapter.exceptionTransformer())
                        .subscribe(object : BaseObserver<RespDTO<ArrayList<ZbTaskInfoData.Data>>>() {
                            @SuppressLint("SetTextI18n")
                            override fun onNext(t: RespDTO<ArrayList<ZbTaskInfoData.Data>>) {
                                // The recommend endpoint returns the card list directly in data,
                                // unlike the list endpoint, which nests it in data.data.
                                val data = t.data

                                // The header is added only once per adapter. Later refreshes
                                // rebind the views already inside it.
                                if (!adapter.hasHeaderLayout()) {
                                    bindRecommend(data)
                                    adapter.addHeaderView(headView)
                                } else {
                                    bindRecommend(data)
                                }

                                // Page 1 is loaded only after the card answer arrives.
                                loadTasks(true)
                            }

                            // If the cards fail, they are bound as an empty list, which hides the
                            // recommend frame. The list load still runs.
                            override fun onError(e: Throwable) {
                                if (!adapter.hasHeaderLayout()) {
                                    bindRecommend(arrayListOf())
                                    adapter.addHeaderView(headView)
                                } else {
                                    bindRecommend(arrayListOf())
                                }

                                loadTasks(true)
                            }
                        })

                }

                // If the cash index fails, cashIndex keeps whatever an earlier call stored, or
                // null, and the same card-then-list chain runs. Prices are then built from that
                // older value.
                override fun onError(e: Throwable) {
                    val params = RetrofitManagerZb.getInstance().getParamsZb(ZbBiddingTaskListReq(3))
                    val body: RequestBody = RequestBody.create(MediaType.get(RetrofitManagerZb.JsonMediaType), params)
                    val sign: String = MD5Coder.encode(params + params.length)
                    RetrofitManagerZb.getInstance().getmRetrofit().create(AppApi::class.java)
                        .getZbBiddingTaskList(
                            sign,
                            body
                        )
                        .compose(RxAdapter.schedulersTransformer())
                        .compose(RxAdapter.exceptionTransformer())
                        .subscribe(object : BaseObserver<RespDTO<ArrayList<ZbTaskInfoData.Data>>>() {
                            @SuppressLint("SetTextI18n")
                            override fun onNext(t: RespDTO<ArrayList<ZbTaskInfoData.Data>>) {
                                val data = t.data

                                if (!adapter.hasHeaderLayout()) {
                                    bindRecommend(data)
                                    adapter.addHeaderView(headView)
                                } else {
                                    bindRecommend(data)
                                }

                                loadTasks(true)
                            }

                            override fun onError(e: Throwable) {
                                if (!adapter.hasHeaderLayout()) {
                                    bindRecommend(arrayListOf())
                                    adapter.addHeaderView(headView)
                                } else {
                                    bindRecommend(arrayListOf())
                                }
                                loadTasks(true)
                            }
                        })
                }
            })

    }

    /**
     * Requests one page of tasks for the current sortType and channel, then replaces the list
     * (isRefresh) or appends to it. It moves the refresh layout, the loading view and the
     * load-more state to match the result.
     */
    private fun loadTasks(isRefresh: Boolean) {
        // Channel 0 means all channels, and uses the request type that carries no channel id.
        val params: String =
            if (channelId == 0) {
                //全部
                RetrofitManagerZb.getInstance().getParamsZb(ZbLobbyTaskList1Req(page, sortType))
            } else {
                //频道ID
                RetrofitManagerZb.getInstance().getParamsZb(ZbLobbyTaskListReq(page, sortType, channelId))
            }
        // Captured when the request is sent, so the answer can tell whether a refresh happened
        // while it was in flight.
        val requestVersion = listVersion
        val body: RequestBody = RequestBody.create(MediaType.get(RetrofitManagerZb.JsonMediaType), params)
        val sign: String = MD5Coder.encode(params + params.length)
        RetrofitManagerZb.getInstance().getmRetrofit().create(AppApi::class.java)
            .getDatingTaskUpList(
                sign,
                body
            )
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<RespDTO<ZbTaskInfoData>>() {
                override fun onNext(t: RespDTO<ZbTaskInfoData>) {
                    // Only load-more answers are checked against the version. Refresh answers are
                    // applied even if a newer refresh has started.
                    if (!isRefresh && requestVersion != listVersion) return
                    // The answer can arrive after the fragment's view is gone. In that case
                    // nothing is touched.
                    val root = view ?: return
                    //关闭第一次刷新图片
                    root.findViewById<SmartRefreshLayout>(R.id.refresh).finishRefresh(1000)
                    postDelayed(500) {
                        view?.findViewById<LoadingInitView>(R.id.view_init_loading)?.visibility = View.GONE
                    }

                    // The tasks are nested inside the page object, next to currentPage and
                    // totalPage.
                    val data = t.data.data

                    if (isRefresh) {
                        // An empty refresh shows the header's empty panel only for the unfiltered
                        // list. With a channel filter, the panel stays hidden and a toast is shown
                        // instead.
                        if (data.isEmpty()) {
                            if (getChannelId() == 0) {
                                emptyLayout.visibility = View.VISIBLE
                            } else {
                                emptyLayout.visibility = View.GONE
                                ToastUtil.showToast("暂无筛选结果")
                            }
                        } else {
                            emptyLayout.visibility = View.GONE
                        }
                        // A refresh replaces the whole list, so items from the earlier sort or
                        // channel do not remain.
                        adapter.setList(data)
                    } else {
                        // If a load-more answer arrives while the list is empty, setList is used
                        // so the adapter starts from that data.
                        if (adapter.data.size == 0) {
                            adapter.setList(data)
                        } else {
                            adapter.addData(data)
                        }
                    }

                    // Paging stops when the server's current page reaches its total. For example,
                    // currentPage 2 with totalPage 3 keeps load-more on, while 3 with 3 ends it.
                    if (t.data.currentPage < t.data.totalPage) {
                        adapter.loadMoreModule.loadMoreComplete()
                    } else {
                        adapter.loadMoreModule.loadMoreEnd()
                    }
                    // This also runs after a refresh. Page 1 is answered, page becomes 2, and the
                    // next load-more asks for 2. A failed request leaves page unchanged, so a
                    // retry asks for the same page.
                    page++
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    // Stale load-more failures are ignored, like stale successes.
                    if (!isRefresh && requestVersion != listVersion) return
                    // Marking load-more as failed lets the adapter offer a retry at the same page.
                    if (!isRefresh) {
                        adapter.loadMoreModule.loadMoreFail()
                    }
                    val root = view ?: return
                    // The refresh is closed as failed, and the loading view is hidden at once
                    // rather than after a delay.
                    root.findViewById<SmartRefreshLayout>(R.id.refresh).finishRefresh(false)
                    root.findViewById<LoadingInitView>(R.id.view_init_loading).visibility = View.GONE
                }

            })
    }

    /**
     * Fills the header's recommended cards from the list. An empty list hides the whole frame.
     * Sizes 1, 2 and 3 show that many cards, and each card gets a listener for its own item.
     */
    private fun bindRecommend(list: ArrayList<ZbTaskInfoData.Data>) {
        val fl_all = headView.findViewById<FrameLayout>(R.id.fl_recommend)
        val ll1 = headView.findViewById<LinearLayout>(R.id.ll1)
        val ll2 = headView.findViewById<LinearLayout>(R.id.ll2)
        val ll3 = headView.findViewById<LinearLayout>(R.id.ll3)

        val iv1 = headView.findViewById<ImageView>(R.id.iv_recommend1)
        val title1 = headView.findViewById<TextView>(R.id.tv_recommend_title1)
        val residue1 = headView.findViewById<TextView>(R.id.tv_recommend_residue1)
        val price1 = headView.findViewById<TextView>(R.id.tv_recommend_price1)

        val iv2 = headView.findViewById<ImageView>(R.id.iv_recommend2)
        val title2 = headView.findViewById<TextView>(R.id.tv_recommend_title2)
        val residue2 = headView.findViewById<TextView>(R.id.tv_recommend_residue2)
        val price2 = headView.findViewById<TextView>(R.id.tv_recommend_price2)

        val iv3 = headView.findViewById<ImageView>(R.id.iv_recommend3)
        val title3 = headView.findViewById<TextView>(R.id.tv_recommend_title3)
        val residue3 = headView.findViewById<TextView>(R.id.tv_recommend_residue3)
        val price3 = headView.findViewById<TextView>(R.id.tv_recommend_price3)

        // Both the empty case and a failed card request end here and hide the frame.
        if (list.size == 0) {
            fl_all.visibility = View.GONE
        } else {
            fl_all.visibility = View.VISIBLE
            when (list.size) {
                1 -> {
                    ll1.visibility = View.VISIBLE
                    // Unused card slots are INVISIBLE rather than GONE, so the shown cards keep
                    // their width and position.
                    ll2.visibility = View.INVISIBLE
                    ll3.visibility = View.INVISIBLE

                    // zb_default_icon is the placeholder for the card image.
                    GlideEngine.createGlideEngine().loadImage(requireContext(), list[0].head_img, iv1,R.mipmap.zb_default_icon)
                    title1.text = list[0].title
                    // Label text followed by the item's balance_count.
                    residue1.text = "剩余" + list[0].balance_count
                    // The card price is vip_price for VIP items and no_vip_price otherwise. When
                    // cashIndex is set and has_double_card_wait_bind is true,
                    // has_double_card_wait_bind_amount is added with BigDecimal. For example, 2.5
                    // plus 0.30 shows "2.80元", and without the flag it shows "2.5元".
                    if (list[0].is_vip) {
                        if (cashIndex == null) {
                            price1.text = "${list[0].vip_price}元"
                        } else {
                            if (cashIndex?.has_double_card_wait_bind!!) {
                                price1.text = "${BigDecimal(list[0].vip_price).add(BigDecimal(cashIndex?.has_double_card_wait_bind_amount!!))}元"
                            } else {
                                price1.text = "${list[0].vip_price}元"
                            }
                        }
                    } else {
                        if (cashIndex == null) {
                            price1.text = "${list[0].no_vip_price}元"
                        } else {
                            if (cashIndex?.has_double_card_wait_bind!!) {
                                price1.text = "${BigDecimal(list[0].no_vip_price).add(BigDecimal(cashIndex?.has_double_card_wait_bind_amount!!))}元"
                            } else {
                                price1.text = "${list[0].no_vip_price}元"
                            }
                        }
                    }
                    // The listener keeps the whole list and opens its item at index 0.
                    ll1.setOnClickListener(
                        SingleRecommendClickListener(list)
                    )
                }
                // Two cards use the same price rule as above for items 0 and 1. The third slot
                // stays hidden.
                2 -> {
                    ll1.visibility = View.VISIBLE
                    ll2.visibility = View.VISIBLE
                    ll3.visibility = View.INVISIBLE

                    GlideEngine.createGlideEngine().loadImage(requireContext(), list[0].head_img, iv1,R.mipmap.zb_default_icon)
                    title1.text = list[0].title
                    residue1.text = "剩余" + list[0].balance_count
                    if (list[0].is_vip) {
                        if (cashIndex == null) {
                            price1.text = "${list[0].vip_price}元"
                        } else {
                            if (cashIndex?.has_double_card_wait_bind!!) {
                                price1.text = "${BigDecimal(list[0].vip_price).add(BigDecimal(cashIndex?.has_double_card_wait_bind_amount!!))}元"
                            } else {
                                price1.text = "${list[0].vip_price}元"
                            }
                        }
                    } else {
                        if (cashIndex == null) {
                            price1.text = "${list[0].no_vip_price}元"
                        } else {
                            if (cashIndex?.has_double_card_wait_bind!!) {
                                price1.text = "${BigDecimal(list[0].no_vip_price).add(BigDecimal(cashIndex?.has_double_card_wait_bind_amount!!))}元"
                            } else {
                                price1.text = "${list[0].no_vip_price}元"
                            }
                        }
                    }

                    GlideEngine.createGlideEngine().loadImage(requireContext(), list[1].head_img, iv2,R.mipmap.zb_default_icon)
                    title2.text = list[1].title
                    residue2.text = "剩余" + list[1].balance_count
                    if (list[1].is_vip) {
                        if (cashIndex == null) {
                            price2.text = "${list[1].vip_price}元"
                        } else {
                            if (cashIndex?.has_double_card_wait_bind!!) {
                                price2.text = "${BigDecimal(list[1].vip_price).add(BigDecimal(cashIndex?.has_double_card_wait_bind_amount!!))}元"
                            } else {
                                price2.text = "${list[1].vip_price}元"
                            }
                        }
                    } else {
                        if (cashIndex == null) {
                            price2.text = "${list[1].no_vip_price}元"
                        } else {
                            if (cashIndex?.has_double_card_wait_bind!!) {
                                price2.text = "${BigDecimal(list[1].no_vip_price).add(BigDecimal(cashIndex?.has_double_card_wait_bind_amount!!))}元"
                            } else {
                                price2.text = "${list[1].no_vip_price}元"
                            }
                        }
                    }

                    // Each slot gets its own listener class, and each class opens one fixed index
                    // of the list.
                    ll1.setOnClickListener(
                        TwoRecommendFirstClickListener(list)
                    )

                    ll2.setOnClickListener(
                        TwoRecommendSecondClickListener(list)
                    )

                }
                // Three cards fill every slot, with the same price rule applied to items 0, 1 and
                // 2.
                3 -> {
                    ll1.visibility = View.VISIBLE
                    ll2.visibility = View.VISIBLE
                    ll3.visibility = View.VISIBLE

                    GlideEngine.createGlideEngine().loadImage(requireContext(), list[0].head_img, iv1,R.mipmap.zb_default_icon)
                    title1.text = list[0].title
                    residue1.text = "剩余" + list[0].balance_count
                    if (list[0].is_vip) {
                        if (cashIndex == null) {
                            price1.text = "${list[0].vip_price}元"
                        } else {
                            if (cashIndex?.has_double_card_wait_bind!!) {
                                price1.text = "${BigDecimal(list[0].vip_price).add(BigDecimal(cashIndex?.has_double_card_wait_bind_amount!!))}元"
                            } else {
                                price1.text = "${list[0].vip_price}元"
                            }
                        }
                    } else {
                        if (cashIndex == null) {
                            price1.text = "${list[0].no_vip_price}元"
                        } else {
                            if (cashIndex?.has_double_card_wait_bind!!) {
                                price1.text = "${BigDecimal(list[0].no_vip_price).add(BigDecimal(cashIndex?.has_double_card_wait_bind_amount!!))}元"
                            } else {
                                price1.text = "${list[0].no_vip_price}元"
                            }
                        }
                    }

                    GlideEngine.createGlideEngine().loadImage(requireContext(), list[1].head_img, iv2,R.mipmap.zb_default_icon)
                    title2.text = list[1].title
                    residue2.text = "剩余" + list[1].balance_count
                    if (list[1].is_vip) {
                        if (cashIndex == null) {
                            price2.text = "${list[1].vip_price}元"
                        } else {
                            if (cashIndex?.has_double_card_wait_bind!!) {
                                price2.text = "${BigDecimal(list[1].vip_price).add(BigDecimal(cashIndex?.has_double_card_wait_bind_amount!!))}元"
                            } else {
                                price2.text = "${list[1].vip_price}元"
                            }
                        }
                    } else {
                        if (cashIndex == null) {
                            price2.text = "${list[1].no_vip_price}元"
                        } else {
                            if (cashIndex?.has_double_card_wait_bind!!) {
                                price2.text = "${BigDecimal(list[1].no_vip_price).add(BigDecimal(cashIndex?.has_double_card_wait_bind_amount!!))}元"
                            } else {
                                price2.text = "${list[1].no_vip_price}元"
                            }
                        }
                    }

                    GlideEngine.createGlideEngine().loadImage(requireContext(), list[2].head_img, iv3,R.mipmap.zb_default_icon)
                    title3.text = list[2].title
                    residue3.text = "剩余" + list[2].balance_count
                    if (list[2].is_vip) {
                        if (cashIndex == null) {
                            price3.text = "${list[2].vip_price}元"
                        } else {
                            if (cashIndex?.has_double_card_wait_bind!!) {
                                price3.text = "${BigDecimal(list[2].vip_price).add(BigDecimal(cashIndex?.has_double_card_wait_bind_amount!!))}元"
                            } else {
                                price3.text = "${list[2].vip_price}元"
                            }
                        }
                    } else {
                        if (cashIndex == null) {
                            price3.text = "${list[2].no_vip_price}元"
                        } else {
                            if (cashIndex?.has_double_card_wait_bind!!) {
                                price3.text = "${BigDecimal(list[2].no_vip_price).add(BigDecimal(cashIndex?.has_double_card_wait_bind_amount!!))}元"
                            } else {
                                price3.text = "${list[2].no_vip_price}元"
                            }
                        }
                    }

                    // The third card's listener reads index 2 and exists only when the list has
                    // three items.
                    ll1.setOnClickListener(
                        ThreeRecommendFirstClickListener(list)
                    )

                    ll2.setOnClickListener(
                        ThreeRecommendSecondClickListener(list)
                    )

                    ll3.setOnClickListener(
                        ThreeRecommendThirdClickListener(list)
                    )
                }
            }

        }
    }

    /**
     * Created at construction, so it exists before initData sets the filter button's click
     * handler.
     */
    private val channelDialog = ZbLobbyAllChannelDialog()

    /**
     * Sets every sort tab back to the default text colour. Tab handlers call it before
     * highlighting the chosen tab.
     */
    fun resetTabColors() {
        requireView().findViewById<TextView>(R.id.btnSynthesize).setTextColor(Color.parseColor("#080C0D"))
        requireView().findViewById<TextView>(R.id.btnEasy).setTextColor(Color.parseColor("#080C0D"))
        requireView().findViewById<TextView>(R.id.btnNew).setTextColor(Color.parseColor("#080C0D"))
        requireView().findViewById<TextView>(R.id.btnHighPrice).setTextColor(Color.parseColor("#080C0D"))
        requireView().findViewById<TextView>(R.id.btnPopularity).setTextColor(Color.parseColor("#080C0D"))
    }

    /**
     * 单卡点击事件
     */
    class SingleRecommendClickListener(val list: ArrayList<ZbTaskInfoData.Data>) : View.OnClickListener {
        /**
         * These listener classes are nested, not inner, so they reach cashIndex through the
         * companion object. The value is read at tap time, not at bind time. With a pending double
         * card, the task opens with 3 and has_double_card_wait_bind_amount. Otherwise it opens
         * with 0 and "0".
         */
        override fun onClick(v: View?) {
            if (getCashIndex3() == null) {
                ZbSdk.getInstance().releaseDefaultTask(list[0].id,0,0,"0")
            } else {
                if (getCashIndex3()?.has_double_card_wait_bind!!){
                    ZbSdk.getInstance().releaseDefaultTask(list[0].id,0,3,getCashIndex3()?.has_double_card_wait_bind_amount!!)
                }else{
                    ZbSdk.getInstance().releaseDefaultTask(list[0].id,0,0,"0")
                }
            }
        }

    }

    /**
     * 双卡第一个点击事件
     */
    class TwoRecommendFirstClickListener(val list: ArrayList<ZbTaskInfoData.Data>) : View.OnClickListener {
        /**
         * Same rule as the single-card listener, for item 0 of a two-card header.
         */
        override fun onClick(v: View?) {
            if (getCashIndex3() == null) {
                ZbSdk.getInstance().releaseDefaultTask(list[0].id,0,0,"0")
            } else {
                if (getCashIndex3()?.has_double_card_wait_bind!!){
                    ZbSdk.getInstance().releaseDefaultTask(list[0].id,0,3,getCashIndex3()?.has_double_card_wait_bind_amount!!)
                }else{
                    ZbSdk.getInstance().releaseDefaultTask(list[0].id,0,0,"0")
                }
            }
        }

    }

    /**
     * 双卡第二个点击事件
     */
    class TwoRecommendSecondClickListener(val list: ArrayList<ZbTaskInfoData.Data>) : View.OnClickListener {
        /**
         * Same rule for item 1 of a two-card header.
         */
        override fun onClick(v: View?) {
            if (getCashIndex3() == null) {
                ZbSdk.getInstance().releaseDefaultTask(list[1].id,0,0,"0")
            } else {
                if (getCashIndex3()?.has_double_card_wait_bind!!){
                    ZbSdk.getInstance().releaseDefaultTask(list[1].id,0,3,getCashIndex3()?.has_double_card_wait_bind_amount!!)
                }else{
                    ZbSdk.getInstance().releaseDefaultTask(list[1].id,0,0,"0")
                }
            }
        }

    }

    /**
     * 三卡第一个点击事件
     */
    class ThreeRecommendFirstClickListener(val list: ArrayList<ZbTaskInfoData.Data>) : View.OnClickListener {
        /**
         * Same rule for item 0 of a three-card header.
         */
        override fun onClick(v: View?) {
            if (getCashIndex3() == null) {
                ZbSdk.getInstance().releaseDefaultTask(list[0].id,0,0,"0")
            } else {
                if (getCashIndex3()?.has_double_card_wait_bind!!){
                    ZbSdk.getInstance().releaseDefaultTask(list[0].id,0,3,getCashIndex3()?.has_double_card_wait_bind_amount!!)
                }else{
                    ZbSdk.getInstance().releaseDefaultTask(list[0].id,0,0,"0")
                }
            }
        }

    }

    /**
     * 三卡第二个点击事件
     */
    class ThreeRecommendSecondClickListener(val list: ArrayList<ZbTaskInfoData.Data>) : View.OnClickListener {
        /**
         * Same rule for item 1 of a three-card header.
         */
        override fun onClick(v: View?) {

            if (getCashIndex3() == null) {
                ZbSdk.getInstance().releaseDefaultTask(list[1].id,0,0,"0")
            } else {
                if (getCashIndex3()?.has_double_card_wait_bind!!){
                    ZbSdk.getInstance().releaseDefaultTask(list[1].id,0,3,getCashIndex3()?.has_double_card_wait_bind_amount!!)
                }else{
                    ZbSdk.getInstance().releaseDefaultTask(list[1].id,0,0,"0")
                }
            }
        }

    }

    /**
     * 三卡第三个点击事件
     */
    class ThreeRecommendThirdClickListener(val list: ArrayList<ZbTaskInfoData.Data>) : View.OnClickListener {
        /**
         * Same rule for item 2 of a three-card header.
         */
        override fun onClick(v: View?) {
            if (getCashIndex3() == null) {
                ZbSdk.getInstance().releaseDefaultTask(list[2].id,0,0,"0")
            } else {
                if (getCashIndex3()?.has_double_card_wait_bind!!){
                    ZbSdk.getInstance().releaseDefaultTask(list[2].id,0,3,getCashIndex3()?.has_double_card_wait_bind_amount!!)
                }else{
                    ZbSdk.getInstance().releaseDefaultTask(list[2].id,0,0,"0")
                }
            }
        }

    }

    /**
     * All loading is started from initData, so this hook does nothing.
     */
    override fun lazyLoad() {

    }


    /**
     * 孵化类
     */
    companion object StateHolder {

        /**
         * Shared by every instance. initData sets it to 0, and the tabs and dialog change it.
         * loadTasks sends it, and 0 means no channel filter.
         */
        private var channelId: Int = 0
        /**
         * Set by each successful cash-index answer and never cleared here. It is read by
         * bindRecommend prices and the card listeners.
         */
        private var cashIndex: YwCashIndexData? = null
        /**
         * True only from a channel pick until the next onDismissing, which reads it and then
         * clears it.
         */
        private var classifyChecked = false

        /**
         * Plain factory. The fragment takes no arguments.
         */
        @JvmStatic
        fun newInstance(): ZbLobbyFragment {
            return ZbLobbyFragment()
        }

        fun isClassifyChecked() = classifyChecked
        fun setClassifyChecked(checked: Boolean) {
            classifyChecked = checked
        }

        /**
         * The card listener classes use this to reach the stored cash index, since they have no
         * fragment reference.
         */
        fun getCashIndex3() = cashIndex

        /**
         * Null is accepted. Prices then fall back to the plain VIP or non-VIP price.
         */
        fun setCashIndex(mData: YwCashIndexData?) {
            cashIndex = mData
        }

        fun getChannelId() = channelId

        /**
         * Stores the id used by the next loadTasks. It does not trigger a load by itself.
         */
        fun setChannelId(id: Int) {
            channelId = id
        }

    }


}
