/*
 * Shows a bottom dialog with three tabs of audit records, keyed "0", "1" and "2", each backed by
 * its own list and AuditAdapter. show() binds the layer, clears the lists and starts
 * getTaskZbStatus for every tab. That method pages through its source one page at a time and, on
 * the last page, fans out to getMrzdMyRecord, getMoguAuditInfo, getYuwan and one of getAylRecord
 * or getAylAwardRecord. The loaders append to the list chosen by the auditId string and then
 * notify that tab's adapter, so a tab fills in as responses arrive. The loadGeneration counter is
 * captured when each request starts, so results from an earlier bind are dropped instead of being
 * mixed into the current lists.
 */
package com.zaltavia.module_lorrorix.widget

import com.zaltavia.frame.api.http.HostInterceptor
import android.graphics.Color
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.RetrofitManagerMtzd
import com.zaltavia.frame.api.RetrofitManagerZb
import com.zaltavia.frame.api.bean.AylRecordListData
import com.zaltavia.frame.api.bean.ZbASOTaskStatusInfoData
import com.zaltavia.frame.api.dto.BusDataDTO
import com.zaltavia.frame.api.dto.MrzdMyListData
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.dto.ZbTaskStatusReq
import com.zaltavia.frame.api.http.HttpLoggingInterceptor
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.module_lorrorix.R
import com.zaltavia.module_lorrorix.adapter.AuditAdapter
import com.zaltavia.module_lorrorix.data.AuditAylData
import com.zaltavia.module_lorrorix.data.AuditMoguData
import com.zaltavia.module_lorrorix.data.AuditYuWanData
import com.zaltavia.module_lorrorix.data.MoguStatusREQ
import com.zaltavia.utils.DeviceIdUtils
import com.zaltavia.utils.GsonUtil
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.utils.sp.SPUtils
import ad.duoyou.CpaTaskManager
import app.api.AppApi
import app.core.base.common.thread.ThreadUtils
import com.zaltavia.frame.common.observer.BaseObserver
import per.goweii.anylayer.AnyLayer
import per.goweii.anylayer.Layer
import per.goweii.anylayer.DialogLayer
import java.io.IOException
import java.util.concurrent.TimeUnit
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import org.json.JSONException
import org.json.JSONObject

class AuditStatusNewDialog {

    /**
     * Built once when the dialog object is constructed and shared by getMoguAuditInfo,
     * getAylAwardRecord and getYuwan, which dereference it with !!. The Zb and Mrzd loaders
     * instead create a service from their own Retrofit manager on each call.
     */
    var mLorrorixService: AppApi? = RetrofitManager.getInstance().getmRetrofit().create(AppApi::class.java)
    /**
     * Replaced with fresh adapters on every bind and null before the first one. The loaders use ?.
     * so that, with no adapter yet, they still append to the list but skip the notify.
     */
    var mAuditAdapter1: AuditAdapter? = null
    var mAuditAdapter2: AuditAdapter? = null
    var mAuditAdapter3: AuditAdapter? = null
    /**
     * Row storage for tabs "0", "1" and "2". Typed Any because one tab mixes items from several
     * sources, such as filtered Zb task entries, Mrzd records, AuditMoguData and AuditYuWanData;
     * the click listeners tell them apart with is checks.
     */
    val auditList1 = ArrayList<Any>()
    val auditList2 = ArrayList<Any>()
    val auditList3 = ArrayList<Any>()
    // Incremented on each bind; responses started under an earlier bind are ignored.
    private var loadGeneration = 0

