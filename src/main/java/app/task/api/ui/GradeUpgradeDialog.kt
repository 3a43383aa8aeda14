package app.task.api.ui

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.view.ViewTreeObserver
import androidx.appcompat.app.AlertDialog

/**
 * Two uses share this name in the code:
 * - `GradeUpgradeDialog(activity).setOnKeyBoardListener(..)` watches the screen's soft keyboard
 *   and reports it opening and closing with its height (chat input);
 * - `GradeUpgradeDialog.show / showUpgrade / navigate(context, newGrade)` tells the user their
 *   grade went up.
 */
class GradeUpgradeDialog(private val activity: Activity) {

    interface KeyBoardListener {
        fun keyBoardShow(height: Int)
        fun keyBoardHide(height: Int)
    }

    private var visibleHeight = 0

    fun setOnKeyBoardListener(listener: KeyBoardListener): GradeUpgradeDialog {
        val root = activity.window.decorView
        root.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                val r = Rect()
                root.getWindowVisibleDisplayFrame(r)
                val height = r.height()
                if (visibleHeight == 0) {
                    visibleHeight = height
                    return
                }
                if (visibleHeight == height) return
                val diff = visibleHeight - height
                if (diff > 200) listener.keyBoardShow(diff) else if (diff < -200) listener.keyBoardHide(-diff)
                visibleHeight = height
            }
        })
        return this
    }

    companion object {
        /** The "grade upgraded" notice for [newGrade]. */
        @JvmStatic
        fun show(context: Context?, newGrade: String?) {
            val c = context ?: return
            if (c is Activity && c.isFinishing) return
            AlertDialog.Builder(c)
                .setTitle("恭喜升级")
                .setMessage("您的等级已提升至 ${newGrade ?: ""}")
                .setPositiveButton("知道了", null)
                .show()
        }

        @JvmStatic
        fun showUpgrade(context: Context?, newGrade: String?) = show(context, newGrade)

        @JvmStatic
        fun navigate(context: Context?, newGrade: String?) = show(context, newGrade)
    }
}
