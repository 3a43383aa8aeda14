/*
 * Keeps one MediaPlayer for the whole process, reached through getInstance, so starting a sound
 * stops the previous one. playFrom stops the old player, prepares the new Uri asynchronously and
 * starts it when it is ready, seeking first if a start second is given. Each listener acts only
 * while its own player is still the current one, and release clears player, uri and listener
 * together.
 */
package com.app.bells.ring

import android.content.Context
import android.media.MediaPlayer
import android.net.Uri
import com.media.player.PlayStateListener

/**
 * Plays one ringtone at a time. [play] starts from the beginning, [playFrom] from a second given in the
 * position; [pause] stops it and keeps nothing but the caller's own position. The listener hears start,
 * completion and stop.
 */
class AudioPlayer private constructor() {

    private var player: MediaPlayer? = null
    private var uri: Uri? = null
    private var listener: PlayStateListener? = null

    fun play(context: Context, uri: Uri, listener: PlayStateListener?) = playFrom(context, 0, uri, listener)

    fun playFrom(context: Context, second: Int, uri: Uri, listener: PlayStateListener?) {
        pause()
        this.uri = uri
        this.listener = listener
        val mp = MediaPlayer()
        player = mp
        try {
            mp.setDataSource(context.applicationContext, uri)
            mp.setOnPreparedListener {
                // This identity check makes a late callback from an earlier, already released
                // player do nothing.
                if (player === it) {
                    // second is in seconds and seekTo takes milliseconds, so a value of 30 becomes
                    // 30000.
                    if (second > 0) it.seekTo(second * 1000)
                    it.start()
                    listener?.onStart(uri)
                }
            }
            mp.setOnCompletionListener {
                if (player === it) {
                    release()
                    listener?.onComplete(uri)
                }
            }
            mp.setOnErrorListener { p, _, _ ->
                if (player === p) pause()
                // Returning true marks the error as handled, so MediaPlayer does not go on to call
                // the completion listener.
                true
            }
            mp.prepareAsync()
        } catch (e: Exception) {
            pause()
        }
    }

    fun pause() {
        val mp = player ?: return
        // The uri and listener are read before release clears them, so onStop still receives the
        // sound that was stopped.
        val stoppedUri = uri
        val stoppedListener = listener
        try {
            if (mp.isPlaying) mp.stop()
        } catch (e: IllegalStateException) {
        }
        release()
        stoppedListener?.onStop(stoppedUri)
    }

    private fun release() {
        player?.release()
        player = null
        uri = null
        listener = null
    }

    companion object {
        private val instance = AudioPlayer()

        @JvmStatic
        fun getInstance(): AudioPlayer = instance
    }
}
