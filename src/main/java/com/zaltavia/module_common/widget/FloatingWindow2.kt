package com.zaltavia.module_common.widget

/** The floating window of the screens that keep it as FloatingWindow2; see [FloatingWindow]. */
class FloatingWindow2 private constructor(x: Int, y: Int, gravity: Int) : FloatingWindow(x, y, gravity) {

    companion object {
        @JvmStatic
        fun create(x: Int, y: Int, gravity: Int): FloatingWindow2 = FloatingWindow2(x, y, gravity)
    }
}
