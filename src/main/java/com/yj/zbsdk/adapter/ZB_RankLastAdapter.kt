/*
 * Binds a mutable list of RankData rows into rank_item views and highlights the row whose user_id
 * matches currentUserId. addData appends to the list and setList replaces its contents, and each
 * then calls notifyDataSetChanged so every row is rebound. In the highlighted row, get_status
 * picks the image shown. A value of 0 shows a claimable image; tapping it sends a request to the
 * rank reward URL with the row id and then posts a RANK_LAST event on the EventBus. A value of 1
 * shows a claimed image with no click action. Other rows hide the image entirely.
 */
package com.yj.zbsdk.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.runtime.AppConfig
import app.task.api.ApiConfig
import app.task.api.core.image.loader.ImageLoader
import app.task.api.core.http.HttpClient
import app.task.api.core.http.request.HttpResponse
import app.task.api.core.http.request.ResponseCallback
import app.util.EventBus
import com.yj.zbsdk.R
import com.yj.zbsdk.data.RankData
import org.json.JSONObject

class ZB_RankLastAdapter(context: Context, datas:MutableList<RankData>):RecyclerView.Adapter<ZB_RankLastAdapter.MyViewHolder>() {
    var context: Context = context
    var dataList = datas
    /**
     * Compared with each row's user_id during binding. While it is null, no row with a non-null
     * user_id gets the highlighted styling.
     */
    public var currentUserId : String ?= null

    /**
     * Only stores the id and does not notify the adapter, so rows already bound keep their old
     * styling until they are rebound.
     */
    fun setUserId(userId: String) {
        currentUserId = userId
    }

    // 定义点击回调接口
    interface RankItemClickListener {
        fun <T> onItemClick(data: T,position: Int)
    }
    // 点击回调接口变量
    var itemClickListener : RankItemClickListener ?= null
    /*添加rankLastData*/
    fun addData(datas: List<com.yj.zbsdk.data.RankData>) {
        this.dataList.addAll(datas)
        notifyDataSetChanged()
    }


    inner class MyViewHolder(itemView : View): RecyclerView.ViewHolder(itemView){

    }


    override fun getItemCount(): Int {
        return dataList.size
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        // MyViewHolder caches no views, so every bind looks each view up again by id.
        var ll = holder.itemView.findViewById<LinearLayout>(R.id.ll)
        var tvPosition = holder.itemView.findViewById<TextView>(R.id.tv_position)
        var tvId1 = holder.itemView.findViewById<TextView>(R.id.tv_id1)
        var llId2 = holder.itemView.findViewById<LinearLayout>(R.id.ll_id2)
        var tvId2 = holder.itemView.findViewById<TextView>(R.id.tv_id2)
        var tvNum = holder.itemView.findViewById<TextView>(R.id.tv_num)
        var tvPrice = holder.itemView.findViewById<TextView>(R.id.tv_price)
        var ivAcquire = holder.itemView.findViewById<ImageView>(R.id.iv_acquire)

        tvPosition.text = dataList[position].rank
        tvId1.text = "ID:" + dataList[position].user_id
        tvId2.text = "ID:" + dataList[position].user_id

        // Rows ranked 1 to 3, and rows whose task_count is 未上榜, show the count text unchanged and
        // hide the rank number with INVISIBLE, which keeps its space in the row. For example, rank
        // "5" with task_count "12" shows "12个" and a visible "5".
        if (dataList[position].task_count == "未上榜" || dataList[position].rank == "1" || dataList[position].rank == "2" || dataList[position].rank == "3") {
            tvNum.text = dataList[position].task_count.toString()
            tvPosition.visibility = View.INVISIBLE
        } else {
            tvNum.text = dataList[position].task_count + "个"
            tvPosition.visibility = View.VISIBLE
        }

        tvPrice.text = dataList[position].reward + "元"
        // Both branches set colours, background and visibilities because a recycled holder keeps
        // whatever the previous row left on its views.
        if (dataList[position].user_id.equals(currentUserId)){
            //当前用户
            tvPosition.setTextColor(Color.parseColor("#A04724"))
            ll.setBackgroundResource(R.drawable.rank_bg2)
            tvId1.visibility = View.GONE
            llId2.visibility = View.VISIBLE
            tvNum.setTextColor(Color.parseColor("#A04724"))

            if (dataList[position].get_status != null && dataList[position].get_status == 0){
                ImageLoader.getInstance().load(ApiConfig.getResourceHost() + "files/phb/lingq.png", ivAcquire)
                ivAcquire.setOnClickListener(View.OnClickListener {
                    // The request sends the IMEI from AppConfig as the authorization header and
                    // this row's id as the id parameter.
                    HttpClient.request(ApiConfig.getRankRewardUrl())
                        .header(
                            "authorization",
                            AppConfig.getInstance().imei
                        ).param(
                            "id",
                            dataList[position].id
                        )
                        .execute(object : ResponseCallback<String?>() {
                            @SuppressLint("SetTextI18n")
                            override fun onResponse(response: HttpResponse<String?, String?>) {
                                val res: String? = response.body()
                                val jsonObject = JSONObject(res)
                                // Posting RANK_LAST with an empty payload lets subscribers react
                                // to the claim. The adapter never changes get_status itself, so
                                // the claimed image appears only after new data arrives through
                                // setList or addData.
                                EventBus.getInstance().post("RANK_LAST", "")
                            }
                        })
                })
            }else if (dataList[position].get_status != null && dataList[position].get_status ==1){
                ImageLoader.getInstance().load(ApiConfig.getResourceHost() + "files/phb/ylq.png", ivAcquire)
                // Clearing the listener stops a recycled view from keeping the claim action of an
                // earlier row.
                ivAcquire.setOnClickListener(null)
            }
            ivAcquire.visibility = View.VISIBLE
        }else{
            //当前用户以外
            tvPosition.setTextColor(Color.parseColor("#797A84"))
            ll.setBackgroundResource(R.drawable.rank_bg3)
            tvId1.visibility = View.VISIBLE
            llId2.visibility = View.GONE
            tvNum.setTextColor(Color.parseColor("#080303"))

            ivAcquire.visibility = View.GONE

        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        // Inflating with the parent but attachToRoot false applies the parent's layout params and
        // leaves attaching the view to RecyclerView.
        val inflate = LayoutInflater.from(context).inflate(R.layout.rank_item, parent, false)
        return MyViewHolder(inflate)
    }

    fun setList(list: List<com.yj.zbsdk.data.RankData>) {
        dataList.clear()
        dataList.addAll(list)
        notifyDataSetChanged()
    }
}
