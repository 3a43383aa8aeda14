package com.zaltavia.module_common.widget

/** The floating window of the screens that keep it as FloatingWindow3; see [FloatingWindow]. */
class FloatingWindow3 private constructor(x: Int, y: Int, gravity: Int) : FloatingWindow(x, y, gravity) {

    companion object {
        @JvmStatic
        fun create(x: Int, y: Int, gravity: Int): FloatingWindow3 = FloatingWindow3(x, y, gravity)
    }
}
