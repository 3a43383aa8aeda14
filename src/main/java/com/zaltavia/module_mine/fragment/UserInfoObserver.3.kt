package com.zaltavia.module_mine.fragment

import androidx.lifecycle.Observer

import com.bumptech.glide.Glide
import com.zaltavia.frame.api.bean.UserBaseInfoRsp
import com.zaltavia.utils.ArithUtils
import com.zaltavia.utils.sp.SPUtils

import kotlinx.android.synthetic.main.fragment_mine97.view.*

class UserInfoObserver(private val fragment: Mine97Fragment): Observer<UserBaseInfoRsp.BusData> {
    override fun onChanged(busData: UserBaseInfoRsp.BusData) {
        fragment.busData = busData
        // 刷新头像
        Glide.with(fragment.requireView().img_head).load(busData.headimgurl).into(fragment.requireView().img_head)
        // 刷新昵称
        fragment.requireView().tv_nickname.text = busData.nickname
        // 刷新 ID
        fragment.requireView().tv_userId.text = "邀请码:${busData.id.toString()}"
        // 刷新金额
        fragment.requireView().tv_balance.text = ArithUtils.formatTwo(busData.coin_balance)
        /* 刷新已提现 */
        fragment.requireView().tv_already_amount.text = busData.withdrawal_total
        fragment.requireView().tv_bsn.text = busData.bsn
        if (busData.auth == 1) {
            if (SPUtils.getInstance().get("is_look_publish_note", false) as Boolean) {
                val id = busData.id
                val nickname = busData.nickname
                val openid = busData.openid
                val headImage = busData.headimgurl
                var isUnionIdEmpty = !busData.union_id.isNotEmpty()
                if (isUnionIdEmpty) {
                    fragment.requireView().ll_zbfb.setOnClickListener(
                        ZbfbShareClickListener(
                            fragment,
                            id,
                            nickname
                        )
                    )
                } else {
                    fragment.requireView().ll_zbfb.setOnClickListener(
                        PublishZbClickListener(
                            fragment,
                            id,
                            nickname,
                            headImage,
                            openid
                        )
                    )
                }
            } else {
                fragment.requireView().ll_zbfb.setOnClickListener(PublishNoticeClickListener(fragment))
            }
        } else {
            fragment.requireView().ll_zbfb.setOnClickListener(RealNameClickListener(fragment)) /* 未实名认证 */
        }
        /* 刷新填写邀请码 */
        if (busData.can_invite_code) { /* 未填写邀请码 */
            fragment.requireView().ll_tyqm.setOnClickListener(InviteClickListener(fragment))
        } else { /* 已填写邀请码，显示已填写邀请码。 */
            fragment.requireView().ll_tyqm.setOnClickListener(InvitedToastClickListener)
        }
    }
}
