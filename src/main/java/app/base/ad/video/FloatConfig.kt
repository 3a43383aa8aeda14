package app.base.ad.video

/**
 * Type of the floating-ad setting some screens keep in a field (config, floatConfig, adHelper,
 * presenter, dialogHolder). The screens only hold it, pass it on and null-check it; none of them
 * reads a member, so it declares none.
 */
class FloatConfig
