package com.zaltavia.view.dialog

import android.app.Dialog
import androidx.appcompat.app.AppCompatDialog
import android.content.Context
import android.view.View
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import com.zaltavia.utils.picture.GlideEngine
import com.zaltavia.view.R

/**
 * Offers one task: its icon and title, the award per unit, how many take part, and the task
 * award on the acquire button (which pulses when [show] is asked to animate). The acquire button
 * takes the task, the exchange button asks for another one; the page decides when the dialog
 * goes (it stays up, for example, while the tips dialog is shown over it).
 */
object OperationGetTaskDialog {

    @JvmField
    var dialog: AppCompatDialog? = null

    /** The task type of the offer on screen. */
    var type: Int = 0
        private set

    fun getDialog(): AppCompatDialog? = dialog

    interface OnClick {
        /**
         * The acquire button; [acquire] with the dialog by default hands on to it, and it by
         * default to [getTask], which the task-offer callers implement.
         */
        fun acquire() { getTask() }
        fun acquire(dialog: Dialog?) { acquire() }
        fun acquire(isShowBottomBtn: Boolean) {}
        /** The exchange button. */
        fun exchange() {}
        /** The frame under the offer, handed over on show for an ad banner. */
        fun getBanner(fl_banner: FrameLayout) {}
        fun onclick() {}
        fun getTask() {}
        fun position() {}
    }

    fun show(
        context: Context, type: Int, participants: Int, icon: String?, title: String?, unitAward: Any?, taskAward: Any?,
        anim: Any?, onClick: OnClick
    ) {
        dialog?.let { if (it.isShowing) it.dismiss() }
        this.type = type
        val d = DialogKit.create(context, R.layout.operation_get_task_dialog)
        GlideEngine.createGlideEngine().loadImage(context, icon, d.findViewById<ImageView>(R.id.iv_icon)!!)
        DialogKit.setText(d, R.id.tv_title, title)
        DialogKit.setText(d, R.id.tv_unit_award, "+" + DialogKit.text(unitAward))
        DialogKit.setText(d, R.id.tv_participants, participants)
        DialogKit.setText(d, R.id.btn_acquire, DialogKit.text(taskAward))
        val acquire = d.findViewById<View>(R.id.btn_acquire)!!
        if (DialogKit.truthy(anim)) {
            val pulse = ScaleAnimation(1f, 1.08f, 1f, 1.08f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
            pulse.duration = 600L
            pulse.repeatCount = Animation.INFINITE
            pulse.repeatMode = Animation.REVERSE
            acquire.startAnimation(pulse)
        }
        DialogKit.closeOn(d, R.id.iv_close)
        acquire.setOnClickListener { onClick.acquire(d) }
        DialogKit.onClick(d, R.id.btn_exchange) { onClick.exchange() }
        dialog = d
        DialogKit.show(context, d)
        onClick.getBanner(d.findViewById(R.id.fl_banner)!!)
    }
}
