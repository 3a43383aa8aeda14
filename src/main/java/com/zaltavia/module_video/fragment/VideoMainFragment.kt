/*
 * Fetches the video list from VideoService page by page and feeds it to one VideoHomeListAdapter,
 * whose load-more hook asks for the page after the last one that loaded. page only moves when a
 * response arrives, so the adapter's rows and page stay in step. A failed request leaves page as
 * it was, and the next load-more repeats the same target. The adapter belongs to the fragment
 * instance, and its ads are destroyed when the view goes.
 */
package com.zaltavia.module_video.fragment

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.dto.BusDataDTO
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.dto.ZbPageReq
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.common.mvvm.BaseFragment
import com.zaltavia.frame.common.observer.BaseObserver
import com.zaltavia.module_video.R
import com.zaltavia.module_video.adapters.VideoHomeListAdapter
import com.zaltavia.module_video.api.VideoService
import com.zaltavia.module_video.data.VideoData
import com.zaltavia.utils.coder.MD5Coder
import okhttp3.MediaType
import okhttp3.RequestBody

/**
 * The video list page: the server's video list a page at a time (more at the list's end), video
 * rows and express ad rows as [VideoHomeListAdapter] draws them; a video's play button opens its
 * details page (/moduleCoreVideo/VideoDetailsActivity) with the row. [newInstance]'s flag says
 * whether the first page waits until the page is first shown (a tab) or loads at once.
 */
class VideoMainFragment : BaseFragment() {

    companion object {
        private const val KEY_LAZY_LOAD = "lazy_load"

        @JvmStatic
        fun newInstance(lazyLoad: Boolean): VideoMainFragment = VideoMainFragment().apply {
            arguments = Bundle().apply { putBoolean(KEY_LAZY_LOAD, lazyLoad) }
        }
    }

    private val listAdapter = VideoHomeListAdapter(arrayListOf())
    private var page = 1

    override fun getLayoutId(): Int = R.layout.module_video_fragment_main

    /**
     * With no arguments, or no flag in them, the page loads lazily.
     */
    override fun isLazyLoad(): Boolean = arguments?.getBoolean(KEY_LAZY_LOAD, true) ?: true

    override fun initView() {
        val list = mView.findViewById<RecyclerView>(R.id.recycler_view)
        list.layoutManager = LinearLayoutManager(mContext)
        list.adapter = listAdapter
        // Example: after pages 1 to 3 have loaded, page is 3, so reaching the end asks for page 4.
        listAdapter.loadMoreModule.setOnLoadMoreListener { loadPage(page + 1) }
        listAdapter.setOnItemChildClickListener { _, view, position ->
            if (view.id == R.id.video_play_img) {
                ARouter.getInstance().build("/moduleCoreVideo/VideoDetailsActivity")
                    .withSerializable(VideoDetailsFragment.KEY_VIDEO, listAdapter.getItem(position))
                    .navigation()
            }
        }
    }

    override fun initData() {
        loadPage(1)
    }

    private fun loadPage(target: Int) {
        val params = RetrofitManager.getInstance().getParams(ZbPageReq(target))
        // The sign header is MD5Coder.encode of the request text with its length in characters
        // appended, so a 12-character text is signed as that text followed by "12".
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        RetrofitManager.getInstance().getmRetrofit()
            .create(VideoService::class.java)
            .getVideoList(MD5Coder.encode(params + params.length), body)
            .compose(RxAdapter.schedulersTransformer<RespDTO<BusDataDTO<ArrayList<VideoData>>>>())
            .compose(RxAdapter.exceptionTransformer<RespDTO<BusDataDTO<ArrayList<VideoData>>>>())
            .subscribe(object : BaseObserver<RespDTO<BusDataDTO<ArrayList<VideoData>>>>() {
                override fun onNext(t: RespDTO<BusDataDTO<ArrayList<VideoData>>>) {
                    val rows = t.data.busData
                    page = target
                    // Page 1 replaces the whole list, as on a reload, while later pages append. An
                    // empty page ends load-more, so the list stops asking at its end.
                    if (target == 1) listAdapter.setList(rows) else listAdapter.addData(rows)
                    if (rows.isEmpty()) listAdapter.loadMoreModule.loadMoreEnd() else listAdapter.loadMoreModule.loadMoreComplete()
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    // The shared observer's error handling runs first, then load-more is marked
                    // failed, so a later load-more asks again for the same target.
                    listAdapter.loadMoreModule.loadMoreFail()
                }
            })
    }

    override fun onDestroyView() {
        // Ads are destroyed before the base class tears down the view.
        listAdapter.destroyAllAds()
        super.onDestroyView()
    }
}
