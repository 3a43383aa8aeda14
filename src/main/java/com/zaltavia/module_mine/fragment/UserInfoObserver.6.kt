/*
 * Binds a user profile to the owner fragment's views each time the observed value changes. It
 * first hands the data to the owner and loads the avatar. It then uses openid and invite_days to
 * choose which of the logged-in, not-logged-in and invitation sections are visible, and fills in
 * the text fields. Finally it picks the click handlers from can_invite_code and union_id, and asks
 * the owner's view model to sync config. Each view lookup goes through owner.requireView(), so the
 * owner's view must exist whenever a value arrives.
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

internal class UserInfoObserver<T>(private val owner: MineZbOnlyUserFragment) :
    Observer<UserBaseInfoRsp.BusData> {
    override fun onChanged(data: UserBaseInfoRsp.BusData) {
        // The owner gets the data before any view is touched, so it already holds the latest value
        // when the views update.
        owner.setBusData(data)
        // Glide.with(view) ties the image request to that view's lifecycle. The same view is also
        // the load target.
        Glide.with(owner.requireView().findViewById<CircleImageView>(R.id.img_head))
            .load(data.headimgurl)
            .into(owner.requireView().findViewById<CircleImageView>(R.id.img_head))
        // An openid of length zero selects the not-logged-in layout. Any other length shows the
        // logged-in layout.
        when (data.openid.length) {
            0 -> {
                owner.requireView().findViewById<LinearLayout>(R.id.ll_already_login).visibility =
                    View.GONE
                // The invitation row is hidden here because it can only be shown inside the
                // logged-in branch.
                owner.requireView().findViewById<LinearLayout>(R.id.ll_invitation).visibility =
                    View.GONE
                owner.requireView().findViewById<LinearLayout>(R.id.ll_no_login).visibility =
                    View.VISIBLE
            }
            else -> {
                owner.requireView().findViewById<LinearLayout>(R.id.ll_already_login).visibility =
                    View.VISIBLE
                owner.requireView().findViewById<LinearLayout>(R.id.ll_no_login).visibility =
                    View.GONE
                // An invite_days of 0 hides the invitation row. A value of 5, for example, shows
                // the row with the parent name, and the days label reads 5 followed by the day
                // suffix.
                when (data.invite_days) {
                    0 -> {
                        owner.requireView().findViewById<LinearLayout>(R.id.ll_invitation).visibility =
                            View.GONE
                    }
                    else -> {
                        owner.requireView().findViewById<LinearLayout>(R.id.ll_invitation).visibility =
                            View.VISIBLE
                        owner.requireView()
                            .findViewById<TextView>(R.id.tv_invitation_parent).text =
                            data.parent_name.toString()
                        owner.requireView()
                            .findViewById<TextView>(R.id.tv_invitation_days).text =
                            data.invite_days.toString() + "天"
                    }
                }
            }
        }
        // The nickname goes into both name views, so whichever layout is visible shows it.
        owner.requireView().findViewById<TextView>(R.id.tv_name).text = data.nickname
        owner.requireView().findViewById<TextView>(R.id.tv_no_login_id).text = data.nickname
        owner.requireView().findViewById<TextView>(R.id.tv_already_id).text =
            "邀请码：" + data.invite_code
        // Only the balance passes through ArithUtils.formatTwo. The coin balance and bsn are shown
        // exactly as received.
        owner.requireView().findViewById<TextView>(R.id.tv_balance).text =
            ArithUtils.formatTwo(data.balance)
        owner.requireView().findViewById<TextView>(R.id.tv_coins).text = data.coin_balance
        owner.requireView().findViewById<TextView>(R.id.tv_bsn).text = data.bsn

        // The handler is replaced on every change, so a click always uses the handler chosen from
        // the newest data. InvitationFilledClickListener is a single shared object, while
        // WriteInvitationClickListener gets a new instance that holds this observer.
        if (data.can_invite_code) {
            owner.requireView().findViewById<LinearLayout>(R.id.ll_txyqm)
                .setOnClickListener(WriteInvitationClickListener(this@UserInfoObserver))
        } else {
            owner.requireView().findViewById<LinearLayout>(R.id.ll_txyqm)
                .setOnClickListener(InvitationFilledClickListener)
        }

        // This runs on every change, using the user id as a string and the config ZbConfigManager
        // holds at that moment.
        owner.mineViewModel.syncConfig(data.id.toString(), ZbConfigManager.getConfig())

        // The banner's click handler depends on whether a union id is present
        val id = data.id
        // These values are copied into locals so the banner handler keeps the values from this
        // change.
        val nickname: String = data.nickname
        val openId: String = data.openid
        val headimgurl: String = data.headimgurl
        // The not-empty branch also passes the avatar URL and openid, while the empty branch
        // passes only the id and nickname.
        if (data.union_id.isEmpty()) {
            owner.requireView().findViewById<ImageView>(R.id.iv_store_banner)
                .setOnClickListener(
                    WechatLoginClickListener(
                        this@UserInfoObserver,
                        id,
                        nickname
                    )
                )
        } else {
            owner.requireView().findViewById<ImageView>(R.id.iv_store_banner)
                .setOnClickListener(
                    SubmitInfoClickListener(
                        this@UserInfoObserver,
                        id,
                        nickname,
                        headimgurl,
                        openId
                    )
                )
        }
    }
}
