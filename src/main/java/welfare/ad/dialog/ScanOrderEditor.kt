package welfare.ad.dialog

import android.content.Context
import com.zaltavia.frame.api.bean.ScanOrderData
import com.zaltavia.frame.common.router.RouteNavigator

/** Opens a saved scan order on the recognition-result page, where its text can be edited. */
object ScanOrderEditor {

    @JvmStatic
    fun edit(context: Context, data: ScanOrderData.Data) {
        RouteNavigator.navigate("/moduleMine/ScanRecognitionResult1Activity", data)
    }
}
