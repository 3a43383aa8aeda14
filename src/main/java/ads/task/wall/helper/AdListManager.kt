package ads.task.wall.helper

import ad.duoyou.DuoyouAdManager

/** The Duoyou (多游) game task wall, as the task tiles open it: DuoyouAdManager.showAdList. */
object AdListManager {

    @JvmStatic
    fun showAdList() {
        DuoyouAdManager.showAdList()
    }
}
