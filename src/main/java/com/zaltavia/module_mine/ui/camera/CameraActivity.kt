/*
 * Ties the camera to the preview surface. onCreate reads the extras and registers for surface
 * callbacks, and surfaceCreated opens the camera and starts the preview. The button asks for a
 * JPEG, and its callback saves the file, opens the recognition route and finishes. The camera is
 * released when the surface goes or the activity is destroyed.
 */
package com.zaltavia.module_mine.ui.camera

import android.hardware.Camera
import android.os.Bundle
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.zaltavia.frame.common.router.RouteNavigator
import com.zaltavia.module_mine.R
import com.zaltavia.utils.ToastUtil
import java.io.File

/**
 * The scan tools' camera: shows the back camera, writes the taken picture as JPEG to the
 * "outputFilePath" extra and opens the recognition page with the tool's "type" (1 document,
 * 2 bank card, 3 business licence, 4 QR code, 5 receipt). "contentType" says what is framed.
 */
@Suppress("DEPRECATION")
class CameraActivity : AppCompatActivity(), SurfaceHolder.Callback {

    private var camera: Camera? = null
    private var outputFilePath: String = ""
    private var type: String = "0"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_scan_camera)
        outputFilePath = intent.getStringExtra("outputFilePath") ?: ""
        type = intent.getStringExtra("type") ?: "0"
        findViewById<SurfaceView>(R.id.surface_view).holder.addCallback(this)
        findViewById<View>(R.id.iv_close).setOnClickListener { finish() }
        findViewById<View>(R.id.tv_take_picture).setOnClickListener { takePicture() }
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
        try {
            // Camera.open() opens the first back-facing camera and returns null when there is
            // none. Then the ?. calls skip the preview and takePicture does nothing, and
            // exceptions only raise a toast.
            camera = Camera.open()
            camera?.setPreviewDisplay(holder)
            camera?.startPreview()
        } catch (e: Exception) {
            ToastUtil.showToast("相机打开失败")
        }
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
    }

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        releaseCamera()
    }

    private fun takePicture() {
        val current = camera ?: return
        // Only the JPEG callback is given; the shutter and raw callbacks are null.
        current.takePicture(null, null, Camera.PictureCallback { data, _ ->
            if (data == null || outputFilePath.isEmpty()) {
                ToastUtil.showToast("拍照失败")
                return@PictureCallback
            }
            // Writes the whole JPEG to the path, replacing any file already there.
            File(outputFilePath).writeBytes(data)
            RouteNavigator.navigate("/moduleMine/ScanRecognitionActivity", type)
            finish()
        })
    }

    private fun releaseCamera() {
        // A second call does nothing, because camera is null after the first release, so
        // surfaceDestroyed and onDestroy can both run it.
        camera?.stopPreview()
        camera?.release()
        camera = null
    }

    override fun onDestroy() {
        releaseCamera()
        super.onDestroy()
    }
}
