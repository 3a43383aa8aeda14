package lib.app.task.manager

import ad.duoyou.DuoyouAdManager

/** The Duoyou media id and secret of this product, as DuoyouAdManager keeps them. */
object DuoyouAppKeys {
    val duoyouAppId: String get() = DuoyouAdManager.getDuoyouAppId()
    val duoyouAppSecret: String get() = DuoyouAdManager.getDuoyouAppSecret()
}
