/*
 * Shows one answer passed in the intent as an Ans under "obj": the answerer's name becomes the
 * toolbar title, the formatted HTML content goes into a WebView, and the counts fill the like,
 * collect and comment views. The like, collect and follow buttons only flip local flags and change
 * displayed icons and text, and the view model observers are empty. The comment list is filled
 * with blank CommentData rows, and tapping a row flips that row's like through
 * CommentItemClickListener. Counts arrive as strings and are parsed with toInt wherever arithmetic
 * is needed.
 */
package com.zaltavia.module_part_time

import android.annotation.SuppressLint
import android.graphics.drawable.Drawable
import android.text.Html
import android.util.Log
import android.view.View
import android.widget.TextView

import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.zaltavia.frame.common.mvvm.BaseMvvmActivity
import com.zaltavia.module_part_time.adapter.Part_Time_CommentAdapter
import com.zaltavia.module_part_time.data.Ans
import com.zaltavia.module_part_time.data.CommentData
import com.zaltavia.module_part_time.mvvm.factory.HomeModelFactory
import com.zaltavia.module_part_time.mvvm.viewmodel.HomeViewModel

import com.alibaba.android.arouter.facade.annotation.Route

import kotlinx.android.synthetic.main.activity_part_time_home_idea_details.*

import org.jsoup.Jsoup
import org.jsoup.nodes.Document
import org.jsoup.nodes.Element

@Route(path = "/Modulecore_Part_Time/Part_Time_Q_A_Details2Activity", name = "淘兼职  首页问题详情2")
class Part_Time_Q_A_Details2Activity : BaseMvvmActivity<ViewDataBinding, HomeViewModel>() {
    /**
     * Read lazily on first use, which may be getToolbarTitle; the cast throws if the "obj" extra
     * is missing or is not an Ans.
     */
    val ans by lazy {
        intent.getSerializableExtra("obj") as Ans
    }

    override fun getToolbarTitle(): String {
        return ans.user.uname
    }

    override fun onBindViewModelFactory(): ViewModelProvider.Factory {
        // The !! turns a null factory into an immediate NullPointerException.
        return HomeModelFactory.getInstance(application)!!
    }

    override fun onBindViewModel(): Class<HomeViewModel> {
        return HomeViewModel::class.java
    }

    override fun initViewObservable() {
    }

    override fun onBindVariableId(): Int {
        return 0
    }

    override fun onBindLayout(): Int {
        return R.layout.activity_part_time_home_idea_details
    }


    override fun onBindToolbarLayout(): Int {
        return R.layout.part_time_toolbar_homedetails
    }


    override fun enableToolbar(): Boolean {
        return true
    }

    override fun enableSimpleBar(): Boolean {
        return false
    }

    /**
     * Built during construction, before initView attaches it to mCommentRv; the listener holds
     * this same adapter so it can edit its data list.
     */
    val commentAdapter: Part_Time_CommentAdapter = run {
        val adapter = Part_Time_CommentAdapter(arrayListOf())
        adapter.setOnItemClickListener(CommentItemClickListener(adapter))
        adapter
    }

    // Lets long words wrap and scales images to the page width
    private fun formatHtml(htmltext: String?): String {
        var document: Document = Jsoup.parse(htmltext)
        document.body().attr("style", " !important;word-break:break-all;word-wrap:break-word;")
        for (element: Element in document.getElementsByTag("img")) {
            element.attr("width", "100%").attr("height", "auto")
        }
        // Logs the whole rewritten document under the tag "CJ" each time content is formatted.
        Log.d("CJ",document.toString())
        return document.toString()
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    override fun initListener() {
        findViewById<TextView>(R.id.toolbar_add_attention).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                var text = (v as TextView)
                // The label is chosen from the state before the flip: starting unfollowed, a tap
                // shows "已关注" with no icon and sets isFollowed to true; the next tap restores "关注"
                // with the add icon.
                v.text = if (isFollowed) "关注" else "已关注"
                var drawable: Drawable = resources.getDrawable(R.mipmap.part_time_iocn_home_add)
                // setCompoundDrawables draws with the drawable's own bounds, so the icon is sized
                // to its minimum dimensions first.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight())
                text.setCompoundDrawables(if (isFollowed) drawable else null, null, null, null)
                isFollowed = !isFollowed
            }
        })
        btn_zan.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (!isZanned) {
                    img_zan.setImageResource(R.mipmap.part_time_icon_d_dz_on)
                    // The shown count is always derived from the original digg_count, so repeated
                    // taps alternate between, for example, "12" and "13" rather than accumulating;
                    // toInt throws on a non-numeric count.
                    tv_zan.text = (ans.digg_count.toInt() + 1).toString()
                } else {
                    img_zan.setImageResource(R.mipmap.part_time_icon_d_dz)
                    tv_zan.text = ans.digg_count
                }
                isZanned = !isZanned
            }
        })

        btn_collect.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (!isCollected) {
                    img_collect.setImageResource(R.mipmap.part_time_icon_d_sc_on)
                    // Collecting shows read_count plus one, the same value tv_desc labels as 收藏;
                    // from "4" a tap shows "5" and the next returns to "4".
                    tv_collect.text = (ans.read_count.toInt() + 1).toString()
                } else {
                    img_collect.setImageResource(R.mipmap.part_time_icon_d_sc)
                    tv_collect.text = ans.read_count
                }
                isCollected = !isCollected
            }
        })
    }

    /**
     * Local toggle states for the like, collect and follow buttons; they start false on every
     * launch and are not saved.
     */
    var isZanned = false
    var isCollected = false
    var isFollowed = false
    override fun initData() {
        // The title is the first eight characters passed through Html.fromHtml and is set only
        // when content is longer than eight; otherwise tv_title keeps its layout value.
        if (ans.content.length > 8) {
            tv_title.text = Html.fromHtml(ans.content.substring(0, 8))
        }
        tv_desc.text = ans.digg_count + "赞 · " + ans.read_count + "收藏"
        tv_zan.text = ans.digg_count
        tv_collect.text = ans.read_count
        tv_comment.text = ans.comment_count
        tv_comment_title.text = "评论 " + ans.comment_count
        // A null base URL with the "text/html" type and utf-8 encoding loads the formatted HTML
        // string directly.
        webview.loadDataWithBaseURL(null, formatHtml(ans.content),"text/html", "utf-8",null)
        // Adds empty CommentData placeholders over the inclusive range 0..comment_count;
        // comment_count must parse as an Int or this throws.
        for (i in 0..ans.comment_count.toInt()) {
            commentAdapter.addData(CommentData())
        }
    }

    override fun initView() {
        mCommentRv.adapter = commentAdapter
    }

    // Toggles the like on a comment and adjusts its count
    class CommentItemClickListener(private val adapter: Part_Time_CommentAdapter) : OnItemClickListener {
        override fun onItemClick(baseAdapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
            // The select flag records whether this row is liked: an unselected row with zan "5"
            // becomes "6" and selected, and the next tap returns it to "5".
            adapter.data[i].zan = (adapter.data[i].zan.toInt() + if (adapter.data[i].select) -1 else 1).toString()
            adapter.data[i].select = !adapter.data[i].select
            // notifyDataSetChanged redraws every row, not just the tapped one.
            adapter.notifyDataSetChanged()
        }


    }
}