    /**
     * Loads one page of Zb task statuses for the given order status and appends it to the tab
     * named by auditId. Pages are requested strictly one after another, since the next page is
     * requested only from onNext of the current one. The other sources for the tab are requested
     * only once the last page has arrived, so they are not requested if any page never reaches
     * onNext.
     */
    fun getTaskZbStatus(page: Int, status: Int, auditId: String) {
        // Captured before the request so the response can be compared with the generation current
        // when it returns; a rebind in between makes the two differ.
        val generation = loadGeneration
        val json = RetrofitManagerZb.getInstance().getParamsZb(ZbTaskStatusReq(page, status))
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), json)
        // The signature is the MD5 of the JSON body followed by its length in decimal; for
        // example, a 25-character body is hashed with "25" appended to it.
        val sign = MD5Coder.encode(json + json.length)
        val mZbtkService = RetrofitManagerZb.getInstance().getmRetrofit().create(AppApi::class.java)
        mZbtkService.getZbAsoTaskStatusList(sign, body)
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
                .subscribe(object : BaseObserver<ZbASOTaskStatusInfoData>() {

                    override fun onNext(t: ZbASOTaskStatusInfoData) {
                        if (generation != loadGeneration) return
                        // Entries whose task.is_aso equals 0 never reach the list. A page whose
                        // entries are all dropped still drives paging the same way.
                        val datas = t.data.filter { it.task.is_aso != 0 }
                        // Paging stops when currentPage reaches totalPage. With totalPage 3, pages
                        // 1 and 2 take this branch and request the next page, while page 3 takes
                        // the else branch. A totalPage of 0 or 1 sends page 1 straight to the else
                        // branch.
                        if (t.currentPage < t.totalPage) {
                            // 继续请求
                            when (auditId) {
                                "0" -> {
                                    // Intermediate pages only append their rows; no other source
                                    // is requested until the last page.
                                    auditList1.addAll(datas)
                                    mAuditAdapter1?.notifyDataSetChanged()
                                }
                                "1" -> {
                                    auditList2.addAll(datas)
                                    mAuditAdapter2?.notifyDataSetChanged()
                                }
                                "2" -> {
                                    auditList3.addAll(datas)
                                    mAuditAdapter3?.notifyDataSetChanged()
                                }
                            }
                            // Recursion with the same status and tab. The new call captures
                            // loadGeneration again, which equals generation here because the check
                            // above passed.
                            getTaskZbStatus(page + 1, status, auditId)
                        } else {
                            // On the last page the Zb rows are appended before any other source is
                            // requested, so within one bind they come first in the tab.
                            when (auditId) {
                                "0" -> {
                                    auditList1.addAll(datas)
                                    mAuditAdapter1?.notifyDataSetChanged()
                                    // Tabs "0" and "2" use getAylRecord, while tab "1" uses
                                    // getAylAwardRecord instead; each tab gets only one of the
                                    // two.
                                    getAylRecord(auditId)
                                }
                                "1" -> {
                                    auditList2.addAll(datas)
                                    mAuditAdapter2?.notifyDataSetChanged()
                                    getAylAwardRecord(auditId)
                                }
                                "2" -> {
                                    auditList3.addAll(datas)
                                    mAuditAdapter3?.notifyDataSetChanged()
                                    getAylRecord(auditId)
                                }
                            }
                            // These three are requested in parallel for every tab, together with
                            // the Ayl call above. The order of their rows after the Zb rows
                            // therefore depends on which response returns first.
                            getMrzdMyRecord(auditId)
                            getMoguAuditInfo(auditId)
                            getYuwan(auditId)
                        }
                    }
                })
    }


    /**
     * Fetches Mrzd records and splits them by submitStatus on the client: 1 or 2 go to tab "0", 3
     * to tab "1" and 4 to tab "2". A record with any other status is shown in no tab.
     */
    fun getMrzdMyRecord(auditId: String) {
        val generation = loadGeneration
        // The request carries no tab-specific parameters, so the three tabs send identical
        // requests and each keeps a different slice of the result.
        val json = RetrofitManagerMtzd.getInstance().getParams(null)
        val body = RequestBody.create(MediaType.get(RetrofitManagerMtzd.JsonMediaType), json)
        val sign = MD5Coder.encode(json + json.length)
        val mMrzdService = RetrofitManagerMtzd.getInstance().getmRetrofit().create(AppApi::class.java)
        mMrzdService
                .getMrzdMyRecordList(100, 1, sign, body)
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
                .subscribe(object : BaseObserver<MrzdMyListData>() {

                    override fun onNext(t: MrzdMyListData) {
                        if (generation != loadGeneration) return
                        when (auditId) {
                            "0" -> {
                                val pendingList =
                                        t.result.records.filter { it.submitStatus == 1 || it.submitStatus == 2 }
                                auditList1.addAll(pendingList)
                                mAuditAdapter1?.notifyDataSetChanged()
                            }
                            "1" -> {
                                val passList = t.result.records.filter { it.submitStatus == 3 }
                                auditList2.addAll(passList)
                                mAuditAdapter2?.notifyDataSetChanged()
                            }
                            "2" -> {
                                val unPassList = t.result.records.filter { it.submitStatus == 4 }
                                auditList3.addAll(unPassList)
                                mAuditAdapter3?.notifyDataSetChanged()
                            }
                        }
                    }
                })
    }


    /**
     * Fetches AuditMoguData rows for one tab and appends the whole busData list; no client-side
     * filtering is applied.
     */
    fun getMoguAuditInfo(auditId: String) {
        val generation = loadGeneration
        // Unlike getTaskZbStatus, which sends the order status 2, 4 or 3, this request carries the
        // tab id "0", "1" or "2" itself. getAylAwardRecord and getYuwan build the same body.
        val json = RetrofitManager.getInstance().getParams(MoguStatusREQ(auditId))
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), json)
        val sign = MD5Coder.encode(json + json.length)
        // The !! relies on mLorrorixService, set at construction, still being non-null.
        mLorrorixService!!
                .getMoguAuditList(sign, body)
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
                .subscribe(object : BaseObserver<RespDTO<BusDataDTO<List<AuditMoguData>>>>() {

                    override fun onNext(t: RespDTO<BusDataDTO<List<AuditMoguData>>>) {
                        if (generation != loadGeneration) return
                        when (auditId) {
                            "0" -> {
                                auditList1.addAll(t.data.busData)
                                mAuditAdapter1?.notifyDataSetChanged()
                            }
                            "1" -> {
                                auditList2.addAll(t.data.busData)
                                mAuditAdapter2?.notifyDataSetChanged()
                            }
                            "2" -> {
                                auditList3.addAll(t.data.busData)
                                mAuditAdapter3?.notifyDataSetChanged()
                            }
                        }
                    }
                })
    }


    /**
     * Fetches AuditAylData rows. getTaskZbStatus calls it only with auditId "1", and only the "1"
     * branch appends to a list.
     */
    fun getAylAwardRecord(auditId: String) {
        val generation = loadGeneration
        val json = RetrofitManager.getInstance().getParams(MoguStatusREQ(auditId))
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), json)
        val sign = MD5Coder.encode(json + json.length)
        mLorrorixService!!
                .getAiYingLiAuditList(sign, body)
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
                .subscribe(object : BaseObserver<RespDTO<BusDataDTO<List<AuditAylData>>>>() {
                    override fun onNext(t: RespDTO<BusDataDTO<List<AuditAylData>>>) {
                        if (generation != loadGeneration) return
                        when (auditId) {
                            "0" -> {

                            }
                            "1" -> {
                                auditList2.addAll(t.data.busData)
                                mAuditAdapter2?.notifyDataSetChanged()
                            }
                            "2" -> {

                            }
                        }
                    }
                })
    }


    /**
     * Requests Ayl audit records through OkHttp directly instead of Retrofit. It builds a new
     * client on each call, with a HostInterceptor and 5-second connect, read and write timeouts.
     * Results arrive on a background thread and are handed to the UI thread before the lists are
     * touched.
     */
    fun getAylRecord(auditId: String) {
        val generation = loadGeneration
        val builder = OkHttpClient.Builder()
                .addInterceptor(HostInterceptor())
                .connectTimeout(5, TimeUnit.SECONDS)
                .readTimeout(5, TimeUnit.SECONDS)
                .writeTimeout(5, TimeUnit.SECONDS)
        val mOkHttpClient = builder.build()
        // Covers only building the JSON body; exceptions raised inside the asynchronous callback
        // are caught there.
        try {
            // Body shape: oaid and base at the top level, with the paging fields nested under
            // params.
            val jsonParams = JSONObject()
            jsonParams.put("oaid", DeviceIdUtils.getOaid())
            jsonParams.put("base", CpaTaskManager.buildBaseInfo())
            val params = JSONObject()
            params.put("page", 1)
            // Only page 1 with up to 10 records is requested and no further pages follow, so this
            // source adds at most 10 rows to a tab per bind.
            params.put("limit", 10)
            jsonParams.put("params", params)
            val body =
                    RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonParams.toString())
            val request = Request.Builder()
                    .url("https://api.aibianxian.net/igame/h5/v1.51/cpa/getTaskAuditDetail")
                    .addHeader("token", SPUtils.getInstance().get("ayl_token", ""))
                    .post(body)
                    .build()
            // added after build(), so mOkHttpClient does not use this interceptor
            builder.addInterceptor(HttpLoggingInterceptor("Ok_Cj"))
            val call = mOkHttpClient.newCall(request)
            // enqueue returns at once; onFailure or onResponse runs later on an OkHttp worker
            // thread, not on the UI thread.
            call.enqueue(object : Callback {
                // A network failure or timeout is only logged; the tab keeps whatever rows the
                // other sources added.
                override fun onFailure(call: Call?, e: IOException) {
                    Log.e("XXXXXXXXXX", e.message ?: e.toString())
                }

                override fun onResponse(call: Call?, response: Response) {
                    try {
                        // string() reads the whole body and can throw IOException, which the catch
                        // below handles.
                        val json = response.body()!!.string()
                        Log.e("XXXXXXXXXX", "https://api.aibianxian.net/igame/h5/v1.51/cpa/getTaskAuditDetail")
                        Log.e("XXXXXXXXXX", "record list = $json")
                        val recordListData = GsonUtil.GsonToBean(json, AylRecordListData::class.java)
                        // Rows are added only when the parsed code is 200; any other code leaves
                        // the tab unchanged and shows no message.
                        if (recordListData.getCode() == 200) {
                            // The lists and adapters are changed on the UI thread, and the
                            // generation check runs there too. A rebind that happened while the
                            // request was in flight therefore makes these records be discarded.
                            ThreadUtils.runOnUiThread {
                                if (generation != loadGeneration) return@runOnUiThread
                                when (auditId) {
                                    "0" -> {
                                        auditList1.addAll(recordListData.busData)
                                        mAuditAdapter1?.notifyDataSetChanged()
                                    }
                                    "1" -> {
                                        auditList2.addAll(recordListData.busData)
                                        mAuditAdapter2?.notifyDataSetChanged()
                                    }
                                    "2" -> {
                                        auditList3.addAll(recordListData.busData)
                                        mAuditAdapter3?.notifyDataSetChanged()
                                    }
                                }
                            }
                        }
                    } catch (e: IOException) {
                        e.printStackTrace()
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            })
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }


    /**
     * Fetches AuditYuWanData rows for the tab and appends the whole busData list, the same way
     * getMoguAuditInfo does.
     */
    fun getYuwan(auditId: String) {
        val generation = loadGeneration
        val json = RetrofitManager.getInstance().getParams(MoguStatusREQ(auditId))
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), json)
        val sign = MD5Coder.encode(json + json.length)
        mLorrorixService!!
                .getYuWanAuditList(sign, body)
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
                .subscribe(object : BaseObserver<RespDTO<BusDataDTO<List<AuditYuWanData>>>>() {
                    override fun onNext(t: RespDTO<BusDataDTO<List<AuditYuWanData>>>) {
                        if (generation != loadGeneration) return
                        when (auditId) {
                            "0" -> {
                                auditList1.addAll(t.data.busData)
                                mAuditAdapter1?.notifyDataSetChanged()
                            }
                            "1" -> {
                                auditList2.addAll(t.data.busData)
                                mAuditAdapter2?.notifyDataSetChanged()
                            }
                            "2" -> {
                                auditList3.addAll(t.data.busData)
                                mAuditAdapter3?.notifyDataSetChanged()
                            }
                        }
                    }
                })
    }

    /**
     * Each time the layer binds, the three lists are cleared and new adapters are built over them,
     * so the dialog opens empty. Each tab then loads from page 1.
     */
    fun show(context: FragmentActivity) {
        // Builds a bottom-anchored dialog that is dismissed by an outside touch or by btn_dismiss,
        // then shows it. All loading starts from the binder below.
        AnyLayer.dialog(context)
                .contentView(R.layout.lorrorix_dialog_audit_status)
                .cancelableOnTouchOutside(true)
                .backgroundDimAmount(0.05f)
                .animStyle(DialogLayer.AnimStyle.BOTTOM)
                .gravity(Gravity.BOTTOM)
                .backgroundColorInt(Color.parseColor("#33000000"))
                .onClickToDismiss(R.id.btn_dismiss)
                .bindData(object : Layer.DataBinder {
                    // Runs when the layer binds its content view. The order matters: first bump
                    // the generation so responses from a previous bind are dropped, then clear the
                    // lists, then attach new adapters, and only then start the requests that
                    // append to those lists.
                    override fun bindData(layer: Layer) {
                        loadGeneration++
                        auditList1.clear()
                        auditList2.clear()
                        auditList3.clear()
                        // The second argument is passed as 0, 1 and 2, in the same order as the
                        // auditId strings the loaders use.
                        mAuditAdapter1 = AuditAdapter(auditList1, 0)
                        mAuditAdapter2 = AuditAdapter(auditList2, 1)
                        mAuditAdapter3 = AuditAdapter(auditList3, 2)
                        // The views come from lorrorix_dialog_audit_status; each cast throws if
                        // the view with that id has a different type.
                        val recyclerView1 = layer.getView(R.id.mRecyclerView1) as RecyclerView
                        val recyclerView2 = layer.getView(R.id.mRecyclerView2) as RecyclerView
                        val recyclerView3 = layer.getView(R.id.mRecyclerView3) as RecyclerView
                        val btn001 = layer.getView(R.id.btn_tab_1) as LinearLayout
                        val btn002 = layer.getView(R.id.btn_tab_2) as LinearLayout
                        val btn003 = layer.getView(R.id.btn_tab_3) as LinearLayout
                        val tb1 = layer.getView<View>(R.id.view_tb_1)
                        val tb2 = layer.getView<View>(R.id.view_tb_2)
                        val tb3 = layer.getView<View>(R.id.view_tb_3)

                        recyclerView1.layoutManager = LinearLayoutManager(context)
                        recyclerView1.adapter = mAuditAdapter1
                        recyclerView2.layoutManager = LinearLayoutManager(context)
                        recyclerView2.adapter = mAuditAdapter2
                        recyclerView3.layoutManager = LinearLayoutManager(context)
                        recyclerView3.adapter = mAuditAdapter3
                        // Switching tabs only toggles visibility and reloads nothing. Indicator
                        // views go INVISIBLE so the tab bar keeps its layout, while unselected
                        // lists go GONE so the selected list takes the whole space.
                        btn001.setOnClickListener {
                            tb1.visibility = View.VISIBLE
                            tb2.visibility = View.INVISIBLE
                            tb3.visibility = View.INVISIBLE
                            recyclerView1.visibility = View.VISIBLE
                            recyclerView2.visibility = View.GONE
                            recyclerView3.visibility = View.GONE
                        }
                        btn002.setOnClickListener {
                            tb1.visibility = View.INVISIBLE
                            tb2.visibility = View.VISIBLE
                            tb3.visibility = View.INVISIBLE
                            recyclerView1.visibility = View.GONE
                            recyclerView2.visibility = View.VISIBLE
                            recyclerView3.visibility = View.GONE
                        }
                        btn003.setOnClickListener {
                            tb1.visibility = View.INVISIBLE
                            tb2.visibility = View.INVISIBLE
                            tb3.visibility = View.VISIBLE
                            recyclerView1.visibility = View.GONE
                            recyclerView2.visibility = View.GONE
                            recyclerView3.visibility = View.VISIBLE
                        }
                        // Tab "0" is the list shown first. The indicator views keep the visibility
                        // the layout gives them until a tab button is clicked.
                        recyclerView1.visibility = View.VISIBLE
                        recyclerView2.visibility = View.GONE
                        recyclerView3.visibility = View.GONE
                        // Each tab is loaded from page 1 with its order status: "0" in review
                        // (2), "1" passed (4), "2" rejected (3).
                        getTaskZbStatus(1, 2, "0")
                        getTaskZbStatus(1, 4, "1")
                        getTaskZbStatus(1, 3, "2")
                        // A tap shows a toast when the row is AuditMoguData with a non-empty
                        // reason, or AylRecordListData.BusData with a non-empty auditErrorMsg.
                        // Rows of other types, and rows with empty text, do nothing.
                        mAuditAdapter1?.setOnItemClickListener(object : OnItemClickListener {
                            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                                // Any exception thrown while reading the tapped row, such as a
                                // position outside the adapter data, is caught and ignored.
                                try {
                                    // 磨菇
                                    if (mAuditAdapter1!!.data[position] is AuditMoguData) {
                                        if (((mAuditAdapter1!!.data[position]) as AuditMoguData).reason.length > 0) {
                                            val reason = ((mAuditAdapter1!!.data[position]) as AuditMoguData).reason
                                            ToastUtil.showToast(reason)
                                        }
                                    }
                                    // 爱赢利
                                    if (mAuditAdapter1!!.data[position] is AylRecordListData.BusData) {
                                        if (((mAuditAdapter1!!.data[position]) as AylRecordListData.BusData).auditErrorMsg.length > 0) {
                                            val reason = ((mAuditAdapter1!!.data[position]) as AylRecordListData.BusData).auditErrorMsg
                                            ToastUtil.showToast(reason)
                                        }
                                    }

                                } catch (e: Exception) {
                                }
                            }
                        })
                        // Same handling as for tab "0", applied to the tab "1" rows.
                        mAuditAdapter2?.setOnItemClickListener(object : OnItemClickListener {
                            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                                try {
                                    // 磨菇
                                    if (mAuditAdapter2!!.data[position] is AuditMoguData) {
                                        if (((mAuditAdapter2!!.data[position]) as AuditMoguData).reason.length > 0) {
                                            val reason = ((mAuditAdapter2!!.data[position]) as AuditMoguData).reason
                                            ToastUtil.showToast(reason)
                                        }
                                    }

                                    // 爱赢利
                                    if (mAuditAdapter2!!.data[position] is AylRecordListData.BusData) {
                                        if (((mAuditAdapter2!!.data[position]) as AylRecordListData.BusData).auditErrorMsg.length > 0) {
                                            val reason = ((mAuditAdapter2!!.data[position]) as AylRecordListData.BusData).auditErrorMsg
                                            ToastUtil.showToast(reason)
                                        }
                                    }

                                } catch (e: Exception) {
                                }
                            }
                        })
                        // Same handling as for tab "0", applied to the tab "2" rows.
                        mAuditAdapter3?.setOnItemClickListener(object : OnItemClickListener {
                            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                                try {
                                    // 磨菇
                                    if (mAuditAdapter3!!.data[position] is AuditMoguData) {
                                        if (((mAuditAdapter3!!.data[position]) as AuditMoguData).reason.length > 0) {
                                            val reason = ((mAuditAdapter3!!.data[position]) as AuditMoguData).reason
                                            ToastUtil.showToast(reason)
                                        }
                                    }

                                    // 爱赢利
                                    if (mAuditAdapter3!!.data[position] is AylRecordListData.BusData) {
                                        if (((mAuditAdapter3!!.data[position]) as AylRecordListData.BusData).auditErrorMsg.length > 0) {
                                            val reason = ((mAuditAdapter3!!.data[position]) as AylRecordListData.BusData).auditErrorMsg
                                            ToastUtil.showToast(reason)
                                        }
                                    }

                                } catch (e: Exception) {
                                }
                            }
                        })
                    }
                })
                .show()
    }
}
