/*
 * On any click, opens the app named by the stored CheckAppData's package_name through
 * AppInfoUtils.openPackage.
 */
package com.zaltavia.module_lorrorix.fragment

import android.view.View
import com.zaltavia.utils.AppInfoUtils
import com.yj.zbsdk.data.CheckAppData

class AppPackageClickListener(private val busData: CheckAppData) : View.OnClickListener {
    override fun onClick(v: View) {
        AppInfoUtils.openPackage(busData.package_name)
    }

}
