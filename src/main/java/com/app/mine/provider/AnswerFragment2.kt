/*
 * Lets the router hand out the answer tab. The path below resolves to this provider, which calls
 * the fragment's factory on each createFragment.
 */
package com.app.mine.provider

import android.content.Context
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.frame.common.provider.IMineProvider

/** Route /moduleMine/AnswerFragment: builds the answer tab [com.zaltavia.module_mine.fragment.AnswerFragment]. */
@Route(path = "/moduleMine/AnswerFragment")
class AnswerFragment2 : IMineProvider {
    /**
     * Empty, so the provider keeps neither the context nor any other state.
     */
    override fun init(context: Context) {
    }

    override fun createFragment(): Fragment {
        return com.zaltavia.module_mine.fragment.AnswerFragment.newInstance()
    }
}
