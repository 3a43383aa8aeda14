package com.app.ring.player

import android.content.Context
import android.media.MediaPlayer
import android.net.Uri
import i.c0.a.e_2

/**
 * Plays one ring at a time: a new [play] ends the one before (reported as stopped), the listener hears
 * start (c), completion (b) and stop (a).
 */
class RingPlayer private constructor() {

    private var player: MediaPlayer? = null
    private var uri: Uri? = null
    private var listener: e_2? = null

    fun play(context: Context, uri: Uri, listener: e_2?) {
        stop()
        this.uri = uri
        this.listener = listener
        val mp = MediaPlayer()
        player = mp
        try {
            mp.setDataSource(context.applicationContext, uri)
            mp.setOnPreparedListener {
                if (player === it) {
                    it.start()
                    listener?.c(uri)
                }
            }
            mp.setOnCompletionListener {
                if (player === it) {
                    release()
                    listener?.b(uri)
                }
            }
            mp.setOnErrorListener { p, _, _ ->
                if (player === p) stop()
                true
            }
            mp.prepareAsync()
        } catch (e: Exception) {
            stop()
        }
    }

    fun stop() {
        val mp = player ?: return
        val stoppedUri = uri
        val stoppedListener = listener
        try {
            if (mp.isPlaying) mp.stop()
        } catch (e: IllegalStateException) {
        }
        release()
        stoppedListener?.a(stoppedUri)
    }

    private fun release() {
        player?.release()
        player = null
        uri = null
        listener = null
    }

    companion object {
        private val instance = RingPlayer()

        @JvmStatic
        fun getInstance(): RingPlayer = instance
    }
}
