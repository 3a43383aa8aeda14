/*
 * Callbacks for a reward ad session: one when the reward is verified, one with the coins earned.
 */
package ad.duoyou

interface RewardListener {

    fun onRewardVerified()
    fun onCoinsEarned(coin: Int)
}
