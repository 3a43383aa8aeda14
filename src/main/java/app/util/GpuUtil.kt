package app.util

import android.opengl.GLSurfaceView
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.opengles.GL10

/**
 * A GLSurfaceView renderer that reads the GPU's name once its surface exists; the task
 * platform's device report sends it ([gpuInfo]).
 */
class GpuUtil : GLSurfaceView.Renderer {

    override fun onSurfaceCreated(gl: GL10, config: EGLConfig?) {
        gpuInfo = "${gl.glGetString(GL10.GL_VENDOR)};${gl.glGetString(GL10.GL_RENDERER)};${gl.glGetString(GL10.GL_VERSION)}"
    }

    override fun onSurfaceChanged(gl: GL10, width: Int, height: Int) {
        gl.glViewport(0, 0, width, height)
    }

    override fun onDrawFrame(gl: GL10) {
        gl.glClear(GL10.GL_COLOR_BUFFER_BIT)
    }

    companion object {
        @JvmField
        var gpuInfo: String = ""
    }
}
