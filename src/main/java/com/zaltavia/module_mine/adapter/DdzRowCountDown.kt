package com.zaltavia.module_mine.adapter

import android.os.CountDownTimer
import android.widget.TextView

/** Shows in [view] the seconds left on a claimed 点点赚 row; [finished] runs when they are up. */
class DdzRowCountDown(millis: Long, private val view: TextView, private val finished: () -> Unit) : CountDownTimer(millis, 1000L) {
    override fun onTick(millisUntilFinished: Long) {
        view.text = (millisUntilFinished / 1000).toString()
    }

    override fun onFinish() = finished()
}
