/*
 * Loops a scale effect: each time an animation ends, the stored scale animation is started again
 * on the stored image view.
 */
package com.zaltavia.module_mine.fragment

import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.widget.ImageView

class ScaleLoopListenerTwo constructor(
    private val view: ImageView,
    private val animation: ScaleAnimation
) : Animation.AnimationListener {

    override fun onAnimationStart(p0: Animation?) {

    }

    override fun onAnimationEnd(p0: Animation?) {
        view.startAnimation(animation)
    }

    override fun onAnimationRepeat(p0: Animation?) {

    }

}
