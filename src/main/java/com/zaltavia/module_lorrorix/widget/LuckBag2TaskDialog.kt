package com.zaltavia.module_lorrorix.widget

import android.app.Activity
import android.app.AlertDialog
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zaltavia.module_lorrorix.R
import com.zaltavia.module_lorrorix.adapter.LuckBag3TaskAdapter
import com.zaltavia.module_lorrorix.data.LuckBagData
import com.zaltavia.module_lorrorix.data.LuckBagUpCompletData
import com.zaltavia.module_lorrorix.mvvm.viewmodel.LuckBagViewModel

/**
 * The tasks of one lucky-bag step on the second lucky-bag page: the step's name and amount, its
 * rules with whether each is done, and a claim button while the step can be claimed (it claims the
 * bag through the view model and closes); the close button only closes.
 */
object LuckBag2TaskDialog {

    fun show(activity: Activity, viewModel: LuckBagViewModel, step: LuckBagData.Step) {
        val view = activity.layoutInflater.inflate(R.layout.lorrorix_dialog_luck_bag2_task, null, false)
        view.findViewById<TextView>(R.id.tv_step_name).text = step.name
        view.findViewById<TextView>(R.id.tv_step_amount).text = "${step.amount}元"
        val rules = view.findViewById<RecyclerView>(R.id.rv_rules)
        rules.layoutManager = LinearLayoutManager(activity)
        rules.adapter = LuckBag3TaskAdapter(ArrayList(step.rules))
        val dialog = AlertDialog.Builder(activity).setView(view).create()
        val acquire = view.findViewById<TextView>(R.id.btn_acquire)
        acquire.visibility = if (step.can_complete) View.VISIBLE else View.GONE
        acquire.setOnClickListener {
            viewModel.completeLuckBag(activity, LuckBagUpCompletData(step.bag_id), step.amount)
            dialog.dismiss()
        }
        view.findViewById<View>(R.id.btn_close).setOnClickListener { dialog.dismiss() }
        dialog.show()
    }
}
