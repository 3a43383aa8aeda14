/*
 * Router entry for "/moduleGameTask/TaskGameActivity" that supplies the shared GameTaskFragment
 * instance as its page; init does nothing.
 */
package app.task.game

import android.content.Context
import androidx.fragment.app.Fragment
import app.base.router.service.TaskCenterFragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.module_task.fragment.GameTaskFragment

@Route(path = "/moduleGameTask/TaskGameActivity", name = "游戏中心")
class TaskGameActivity : TaskCenterFragment {

    override fun init(context: Context?) {

    }

    override fun getFragment(): Fragment {
        return GameTaskFragment.instance
    }
}
