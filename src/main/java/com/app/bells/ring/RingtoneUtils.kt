package com.app.bells.ring

import android.content.Context
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import java.io.File

/** Sets a downloaded sound file as the phone's ringtone, notification or alarm sound ([type] as RingtoneManager.TYPE_*). */
object RingtoneUtils {

    /** False when the file is missing or the app may not write system settings. */
    @JvmStatic
    fun setRing(context: Context, type: Int, path: String): Boolean {
        val file = File(path)
        if (!file.exists()) return false
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.System.canWrite(context)) return false
        RingtoneManager.setActualDefaultRingtoneUri(context, type, Uri.fromFile(file))
        return true
    }
}
