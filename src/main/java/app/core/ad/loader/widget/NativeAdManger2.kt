package app.core.ad.loader.widget

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import app.core.ad.loader.clicklistener.OnNativeAdListener
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.zaltavia.module_ad.manager.DialogNativeExpressManager

/**
 * Loads one native ad into a dialog's CSJ and GDT frame pairs (through DialogNativeExpressManager,
 * which picks the network and shows the pair that filled) and tells the listener the size of the
 * ad once it is laid out.
 */
class NativeAdManger2(private val activity: Activity) {

    private var listener: OnNativeAdListener? = null

    fun setNativeAdListener(listener: OnNativeAdListener?) {
        this.listener = listener
    }

    fun loadNativeAd(csjLayout: ViewGroup, csjContainer: ViewGroup, gdtLayout: ViewGroup, gdtContainer: ViewGroup) {
        val manager = DialogNativeExpressManager(activity)
        manager.setExpressAdCallback(object : DialogNativeExpressManager.ExpressAdCallback {
            override fun onCsjSuccess(ad: TTNativeExpressAd?) {
                reportSize(csjContainer) { w, h -> listener?.onCsjAdShowListener(w, h) }
            }

            override fun onGdtSuccess() {
                reportSize(gdtContainer) { w, h -> listener?.onGdtAdShowListener(w, h) }
            }
        })
        manager.loadAd(gdtLayout, gdtContainer, csjLayout, csjContainer)
    }

    /** Measures the ad in [container] at the container's width (or the screen's) and hands on its size. */
    private fun reportSize(container: ViewGroup, report: (Int, Int) -> Unit) {
        container.post {
            val ad = container.getChildAt(0) ?: return@post
            val width = if (container.width > 0) container.width else activity.resources.displayMetrics.widthPixels
            ad.measure(
                View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            )
            report(ad.measuredWidth, ad.measuredHeight)
        }
    }
}
