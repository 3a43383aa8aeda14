/*
 * Opens the lucky-bag activity by its router path on every click, ignoring the clicked view.
 */
package com.zaltavia.module_lorrorix.fragment

import android.view.View

import core.app.base.common.router.RouterUtils

object LuckyBagClickListener : View.OnClickListener{
    override fun onClick(v: View?) {
        //福袋页面
        RouterUtils.navigate("/moduleCoreFindyr/LuckyBagActivity1")
    }
}
