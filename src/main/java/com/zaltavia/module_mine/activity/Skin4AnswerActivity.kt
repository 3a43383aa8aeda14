/*
 * Runs a two-choice quiz: initView reads the bank number from the "obj" extra and calls
 * loadQuestions, which parses that bank's JSON asset, shows one random question and resets both
 * answer buttons. A tap on either button locks both, colours the tapped one right or wrong by
 * comparing its index with rightAnswer, and after a 2000 delay calls loadQuestions again with the
 * same type. This repeats until the back button finishes the activity.
 */
package com.zaltavia.module_mine.activity

import android.graphics.Color
import android.view.View
import com.zaltavia.frame.common.extensions.postDelayed
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.data.Skin4AnswerData
import com.zaltavia.utils.GsonUtil
import com.zaltavia.utils.StatusBarUtils
import com.zaltavia.utils.file.AssetUtils
import com.alibaba.android.arouter.facade.annotation.Route
import kotlinx.android.synthetic.main.activity_skin4_answer.*

@Route(path = "/moduleMine/Skin4AnswerActivity", name = "新建4个皮肤答题")
class Skin4AnswerActivity : BaseActivity() {

    // Bank selector, written once in initView and reused by every delayed reload, so all questions
    // in a session come from one asset file.
    var type = 0
    // Index of the correct button taken from the current question's right field. The handlers
    // compare it only with 1 and 2, so any other value marks both buttons wrong.
    var rightAnswer = 0

    override fun initListener() {


        iv_back.setOnClickListener { finish() }

        tv_answer1.setOnClickListener {
            // Both buttons are locked so a second tap cannot mark the other answer or queue a
            // second reload. loadQuestions re-enables them.
            tv_answer1.isEnabled = false
            tv_answer2.isEnabled = false
            if (rightAnswer == 1) {
                tv_answer1.setTextColor(Color.parseColor("#FFFFFF"))
                tv_answer1.setBackgroundResource(R.drawable.skin4_answer_bg2)
                iv_right1.visibility = View.VISIBLE
            } else {
                tv_answer1.setTextColor(Color.parseColor("#FFFFFF"))
                tv_answer1.setBackgroundResource(R.drawable.skin4_answer_bg3)
                iv_error1.visibility = View.VISIBLE
            }
            // The result stays on screen for the delay, then a new random question from the same
            // bank replaces it and loadQuestions restores the neutral styling.
            postDelayed(2000) {
                loadQuestions(type)
            }
        }

        tv_answer2.setOnClickListener {
            tv_answer1.isEnabled = false
            tv_answer2.isEnabled = false
            if (rightAnswer == 2) {
                tv_answer2.setTextColor(Color.parseColor("#FFFFFF"))
                tv_answer2.setBackgroundResource(R.drawable.skin4_answer_bg2)
                iv_right2.visibility = View.VISIBLE
            } else {
                tv_answer2.setTextColor(Color.parseColor("#FFFFFF"))
                tv_answer2.setBackgroundResource(R.drawable.skin4_answer_bg3)
                iv_error2.visibility = View.VISIBLE
            }
            postDelayed(2000) {
                loadQuestions(type)
            }
        }
    }

    override fun initData() {}

    override fun useDefaultTitleBar(): Boolean {
        return false
    }

    override fun initView() {
        StatusBarUtils.transparencyBar(this, false)
        // A missing extra gives 1, the first bank, not the field's initial 0.
        type = intent.getIntExtra("obj",1)
        loadQuestions(type)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_skin4_answer
    }

    fun loadQuestions(type: Int) {
        tv_answer1.isEnabled = true
        tv_answer2.isEnabled = true
        // Values 1 to 6 each pick their own asset, and anything else, such as 0 or 7, falls back
        // to the recommend file. For example, type 4 reads skin4_answer_wxcs.json.
        val interlocution = when(type) {
            1 -> AssetUtils.getJson("skin4_answer_dlzs.json")
            2 -> AssetUtils.getJson("skin4_answer_msdwj.json")
            3 -> AssetUtils.getJson("skin4_answer_njjzw.json")
            4 -> AssetUtils.getJson("skin4_answer_wxcs.json")
            5 -> AssetUtils.getJson("skin4_answer_lspd.json")
            6 -> AssetUtils.getJson("skin4_answer_qwcm.json")
            else -> AssetUtils.getJson("skin4_answer_recommend.json")
        }
        val questions = GsonUtil.GsonToList(interlocution, Skin4AnswerData::class.java)
        // For 5 parsed questions the index is drawn from 0..4, and the same question can come up
        // twice in a row. An empty list makes random() throw NoSuchElementException.
        val position = (0 until questions.size).random()
        rightAnswer = questions[position].right
        tv_title.text = questions[position].problem
        tv_answer1.text = questions[position].answer1
        tv_answer2.text = questions[position].answer2
        // INVISIBLE rather than GONE keeps the icons' space, so the layout does not shift when a
        // result icon appears.
        iv_right1.visibility = View.INVISIBLE
        iv_error1.visibility = View.INVISIBLE
        iv_right2.visibility = View.INVISIBLE
        iv_error2.visibility = View.INVISIBLE
        tv_answer1.setBackgroundResource(R.drawable.skin4_answer_bg1)
        tv_answer1.setTextColor(Color.parseColor("#0E0254"))
        tv_answer2.setBackgroundResource(R.drawable.skin4_answer_bg1)
        tv_answer2.setTextColor(Color.parseColor("#0E0254"))
    }


}
