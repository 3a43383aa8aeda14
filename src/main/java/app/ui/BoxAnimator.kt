/*
 * Builds Android property animations that move, scale, rotate and pulse views for a box reveal.
 * The swap builders first snap a view onto another view's screen position in a 10 ms step and swap
 * visibilities. They then scale that view while flying it toward screen centre, or back to its own
 * layout slot. The play methods chain this into a wobble, then a growing halo that ends by showing
 * the result layout. Positions come from getLocationOnScreen when an animator is built, so views
 * should already be laid out.
 */
package app.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AnticipateOvershootInterpolator
import app.util.AppContext
import com.zaltavia.utils.ScreenUtils

class BoxAnimator {
    /**
     * Starts as true, so the pulse restarts itself from its end listener straight away. pause
     * clears this flag so that the restart is skipped.
     */
    private var running = true
    /**
     * A single set shared by createPulseAnimator, resume and pause. Each createPulseAnimator call
     * adds more play rules and another end listener to this same set.
     */
    private val mainSet: AnimatorSet by lazy { AnimatorSet() }

    // region: 新盒子抽出
    private fun createFlyToBoxAnimator(box: View): AnimatorSet {
        // Doubles the box's scale over 888 ms while moving its translation from its screen
        // location to a point near screen centre. With a 1080x1920 screen and a 300x300 box, the
        // end point is x = 540 - 100 = 440 and y = 960 - 150 = 810.
        val set = AnimatorSet()
        val animatorX = ObjectAnimator.ofFloat(box, "scaleX", 1f, 2F)
        val animatorY = ObjectAnimator.ofFloat(box, "scaleY", 1f, 2F)
        val location = IntArray(2)
        box.getLocationOnScreen(location)
        val animatorTx =
            ObjectAnimator.ofFloat(box,
                "translationX",
                location[0].toFloat(),
                (ScreenUtils.getScreenWidth(AppContext.getContext()) / 2f - box.width / 3f))
        val animatorTy =
            ObjectAnimator.ofFloat(box,
                "translationY",
                location[1].toFloat(),
                (ScreenUtils.getScreenHeight(AppContext.getContext()) / 2f - box.height / 2f))
        set.playTogether(animatorX, animatorY, animatorTx, animatorTy)
        set.duration = 888L
        return set
    }
    // endregion

    // region: swap
    private fun createSwapAnimator(newBox: View, oldBox: View): AnimatorSet {
        val set = AnimatorSet()
        // newBox is hidden when the animator is built, not when it starts, so it stays invisible
        // through any start delay until move ends.
        newBox.visibility = View.INVISIBLE
        val location = IntArray(2)
        // Only oldBox's screen position is read. newBox is translated onto that position, and its
        // final centring uses oldBox's width and height.
        oldBox.getLocationOnScreen(location)
        val move = AnimatorSet()
        //补间动画让新盒子到达老盒子的位置
        val animatorTx = ObjectAnimator.ofFloat(newBox,
            "translationX",
            1f,
            location[0].toFloat())
        val animatorTy = ObjectAnimator.ofFloat(newBox,
            "translationY",
            1f,
            location[1].toFloat())
        // After the 10 ms snap, newBox is shown and oldBox is hidden, so only one of the two is
        // visible at their shared spot.
        move.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)

