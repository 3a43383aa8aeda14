/*
 * Shows the details of one report. It reads the report id from the intent, fetches the detail JSON
 * with an authorization header taken from AppConfig.getImei(), and fills in the time, reason, head
 * image, a list of reason images and a list of replies. onCreate calls initView before initData
 * because the id that the request URL needs is read in initView. Tapping a reason image opens
 * ImageViewerActivity with all collected images and the tapped index.
 */
package com.yj.zbsdk.module.zb

import android.os.Bundle
import android.util.Log
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.task.api.ApiConfig
import app.task.api.core.http.HttpClient
import app.task.api.lib.http.request.GetRequest
import app.task.api.core.http.request.HttpResponse
import app.task.api.core.http.request.ResponseCallback
import app.task.api.core.image.loader.ImageLoader
import app.runtime.ActivityStack
import app.runtime.AppConfig
import com.zaltavia.utils.json.JsonUtils
import app.util.StatusBarUtils2
import app.ui.DensityUtil

import com.yj.zbsdk.R
import com.yj.zbsdk.adapter.ZB_ReportDetailImgAdapter
import com.yj.zbsdk.adapter.ZB_ReportDetailTextAdapter
import com.yj.zbsdk.core.view.MyImageView
import com.yj.zbsdk.core.view.roundedImageView.RoundedImageView
import com.yj.zbsdk.data.zb_my_message.Zb_ReportDetailData
import com.yj.zbsdk.data.zb_taskdetails.ServiceResposeDTO
import com.yj.zbsdk.decoration.CommonItem1Decoration
import com.yj.zbsdk.module.ImageViewerActivity

import org.json.JSONObject

class ZB_ReportDetailActivity: AppCompatActivity() {

    var reportId = "0"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.zb_activity_report_detail)
        StatusBarUtils2.setTranslucentStatus(this, true)
        initView()
        initData()
        initListener()
    }

    fun initView() {
        val intent = this.intent
        // The !! throws if the intent has no "id" extra, so callers must always pass it as a
        // String.
        reportId = intent.getStringExtra("id")!!

        val recycle1 = findViewById<RecyclerView>(R.id.recycle1)
        recycle1.addItemDecoration(CommonItem1Decoration(DensityUtil.dp2px(5f)))
        val manager1 = LinearLayoutManager(this)
        recycle1.layoutManager = manager1
        recycle1.adapter = imgAdapter

        val recycle2 = findViewById<RecyclerView>(R.id.recycle2)
        recycle2.addItemDecoration(CommonItem1Decoration(DensityUtil.dp2px(5f)))
        val manager2 = LinearLayoutManager(this)
        recycle2.layoutManager = manager2
        recycle2.adapter = textAdapter
    }

    fun initData() {
        // Cleared before loading so that a reload does not append the same image URLs again.
        reasonImages.clear()
        loadReportDetail()
    }

    /**
     * Both adapters are property initializers, created when the activity is constructed, so they
     * already exist when initView attaches them.
     */
    val imgAdapter = ZB_ReportDetailImgAdapter(this, ArrayList()).apply {
        itemClickListener = object : ZB_ReportDetailImgAdapter.ReportImgClickListener {
            override fun <T : Any?> onItemClick(t: T, position: Int) {
                // 打开大图浏览
                val bundle = Bundle()
                // Passes the full image list plus the tapped position so the viewer can open at
                // that image.
                bundle.putSerializable("data", reasonImages)
                bundle.putSerializable("index", position)
                bundle.putSerializable("step_desc", "")
                ActivityStack.startActivity(ImageViewerActivity::class.java, bundle)
            }
        }
    }
    val textAdapter = ZB_ReportDetailTextAdapter(this, ArrayList())
    var reasonImages = ArrayList<String>()

    private fun loadReportDetail() {
        // The id is appended directly to the detail URL, so id "15" requests the base URL followed
        // by "15".
        val getRequest = HttpClient.get(ApiConfig.getReportDetailUrl() + reportId)

        getRequest.header(
            "authorization", AppConfig.getInstance().getImei()
        ).execute(object : ResponseCallback<String>() {
            override fun onResponse(response: HttpResponse<String, String>) {
                val string = response.body().toString()
                val mobTasks = JSONObject(string)
                val data = JsonUtils.fromJson(
                    mobTasks.optJSONObject("data"), Zb_ReportDetailData::class.java
                )
                // reason_img and replay are read separately from the raw "data" object and then
                // set on the parsed data object.
                val list: List<String> = JsonUtils.toStringList(
                    mobTasks.optJSONObject("data")?.optJSONArray("reason_img")
                )

                val replayList = JsonUtils.toList(
                    mobTasks.optJSONObject("data")?.optJSONArray("replay"),
                    ServiceResposeDTO::class.java
                )

                Log.e("XXXXXXX", list.toString())
                data.reason_img = list
                data.replay = replayList

                // Copies the URLs into reasonImages, the list that the image click handler passes
                // to the viewer.
                for (index in list) {
                    reasonImages.add(index)
                }

                findViewById<TextView>(R.id.tv_time).text = data.apply_time
                findViewById<TextView>(R.id.tv_right_content).text = data.reason
                ImageLoader.getInstance().display(
                    data.head_img, findViewById<RoundedImageView>(R.id.iv_right_head)
                )
                imgAdapter.setData(data.reason_img, data.head_img)
                // Loads the replies into the text list and passes the scroll view so the list can
                // scroll to the bottom.
                textAdapter.refreshAndScrollToBottom(
                    data.replay, findViewById<NestedScrollView>(R.id.scroll)
                )
            }

            override fun onComplete() {
            }
        })
    }

    fun initListener() {
        val back = findViewById<MyImageView>(R.id.btn_back)
        back.setOnClickListener {
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
