package com.zaltavia.module_mine.activity

import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.widget.ImageView

/**
 * Chains animations: when the watched animation ends, the given scale animation starts on the
 * image view.
 */
class RestartAnimationListener(private val imageView: ImageView, private val scaleAnimation: ScaleAnimation) :
    Animation.AnimationListener {
    override fun onAnimationStart(animation: Animation?) {
        // Animation started, no action needed
    }

    override fun onAnimationEnd(animation: Animation?) {
        // Start the scale animation on the ImageView
        imageView.startAnimation(scaleAnimation)
    }

    override fun onAnimationRepeat(animation: Animation?) {
        // Animation repeated, no action needed
    }
}
