/*
 * Binds video items to list rows with load-more support, showing either the normal video layout or
 * an express ad container for each item. Ad rows keep one ExpressAdManager per adapter position in
 * expressAdMap. A rebound or recycled row therefore re-attaches the ad view already rendered
 * instead of requesting a new ad. destroyAllAds releases every manager. adViewMap caches rendered
 * ad views per position for ExpressAdListener and the dislike callback.
 */
package com.zaltavia.module_video.adapters

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bytedance.sdk.openadsdk.TTAdDislike
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zaltavia.module_video.R
import com.zaltavia.module_video.data.VideoData
import com.zaltavia.utils.LogUtils
import com.zaltavia.utils.picture.GlideEngine

import app.core.ad.express.ExpressAdManager

import app.report.ReportManager

class VideoHomeListAdapter(data: ArrayList<VideoData>) : BaseQuickAdapter<VideoData, BaseViewHolder>(
    R.layout.module_video_item_home_list,
    data
), LoadMoreModule {

    /**
     * Maps each position to its rendered ad view. ExpressAdListener fills it, and the dislike
     * callback removes entries.
     */
    var adViewMap: MutableMap<Int, View> = mutableMapOf()

    /**
     * Maps each position to its ad manager, keyed by holder.adapterPosition when the row is first
     * bound as an ad.
     */
    var expressAdMap: MutableMap<Int, ExpressAdManager> = mutableMapOf()

    init {
        // Taps on these child views are delivered to the adapter's child click listener.
        addChildClickViewIds(R.id.video_play_img, R.id.btnCircle, R.id.btnWechat, R.id.imgLike)
    }

    /**
     * No-op load callback, set on each ad manager in convert.
     */
    class AdLoadListener : ExpressAdManager.AdLoadCallback {
        override fun onLoad(adId: String?) {
        }
    }

    /**
     * No-op render callbacks, set on each ad manager in convert.
     */
    class AdExpressListener : ExpressAdManager.ExpressAdCallback {
        override fun onGdtSuccess() {

        }

        override fun fail() {

        }

        override fun onCsjSuccess() {
        }
    }


    /**
     * 将dislike回调传递给activity
     */
    private fun bindDislikeCallback(activity: Activity, ad: TTNativeExpressAd, container: ViewGroup, position: Int) {
        ad.setDislikeCallback(activity, object : TTAdDislike.DislikeInteractionCallback {
            override fun onShow() {

            }

            // Clears the cached view and the container before removing the row at position and
            // destroying the ad.
            override fun onSelected(i: Int, s: String?, b: Boolean) {
                //用户选择不喜欢原因后，移除广告展示
                adViewMap.remove(position)
                container.removeAllViews()
                removeAt(position)
                ad.destroy()

            }

            override fun onCancel() {
            }
        })
    }

    class ExpressAdListener(private val adViewMap: MutableMap<Int, View>,
                            var position: Int,
                            var container: FrameLayout?): TTNativeExpressAd.ExpressAdInteractionListener {
        override fun onAdClicked(view: View?, type: Int) {

        }

        override fun onAdShow(p0: View?, p1: Int) {
            LogUtils.e("onAdShow", p1.toString()+"---------------")
        }

        override fun onRenderFail(p0: View?, p1: String?, p2: Int) {

        }

        /**
         * Only the first render for a position attaches the view; later renders just replace the
         * cached entry. An Android View can have only one parent, so the view is detached from any
         * previous parent before addView.
         */
        override fun onRenderSuccess(view: View, width: Float, height: Float) {
            if (adViewMap[position] == null) {
                container?.removeAllViews()
                if (view.parent != null) {
                    (view.parent as ViewGroup).removeAllViews()
                }
                container?.addView(view)
                ReportManager.reportRenderSuccess("1")
            }
            adViewMap[position] = view
        }
    }

    private fun loadCover(imageView: ImageView, url: String) {
        val glideRequestOption = RequestOptions()
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        // frame(1e6) asks Glide for the frame at 1,000,000 microseconds (one second in) when the
        // URL is a video. The gray color fills the view while loading and on error.
        glideRequestOption.frame(1e6.toLong()).centerCrop().error(com.zaltavia.utils.R.color.app_color_gray)
            .placeholder(com.zaltavia.utils.R.color.app_color_gray)

        Glide.with(imageView.context)
            .setDefaultRequestOptions(glideRequestOption)
            .load(url)
            .into(imageView)
    }


    override fun convert(holder: BaseViewHolder, item: VideoData) {
        // layout_normal is hidden for ads and fl_container for non-ads. The three playback
        // overlays always start hidden.
        holder.setText(R.id.video_cover_title, item.title)
            .setText(R.id.tv_watchCount, item.watchCount)
            .setText(R.id.tv_favorites, item.favorites.toString())
            .setText(R.id.video_cover_title_time, item.videoTime)
            .setGone(R.id.layout_normal, item.isAd)
            .setGone(R.id.fl_container, !item.isAd)
            .setGone(R.id.fl_container_play_stop_p, true)
            .setGone(R.id.box_container_play_end, true)
            .setGone(R.id.fl_container_play, true)
            .setImageResource(
                R.id.imgLike,
                if (item.isLike) R.mipmap.module_video_dianzan_on else R.mipmap.module_video_dianzan
            )
        // bsyImgUrl is asserted non-null, so an item without it throws here.
        GlideEngine.createGlideEngine().loadImage(context, item.bsyImgUrl!!, holder.getView(R.id.imgCover))

        if (item.isAd) {
            // Managers are matched by adapter position, so each ad position keeps its own manager
            // across rebinds.
            var expressAd = expressAdMap.get(holder.adapterPosition)
            if (expressAd == null) {
                // The cast requires the adapter's context to be an Activity and throws otherwise.
                expressAd = ExpressAdManager(context as Activity, holder.getView(R.id.fl_container))
                expressAdMap.put(holder.adapterPosition, expressAd)
                expressAd.loadAd()
            }else{
                // A reused manager may have been built with another holder's container, so its
                // view is moved into this row's container. If the manager has no view yet, the
                // load is retried.
                var container = holder.getView<FrameLayout>(R.id.fl_container)
                if (expressAd.getExpressView() != null) {
                    container.removeAllViews()
                    if (expressAd.getExpressView()?.parent != null) {
                        (expressAd.getExpressView()?.parent as ViewGroup).removeAllViews()
                    }
                    container.addView(expressAd.getExpressView())
                } else {
                    expressAd.loadAd()
                }
            }
            // Both callbacks are set again on every bind, after any loadAd call.
            expressAd.setAdLoadCallback(AdLoadListener())
            expressAd.setExpressAdCallback(AdExpressListener())
        } else {
            // Clears a recycled row that previously held an ad view.
            holder.getView<FrameLayout>(R.id.fl_container).removeAllViews()
        }

    }

    fun destroyAllAds() {
        // Destroys each manager, then clears the map so later binds create fresh managers.
        for ((key, value) in expressAdMap.entries) {
            value.destroy()
        }
        expressAdMap.clear()
    }
}
