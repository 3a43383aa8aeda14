package lib.core.mine.mvvm.model

import android.app.Application
import com.zaltavia.frame.api.bean.SignInfoData
import com.zaltavia.frame.api.dto.BusDataDTO
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.dto.ZbPageReq
import com.zaltavia.module_mine.data.IncomeRecordListData
import com.zaltavia.module_mine.data.UserCenterConfigData
import io.reactivex.Observable
import lib.core.frame.base.net.model.CommonWorkModel

/**
 * The user centre's model: the shared work requests plus the user-centre menu config, the
 * income records and the sign-in info.
 */
class MineModel(application: Application) : CommonWorkModel(application) {

    fun getUserCenterConfig(): Observable<RespDTO<BusDataDTO<UserCenterConfigData>>> =
        user(null) { s, sign, body -> s.getUserCenterConfig(sign, body) }

    /** One page of the user's coin records (the income detail's coin tab). */
    fun getCoinRecordList(page: Int): Observable<RespDTO<IncomeRecordListData>> =
        user(ZbPageReq(page)) { s, sign, body -> s.getCoinRecordList(sign, body) }

    /** One page of the user's cash records (the income detail's cash tab). */
    fun getCashRecordList(page: Int): Observable<RespDTO<IncomeRecordListData>> =
        user(ZbPageReq(page)) { s, sign, body -> s.getCashRecordList(sign, body) }

    fun getSignInfo(): Observable<RespDTO<SignInfoData>> = user(null) { s, sign, body -> s.getSignInfo(sign, body) }
}
