package app.core.ad.loader

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.view.ViewGroup
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.zaltavia.module_ad.manager.DialogNativeExpressManager

/**
 * A native feed ad in one container of a screen: FeedAdLoader(activity, container), then load().
 * The ad comes from the feed style ("40") of the dialog ad config, GDT and CSJ taking turns as in
 * [DialogNativeExpressManager]; onLoad(adId) for each request, then onGdtSuccess()/onCsjSuccess()
 * or fail(). destroy() empties the container.
 */
class FeedAdLoader(private val activity: Activity, private val container: ViewGroup) {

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
        val manager = DialogNativeExpressManager(activity)
        manager.adPosition = STYLE_FEED
        manager.setAdLoadCallback(loadListener)
        manager.setExpressAdCallback(object : DialogNativeExpressManager.ExpressAdCallback {
            override fun onCsjSuccess(ad: TTNativeExpressAd?) {
                statusListener?.onCsjSuccess()
            }

            override fun onGdtSuccess() {
                statusListener?.onGdtSuccess()
            }

            override fun fail() {
                statusListener?.fail()
            }
        })
        manager.loadAd(null, container, null, container)
    }

    fun destroy() {
        container.removeAllViews()
    }

    private companion object {
        const val STYLE_FEED = "40"
    }
}
