/*
 * Builds the message list from two requests run one after the other. First the official message
 * becomes the single first entry, and then chat-room entries are appended after it. loadMessages
 * starts the second request only from the first request's onFinish, which keeps this order.
 * Pull-to-refresh and every resume after the first run loadMessages again. A tap opens the
 * official chat, or the chat with the other user, depending on the entry's type.
 */
package com.yj.zbsdk.module.zb

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import app.task.api.ApiConfig
import app.task.api.core.http.HttpClient
import app.task.api.core.http.request.HttpResponse
import app.task.api.core.http.request.ResponseCallback
import app.runtime.ActivityStack
import app.runtime.AppConfig
import app.task.api.core.refresh.api.RefreshController
import app.task.api.core.refresh.listener.OnRefreshListener
import com.zaltavia.utils.json.JsonUtils
import app.ui.DensityUtil
import com.yj.zbsdk.R
import com.yj.zbsdk.adapter.ZB_MyMessageAdapter
import com.yj.zbsdk.core.base.BaseActivity
import com.yj.zbsdk.data.zb_my_message.Zb_MyAdminMessageData
import com.yj.zbsdk.data.zb_my_message.Zb_MyMessageRoomData
import com.yj.zbsdk.decoration.CommonItemDecoration
import kotlinx.android.synthetic.main.zb_activity_my_message.*
import org.json.JSONObject

/**
 * 我的消息列表
 */
class ZB_MyMessageActivity : BaseActivity() {

    /**
     * Counts onResume calls so the first resume, which follows initData's own load, does not fetch
     * a second time.
     */
    var resumeCount: Int = 0
    val adapter by lazy {
        // Holds Any because the list mixes one Zb_MyAdminMessageData entry with
        // Zb_MyMessageRoomData entries.
        val list = mutableListOf<Any>()
        ZB_MyMessageAdapter(this, list).apply {
            itemClickListener = object : ZB_MyMessageAdapter.OnItemClickListener2 {
                override fun <T> onItemClick(data: T, position: Int) {
                    if(data is Zb_MyAdminMessageData){
                        ActivityStack.startActivity(ZB_ChatOfficialActivity::class.java)
                    }
                    if(data is Zb_MyMessageRoomData){
                        val bundle = Bundle()
                        // ZB_ChatOtherActivity receives the other user's id, name and head image
                        // under these "employer_" keys.
                        bundle.putSerializable("employer_id",data.user_id)
                        bundle.putSerializable("employer_name",data.user_name)
                        bundle.putSerializable("employer_head_img",data.head_img)
                        ActivityStack.startActivityWithBundle(
                            ZB_ChatOtherActivity::class.java,
                            bundle
                        )
                    }
                }
            }
        }
    }
    override fun getLayoutId(): Int = R.layout.zb_activity_my_message

    override fun useDefaultSetting(): Boolean {
        return false
    }

    override fun initData() {
        loadMessages()
    }

    /**
     * 加载 信息 数据
     */
    private fun loadMessages() {
        //加载官方消息
        HttpClient
            .get(ApiConfig.officialMessageUrl())
            .header("authorization", AppConfig.getInstance().imei)
            .enqueue(object : ResponseCallback<String>() {
                // Each loadMessages call builds a new callback, so this flag starts as false on
                // every load.
                private var officialLoaded = false

                override fun onSuccess(response: HttpResponse<String, String>) {
                    val data = response.body().toString()
                    val jsonData = JSONObject(data)
                    // Expects "data" to be a JSON object that holds a single official message.
                    val dataList = jsonData.getJSONObject("data")
                    val obj = JsonUtils
                        .parseObject(dataList, Zb_MyAdminMessageData::class.java)
                    val list = mutableListOf<Any>()
                    list.add(obj)
                    // Replaces the whole list, dropping the old room entries until the room
                    // request appends fresh ones.
                    adapter.setList(list)
                    officialLoaded = true
                }

                override fun onFinish() {
                    // If onSuccess did not set the flag, the list is emptied so entries from an
                    // earlier load do not stay on screen.
                    if (!officialLoaded) {
                        adapter.setList(mutableListOf())
                    }
                    //加载聊天室记录
                    HttpClient
                        .get(ApiConfig.chatRoomListUrl())
                        .header("authorization", AppConfig.getInstance().imei)
                        .enqueue(object : ResponseCallback<String>() {
                            override fun onSuccess(response: HttpResponse<String, String>) {
                                val data = response.body().toString()
                                val jsonData = JSONObject(data)
                                val list = JsonUtils
                                    .parseList(jsonData.getJSONArray("data"), Zb_MyMessageRoomData::class.java)
                                // An empty room list leaves the list exactly as the official step
                                // set it.
                                if (list.isNotEmpty()) {
                                    adapter.appendList(list.toMutableList())
                                }

                            }

                            override fun onFinish() {
                                // Only this inner callback ends the refresh, so the indicator
                                // stays until both requests have finished.
                                mRefreshLayout.finishRefresh()
                            }
                        })
                }
            })

    }

    override fun initView() {
        val manager = LinearLayoutManager(this)
        recycle.layoutManager = manager

        recycle.addItemDecoration(CommonItemDecoration(DensityUtil.dp2px(0f)))
        recycle.adapter = adapter

        mRefreshLayout.setEnableRefresh(true)
        // Load-more is turned off because each load fetches all messages in one pass.
        mRefreshLayout.setEnableLoadMore(false)

        mRefreshLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshController) {
                loadMessages()
            }
        })
    }

    override fun initListener() {
        btn_back.setOnClickListener {
            finish()
        }
    }


    override fun onDestroy() {
        super.onDestroy()
    }


    override fun onResume() {
        super.onResume()
        // Returning to this screen, for example from a chat, calls autoRefresh, which triggers
        // onRefresh and so loadMessages.
        if (resumeCount > 0) {
            //加载官方消息， 刷新
            mRefreshLayout.autoRefresh()
        }
        resumeCount++
    }

}