                newBox.visibility = View.VISIBLE
                oldBox.visibility = View.INVISIBLE
            }
        })
        move.duration = 10
        move.playTogether(animatorTx, animatorTy)
        val fly = AnimatorSet()
        val animatorX = ObjectAnimator.ofFloat(newBox, "scaleX", 1f, 2F)
        val animatorY = ObjectAnimator.ofFloat(newBox, "scaleY", 1f, 2F)
        val animatorTx2 = ObjectAnimator.ofFloat(newBox,
            "translationX",
            location[0].toFloat(),
            (ScreenUtils.getScreenWidth(AppContext.getContext()) / 2f - oldBox.width / 3f))
        val animatorTy2 = ObjectAnimator.ofFloat(newBox,
            "translationY",
            location[1].toFloat(),
            (ScreenUtils.getScreenHeight(AppContext.getContext()) / 2f - oldBox.height / 2f))
        fly.duration = 666
        fly.playTogether(animatorX, animatorY, animatorTx2, animatorTy2)
        // move runs before fly, which gives about 676 ms plus any start delay the caller sets.
        set.play(move).before(fly)
        return set
    }
    // endregion

    // region: 多个元素的交换
    private fun createMultiSwapAnimator(
        newBox: View,
        oldBoxes: List<View>,
        newCoins: List<View>,
        destPoses: List<IntArray>,
    ): AnimatorSet {
        // newCoins[i] is paired with oldBoxes[i] and destPoses[i], so both of those lists need at
        // least as many entries as newCoins.
        val set = AnimatorSet()
        val centerPoses = ArrayList<IntArray>()

        for (oldbox in oldBoxes) {
            val loc = IntArray(2)
            oldbox.getLocationOnScreen(loc)
            centerPoses.add(loc)
        }

        val move = AnimatorSet()
        val anims1 = ArrayList<Animator>()

        var i = 0
        val n = newCoins.size
        // Each coin is offset by its old box's screen position minus its destination. For example,
        // an old box at (200, 800) with destination (500, 300) gives an offset of (-300, 500).
        // When the destination is the coin's own screen position, this places the coin over the
        // old box.
        while (i < n) {
            //补间动画让新盒子到达老盒子的位置
            val animatorTx = ObjectAnimator.ofFloat(newCoins[i],
                "translationX",
                0f,
                centerPoses[i][0].toFloat() - destPoses[i][0])
            val animatorTy = ObjectAnimator.ofFloat(newCoins[i],
                "translationY",
                0f,
                centerPoses[i][1].toFloat() - destPoses[i][1])
            anims1.add(animatorTx)
            anims1.add(animatorTy)
            i++
        }
        move.duration = 10

        // Once the coins sit over the old boxes, newBox is shown and every old box is hidden.
        // newBox itself gets no animator here.
        move.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)

                newBox.visibility = View.VISIBLE
                for (old in oldBoxes) {
                    old.visibility = View.INVISIBLE
                }
            }
        })
        move.playTogether(anims1)
        val fly = AnimatorSet()
        val anims2 = ArrayList<Animator>()
        var j = 0
        val m = newCoins.size
        while (j < m) {
            val animatorX = ObjectAnimator.ofFloat(newCoins[j], "scaleX", 1f, 1.3f)
            val animatorY = ObjectAnimator.ofFloat(newCoins[j], "scaleY", 1f, 1.3f)
            // Runs the same offset back to 0 over 666 ms while growing the coin to 1.3x, so each
            // coin travels from its old box to its own layout position.
            val animatorTx2 = ObjectAnimator.ofFloat(newCoins[j],
                "translationX",
                centerPoses[j][0].toFloat() - destPoses[j][0],
                0f)
            val animatorTy2 = ObjectAnimator.ofFloat(newCoins[j],
                "translationY",
                centerPoses[j][1].toFloat() - destPoses[j][1],
                0f)
            anims2.add(animatorX)
            anims2.add(animatorY)
            anims2.add(animatorTx2)
            anims2.add(animatorTy2)

            j++
        }
        fly.duration = 666
        fly.playTogether(anims2)
        set.play(move).before(fly)
        return set
    }
    // endregion

    // region: 脉冲大小的变换
    fun createPulseAnimator(view: View): AnimatorSet {

        val anim1 = ObjectAnimator.ofFloat(view, View.SCALE_X, 1f, 1.2f)
        val anim2 = ObjectAnimator.ofFloat(view, View.SCALE_Y, 1f, 1.2f)
        anim1.duration = 300
        anim1.interpolator = AccelerateDecelerateInterpolator()
        anim2.duration = 300
        anim2.interpolator = AccelerateDecelerateInterpolator()
        val anim3 = ObjectAnimator.ofFloat(view, View.SCALE_X, 1.2f, 1f)
        val anim4 = ObjectAnimator.ofFloat(view, View.SCALE_Y, 1.2f, 1f)
        anim3.duration = 300
        anim3.interpolator = AccelerateDecelerateInterpolator()
        anim4.duration = 300
        anim4.interpolator = AccelerateDecelerateInterpolator()

        // Scale-up and scale-down each take 300 ms, and the down pair is ordered after anim1, so
        // one pass lasts 600 ms. The end listener restarts the set while running is true, which
        // makes the pulse endless.
        mainSet.play(anim2).with(anim1)
        mainSet.play(anim4).with(anim3).after(anim1)
        mainSet.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}

            override fun onAnimationEnd(animation: Animator) {
                if (running) {
                    mainSet.start()
                }
            }

            override fun onAnimationCancel(animation: Animator) {}

            override fun onAnimationRepeat(animation: Animator) {}
        })

        mainSet.start()
        return mainSet
    }

    /**
     * Restarts the pulse only after a pause. It expects createPulseAnimator to have filled mainSet
     * first.
     */
    fun resume() {
        if (!running) {
            running = true
            mainSet.start()
        }
    }

    /**
     * running is cleared before cancel because a cancelled AnimatorSet also reports
     * onAnimationEnd. Without this order, that callback would start the pulse again.
     */
    fun pause() {
        running = false
        mainSet.cancel()
    }
    // endregion

    fun shakeBoxes(boxes: List<View>) {
        // All animators are built first and then started in a second loop, so the boxes shake
        // together. Each box swings through 0, -8, 0, 8 and 0 degrees. With repeatCount 2 that is
        // three 200 ms runs after a 100 ms delay, 700 ms in all, and the interpolator overshoots
        // each keyframe.
        val list = ArrayList<ObjectAnimator>()
        for (v in boxes) {
            val anim = ObjectAnimator.ofFloat(v,
                "rotation",
                0f,
                -8f,
                0f,
                8f,
                0f)
            anim.repeatCount = 2
            anim.startDelay = 100
            anim.duration = 200
            anim.interpolator = AnticipateOvershootInterpolator()
            list.add(anim)
        }
        for (anim in list) {
            anim.start()
        }
    }

    fun playSwapAnimation(
        newBox: View,
        oldBox: View,
        haloView: View,
        resultLayout: View,
    ) {
        // The timeline is a 100 ms delay, a 10 ms snap and a 666 ms fly. Then come seven 110 ms
        // wobbles (repeatCount 6), 770 ms in all. After a further 150 ms the halo scales from 1 to
        // 15 over 500 ms, is removed, and resultLayout appears.
        val set = AnimatorSet()
        val swapAnim = createSwapAnimator(newBox, oldBox)
        swapAnim.startDelay = 100
        val anim = ObjectAnimator.ofFloat(newBox, "rotation", 0f, -10f, 0f, 10f, 0f)
        anim.repeatCount = 6
        anim.duration = 110
        anim.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)

                haloView.visibility = View.VISIBLE
                val haloSet = AnimatorSet()
                val animHaloX = ObjectAnimator.ofFloat(haloView, "scaleX", 1f, 15f)
                val animHaloY = ObjectAnimator.ofFloat(haloView, "scaleY", 1f, 15f)
                haloSet.startDelay = 150
                haloSet.duration = 500
                haloSet.playTogether(animHaloX, animHaloY)
                haloSet.start()
                haloSet.addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        super.onAnimationEnd(animation)

                        haloView.visibility = View.GONE
                        resultLayout.visibility = View.VISIBLE
                    }
                })
            }
        })

        set.play(swapAnim).before(anim)
        set.start()
    }

    fun playMultiSwapAnimation(
        newBox: View,
        oldBoxes: List<View>,
        newCoins: List<View>,
        destPoses: List<IntArray>,
        haloView: View,
        resultLayout: View,
    ) {
        // Same chain as playSwapAnimation, but for the coins. All coins wobble together, each
        // eight times (repeatCount 7) for 880 ms. The halo then waits 123 ms and grows over 666
        // ms.
        val set = AnimatorSet()
        val swapAnim = createMultiSwapAnimator(newBox, oldBoxes, newCoins, destPoses)
        swapAnim.startDelay = 100


        val anims3 = AnimatorSet()
        val anims4 = ArrayList<Animator>()

        for (v in newCoins) {
            val anim4_ = ObjectAnimator.ofFloat(v, "rotation", 0f, -10f, 0f, 10f, 0f)
            anim4_.repeatCount = 7
            anim4_.duration = 110
            anims4.add(anim4_)
        }

        // This listener is attached to anims3, which ends only after every coin's wobble has
        // ended.
        anims3.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)

                haloView.visibility = View.VISIBLE
                val haloSet = AnimatorSet()
                val animHaloX = ObjectAnimator.ofFloat(haloView, "scaleX", 1f, 15f)
                val animHaloY = ObjectAnimator.ofFloat(haloView, "scaleY", 1f, 15f)
                haloSet.startDelay = 123
                haloSet.duration = 666
                haloSet.playTogether(animHaloX, animHaloY)
                haloSet.start()
                haloSet.addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        super.onAnimationEnd(animation)

                        haloView.visibility = View.GONE
                        resultLayout.visibility = View.VISIBLE
                    }
                })
            }
        })
        anims3.playTogether(anims4)
        set.play(swapAnim).before(anims3)
        set.start()
    }
}
