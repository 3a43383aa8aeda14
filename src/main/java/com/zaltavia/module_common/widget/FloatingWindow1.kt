package com.zaltavia.module_common.widget

/** The floating window of the screens that keep it as FloatingWindow1; see [FloatingWindow]. */
class FloatingWindow1 private constructor(x: Int, y: Int, gravity: Int) : FloatingWindow(x, y, gravity) {

    companion object {
        @JvmStatic
        fun create(x: Int, y: Int, gravity: Int): FloatingWindow1 = FloatingWindow1(x, y, gravity)
    }
}
