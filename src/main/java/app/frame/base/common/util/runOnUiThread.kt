package app.frame.base.common.util

import androidx.fragment.app.Fragment
import app.core.base.common.thread.ThreadUtils

/** Runs [block] on the main thread, for work started off it (SDK callbacks) that touches the fragment's views. */
fun Fragment.runOnUiThread(block: () -> Unit) = ThreadUtils.runOnUiThread(block)
