/*
 * Stateless click handler, shared through its single companion instance, that routes to the
 * contact-us screen path on every tap.
 */
package com.zaltavia.module_mine.fragment

import android.view.View
import com.zaltavia.frame.common.router.RouteNavigator

class ContactUsClick : View.OnClickListener {

    companion object {
        val instance = ContactUsClick()
    }

    override fun onClick(view: View?) {
        RouteNavigator.navigate("/moduleMine/ContactUsSkinActivity")
    }

}
