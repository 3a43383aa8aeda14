package app.wallpaper.setting.util

import android.app.Activity
import android.app.WallpaperManager
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

/**
 * Sets a picture as the phone's wallpaper: the picture at [setWallpaper]'s address is loaded
 * through Glide and handed to the WallpaperManager once it has arrived. A picture that fails to
 * load leaves the wallpaper as it was.
 */
class WallpaperSetter {

    fun setWallpaper(activity: Activity, imageUrl: String) {
        val manager = WallpaperManager.getInstance(activity.applicationContext)
        Glide.with(activity).asBitmap().load(imageUrl).into(object : CustomTarget<Bitmap>() {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                manager.setBitmap(resource)
            }

            override fun onLoadCleared(placeholder: Drawable?) {
            }
        })
    }
}
