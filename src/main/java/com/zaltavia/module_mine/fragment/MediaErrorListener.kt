package com.zaltavia.module_mine.fragment

import android.media.MediaPlayer

/**
 * Media error listener that returns true, so every playback error counts as handled and no further
 * action is taken.
 */
object MediaErrorListener : MediaPlayer.OnErrorListener {

    override fun onError(p0: MediaPlayer?, p1: Int, p2: Int): Boolean {
        return true
    }

}
