package sdk.game.jump.util

import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.frame.common.manager.ActivityManager
import standin.sdk.SdkScreen

/**
 * The game entries of the phone-earn home (ShouZhuanData.jumps): [jump] opens the game with the
 * given jump id over the current screen for the signed-in user.
 *
 * No class of the game SDK is named anywhere in the app, so this build has no SDK to hand the game
 * to: it opens as the placeholder SDK screen (standin.sdk.SdkScreen).
 */
object GameJumpHelper {

    /** Opens the game the jump id names. */
    @JvmStatic
    fun jump(jumpId: Int) {
        SdkScreen.open(
            ActivityManager.getInstance().currentActivity(),
            "Game",
            "game $jumpId for user " + TokenManager.getUseID()
        )
    }
}
