/*
 * Router entry for "/moduleGameTask/TaskGameActivity1" that supplies the shared GameTaskYwFragment
 * instance as its page; init does nothing.
 */
package app.task.game

import android.content.Context
import androidx.fragment.app.Fragment
import app.base.router.service.TaskCenterFragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.module_task.fragment.GameTaskYwFragment

@Route(path = "/moduleGameTask/TaskGameActivity1", name = "游戏中心")
class TaskGameActivity1 : TaskCenterFragment {

    override fun init(context: Context?) {

    }

    override fun getFragment(): Fragment {
        return GameTaskYwFragment.instance
    }
}
