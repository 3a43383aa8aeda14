package com.app.ring.player

import android.content.Context
import android.net.Uri
import com.app.bells.ring.AudioPlayer
import com.media.player.PlayStateListener
import i.c0.a.e_2

/**
 * The ring player under the listener's obfuscated name: it hands on to [AudioPlayer], which plays one ring at a
 * time; the listener hears start (c), completion (b) and stop (a).
 */
class RingPlayer private constructor() {

    fun play(context: Context, uri: Uri, listener: e_2?) {
        AudioPlayer.getInstance().play(context, uri, listener?.let {
            object : PlayStateListener {
                override fun onStart(uri: Uri?) = it.c(uri)
                override fun onComplete(uri: Uri?) = it.b(uri)
                override fun onStop(uri: Uri?) = it.a(uri)
            }
        })
    }

    fun stop() = AudioPlayer.getInstance().pause()

    companion object {
        private val instance = RingPlayer()

        @JvmStatic
        fun getInstance(): RingPlayer = instance
    }
}
