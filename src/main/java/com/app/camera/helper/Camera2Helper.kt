/*
 * Runs an ID-photo camera preview on a TextureView with the android.hardware.Camera API and turns
 * one captured frame into a stored Base64 picture. The helper registers itself as the view's
 * surface listener and opens the camera at once if the surface already exists, or later when it
 * becomes available. When the surface is destroyed, the helper stops and releases the camera.
 * takePhoto decodes the JPEG bytes, stores the scaled result under zjz_base64, opens the preview
 * route with certificateId and finishes the activity.
 */
package com.app.camera.helper

import android.app.Activity
import android.graphics.BitmapFactory
import android.graphics.SurfaceTexture
import android.hardware.Camera
import android.util.Log
import android.view.TextureView
import com.zaltavia.frame.common.router.RouteNavigator
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.bitmap.BitmapUtils
import com.zaltavia.utils.sp.SPUtils

/**
 * The ID-photo camera: previews the front camera (the back one after [switchCamera]) on
 * [textureView]; a taken photo is kept, as the album pick is, under zjz_base64 (Base64 of the
 * picture scaled to 1500 px) and the preview page opens for [certificateId].
 */
class Camera2Helper(
    private val activity: Activity,
    private val textureView: TextureView,
    private val certificateId: Int
) : TextureView.SurfaceTextureListener {

    private var camera: Camera? = null
    private var facing = Camera.CameraInfo.CAMERA_FACING_FRONT

    init {
        textureView.surfaceTextureListener = this
        // surfaceTexture is non-null only when the view already has its surface; otherwise
        // onSurfaceTextureAvailable opens the camera later.
        textureView.surfaceTexture?.let { openCamera(it) }
    }

    private fun cameraId(wanted: Int): Int {
        val info = Camera.CameraInfo()
        for (id in 0 until Camera.getNumberOfCameras()) {
            Camera.getCameraInfo(id, info)
            if (info.facing == wanted) return id
        }
        // Falls back to camera 0 when no camera faces the wanted way, for example when the front
        // camera is asked for on a device that has only a back camera.
        return 0
    }

    private fun openCamera(texture: SurfaceTexture) {
        var opened: Camera? = null
        try {
            opened = if (Camera.getNumberOfCameras() > 0) Camera.open(cameraId(facing)) else Camera.open()
            opened.setPreviewTexture(texture)
            opened.startPreview()
            camera = opened
        } catch (e: Exception) {
            // A camera that opened but then failed in setPreviewTexture or startPreview is
            // released here, so it is not left held.
            opened?.release()
            Log.e("Camera2Helper", "open camera: $e")
            ToastUtil.showToast("相机打开失败")
        }
    }

    fun takePhoto() {
        val current = camera ?: return
        current.takePicture(null, null, Camera.PictureCallback { data, _ ->
            val bitmap = data?.let { BitmapFactory.decodeByteArray(it, 0, it.size) }
            if (bitmap == null) {
                ToastUtil.showToast("拍照失败，请重试")
                // The preview stops after takePicture, so it is restarted here to let the user try
                // again.
                current.startPreview()
                return@PictureCallback
            }
            SPUtils.getInstance().put("zjz_base64", BitmapUtils.bitmapToBase64(BitmapUtils.scaled1500Bitmap(bitmap)))
            RouteNavigator.navigate("/moduleMine/IdPhotoPreviewEditActivity", certificateId)
            activity.finish()
        })
    }

    /** Turns to the other camera and previews it. */
    fun switchCamera() {
        facing = if (facing == Camera.CameraInfo.CAMERA_FACING_FRONT) Camera.CameraInfo.CAMERA_FACING_BACK
        else Camera.CameraInfo.CAMERA_FACING_FRONT
        closeCamera()
        releaseCamera()
        textureView.surfaceTexture?.let { openCamera(it) }
    }

    fun closeCamera() {
        camera?.stopPreview()
    }

    fun releaseCamera() {
        camera?.release()
        camera = null
    }

    override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
        if (camera == null) openCamera(surface)
    }

    override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {}

    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
        closeCamera()
        releaseCamera()
        return true
    }

    override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {}
}
