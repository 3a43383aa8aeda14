package com.zaltavia.module_common.widget

/** The floating window of the screens that keep it as FloatingWindowCpa; see [FloatingWindow]. */
class FloatingWindowCpa private constructor(x: Int, y: Int, gravity: Int) : FloatingWindow(x, y, gravity) {

    companion object {
        @JvmStatic
        fun create(x: Int, y: Int, gravity: Int): FloatingWindowCpa = FloatingWindowCpa(x, y, gravity)
    }
}
