package com.zaltavia.module_mine.fragment

/** The rank page of the second skin mine page (SkinRank2Activity): the same coin rank. */
class SkinRank2Fragment : SkinRank1Fragment() {

    companion object {
        @JvmStatic
        fun newInstance() = SkinRank2Fragment()
    }
}
