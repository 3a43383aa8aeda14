/*
 * Turns a tapped row into a game jump by passing that row's jump_id to GameJumpHelper.
 */
package com.zaltavia.module_lorrorix.adapter

import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.zaltavia.module_lorrorix.data.ShouZhuanData

import sdk.game.jump.util.GameJumpHelper

class JumpClickListener(val list: ArrayList<ShouZhuanData.Jump>) : OnItemClickListener {

    /**
     * position indexes list directly, so a position outside it throws IndexOutOfBoundsException.
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        GameJumpHelper.jump(list[position].jump_id)
    }

}
