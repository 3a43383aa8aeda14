package app.core.ad.loader.clicklistener

/**
 * Hears the size (in pixels) of the native ad a NativeAdManger2 put on screen, per network, so the
 * caller can fit its frame to it.
 */
abstract class OnNativeAdListener {

    open fun onGdtAdShowListener(width: Int, height: Int) {}

    open fun onCsjAdShowListener(width: Int, height: Int) {}
}
