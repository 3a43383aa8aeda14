/*
 * Handles a click on a task in ZjswListAdapter by opening its web page in ZjswWebViewActivity.
 * Tasks without deduplicate get a signed URL built right away; deduplicated tasks first request a
 * token, then DeduplicateTokenObserver and DeduplicateResultObserver send a deduplication request
 * and build the same URL. Signed values come from the device, AppInfoProvider and TokenManager,
 * and the adapter supplies encode and the context.
 */
package com.zaltavia.module_lorrorix.adapter

import android.os.Build
import android.view.View
import ad.duoyou.AppInfoProvider
import com.zaltavia.frame.common.router.RouteNavigator
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.bean.ZjswTaskListData
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.utils.DeviceIdUtils
import com.zaltavia.utils.coder.MD5Coder

class TaskClickListener(val adapter: ZjswListAdapter, val task: ZjswTaskListData.Data): View.OnClickListener{
    override fun onClick(view: View?) {
        if(task.deduplicate){
           val service= RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)

            val imie=DeviceIdUtils.getDeviceId1(adapter.context)
            val model=Build.MODEL
            val mtId=AppInfoProvider.mtId
            val mtUserId= TokenManager.useID.toString()
            val sysVersion=Build.VERSION.RELEASE

            val channel=2

            val appKey=AppInfoProvider.appKey

            // Raw, unencoded values joined by "&" in this fixed order and hashed with
            // getSHA256StrJava; appKey is signed but not sent, and channel 2 appears in both the
            // string and the request.
            val str=imie+"&"+model+"&"+mtId+"&"+mtUserId+"&"+ channel+"&"+sysVersion+"&"+appKey
            val sign=MD5Coder.getSHA256StrJava(str)

            service.getZjToken(AppInfoProvider.mtId,DeviceIdUtils.getDeviceId1(adapter.context),TokenManager.useID.toString(),model,sysVersion,channel,sign)
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
                .subscribe(DeduplicateTokenObserver(this,service))
        }else{
            // One timestamp in seconds feeds both the signature and the URL so their TimeStamp
            // values agree.
            val timestamp=System.currentTimeMillis()/1000

            val appKey=adapter.encode(AppInfoProvider.appKey)
            val imie=adapter.encode(DeviceIdUtils.getDeviceId1(adapter.context))
            val mobileModel=adapter.encode(Build.MODEL)
            val mtid=adapter.encode(AppInfoProvider.mtId)
            val mtUserId=adapter.encode(TokenManager.useID.toString())
            val sysVersion=adapter.encode(Build.VERSION.RELEASE)
            val time=adapter.encode(timestamp.toString())

            // Unlike the token signature, this one hashes encoded values as AppKey=...&IMEI=...;
            // the URL drops AppKey and adds AdId and Sign.
            val str='A'.toString()+"ppKey="+appKey+"&IMEI="+imie+"&MobileModel="+mobileModel+
                    "&MtId="+mtid+"&MtUserId="+mtUserId+"&SysVersion="+sysVersion+"&TimeStamp="+time
            val sign=MD5Coder.encode(str)

            val url = "https://m.maobey.com/my_games/"+adapter.encode(task.ad_id)+"?AdId="+adapter.encode(task.ad_id)+
                    "&IMEI="+adapter.encode(DeviceIdUtils.getDeviceId1(adapter.context))+"&MobileModel="+adapter.encode(Build.MODEL)+"&MtId="+adapter.encode(AppInfoProvider.mtId)+
                    "&MtUserId="+adapter.encode(TokenManager.useID.toString())+"&Sign="+adapter.encode(sign)+"&SysVersion="+adapter.encode(Build.VERSION.RELEASE)+"&TimeStamp="+adapter.encode(timestamp.toString())

            RouteNavigator.navigate("/moduleCoreLorrorix/ZjswWebViewActivity",url)
        }
    }
}
