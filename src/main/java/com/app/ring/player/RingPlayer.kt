package com.app.ring.player

import android.content.Context
import android.net.Uri
import com.app.bells.ring.AudioPlayer
import com.media.player.PlayStateListener

/**
 * The ring player: it hands on to [AudioPlayer], which plays one ring at a time; the listener hears start,
 * completion and stop.
 */
class RingPlayer private constructor() {

    fun play(context: Context, uri: Uri, listener: PlayStateListener?) {
        AudioPlayer.getInstance().play(context, uri, listener)
    }

    fun stop() = AudioPlayer.getInstance().pause()

    companion object {
        private val instance = RingPlayer()

        @JvmStatic
        fun getInstance(): RingPlayer = instance
    }
}
