/*
 * Opens the task web page at the end of the deduplicated click flow. Once the request sent by
 * DeduplicateTokenObserver succeeds, onNext gathers device, app and user values, passes each
 * through the list adapter's encode, signs them and routes the resulting URL to
 * ZjswWebViewActivity. It reaches the adapter, context and clicked task only through
 * tokenObserver.listener, the TaskClickListener that started the chain. The URL matches the one
 * TaskClickListener builds for tasks without deduplicate, so the two must be changed together.
 */
package com.zaltavia.module_lorrorix.adapter

import android.os.Build
import ad.duoyou.AppInfoProvider
import com.zaltavia.frame.common.observer.BaseObserver
import com.zaltavia.frame.common.router.RouteNavigator
import com.zaltavia.frame.api.bean.ZjswTokenData
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.utils.DeviceIdUtils
import com.zaltavia.utils.coder.MD5Coder

class DeduplicateResultObserver(private val tokenObserver: DeduplicateTokenObserver):BaseObserver<ZjswTokenData> (){

    override fun onNext(t: ZjswTokenData) {

        // Seconds, computed once so the signed TimeStamp and the URL's TimeStamp agree; for
        // example 12345678 ms gives 12345.
        val timestamp=System.currentTimeMillis()/1000

        val appKey=tokenObserver.listener.adapter.encode(AppInfoProvider.appKey)
        val imie=tokenObserver.listener.adapter.encode(DeviceIdUtils.getDeviceId1(tokenObserver.listener.adapter.context))
        val mobileModel=tokenObserver.listener.adapter.encode(Build.MODEL)
        val mtid=tokenObserver.listener.adapter.encode(AppInfoProvider.mtId)
        val mtUserId=tokenObserver.listener.adapter.encode(TokenManager.useID.toString())
        val sysVersion=tokenObserver.listener.adapter.encode(Build.VERSION.RELEASE)
        val time=tokenObserver.listener.adapter.encode(timestamp.toString())

        // The hash covers the already encoded values, in the form
        // AppKey=...&IMEI=...&TimeStamp=...; the URL repeats every field but AppKey, adds AdId and
        // Sign, and encodes the hash once more.
        val str='A'.toString()+"ppKey="+appKey+"&IMEI="+imie+"&MobileModel="+mobileModel+
                "&MtId="+mtid+"&MtUserId="+mtUserId+"&SysVersion="+sysVersion+"&TimeStamp="+time
        val sign=MD5Coder.encode(str)

        val url = "https://m.maobey.com/my_games/"+tokenObserver.listener.adapter.encode(tokenObserver.listener.task.ad_id)+"?AdId="+tokenObserver.listener.adapter.encode(tokenObserver.listener.task.ad_id)+
                "&IMEI="+tokenObserver.listener.adapter.encode(DeviceIdUtils.getDeviceId1(tokenObserver.listener.adapter.context))+"&MobileModel="+tokenObserver.listener.adapter.encode(Build.MODEL)+"&MtId="+tokenObserver.listener.adapter.encode(AppInfoProvider.mtId)+
                "&MtUserId="+tokenObserver.listener.adapter.encode(TokenManager.useID.toString())+"&Sign="+tokenObserver.listener.adapter.encode(sign)+"&SysVersion="+tokenObserver.listener.adapter.encode(Build.VERSION.RELEASE)+"&TimeStamp="+tokenObserver.listener.adapter.encode(timestamp.toString())

        RouteNavigator.navigate("/moduleCoreLorrorix/ZjswWebViewActivity",url)
    }
}
