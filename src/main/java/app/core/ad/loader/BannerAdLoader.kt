package app.core.ad.loader

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.view.ViewGroup
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.zaltavia.ad.banner.AdBannerLoader

/**
 * A CSJ banner in one container of a screen: BannerAdLoader(activity, container), then load(). The
 * banner takes the container's width (the screen width while it is not laid out yet). onLoad("1")
 * is heard when the request goes out, then onCsjSuccess() or fail(); destroy() empties the
 * container.
 */
class BannerAdLoader(private val activity: Activity, private val container: ViewGroup) {

    /** The rewarded-video loader's load listener: onLoad(adId) per request. */
    interface OnLoadListener : AdLoader.AdLoadListener

    interface AdStatusListener {
        fun onCsjSuccess()
        fun onGdtSuccess()
        fun fail()
    }

    private var loadListener: AdLoader.AdLoadListener? = null
    private var statusListener: AdStatusListener? = null

    fun setOnLoadListener(listener: AdLoader.AdLoadListener?) { loadListener = listener }
    fun setStatusListener(listener: AdStatusListener?) { statusListener = listener }

    /** The request is queued on the main thread, so listeners set right after load() hear it. */
    fun load() {
        Handler(Looper.getMainLooper()).post { request() }
    }

    private fun request() {
        val metrics = activity.resources.displayMetrics
        val widthPx = if (container.width > 0) container.width else metrics.widthPixels
        val widthDp = (widthPx / metrics.density).toInt()
        loadListener?.onLoad(AD_CSJ)
        AdBannerLoader.loadBanner(activity, container, widthDp, 0, object : AdBannerLoader.AdBannerListener {
            override fun onSuccess(ad: TTNativeExpressAd?) {
                statusListener?.onCsjSuccess()
            }

            override fun onError() {
                statusListener?.fail()
            }
        })
    }

    fun destroy() {
        container.removeAllViews()
    }

    private companion object {
        const val AD_CSJ = "1"
    }
}
