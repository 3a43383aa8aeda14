/*
 * Offers camera or gallery and turns the chosen picture into one content address string for the
 * listener. Taking a photo first inserts an empty image row into the media store and has the
 * camera write into it; picking opens the gallery. Both results arrive in onActivityResult, which
 * passes the address, or null on cancel, to deliver, and deliver closes the dialog after calling
 * the listener.
 */
package com.zaltavia.view

import android.app.Activity
import android.content.ContentValues
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

/**
 * Lets the user take a photo or pick one from the gallery; the address of the picture (a
 * content:// address Glide and the resolver can open) goes to
 * [OnPhotoClickLisener.onTakePhototClick], null when the user backed out.
 */
class PhotoSelectDialog : DialogFragment() {

    interface OnPhotoClickLisener {
        fun onTakePhototClick(path: String?)
    }

    /**
     * Set through setOnClickLisener; while it is null, results are dropped and the dialog only
     * closes.
     */
    private var listener: OnPhotoClickLisener? = null
    /**
     * The media store row made for the current camera shot, kept so that a cancelled shot's row
     * can be deleted and a successful one reported.
     */
    private var photoUri: Uri? = null

    fun setOnClickLisener(listener: OnPhotoClickLisener?) {
        this.listener = listener
    }

    fun show(manager: FragmentManager) {
        show(manager, TAG)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        this.dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val view = inflater.inflate(R.layout.photo_select_dialog, container, false)
        view.findViewById<View>(R.id.iv_close)!!.setOnClickListener { dismissAllowingStateLoss() }
        view.findViewById<View>(R.id.btn_cancel)!!.setOnClickListener { dismissAllowingStateLoss() }
        view.findViewById<View>(R.id.btn_take_photo)!!.setOnClickListener { takePhoto() }
        view.findViewById<View>(R.id.btn_album)!!.setOnClickListener { pickFromAlbum() }
        return view
    }

    private fun takePhoto() {
        val values = ContentValues().apply {
            put(MediaStore.Images.Media.DISPLAY_NAME, "photo_" + System.currentTimeMillis() + ".jpg")
            put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
        }
        // insert returns null when the row could not be made; the caller then gets null and the
        // dialog closes without opening the camera.
        val uri = requireContext().contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
        if (uri == null) {
            deliver(null)
            return
        }
        photoUri = uri
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, uri)
        @Suppress("DEPRECATION")
        startActivityForResult(intent, REQUEST_CAMERA)
    }

    private fun pickFromAlbum() {
        val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        @Suppress("DEPRECATION")
        startActivityForResult(intent, REQUEST_ALBUM)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        @Suppress("DEPRECATION")
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled camera shot leaves an empty row behind, so it is deleted here before
        // anything is delivered.
        if (requestCode == REQUEST_CAMERA && resultCode != Activity.RESULT_OK) {
            photoUri?.let { context?.contentResolver?.delete(it, null, null) }
            photoUri = null
        }
        // The result code is checked first, so any request that did not end with RESULT_OK
        // delivers null; only an unknown request code with RESULT_OK returns without delivering.
        val path = when {
            resultCode != Activity.RESULT_OK -> null
            requestCode == REQUEST_CAMERA -> photoUri?.toString()
            requestCode == REQUEST_ALBUM -> data?.data?.toString()
            else -> return
        }
        deliver(path)
    }

    private fun deliver(path: String?) {
        listener?.onTakePhototClick(path)
        dismissAllowingStateLoss()
    }

    companion object {
        private const val TAG = "PhotoSelectDialog"
        private const val REQUEST_CAMERA = 1001
        private const val REQUEST_ALBUM = 1002

        @JvmStatic
        fun newInstance(): PhotoSelectDialog = PhotoSelectDialog()
    }
}
