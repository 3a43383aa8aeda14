package com.zaltavia.module_mine.fragment

import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import com.bumptech.glide.Glide
import com.zaltavia.frame.api.bean.UserBaseInfoRsp
import com.zaltavia.module_mine.R
import com.zaltavia.utils.ArithUtils
import com.zaltavia.utils.sp.SPUtils
import de.hdodenhof.circleimageview.CircleImageView

/**
 * Rebinds the page on every user info change, including the ll_fbxs and ll_txyqm listeners, so
 * they always follow the latest data.
 */
class UserInfoObserver(internal val fragment: Mine95Fragment) : Observer<UserBaseInfoRsp.BusData> {


    override fun onChanged(data: UserBaseInfoRsp.BusData?) {
        // busData is stored first, even when null. The data!! below then throws.
        fragment.busData = data
        Glide.with(fragment.requireView().findViewById<CircleImageView>(R.id.img_head)).load(data!!.headimgurl).into(fragment.requireView().findViewById<CircleImageView>(R.id.img_head))
        fragment.requireView().findViewById<TextView>(R.id.tv_nickname).text = data.nickname
        fragment.requireView().findViewById<TextView>(R.id.tv_balance).text = ArithUtils.formatTwo(data.balance)
        //金币余额
        fragment.requireView().findViewById<TextView>(R.id.tv_coins).text = data.coin_balance
        //usr id
        fragment.requireView().findViewById<TextView>(R.id.tv_userId).text = "ID：${data.id}"
        // bsn id
        fragment.requireView().findViewById<TextView>(R.id.tv_bsn).text = data.bsn

        // The publish entry depends on this data. Auth other than 1 shows real-name tips, and auth
        // 1 without is_look_publish_note shows the notice. Otherwise the user goes to WeChat login
        // when union_id is empty, or to direct login when it is not.
        if (data.auth == 1) {
            // The cast throws if the stored value is not a Boolean.
            val isLookPublishNote = SPUtils.getInstance().get("is_look_publish_note", false) as Boolean
            if (isLookPublishNote) {
                val id = data.id
                val nickname = data.nickname
                //授权OpenId
                val openid = data.openid
                //用户头像
                val headimgurl = data.headimgurl
                if (data.union_id.isEmpty()) {
                    fragment.requireView().findViewById<LinearLayout>(R.id.ll_fbxs).setOnClickListener(WechatLoginClick(this,id,nickname))
                } else {
                    fragment.requireView().findViewById<LinearLayout>(R.id.ll_fbxs).setOnClickListener(PublishClick(this, id,nickname,headimgurl,openid))
                }
            } else {
                fragment.requireView().findViewById<LinearLayout>(R.id.ll_fbxs).setOnClickListener(PublishNoticeClick(this))
            }
        } else {
            fragment.requireView().findViewById<LinearLayout>(R.id.ll_fbxs).setOnClickListener(RealNameClick(this))
        }

        // can_invite_code decides whether the row opens the code dialog or only says that a code
        // was already filled in.
        if(data.can_invite_code){
            fragment.requireView().findViewById<LinearLayout>(R.id.ll_txyqm).setOnClickListener(InviteCodeClick(this))
        }else{
            fragment.requireView().findViewById<LinearLayout>(R.id.ll_txyqm).setOnClickListener(InviteTipClick.instance)
        }

    }
}
