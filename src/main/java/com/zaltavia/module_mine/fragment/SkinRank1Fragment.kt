/*
 * Fills a rank list from the server in two steps: initView attaches RankAdapter to the recycler,
 * then initData calls loadRank. The response replaces the adapter's rows and writes the caller's
 * place and coins into two text views. The class is open so a subclass shows the same rank through
 * the same flow.
 */
package com.zaltavia.module_mine.fragment

import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.dto.BusDataDTO
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.common.mvvm.BaseFragment
import com.zaltavia.frame.common.observer.BaseObserver
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.data.RankListData
import com.zaltavia.utils.coder.MD5Coder
import okhttp3.MediaType
import okhttp3.RequestBody

/**
 * The rank page of the skin mine pages (SkinRank1Activity): the leading users by coins from the
 * server, and the user's own place and coins.
 */
open class SkinRank1Fragment : BaseFragment() {

    companion object {
        @JvmStatic
        fun newInstance() = SkinRank1Fragment()
    }

    private val adapter = RankAdapter()

    override fun getLayoutId(): Int = R.layout.fragment_skin_rank

    override fun initView() {
        val recycler = mView.findViewById<RecyclerView>(R.id.recycler)
        recycler.layoutManager = LinearLayoutManager(requireContext())
        recycler.adapter = adapter
    }

    override fun initData() {
        loadRank()
    }

    fun loadRank() {
        val json = RetrofitManager.getInstance().getParams(null)
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), json)
        // The sign is the MD5 of the JSON body followed by its length, so a 20-character body is
        // signed as the body plus "20".
        val sign = MD5Coder.encode(json + json.length)
        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
            .getCoinRank(sign, body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<RespDTO<BusDataDTO<RankListData>>>() {
                override fun onNext(t: RespDTO<BusDataDTO<RankListData>>) {
                    // view is null once the fragment's view is gone, so a late response is dropped
                    // instead of touching missing views.
                    val root = view ?: return
                    val data = t.data.busData
                    // setList replaces the rows rather than appending, so a second loadRank call
                    // shows only the fresh rank.
                    adapter.setList(data.list)
                    // A my_rank of 5 shows as 第5名.
                    root.findViewById<TextView>(R.id.tv_my_rank).text = "第${data.my_rank}名"
                    root.findViewById<TextView>(R.id.tv_my_coins).text = data.my_coins
                }
            })
    }

    /**
     * Binds one ranked user: the place as text, the nickname, the coins, and the head image loaded
     * with Glide into iv_head.
     */
    class RankAdapter : BaseQuickAdapter<RankListData.Item, BaseViewHolder>(R.layout.item_skin_rank) {
        override fun convert(holder: BaseViewHolder, item: RankListData.Item) {
            holder.setText(R.id.tv_rank, item.rank.toString())
                .setText(R.id.tv_nickname, item.nickname)
                .setText(R.id.tv_coins, item.coins)
            Glide.with(context).load(item.headimgurl).into(holder.getView<ImageView>(R.id.iv_head))
        }
    }
}
