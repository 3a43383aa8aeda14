/*
 * Handles the float window's close button by showing a popup, and on dismissal clears the skin
 * flag, hides the float window and reloads the view model's config.
 */
package com.zaltavia.module_lorrorix.fragment

import com.zaltavia.utils.sp.SPUtils
import android.view.View
import com.zaltavia.view.floatView.PublishTask8FloatWnd

class UserInfoClickListener(val fragment: OperationHomeSkin8Fragment) : OnFloatVisiblityChangeListener {

    override fun onClickCloseBtn() {
        val popFragment= PopFragment()
        // Passes this listener to the popup through its dismiss setter, linking it to dismis()
        // below.
        popFragment.setiPopdismis(this@UserInfoClickListener)
        popFragment.show(fragment.requireActivity().supportFragmentManager,"PopFragment8")
    }

    override fun dismis() {
        SPUtils.getInstance().put("is_skin",false)
        PublishTask8FloatWnd.setVisible(View.GONE)
        fragment.mViewModel.loadConfig(false)
    }

}
