package com.zaltavia.module_lorrorix

import android.content.Intent
import android.view.View
import android.widget.EditText
import com.zaltavia.frame.common.mvp.BaseActivity
import com.zaltavia.utils.ToastUtil

/**
 * The crowdsourcing task screen's search: the word typed is handed back to the caller as the
 * "value" extra of the result; back leaves without a result.
 */
class CorowdsourcingSearchActivity : BaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.lorrorix_activity_corowdsourcing_search
    }

    override fun initListener() {
        findViewById<View>(R.id.btnBack).setOnClickListener { finish() }
        findViewById<View>(R.id.btnSearch).setOnClickListener {
            val word = findViewById<EditText>(R.id.etSearch).text.toString().trim()
            if (word.isEmpty()) {
                ToastUtil.showToast("请输入搜索内容")
            } else {
                setResult(RESULT_OK, Intent().putExtra("value", word))
                finish()
            }
        }
    }
}
