/*
 * Shows a five-tier challenge screen whose tier targets are 1, 5, 10, 50 and 100. initView styles
 * the five progress bars and loads each tier's background, go and complete images. It then reads a
 * stored count and sets each tier's text, bar progress and go/complete visibility from it.
 * initData reads a separate stored level and parses an asset JSON list; every go button compares
 * that level with the list size. It shows a toast when the level is larger and otherwise closes
 * the screen. initListener makes the back button close the screen.
 */
package com.zaltavia.module_bells

import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_bells.data.Skin4RingData
import com.zaltavia.utils.GsonUtil
import com.zaltavia.utils.StatusBarUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.file.AssetUtils
import com.zaltavia.utils.picture.GlideEngine
import com.zaltavia.utils.sp.SPUtils
import kotlinx.android.synthetic.main.activity_skin4_ring_challenge.*

/**
 * 挑战
 */
@Route(path = "/moduleCoreBells/Skin4BellsChallengeActivity",name = "挑战")
class Skin4BellsChallengeActivity : BaseActivity() {
    override fun getLayoutId() = R.layout.activity_skin4_ring_challenge

    // Returns false for every instance, so this screen never reports swipe-back as enabled to
    // BaseActivity.
    override fun isSwipeBackEnabled(): Boolean {
        return false
    }

    override fun initData() {
        // Defaults to 1 when nothing is stored. The value is read once and captured by the click
        // listeners below, so a change to the stored level while the screen is open does not
        // affect them.
        val i = SPUtils.getInstance().get("skin4_ring_current_gradle", 1)
        // The list is parsed once per initData call, and only its size is used on this screen.
        val data = GsonUtil.GsonToList(AssetUtils.getJson("skin4_ring.json"), Skin4RingData::class.java)

        // All five go buttons share the same check and action, so which tier is tapped does not
        // change the outcome. For example, with a stored level of 3 and five entries in the list,
        // any go button closes the screen.
        iv1_go.setOnClickListener {
            // The comparison is strict, so a level equal to the list size still closes the screen.
            // Only a level beyond the last entry, such as 6 against five entries, shows the toast.
            if (i>data.size){
                ToastUtil.showToast("系统繁忙，稍后再试")
            }else{
                finish()
            }
        }
        iv2_go.setOnClickListener {
            if (i>data.size){
                ToastUtil.showToast("系统繁忙，稍后再试")
            }else{
                finish()
            }
        }
        iv3_go.setOnClickListener {
            if (i>data.size){
                ToastUtil.showToast("系统繁忙，稍后再试")
            }else{
                finish()
            }
        }
        iv4_go.setOnClickListener {
            if (i>data.size){
                ToastUtil.showToast("系统繁忙，稍后再试")
            }else{
                finish()
            }
        }
        iv5_go.setOnClickListener {
            if (i>data.size){
                ToastUtil.showToast("系统繁忙，稍后再试")
            }else{
                finish()
            }
        }
    }

