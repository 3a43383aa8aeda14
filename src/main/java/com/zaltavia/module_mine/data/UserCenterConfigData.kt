package com.zaltavia.module_mine.data

/**
 * The user-centre menu config (`busData` of the user-centre config request): the common entries
 * and the game entries. Each entry carries the jump id the screen dispatches on, its label and
 * its icon path (relative to the upload host).
 */
class UserCenterConfigData(
    var common: MutableList<Common>?,
    var game: MutableList<Game>?
) {
    class Common(
        var jump_id: Int,
        var jump_name: String?,
        var img: String?
    )

    class Game(
        var jump_id: Int,
        var jump_name: String?,
        var img: String?
    )
}
