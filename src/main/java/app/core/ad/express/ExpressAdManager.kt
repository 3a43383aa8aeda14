package app.core.ad.express

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import app.core.ad.loader.AdLoader
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.zaltavia.module_ad.manager.DialogNativeExpressManager

/**
 * An express (native feed) ad in one row container of a list: ExpressAdManager(activity,
 * container), then loadAd(). The ad comes from the feed style ("40") of the dialog ad config, GDT
 * and CSJ taking turns as in [DialogNativeExpressManager]; the load callback hears onLoad(adId) for
 * each request, the express callback onGdtSuccess()/onCsjSuccess() once the ad is in the container
 * or fail(). [getExpressView] is the ad's view, so a recycled row can take it over; destroy() takes
 * it out.
 */
class ExpressAdManager(private val activity: Activity, private val container: FrameLayout) {

    interface AdLoadCallback : AdLoader.AdLoadListener

    interface ExpressAdCallback {
        fun onGdtSuccess()
        fun fail()
        fun onCsjSuccess()
    }

    private var loadCallback: AdLoadCallback? = null
    private var expressCallback: ExpressAdCallback? = null
    private var expressView: View? = null

    fun setAdLoadCallback(callback: AdLoadCallback?) { loadCallback = callback }

    fun setExpressAdCallback(callback: ExpressAdCallback?) { expressCallback = callback }

    /** The ad's view once one is in the container, else null. */
    fun getExpressView(): View? = expressView

    fun loadAd() {
        val manager = DialogNativeExpressManager(activity)
        manager.adPosition = STYLE_FEED
        manager.setAdLoadCallback(object : AdLoader.AdLoadListener {
            override fun onLoad(adId: String?) {
                loadCallback?.onLoad(adId)
            }
        })
        manager.setExpressAdCallback(object : DialogNativeExpressManager.ExpressAdCallback {
            override fun onCsjSuccess(ad: TTNativeExpressAd?) {
                expressView = container.getChildAt(0)
                expressCallback?.onCsjSuccess()
            }

            override fun onGdtSuccess() {
                expressView = container.getChildAt(0)
                expressCallback?.onGdtSuccess()
            }

            override fun fail() {
                expressCallback?.fail()
            }
        })
        manager.loadAd(null, container, null, container)
    }

    fun destroy() {
        (expressView?.parent as? FrameLayout)?.removeView(expressView)
        expressView = null
    }

    private companion object {
        const val STYLE_FEED = "40"
    }
}
