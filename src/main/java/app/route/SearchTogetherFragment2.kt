/*
 * The @Route path lets ARouter find this provider at /moduleCoreLorrorix/SearchTogetherFragment;
 * callers reach it by that path, not by the class name, and get a new module_lorrorix
 * SearchTogetherFragment.
 */
package app.route

import android.content.Context
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.module_lorrorix.fragment.SearchTogetherFragment
import common.provider.FindyrCorowdsourcingFragment

@Route(path = "/moduleCoreLorrorix/SearchTogetherFragment",
    name = "")
class SearchTogetherFragment2 : FindyrCorowdsourcingFragment {
    override fun init(context: Context) {
    }

    override fun createFragment(): Fragment {
        // Each call builds a new fragment through newInstance.
        return SearchTogetherFragment.newInstance()
    }
}
