/*
 * Wraps UMShareAPI and ShareAction for platform sign-in and sharing. All sign-in calls end in
 * getPlatformInfo, and login turns its raw result map into OtherLoginListener callbacks. Text and
 * link sharing each build one ShareAction, and a link's thumbnail is converted to a bitmap by
 * toBitmap first.
 */
package app.core.share

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb

/**
 * WeChat (and other platform) login and sharing through UMeng.
 *
 * - authorize / doAuth / share(activity, media, authListener): asks the platform for the user's
 *   profile; the listener's onComplete gets the map with openid, unionid, name, gender and
 *   profile_image_url.
 * - login: the same request, handed to an [OtherLoginListener] as separate values.
 * - share(activity, text, media) / shareText: shares plain text; shareWeb / showShareDialog: shares
 *   a link card (title, description, url, thumbnail).
 */
object ShareHelper {

    /**
     * Callback of login, in which exactly one method runs for each authorization result.
     */
    interface OtherLoginListener {
        fun loginSuccess(openId: String?, unionId: String?, name: String?, iconUrl: String?, accessToken: String?, refreshToken: String?)
        fun loginFail()
        fun loginCancel(media: SHARE_MEDIA?)
    }

    @JvmStatic
    fun authorize(activity: Activity, media: SHARE_MEDIA, listener: UMAuthListener) {
        // UMeng delivers the result through the listener; nothing is returned here.
        UMShareAPI.get(activity).getPlatformInfo(activity, media, listener)
    }

    @JvmStatic
    fun doAuth(activity: Activity, media: SHARE_MEDIA, listener: UMAuthListener) = authorize(activity, media, listener)

    /**
     * Despite its name, this overload requests the profile exactly as authorize does and shares
     * nothing.
     */
    @JvmStatic
    fun share(activity: Activity, media: SHARE_MEDIA, listener: UMAuthListener) = authorize(activity, media, listener)

    @JvmStatic
    fun login(activity: Activity, media: SHARE_MEDIA, listener: OtherLoginListener) {
        authorize(activity, media, object : UMAuthListener {
            override fun onStart(platform: SHARE_MEDIA?) {}

            override fun onComplete(platform: SHARE_MEDIA?, action: Int, data: MutableMap<String, String>?) {
                // A completion that carries no data counts as a failure.
                if (data == null) {
                    listener.loginFail()
                    return
                }
                // Each value takes the first key that is present, so openid falls back to uid and
                // iconurl falls back to profile_image_url; a value is null when both of its keys
                // are absent.
                listener.loginSuccess(
                    data["openid"] ?: data["uid"],
                    data["unionid"],
                    data["name"],
                    data["iconurl"] ?: data["profile_image_url"],
                    data["accessToken"] ?: data["access_token"],
                    data["refreshToken"] ?: data["refresh_token"]
                )
            }

            override fun onError(platform: SHARE_MEDIA?, action: Int, t: Throwable?) {
                listener.loginFail()
            }

            override fun onCancel(platform: SHARE_MEDIA?, action: Int) {
                listener.loginCancel(platform)
            }
        })
    }

    @JvmStatic
    @JvmOverloads
    fun share(activity: Activity, text: String, media: SHARE_MEDIA, listener: UMShareListener? = null) {
        ShareAction(activity)
            .setPlatform(media)
            .withText(text)
            .setCallback(listener)
            .share()
    }

    @JvmStatic
    @JvmOverloads
    fun shareText(activity: Activity, text: String, media: SHARE_MEDIA, listener: UMShareListener? = null) =
        share(activity, text, media, listener)

    @JvmStatic
    @JvmOverloads
    fun shareWeb(
        activity: Activity,
        title: String,
        description: String,
        url: String,
        thumb: Drawable?,
        media: SHARE_MEDIA,
        listener: UMShareListener? = null
    ) {
        val web = UMWeb(url)
        web.setTitle(title)
        web.setDescription(description)
        // Without a thumbnail, the card is shared with only its title, description and link.
        if (thumb != null) web.setThumb(UMImage(activity, toBitmap(thumb)))
        ShareAction(activity)
            .setPlatform(media)
            .withMedia(web)
            .setCallback(listener)
            .share()
    }

    @JvmStatic
    @JvmOverloads
    fun showShareDialog(
        activity: Activity,
        title: String,
        description: String,
        url: String,
        thumb: Drawable?,
        media: SHARE_MEDIA,
        listener: UMShareListener? = null
    ) = shareWeb(activity, title, description, url, thumb, media, listener)

    /** The thumbnail as a bitmap (an app icon may be an adaptive, non-bitmap drawable). */
    private fun toBitmap(drawable: Drawable): Bitmap {
        // A drawable that already holds a bitmap is returned as it is, without copying.
        if (drawable is BitmapDrawable && drawable.bitmap != null) return drawable.bitmap
        // A drawable with no intrinsic size reports -1 or 0, so that side falls back to 1 pixel; a
        // colour drawable, for example, becomes a 1×1 bitmap.
        val width = if (drawable.intrinsicWidth > 0) drawable.intrinsicWidth else 1
        val height = if (drawable.intrinsicHeight > 0) drawable.intrinsicHeight else 1
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        // draw paints only inside the drawable's bounds, so the bounds are first set to cover the
        // whole bitmap.
        drawable.setBounds(0, 0, canvas.width, canvas.height)
        drawable.draw(canvas)
        return bitmap
    }
}