    override fun initView() {
        // The same state value is applied to all five bars before any progress is set further
        // down.
        progress1.setState(102)
        progress2.setState(102)
        progress3.setState(102)
        progress4.setState(102)
        progress5.setState(102)
        StatusBarUtils.transparencyBar(this,true)

        // Each tier loads the same three images: background, go and complete. Both the go and the
        // complete images are always loaded, and the visibility branches below decide which of the
        // pair is shown.
        GlideEngine.createGlideEngine().loadImage(this,"http://assets.example/files/platform/xpf/2-mrtzbj.png",iv_bg1)
        GlideEngine.createGlideEngine().loadImage(this,"http://assets.example/files/platform/xpf/2-mrtzqwc.png",iv1_go)
        GlideEngine.createGlideEngine().loadImage(this,"http://assets.example/files/platform/xpf/2-mrtzywc.png",iv1_complete)

        GlideEngine.createGlideEngine().loadImage(this,"http://assets.example/files/platform/xpf/2-mrtzbj.png",iv_bg2)
        GlideEngine.createGlideEngine().loadImage(this,"http://assets.example/files/platform/xpf/2-mrtzqwc.png",iv2_go)
        GlideEngine.createGlideEngine().loadImage(this,"http://assets.example/files/platform/xpf/2-mrtzywc.png",iv2_complete)

        GlideEngine.createGlideEngine().loadImage(this,"http://assets.example/files/platform/xpf/2-mrtzbj.png",iv_bg3)
        GlideEngine.createGlideEngine().loadImage(this,"http://assets.example/files/platform/xpf/2-mrtzqwc.png",iv3_go)
        GlideEngine.createGlideEngine().loadImage(this,"http://assets.example/files/platform/xpf/2-mrtzywc.png",iv3_complete)

        GlideEngine.createGlideEngine().loadImage(this,"http://assets.example/files/platform/xpf/2-mrtzbj.png",iv_bg4)
        GlideEngine.createGlideEngine().loadImage(this,"http://assets.example/files/platform/xpf/2-mrtzqwc.png",iv4_go)
        GlideEngine.createGlideEngine().loadImage(this,"http://assets.example/files/platform/xpf/2-mrtzywc.png",iv4_complete)

        GlideEngine.createGlideEngine().loadImage(this,"http://assets.example/files/platform/xpf/2-mrtzbj.png",iv_bg5)
        GlideEngine.createGlideEngine().loadImage(this,"http://assets.example/files/platform/xpf/2-mrtzqwc.png",iv5_go)
        GlideEngine.createGlideEngine().loadImage(this,"http://assets.example/files/platform/xpf/2-mrtzywc.png",iv5_complete)

        //按进度值显示各档位的完成状态
        val i = SPUtils.getInstance().get("skin4_ring_right_gradle", 0)

        // Branches run in order and the ranges do not overlap, so each value matches one branch. A
        // value equal to a tier's target takes the branch where that tier is shown as complete.
        // A negative value matches no branch and leaves
        // the layout's own defaults.
        if (i==0){
            // With a count of zero, every tier shows 0 on its text and bar, and every go button
            // stays visible.
            tv_current1.text = i.toString()
            tv_current2.text = i.toString()
            tv_current3.text = i.toString()
            tv_current4.text = i.toString()
            tv_current5.text = i.toString()
            progress1.progress = i
            progress2.progress = i
            progress3.progress = i
            progress4.progress = i
            progress5.progress = i
            // In every branch both views of each tier's pair are set explicitly, so exactly one of
            // go or complete is visible per tier.
            iv1_complete.visibility = View.GONE
            iv1_go.visibility = View.VISIBLE
            iv2_complete.visibility = View.GONE
            iv2_go.visibility = View.VISIBLE
            iv3_complete.visibility = View.GONE
            iv3_go.visibility = View.VISIBLE
            iv4_complete.visibility = View.GONE
            iv4_go.visibility = View.VISIBLE
            iv5_complete.visibility = View.GONE
            iv5_go.visibility = View.VISIBLE
        } else if(i in 1..4){
            // From here on, each tier shows the smaller of the count and its own target. For
            // example, a count of 3 shows 1, 3, 3, 3, 3, and only tier 1 is marked complete.
            tv_current1.text = "1"
            tv_current2.text = i.toString()
            tv_current3.text = i.toString()
            tv_current4.text = i.toString()
            tv_current5.text = i.toString()
            progress1.progress = 1
            progress2.progress = i
            progress3.progress = i
            progress4.progress = i
            progress5.progress = i
            iv1_complete.visibility = View.VISIBLE
            iv1_go.visibility = View.GONE
            iv2_complete.visibility = View.GONE
            iv2_go.visibility = View.VISIBLE
            iv3_complete.visibility = View.GONE
            iv3_go.visibility = View.VISIBLE
            iv4_complete.visibility = View.GONE
            iv4_go.visibility = View.VISIBLE
            iv5_complete.visibility = View.GONE
            iv5_go.visibility = View.VISIBLE
        } else if(i in 5..9){
            // Tiers 1 and 2 are pinned at their targets and marked complete. For example, a count
            // of 7 shows 1, 5, 7, 7, 7.
            tv_current1.text = "1"
            tv_current2.text = "5"
            tv_current3.text = i.toString()
            tv_current4.text = i.toString()
            tv_current5.text = i.toString()
            progress1.progress = 1
            progress2.progress = 5
            progress3.progress = i
            progress4.progress = i
            progress5.progress = i
            iv1_complete.visibility = View.VISIBLE
            iv1_go.visibility = View.GONE
            iv2_complete.visibility = View.VISIBLE
            iv2_go.visibility = View.GONE
            iv3_complete.visibility = View.GONE
            iv3_go.visibility = View.VISIBLE
            iv4_complete.visibility = View.GONE
            iv4_go.visibility = View.VISIBLE
            iv5_complete.visibility = View.GONE
            iv5_go.visibility = View.VISIBLE
        } else if(i in 10..49){
            // Tiers 1 to 3 are pinned and complete. For example, a count of 20 shows 1, 5, 10, 20,
            // 20, and only tiers 4 and 5 keep their go buttons.
            tv_current1.text = "1"
            tv_current2.text = "5"
            tv_current3.text = "10"
            tv_current4.text = i.toString()
            tv_current5.text = i.toString()
            progress1.progress = 1
            progress2.progress = 5
            progress3.progress = 10
            progress4.progress = i
            progress5.progress = i
            iv1_complete.visibility = View.VISIBLE
            iv1_go.visibility = View.GONE
            iv2_complete.visibility = View.VISIBLE
            iv2_go.visibility = View.GONE
            iv3_complete.visibility = View.VISIBLE
            iv3_go.visibility = View.GONE
            iv4_complete.visibility = View.GONE
            iv4_go.visibility = View.VISIBLE
            iv5_complete.visibility = View.GONE
            iv5_go.visibility = View.VISIBLE
        } else if(i in 50..99){
            // Only tier 5 still shows the raw count and its go button. For example, a count of 75
            // shows 1, 5, 10, 50, 75.
            tv_current1.text = "1"
            tv_current2.text = "5"
            tv_current3.text = "10"
            tv_current4.text = "50"
            tv_current5.text = i.toString()
            progress1.progress = 1
            progress2.progress = 5
            progress3.progress = 10
            progress4.progress = 50
            progress5.progress = i
            iv1_complete.visibility = View.VISIBLE
            iv1_go.visibility = View.GONE
            iv2_complete.visibility = View.VISIBLE
            iv2_go.visibility = View.GONE
            iv3_complete.visibility = View.VISIBLE
            iv3_go.visibility = View.GONE
            iv4_complete.visibility = View.VISIBLE
            iv4_go.visibility = View.GONE
            iv5_complete.visibility = View.GONE
            iv5_go.visibility = View.VISIBLE
        } else if(i>=100){
            // This branch has no upper bound, so a count of 250 still shows 100 on tier 5 and
            // every tier as complete. No tier's text or bar exceeds its target in any branch.
            tv_current1.text = "1"
            tv_current2.text = "5"
            tv_current3.text = "10"
            tv_current4.text = "50"
            tv_current5.text = "100"
            progress1.progress = 1
            progress2.progress = 5
            progress3.progress = 10
            progress4.progress = 50
            progress5.progress = 100
            iv1_complete.visibility = View.VISIBLE
            iv1_go.visibility = View.GONE
            iv2_complete.visibility = View.VISIBLE
            iv2_go.visibility = View.GONE
            iv3_complete.visibility = View.VISIBLE
            iv3_go.visibility = View.GONE
            iv4_complete.visibility = View.VISIBLE
            iv4_go.visibility = View.GONE
            iv5_complete.visibility = View.VISIBLE
            iv5_go.visibility = View.GONE
        }
    }

    override fun initListener() {
        // Closes the screen, the same action the go buttons take when their level check passes.
        iv_back.setOnClickListener {
            finish()
        }
    }
}
