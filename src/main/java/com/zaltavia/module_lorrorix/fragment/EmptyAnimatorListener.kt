/*
 * Gives every Animator.AnimatorListener callback an empty body, for places that need a listener
 * but no reaction.
 */
package com.zaltavia.module_lorrorix.fragment

import android.animation.Animator

class EmptyAnimatorListener : Animator.AnimatorListener {
    override fun onAnimationRepeat(animation: Animator?) {
    }

    override fun onAnimationEnd(animation: Animator?) {
    }

    override fun onAnimationCancel(animation: Animator?) {
    }

    override fun onAnimationStart(animation: Animator?) {
    }

}
