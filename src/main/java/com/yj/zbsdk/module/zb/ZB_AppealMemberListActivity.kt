/*
 * Shows three appeal members, reading each one's avatar URL, nickname and id from intent extras
 * keyed head1 to head3, name1 to name3 and id1 to id3. The extras are held in lazy properties, so
 * the intent is first read when initView touches them. initView loads each avatar through the
 * shared ImageLoader into its RoundedImageView and writes the nickname and id strings into the
 * matching TextViews. Data flows one way, from extras to views, and nothing is sent back.
 */
package com.yj.zbsdk.module.zb

import android.view.View
import android.widget.TextView

import com.yj.zbsdk.R
import com.yj.zbsdk.core.base.BaseActivity
import com.yj.zbsdk.core.view.roundedImageView.RoundedImageView

import app.task.api.core.image.loader.ImageLoader

class ZB_AppealMemberListActivity : BaseActivity() {
    /**
     * getStringExtra returns null when the key is absent, so each of these properties may be null.
     */
    val avatarUrl1: String? by lazy {
        intent.getStringExtra("head1")
    }

    val avatarUrl2: String? by lazy {
        intent.getStringExtra("head2")
    }

    val avatarUrl3: String? by lazy {
        intent.getStringExtra("head3")
    }

    val nickname1: String? by lazy {
        intent.getStringExtra("name1")
    }

    val nickname2: String? by lazy {
        intent.getStringExtra("name2")
    }

    val nickname3: String? by lazy {
        intent.getStringExtra("name3")
    }

    val userId1: String? by lazy {
        intent.getStringExtra("id1")
    }

    val userId2: String? by lazy {
        intent.getStringExtra("id2")
    }

    val userId3: String? by lazy {
        intent.getStringExtra("id3")
    }

    override fun getLayoutId(): Int {
        return R.layout.zb_activity_appeal_member_list
    }

    override fun initData() {
    }

    override fun initView() {
        // Each URL is passed to the loader as read, including null, and paired by position with
        // iv1, iv2 and iv3.
        ImageLoader.getInstance()
            .display(avatarUrl1, findViewById<RoundedImageView>(R.id.iv1))
        ImageLoader.getInstance()
            .display(avatarUrl2, findViewById<RoundedImageView>(R.id.iv2))
        ImageLoader.getInstance()
            .display(avatarUrl3, findViewById<RoundedImageView>(R.id.iv3))

        // TextView shows null as empty text, so a missing name extra leaves its field blank.
        findViewById<TextView>(R.id.tv_nickname1).text = nickname1
        findViewById<TextView>(R.id.tv_nickname2).text = nickname2
        findViewById<TextView>(R.id.tv_nickname3).text = nickname3

        findViewById<TextView>(R.id.tv_id2).text = userId2
        findViewById<TextView>(R.id.tv_id3).text = userId3
    }

    fun onClick(view: View) {

    }
}
