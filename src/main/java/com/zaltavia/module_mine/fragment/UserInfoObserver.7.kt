/*
 * Renders user base info into the mine fragment's views each time new data arrives. The data goes
 * to the fragment first. Then the avatar, login panels, invitation row and the name, invite code,
 * balance, coin and bsn texts are filled. Next, the invite-code and contact rows are toggled, a
 * user info request is sent, and the store banner click is chosen by real-name status. Views come
 * from the fragment's findCachedView, so the fragment's view must exist at delivery or the casts
 * and !! calls throw.
 */
package com.zaltavia.module_mine.fragment

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.Observer

import com.bumptech.glide.Glide
import com.zaltavia.frame.api.bean.UserBaseInfoRsp
import com.zaltavia.module_mine.R
import com.zaltavia.utils.ArithUtils

import de.hdodenhof.circleimageview.CircleImageView

import ad.duoyou.ZbConfigManager

/**
 * Keeps the fragment it draws into; every click listener built below receives this observer.
 */
class UserInfoObserver<T>(private val fragment: MineZbUserNewFragment) :
    Observer<UserBaseInfoRsp.BusData> {
    override fun onChanged(busData: UserBaseInfoRsp.BusData) {
        // Stored on the fragment before any view is changed. An empty openid shows only the
        // not-logged-in panel and hides the invitation row. Otherwise the logged-in panel shows,
        // and the invitation row appears only when parent_id is not "0", with the parent name and
        // the invite days plus a day suffix.
        fragment.setUserBusData(busData)
        //头像
        Glide.with(fragment.findCachedView(R.id.img_head) as CircleImageView).load(busData.headimgurl)
            .into(fragment.findCachedView(R.id.img_head) as CircleImageView)

        //判断是否登录，判断是否填写邀请码
        if (busData.openid.length == 0) {
            (fragment.findCachedView(R.id.ll_already_login) as LinearLayout).visibility = View.GONE
            (fragment.findCachedView(R.id.ll_invitation) as LinearLayout).visibility = View.GONE
            (fragment.findCachedView(R.id.ll_no_login) as LinearLayout).visibility = View.VISIBLE
        } else {
            (fragment.findCachedView(R.id.ll_already_login) as LinearLayout).visibility = View.VISIBLE
            (fragment.findCachedView(R.id.ll_no_login) as LinearLayout).visibility = View.GONE
            //判断上级是否返回空
            if (busData.parent_id == "0") {
                (fragment.findCachedView(R.id.ll_invitation) as LinearLayout).visibility = View.GONE
            } else {
                (fragment.findCachedView(R.id.ll_invitation) as LinearLayout).visibility = View.VISIBLE
                (fragment.findCachedView(R.id.tv_invitation_parent) as TextView).text = busData.parent_name.toString()
                (fragment.findCachedView(R.id.tv_invitation_days) as TextView).text = busData.invite_days.toString() + "天"
            }
        }
        //名字
        (fragment.findCachedView(R.id.tv_name) as TextView).text = busData.nickname
        (fragment.findCachedView(R.id.tv_no_login_id) as TextView).text = busData.nickname
        //ID
        (fragment.findCachedView(R.id.tv_already_id) as TextView).text = "邀请码：" + busData.invite_code
        //余额
        (fragment.findCachedView(R.id.tv_balance) as TextView).text = ArithUtils.formatTwo(busData.balance)
        //钢蹦数
        (fragment.findCachedView(R.id.tv_coins) as TextView).text = busData.coin_balance
        (fragment.findCachedView(R.id.tv_bsn) as TextView).text = busData.bsn

        //邀请码
        if (busData.can_invite_code) {
            (fragment.findCachedView(R.id.ll_txyqm) as LinearLayout).visibility = View.VISIBLE
            // When an invite code can be entered, the entry row, view1, view5 and ll_lxkf show,
            // while view4, view9, ll_lxkf1 and ll_empty1 are gone. view8 and ll_empty stay
            // invisible and keep their space. Tapping the entry row uses the invite-code dialog
            // listener.
            fragment.findCachedView(R.id.view1)!!.visibility = View.VISIBLE
            fragment.findCachedView(R.id.view4)!!.visibility = View.GONE
            (fragment.findCachedView(R.id.ll_lxkf1) as LinearLayout).visibility = View.GONE
            (fragment.findCachedView(R.id.ll_lxkf) as LinearLayout).visibility = View.VISIBLE
            fragment.findCachedView(R.id.view5)!!.visibility = View.VISIBLE
            fragment.findCachedView(R.id.view8)!!.visibility = View.INVISIBLE
            (fragment.findCachedView(R.id.ll_empty) as LinearLayout).visibility = View.INVISIBLE
            fragment.findCachedView(R.id.view9)!!.visibility = View.GONE
            (fragment.findCachedView(R.id.ll_empty1) as LinearLayout).visibility = View.GONE
            //去填写
            (fragment.findCachedView(R.id.ll_txyqm) as LinearLayout).setOnClickListener(InviteCodeDialogClickListener(this))
        } else {
            (fragment.findCachedView(R.id.ll_txyqm) as LinearLayout).visibility = View.GONE
            // Otherwise the layout flips: view4 and ll_lxkf1 show, while view1, view5 and ll_lxkf
            // are gone. view9 and ll_empty1 become invisible rather than gone, so they still take
            // up space. The hidden entry row still gets an invitation-content listener.
            fragment.findCachedView(R.id.view1)!!.visibility = View.GONE
            fragment.findCachedView(R.id.view4)!!.visibility = View.VISIBLE
            (fragment.findCachedView(R.id.ll_lxkf1) as LinearLayout).visibility = View.VISIBLE
            (fragment.findCachedView(R.id.ll_lxkf) as LinearLayout).visibility = View.GONE
            fragment.findCachedView(R.id.view5)!!.visibility = View.GONE
            fragment.findCachedView(R.id.view8)!!.visibility = View.INVISIBLE
            (fragment.findCachedView(R.id.ll_empty) as LinearLayout).visibility = View.INVISIBLE
            fragment.findCachedView(R.id.view9)!!.visibility = View.INVISIBLE
            (fragment.findCachedView(R.id.ll_empty1) as LinearLayout).visibility = View.INVISIBLE
            (fragment.findCachedView(R.id.ll_txyqm) as LinearLayout).setOnClickListener(InvitationContentClickListener(this))
        }
        // Sent on every delivery with the user ID as text and the configured channel ID.
        fragment.viewModel.requestUserInfo(busData.id.toString(), ZbConfigManager.config.channelId())
        //实名状态
        if (busData.auth == 1) {
            // When auth is 1, the banner click depends on union_id. If it is empty, the wechat
            // login listener gets the ID and nickname. Otherwise the submit listener also gets the
            // avatar URL and openid, all captured at delivery time. Any other auth value routes
            // the banner to the real-name listener.
            val id = busData.id
            val nickname = busData.nickname
            val openid = busData.openid
            val headimgurl = busData.headimgurl
            (if (busData.union_id.length == 0) {
                WechatLoginClickListener(this, id, nickname)
            } else {
                ZbSubmitClickListener(this, id, nickname, headimgurl, openid)
            }).apply {
                (fragment.findCachedView(R.id.iv_store_banner) as ImageView).setOnClickListener(this)
            }
        } else {
            (fragment.findCachedView(R.id.iv_store_banner) as ImageView).setOnClickListener(RealNameClickListener(this))
        }

    }
}
