package zb.sdk.internal.common.ui.ext

import android.util.TypedValue
import app.util.AppContext

/** This many dp in pixels. */
fun Float.dp2Px(): Int =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this, AppContext.get().resources.displayMetrics).toInt()
