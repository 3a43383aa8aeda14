package frame.provider

import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.template.IProvider

/** ARouter provider of a module page that is built for a position in the host's tabs. */
interface ModuleFragmentProvider : IProvider {

    fun createFragment(pos: Int): Fragment
}
