package lib.core.mine.mvvm.model

import android.app.Application
import com.zaltavia.frame.api.bean.SignInfoData
import com.zaltavia.frame.api.dto.BusDataDTO
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.module_mine.data.UserCenterConfigData
import io.reactivex.Observable
import lib.core.frame.base.net.model.CommonWorkModel

/**
 * The user centre's model: the shared work requests plus the user-centre menu config and the
 * sign-in info.
 */
class MineModel(application: Application) : CommonWorkModel(application) {

    fun getUserCenterConfig(): Observable<RespDTO<BusDataDTO<UserCenterConfigData>>> =
        user(null) { s, sign, body -> s.getUserCenterConfig(sign, body) }

    fun getSignInfo(): Observable<RespDTO<SignInfoData>> = user(null) { s, sign, body -> s.getSignInfo(sign, body) }
}
