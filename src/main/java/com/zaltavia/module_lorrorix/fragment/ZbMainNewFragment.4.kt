package com.zaltavia.module_lorrorix.fragment

import android.annotation.SuppressLint
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import com.zaltavia.frame.api.bean.YwCashIndexData
import com.zaltavia.frame.api.bean.ZbTaskInfoData
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_lorrorix.R
import com.zaltavia.module_lorrorix.mvvm.viewmodel.HomeViewModel
import com.zaltavia.utils.picture.GlideEngine
import java.math.BigDecimal
import java.util.ArrayList

class ZbMainNewFragment : BaseMvvmFragment<ViewDataBinding, HomeViewModel>() {

    lateinit var viewHead: View

    companion object {
        private var cashIndex: YwCashIndexData? = null
    }

    @SuppressLint("SetTextI18n")
    private fun bindRecommend(list: ArrayList<ZbTaskInfoData.Data>) {

        val flRecommend = viewHead.findViewById<FrameLayout>(R.id.fl_recommend)

        val llLine1 = viewHead.findViewById<LinearLayout>(R.id.ll_line1)
        val llLine2 = viewHead.findViewById<LinearLayout>(R.id.ll_line2)
        val ll1 = viewHead.findViewById<LinearLayout>(R.id.ll1)
        val ll2 = viewHead.findViewById<LinearLayout>(R.id.ll2)
        val ll3 = viewHead.findViewById<LinearLayout>(R.id.ll3)
        val ll4 = viewHead.findViewById<LinearLayout>(R.id.ll4)
        val ll5 = viewHead.findViewById<LinearLayout>(R.id.ll5)
        val ll6 = viewHead.findViewById<LinearLayout>(R.id.ll6)

        val ivReceive1 = viewHead.findViewById<ImageView>(R.id.iv_recommend1)
        val iv1Top = viewHead.findViewById<ImageView>(R.id.iv_recommend1_top)
        val iv1Recommend = viewHead.findViewById<ImageView>(R.id.iv_recommend1_recommend)
        val tvReceiveTitle1 = viewHead.findViewById<TextView>(R.id.tv_recommend_title1)
        val tvReceiveResidue1 = viewHead.findViewById<TextView>(R.id.tv_recommend_residue1)
        val tvAppName1 = viewHead.findViewById<TextView>(R.id.tv_app_name1)
        val tvPrice1 = viewHead.findViewById<TextView>(R.id.tv_recommend_price1)

        val ivReceive2 = viewHead.findViewById<ImageView>(R.id.iv_recommend2)
        val iv2Top = viewHead.findViewById<ImageView>(R.id.iv_recommend2_top)
        val iv2Recommend = viewHead.findViewById<ImageView>(R.id.iv_recommend2_recommend)
        val tvReceiveTitle2 = viewHead.findViewById<TextView>(R.id.tv_recommend_title2)
        val tvReceiveResidue2 = viewHead.findViewById<TextView>(R.id.tv_recommend_residue2)
        val tvAppName2 = viewHead.findViewById<TextView>(R.id.tv_app_name2)
        val tvPrice2 = viewHead.findViewById<TextView>(R.id.tv_recommend_price2)

        val ivReceive3 = viewHead.findViewById<ImageView>(R.id.iv_recommend3)
        val iv3Top = viewHead.findViewById<ImageView>(R.id.iv_recommend3_top)
        val iv3Recommend = viewHead.findViewById<ImageView>(R.id.iv_recommend3_recommend)
        val tvReceiveTitle3 = viewHead.findViewById<TextView>(R.id.tv_recommend_title3)
        val tvReceiveResidue3 = viewHead.findViewById<TextView>(R.id.tv_recommend_residue3)
        val tvAppName3 = viewHead.findViewById<TextView>(R.id.tv_app_name3)
        val tvPrice3 = viewHead.findViewById<TextView>(R.id.tv_recommend_price3)

        val ivReceive4 = viewHead.findViewById<ImageView>(R.id.iv_recommend4)
        val iv4Top = viewHead.findViewById<ImageView>(R.id.iv_recommend4_top)
        val iv4Recommend = viewHead.findViewById<ImageView>(R.id.iv_recommend4_recommend)
        val tvReceiveTitle4 = viewHead.findViewById<TextView>(R.id.tv_recommend_title4)
        val tvReceiveResidue4 = viewHead.findViewById<TextView>(R.id.tv_recommend_residue4)
        val tvAppName4 = viewHead.findViewById<TextView>(R.id.tv_app_name4)
        val tvPrice4 = viewHead.findViewById<TextView>(R.id.tv_recommend_price4)

        val ivReceive5 = viewHead.findViewById<ImageView>(R.id.iv_recommend5)
        val iv5Top = viewHead.findViewById<ImageView>(R.id.iv_recommend5_top)
        val iv5Recommend = viewHead.findViewById<ImageView>(R.id.iv_recommend5_recommend)
        val tvReceiveTitle5 = viewHead.findViewById<TextView>(R.id.tv_recommend_title5)
        val tvReceiveResidue5 = viewHead.findViewById<TextView>(R.id.tv_recommend_residue5)
        val tvAppName5 = viewHead.findViewById<TextView>(R.id.tv_app_name5)
        val tvPrice5 = viewHead.findViewById<TextView>(R.id.tv_recommend_price5)

        val ivReceive6 = viewHead.findViewById<ImageView>(R.id.iv_recommend6)
        val iv6Top = viewHead.findViewById<ImageView>(R.id.iv_recommend6_top)
        val iv6Recommend = viewHead.findViewById<ImageView>(R.id.iv_recommend6_recommend)
        val tvReceiveTitle6 = viewHead.findViewById<TextView>(R.id.tv_recommend_title6)
        val tvReceiveResidue6 = viewHead.findViewById<TextView>(R.id.tv_recommend_residue6)
        val tvAppName6 = viewHead.findViewById<TextView>(R.id.tv_app_name6)
        val tvPrice6 = viewHead.findViewById<TextView>(R.id.tv_recommend_price6)

        if (list.size == 0) {
            flRecommend.visibility = View.GONE
        } else {
            flRecommend.visibility = View.VISIBLE
            when (list.size) {
                1 -> {
                    llLine1.visibility = View.VISIBLE
                    llLine2.visibility = View.GONE
                    ll1.visibility = View.VISIBLE
                    ll2.visibility = View.INVISIBLE
                    ll3.visibility = View.INVISIBLE
                    GlideEngine.createGlideEngine().loadImage(
                        requireContext(),
                        list[0].head_img,
                        ivReceive1,
                        R.mipmap.zb_default_icon
                    )
                    //判断是否置顶 isTop
                    if (list[0].is_top) iv1Top.visibility = View.VISIBLE else iv1Top.visibility =
                        View.GONE
                    if (list[0].is_recommend) iv1Recommend.visibility =
                        View.VISIBLE else iv1Recommend.visibility = View.GONE
                    tvReceiveTitle1.text = list[0].title
                    tvReceiveResidue1.text = "剩余${list[0].balance_count}"
                    //应用名称 appName
                    if (list[0].app_name.isNotEmpty()) {
                        tvAppName1.text = list[0].app_name
                    } else {
                        tvAppName1.text = list[0].type_name
                    }
                    if (list[0].is_vip) {
                        cashIndex?.also { cashIndex ->
                            if (cashIndex.has_double_card_wait_bind!!) {
                                tvPrice1.text =
                                    "+${BigDecimal(list[0].vip_price).add(BigDecimal(cashIndex.has_double_card_wait_bind_amount!!))}元"
                            } else {
                                tvPrice1.text = "+${list[0].vip_price}元"
                            }
                        } ?: kotlin.run {
                            tvPrice1.text = "+${list[0].vip_price}元"
                        }

                    } else {
                        cashIndex?.also { cashIndex ->
                            if (cashIndex.has_double_card_wait_bind!!) {
                                tvPrice1.text =
                                    "+${BigDecimal(list[0].no_vip_price).add(BigDecimal(cashIndex.has_double_card_wait_bind_amount!!))}元"
                            } else {
                                tvPrice1.text = "+${list[0].no_vip_price}元"
                            }
                        } ?: kotlin.run {
                            tvPrice1.text = "+${list[0].no_vip_price}元"
                        }
                    }
                    ll1.setOnClickListener(
                        TaskRewardClick0A(
                            list
                        )
                    )
                }

                2 -> {
                    llLine1.visibility = View.VISIBLE
                    llLine2.visibility = View.GONE
                    ll1.visibility = View.VISIBLE
                    ll2.visibility = View.VISIBLE
                    ll3.visibility = View.INVISIBLE
                    GlideEngine.createGlideEngine().loadImage(
                        requireContext(),
                        list[0].head_img,
                        ivReceive1,
                        R.mipmap.zb_default_icon
                    )
                    //判断是否置顶 isTop
                    if (list[0].is_top) iv1Top.visibility = View.VISIBLE else iv1Top.visibility =
                        View.GONE
                    if (list[0].is_recommend) iv1Recommend.visibility =
                        View.VISIBLE else iv1Recommend.visibility = View.GONE
                    tvReceiveTitle1.text = list[0].title
                    tvReceiveResidue1.text = "剩余${list[0].balance_count}"
                    //应用名称 appName

                    if (list[0].app_name.isNotEmpty()) {
                        tvAppName1.text = list[0].app_name
                    } else {
                        tvAppName1.text = list[0].type_name
                    }
                    if (list[0].is_vip) {
                        cashIndex?.also { cashIndex ->
                            if (cashIndex.has_double_card_wait_bind!!) {
                                tvPrice1.text =
                                    "+${BigDecimal(list[0].vip_price).add(BigDecimal(cashIndex.has_double_card_wait_bind_amount!!))}元"
                            } else {
                                tvPrice1.text = "+${list[0].vip_price}元"
                            }
                        } ?: kotlin.run {
                            tvPrice1.text = "+${list[0].vip_price}元"
                        }

                    } else {
                        cashIndex?.also { cashIndex ->
                            if (cashIndex.has_double_card_wait_bind!!) {
                                tvPrice1.text =

                                    "+${BigDecimal(list[0].no_vip_price).add(BigDecimal(cashIndex.has_double_card_wait_bind_amount!!))}元"
                            } else {
                                tvPrice1.text = "+${list[0].no_vip_price}元"
                            }
                        } ?: kotlin.run {
                            tvPrice1.text = "+${list[0].no_vip_price}元"
                        }
                    }

                    GlideEngine.createGlideEngine().loadImage(
                        requireContext(),
                        list[1].head_img,
                        ivReceive2,
                        R.mipmap.zb_default_icon
                    )
                    //判断是否置顶 isTop
                    if (list[1].is_top) iv2Top.visibility = View.VISIBLE else iv2Top.visibility =
                        View.GONE
                    if (list[1].is_recommend) iv2Recommend.visibility =
                        View.VISIBLE else iv2Recommend.visibility = View.GONE
                    tvReceiveTitle2.text = list[1].title
                    tvReceiveResidue2.text = "剩余${list[1].balance_count}"
                    //应用名称 appName
                    if (list[1].app_name.isNotEmpty()) {
                        tvAppName2.text = list[1].app_name
                    } else {
                        tvAppName2.text = list[1].type_name
                    }
                    if (list[1].is_vip) {
                        cashIndex?.also { cashIndex ->
                            if (cashIndex.has_double_card_wait_bind!!) {
                                tvPrice2.text =
                                    "+${BigDecimal(list[1].vip_price).add(BigDecimal(cashIndex.has_double_card_wait_bind_amount!!))}元"
                            } else {
                                tvPrice2.text = "+${list[1].vip_price}元"
                            }
                        } ?: kotlin.run {
                            tvPrice2.text = "+${list[1].vip_price}元"
                        }

                    } else {
                        cashIndex?.also { cashIndex ->
                            if (cashIndex.has_double_card_wait_bind!!) {
                                tvPrice2.text =
                                    "+${BigDecimal(list[1].no_vip_price).add(BigDecimal(cashIndex.has_double_card_wait_bind_amount!!))}元"
                            } else {
                                tvPrice2.text = "+${list[1].no_vip_price}元"
                            }
                        } ?: kotlin.run {
                            tvPrice2.text = "+${list[1].no_vip_price}元"
                        }
                    }
                    ll1.setOnClickListener(
                        TaskRewardClick0B(
                            list
                        )
                    )
                    ll2.setOnClickListener(
                        TaskRewardClick1B(
                            list
                        )
                    )
                }

                3 -> {
                    llLine1.visibility = View.VISIBLE
                    llLine2.visibility = View.GONE
                    ll1.visibility = View.VISIBLE
                    ll2.visibility = View.VISIBLE
                    ll3.visibility = View.VISIBLE
                    GlideEngine.createGlideEngine().loadImage(
                        requireContext(),
                        list[0].head_img,
                        ivReceive1,
                        R.mipmap.zb_default_icon
                    )
                    //判断是否置顶 isTop
                    if (list[0].is_top) iv1Top.visibility = View.VISIBLE else iv1Top.visibility =
                        View.GONE
                    if (list[0].is_recommend) iv1Recommend.visibility =
                        View.VISIBLE else iv1Recommend.visibility = View.GONE
                    tvReceiveTitle1.text = list[0].title
                    tvReceiveResidue1.text = "剩余${list[0].balance_count}"
                    //应用名称 appName
                    if (list[0].app_name.isNotEmpty()) {
                        tvAppName1.text = list[0].app_name
                    } else {
                        tvAppName1.text = list[0].type_name
                    }
                    if (list[0].is_vip) {
                        cashIndex?.also { cashIndex ->
                            if (cashIndex.has_double_card_wait_bind!!) {
                                tvPrice1.text =
                                    "+${BigDecimal(list[0].vip_price).add(BigDecimal(cashIndex.has_double_card_wait_bind_amount!!))}元"
                            } else {
                                tvPrice1.text = "+${list[0].vip_price}元"
                            }
                        } ?: kotlin.run {
                            tvPrice1.text = "+${list[0].vip_price}元"
                        }

                    } else {
                        cashIndex?.also { cashIndex ->
                            if (cashIndex.has_double_card_wait_bind!!) {
                                tvPrice1.text =

                                    "+${BigDecimal(list[0].no_vip_price).add(BigDecimal(cashIndex.has_double_card_wait_bind_amount!!))}元"
                            } else {
                                tvPrice1.text = "+${list[0].no_vip_price}元"
                            }
                        } ?: kotlin.run {
                            tvPrice1.text = "+${list[0].no_vip_price}元"
                        }
                    }
                    GlideEngine.createGlideEngine().loadImage(
                        requireContext(),
                        list[1].head_img,
                        ivReceive2,
                        R.mipmap.zb_default_icon
                    )
                    if (list[1].is_top) iv2Top.visibility = View.VISIBLE else iv2Top.visibility =
                        View.GONE
                    if (list[1].is_recommend) iv2Recommend.visibility =
                        View.VISIBLE else iv2Recommend.visibility = View.GONE
                    tvReceiveTitle2.text = list[1].title
                    tvReceiveResidue2.text = "剩余${list[1].balance_count}"
                    //应用名称 appName

                    if (list[1].app_name.isNotEmpty()) {
                        tvAppName2.text = list[1].app_name
                    } else {
                        tvAppName2.text = list[1].type_name
                    }
                    if (list[1].is_vip) {
                        cashIndex?.also { cashIndex ->
                            if (cashIndex.has_double_card_wait_bind!!) {
                                tvPrice2.text =
                                    "+${BigDecimal(list[1].vip_price).add(BigDecimal(cashIndex.has_double_card_wait_bind_amount!!))}元"
                            } else {
                                tvPrice2.text = "+${list[1].vip_price}元"
                            }
                        } ?: kotlin.run {
                            tvPrice2.text = "+${list[1].vip_price}元"
                        }

                    } else {
                        cashIndex?.also { cashIndex ->
                            if (cashIndex.has_double_card_wait_bind!!) {
                                tvPrice2.text =
                                    "+${BigDecimal(list[1].no_vip_price).add(BigDecimal(cashIndex.has_double_card_wait_bind_amount!!))}元"
                            } else {
                                tvPrice2.text = "+${list[1].no_vip_price}元"
                            }
                        } ?: kotlin.run {
                            tvPrice2.text = "+${list[1].no_vip_price}元"
                        }
                    }
                    GlideEngine.createGlideEngine().loadImage(
                        requireContext(),
                        list[2].head_img,
                        ivReceive3,
                        R.mipmap.zb_default_icon
                    )
                    //判断是否置顶 isTop
                    if (list[2].is_top) iv3Top.visibility = View.VISIBLE else iv3Top.visibility =
                        View.GONE
                    if (list[2].is_recommend) iv3Recommend.visibility =
                        View.VISIBLE else iv3Recommend.visibility = View.GONE
                    tvReceiveTitle3.text = list[2].title
                    tvReceiveResidue3.text = "剩余${list[2].balance_count}"
                    //应用名称 appName
                    if (list[2].app_name.isNotEmpty()) {
                        tvAppName3.text = list[2].app_name
                    } else {
                        tvAppName3.text = list[2].type_name
                    }
                    if (list[2].is_vip) {
                        cashIndex?.also { cashIndex ->
                            if (cashIndex.has_double_card_wait_bind!!) {
                                tvPrice3.text =
                                    "+${BigDecimal(list[2].vip_price).add(BigDecimal(cashIndex.has_double_card_wait_bind_amount!!))}元"
                            } else {
                                tvPrice3.text = "+${list[2].vip_price}元"
                            }
                        } ?: kotlin.run {
                            tvPrice3.text = "+${list[2].vip_price}元"
                        }

                    } else {
                        cashIndex?.also { cashIndex ->
                            if (cashIndex.has_double_card_wait_bind!!) {
                                tvPrice3.text =

                                    "+${BigDecimal(list[2].no_vip_price).add(BigDecimal(cashIndex.has_double_card_wait_bind_amount!!))}元"
                            } else {
                                tvPrice3.text = "+${list[2].no_vip_price}元"
                            }
                        } ?: kotlin.run {
                            tvPrice3.text = "+${list[2].no_vip_price}元"
                        }
                    }
                    ll1.setOnClickListener(
                        TaskRewardClick0C(
                            list
                        )
                    )
                    ll2.setOnClickListener(
                        TaskRewardClick1C(
                            list
                        )
                    )
                    ll3.setOnClickListener(
                        TaskRewardClick2B(
                            list
                        )
                    )
                }

                4 -> {
                    llLine1.visibility = View.VISIBLE
                    llLine2.visibility = View.VISIBLE
                    ll1.visibility = View.VISIBLE
                    ll2.visibility = View.VISIBLE
                    ll3.visibility = View.VISIBLE
                    ll4.visibility = View.VISIBLE
                    ll5.visibility = View.INVISIBLE
                    ll6.visibility = View.INVISIBLE
                    GlideEngine.createGlideEngine().loadImage(
                        requireContext(),
                        list[0].head_img,
                        ivReceive1,
                        R.mipmap.zb_default_icon
                    )
                    //判断是否置顶 isTop
                    if (list[0].is_top) iv1Top.visibility = View.VISIBLE else iv1Top.visibility =
                        View.GONE
                    if (list[0].is_recommend) iv1Recommend.visibility =
                        View.VISIBLE else iv1Recommend.visibility = View.GONE
                    tvReceiveTitle1.text = list[0].title
                    tvReceiveResidue1.text = "剩余${list[0].balance_count}"
                    //应用名称 appName
                    if (list[0].app_name.isNotEmpty()) {
                        tvAppName1.text = list[0].app_name
                    } else {
                        tvAppName1.text = list[0].type_name
                    }
                    if (list[0].is_vip) {
                        cashIndex?.also { cashIndex ->
                            if (cashIndex.has_double_card_wait_bind!!) {
                                tvPrice1.text =
                                    "+${BigDecimal(list[0].vip_price).add(BigDecimal(cashIndex.has_double_card_wait_bind_amount!!))}元"
                            } else {
                                tvPrice1.text = "+${list[0].vip_price}元"
                            }
                        } ?: kotlin.run {
                            tvPrice1.text = "+${list[0].vip_price}元"
                        }


                    } else {
                        cashIndex?.also { cashIndex ->
                            if (cashIndex.has_double_card_wait_bind!!) {
                                tvPrice1.text =

                                    "+${BigDecimal(list[0].no_vip_price).add(BigDecimal(cashIndex.has_double_card_wait_bind_amount!!))}元"
                            } else {
                                tvPrice1.text = "+${list[0].no_vip_price}元"
                            }
                        } ?: kotlin.run {
                            tvPrice1.text = "+${list[0].no_vip_price}元"
                        }
                    }
                    GlideEngine.createGlideEngine().loadImage(
                        requireContext(),
                        list[1].head_img,
                        ivReceive2,
                        R.mipmap.zb_default_icon
                    )
                    //判断是否置顶 isTop
                    if (list[1].is_top) iv2Top.visibility = View.VISIBLE else iv2Top.visibility =
                        View.GONE
                    if (list[1].is_recommend) iv2Recommend.visibility =
                        View.VISIBLE else iv2Recommend.visibility = View.GONE
                    tvReceiveTitle2.text = list[1].title
                    tvReceiveResidue2.text = "剩余${list[1].balance_count}"
                    //应用名称 appName
                    if (list[1].app_name.isNotEmpty()) {
                        tvAppName2.text = list[1].app_name
                    } else {
                        tvAppName2.text = list[1].type_name
                    }
                    if (list[1].is_vip) {
                        cashIndex?.also { cashIndex ->
                            if (cashIndex.has_double_card_wait_bind!!) {
                                tvPrice2.text =
                                    "+${BigDecimal(list[1].vip_price).add(BigDecimal(cashIndex.has_double_card_wait_bind_amount!!))}元"
                            } else {
                                tvPrice2.text = "+${list[1].vip_price}元"
                            }
                        } ?: kotlin.run {
                            tvPrice2.text = "+${list[1].vip_price}元"
                        }


                    } else {
                        cashIndex?.also { cashIndex ->
                            if (cashIndex.has_double_card_wait_bind!!) {
                                tvPrice2.text =

                                    "+${BigDecimal(list[1].no_vip_price).add(BigDecimal(cashIndex.has_double_card_wait_bind_amount!!))}元"
                            } else {
                                tvPrice2.text = "+${list[1].no_vip_price}元"
                            }
                        } ?: kotlin.run {
                            tvPrice2.text = "+${list[1].no_vip_price}元"
                        }
                    }
                    GlideEngine.createGlideEngine().loadImage(
                        requireContext(),
                        list[2].head_img,
                        ivReceive3,
                        R.mipmap.zb_default_icon
                    )
                    //判断是否置顶 isTop
                    if (list[2].is_top) iv3Top.visibility = View.VISIBLE else iv3Top.visibility =
                        View.GONE
                    if (list[2].is_recommend) iv3Recommend.visibility =
                        View.VISIBLE else iv3Recommend.visibility = View.GONE

                    tvReceiveTitle3.text = list[2].title
                    tvReceiveResidue3.text = "剩余${list[2].balance_count}"

                    //应用名称 appName
                    if (list[2].app_name.isNotEmpty()) {
                        tvAppName3.text = list[2].app_name
                    } else {
                        tvAppName3.text = list[2].type_name
                    }
                    if (list[2].is_vip) {
                        cashIndex?.also { cashIndex ->
                            if (cashIndex.has_double_card_wait_bind!!) {
                                tvPrice3.text =
                                    "+${BigDecimal(list[2].vip_price).add(BigDecimal(cashIndex.has_double_card_wait_bind_amount!!))}元"
                            } else {
                                tvPrice3.text = "+${list[2].vip_price}元"
                            }
                        } ?: kotlin.run {
                            tvPrice3.text = "+${list[2].vip_price}元"
                        }

                    } else {
                        cashIndex?.also { cashIndex ->
                            if (cashIndex.has_double_card_wait_bind!!) {
                                tvPrice3.text =

                                    "+${BigDecimal(list[2].no_vip_price).add(BigDecimal(cashIndex.has_double_card_wait_bind_amount!!))}元"
                            } else {
                                tvPrice3.text = "+${list[2].no_vip_price}元"
                            }
                        } ?: kotlin.run {
                            tvPrice3.text = "+${list[2].no_vip_price}元"
                        }
                    }
                    GlideEngine.createGlideEngine().loadImage(
                        requireContext(),
                        list[3].head_img,
                        ivReceive4,
                        R.mipmap.zb_default_icon
                    )
                    //判断是否置顶 isTop
                    if (list[3].is_top) iv4Top.visibility = View.VISIBLE else iv4Top.visibility =
                        View.GONE
                    if (list[3].is_recommend) iv4Recommend.visibility =
                        View.VISIBLE else iv4Recommend.visibility = View.GONE

                    tvReceiveTitle4.text = list[3].title
                    tvReceiveResidue4.text = "剩余${list[3].balance_count}"

                    //应用名称 appName
                    if (list[3].app_name.isNotEmpty()) {
                        tvAppName4.text = list[3].app_name
                    } else {
                        tvAppName4.text = list[3].type_name
                    }
                    if (list[3].is_vip) {
                        cashIndex?.also { cashIndex ->
                            if (cashIndex.has_double_card_wait_bind!!) {
                                tvPrice4.text =
                                    "+${BigDecimal(list[3].vip_price).add(BigDecimal(cashIndex.has_double_card_wait_bind_amount!!))}元"
                            } else {
                                tvPrice4.text = "+${list[3].vip_price}元"
                            }
                        } ?: kotlin.run {
                            tvPrice4.text = "+${list[3].vip_price}元"
                        }

                    } else {
                        cashIndex?.also { cashIndex ->
                            if (cashIndex.has_double_card_wait_bind!!) {
                                tvPrice4.text =

                                    "+${BigDecimal(list[3].no_vip_price).add(BigDecimal(cashIndex.has_double_card_wait_bind_amount!!))}元"
                            } else {
                                tvPrice4.text = "+${list[3].no_vip_price}元"
                            }
                        } ?: kotlin.run {
                            tvPrice4.text = "+${list[3].no_vip_price}元"
                        }
                    }

                    ll1.setOnClickListener(
                        TaskClickListener(
                            list
                        )
                    )
                    ll2.setOnClickListener(
                        RecommendItemClick8(
                            list
                        )
                    )
                    ll3.setOnClickListener(
                        RecommendItemClick9(
                            list
                        )
                    )
                    ll4.setOnClickListener(
                        RecommendItemClick10(
                            list
                        )
                    )
                }

                5 -> {
                    llLine1.visibility = View.VISIBLE
                    llLine2.visibility = View.VISIBLE
                    ll1.visibility = View.VISIBLE
                    ll2.visibility = View.VISIBLE
                    ll3.visibility = View.VISIBLE
                    ll4.visibility = View.VISIBLE
                    ll5.visibility = View.VISIBLE
                    ll6.visibility = View.INVISIBLE
                    GlideEngine.createGlideEngine().loadImage(
                        requireContext(),
                        list[0].head_img,
                        ivReceive1,
                        R.mipmap.zb_default_icon
                    )
                    //判断是否置顶 isTop
                    if (list[0].is_top) iv1Top.visibility = View.VISIBLE else iv1Top.visibility =
                        View.GONE
                    if (list[0].is_recommend) iv1Recommend.visibility =
                        View.VISIBLE else iv1Recommend.visibility = View.GONE

                    tvReceiveTitle1.text = list[0].title
                    tvReceiveResidue1.text = "剩余${list[0].balance_count}"
                    //应用名称 appName
                    if (list[0].app_name.isNotEmpty()) {
                        tvAppName1.text = list[0].app_name
                    } else {
                        tvAppName1.text = list[0].type_name
                    }
                    if (list[0].is_vip) {
                        cashIndex?.also { cashIndex ->
                            if (cashIndex.has_double_card_wait_bind!!) {
                                tvPrice1.text =
                                    "+${BigDecimal(list[0].vip_price).add(BigDecimal(cashIndex.has_double_card_wait_bind_amount!!))}元"
                            } else {
                                tvPrice1.text = "+${list[0].vip_price}元"
                            }
                        } ?: kotlin.run {
                            tvPrice1.text = "+${list[0].vip_price}元"
                        }

                    } else {
                        cashIndex?.also { cashIndex ->
                            if (cashIndex.has_double_card_wait_bind!!) {
                                tvPrice1.text =

                                    "+${BigDecimal(list[0].no_vip_price).add(BigDecimal(cashIndex.has_double_card_wait_bind_amount!!))}元"
                            } else {
                                tvPrice1.text = "+${list[0].no_vip_price}元"
                            }
                        } ?: kotlin.run {
                            tvPrice1.text = "+${list[0].no_vip_price}元"
                        }
                    }
                    GlideEngine.createGlideEngine().loadImage(
                        requireContext(),
                        list[1].head_img,
                        ivReceive2,
                        R.mipmap.zb_default_icon
                    )
                    //判断是否置顶 isTop
                    if (list[1].is_top) iv2Top.visibility = View.VISIBLE else iv2Top.visibility =
                        View.GONE
                    if (list[1].is_recommend) iv2Recommend.visibility =
                        View.VISIBLE else iv2Recommend.visibility = View.GONE

                    tvReceiveTitle2.text = list[1].title
                    tvReceiveResidue2.text = "剩余${list[1].balance_count}"
                    //应用名称 appName
                    if (list[1].app_name.isNotEmpty()) {
                        tvAppName2.text = list[1].app_name
                    } else {
                        tvAppName2.text = list[1].type_name
                    }
                    if (list[1].is_vip) {
                        cashIndex?.also { cashIndex ->
                            if (cashIndex.has_double_card_wait_bind!!) {
                                tvPrice2.text =
                                    "+${BigDecimal(list[1].vip_price).add(BigDecimal(cashIndex.has_double_card_wait_bind_amount!!))}元"
                            } else {
                                tvPrice2.text = "+${list[1].vip_price}元"
                            }
                        } ?: kotlin.run {
                            tvPrice2.text = "+${list[1].vip_price}元"
                        }

                    } else {
                        cashIndex?.also { cashIndex ->
                            if (cashIndex.has_double_card_wait_bind!!) {
                                tvPrice2.text =

                                    "+${BigDecimal(list[1].no_vip_price).add(BigDecimal(cashIndex.has_double_card_wait_bind_amount!!))}元"
                            } else {
                                tvPrice2.text = "+${list[1].no_vip_price}元"
                            }
                        } ?: kotlin.run {
                            tvPrice2.text = "+${list[1].no_vip_price}元"
                        }
                    }
                    GlideEngine.createGlideEngine().loadImage(
                        requireContext(),
                        list[2].head_img,
                        ivReceive3,
                        R.mipmap.zb_default_icon
                    )
                    //判断是否置顶 isTop
                    if (list[2].is_top) iv3Top.visibility = View.VISIBLE else iv3Top.visibility =
                        View.GONE
                    if (list[2].is_recommend) iv3Recommend.visibility =
                        View.VISIBLE else iv3Recommend.visibility = View.GONE

                    tvReceiveTitle3.text = list[2].title
                    tvReceiveResidue3.text = "剩余${list[2].balance_count}"
                    //应用名称 appName
                    if (list[2].app_name.isNotEmpty()) {
                        tvAppName3.text = list[2].app_name
                    } else {
                        tvAppName3.text = list[2].type_name
                    }
                    if (list[2].is_vip) {
                        cashIndex?.also { cashIndex ->
                            if (cashIndex.has_double_card_wait_bind!!) {
                                tvPrice3.text =
                                    "+${BigDecimal(list[2].vip_price).add(BigDecimal(cashIndex.has_double_card_wait_bind_amount!!))}元"
                            } else {
                                tvPrice3.text = "+${list[2].vip_price}元"
                            }
                        } ?: kotlin.run {
                            tvPrice3.text = "+${list[2].vip_price}元"
                        }

                    } else {
                        cashIndex?.also { cashIndex ->
                            if (cashIndex.has_double_card_wait_bind!!) {
                                tvPrice3.text =

                                    "+${BigDecimal(list[2].no_vip_price).add(BigDecimal(cashIndex.has_double_card_wait_bind_amount!!))}元"
                            } else {
                                tvPrice3.text = "+${list[2].no_vip_price}元"
                            }
                        } ?: kotlin.run {
                            tvPrice3.text = "+${list[2].no_vip_price}元"
                        }
                    }
                    GlideEngine.createGlideEngine().loadImage(
                        requireContext(),
                        list[3].head_img,
                        ivReceive4,
                        R.mipmap.zb_default_icon
                    )
                    //判断是否置顶 isTop
                    if (list[3].is_top) iv4Top.visibility = View.VISIBLE else iv4Top.visibility =
                        View.GONE
                    if (list[3].is_recommend) iv4Recommend.visibility =
                        View.VISIBLE else iv4Recommend.visibility = View.GONE
                    tvReceiveTitle4.text = list[3].title
                    tvReceiveResidue4.text = "剩余${list[3].balance_count}"
                    //应用名称 appName
                    if (list[3].app_name.isNotEmpty()) {
                        tvAppName4.text = list[3].app_name
                    } else {
                        tvAppName4.text = list[3].type_name
                    }
                    if (list[3].is_vip) {
                        cashIndex?.also { cashIndex ->
                            if (cashIndex.has_double_card_wait_bind!!) {
                                tvPrice4.text =
                                    "+${BigDecimal(list[3].vip_price).add(BigDecimal(cashIndex.has_double_card_wait_bind_amount!!))}元"
                            } else {
                                tvPrice4.text = "+${list[3].vip_price}元"
                            }
                        } ?: kotlin.run {
                            tvPrice4.text = "+${list[3].vip_price}元"
                        }

                    } else {
                        cashIndex?.also { cashIndex ->
                            if (cashIndex.has_double_card_wait_bind!!) {
                                tvPrice4.text =

                                    "+${BigDecimal(list[3].no_vip_price).add(BigDecimal(cashIndex.has_double_card_wait_bind_amount!!))}元"
                            } else {
                                tvPrice4.text = "+${list[3].no_vip_price}元"
                            }
                        } ?: kotlin.run {
                            tvPrice4.text = "+${list[3].no_vip_price}元"
                        }
                    }
                    GlideEngine.createGlideEngine().loadImage(
                        requireContext(),
                        list[4].head_img,
                        ivReceive5,
                        R.mipmap.zb_default_icon
                    )
                    //判断是否置顶 isTop
                    if (list[4].is_top) iv5Top.visibility = View.VISIBLE else iv5Top.visibility =
                        View.GONE
                    if (list[4].is_recommend) iv5Recommend.visibility =
                        View.VISIBLE else iv5Recommend.visibility = View.GONE


                    tvReceiveTitle5.text = list[4].title
                    tvReceiveResidue5.text = "剩余${list[4].balance_count}"
                    //应用名称 appName
                    if (list[4].app_name.isNotEmpty()) {
                        tvAppName5.text = list[4].app_name
                    } else {
                        tvAppName5.text = list[4].type_name
                    }
                    if (list[4].is_vip) {
                        cashIndex?.also { cashIndex ->
                            if (cashIndex.has_double_card_wait_bind!!) {
                                tvPrice5.text =
                                    "+${BigDecimal(list[4].vip_price).add(BigDecimal(cashIndex.has_double_card_wait_bind_amount!!))}元"
                            } else {
                                tvPrice5.text = "+${list[4].vip_price}元"
                            }
                        } ?: kotlin.run {
                            tvPrice5.text = "+${list[4].vip_price}元"
                        }

                    } else {
                        cashIndex?.also { cashIndex ->
                            if (cashIndex.has_double_card_wait_bind!!) {
                                tvPrice5.text =

                                    "+${BigDecimal(list[4].no_vip_price).add(BigDecimal(cashIndex.has_double_card_wait_bind_amount!!))}元"
                            } else {
                                tvPrice5.text = "+${list[4].no_vip_price}元"
                            }
                        } ?: kotlin.run {
                            tvPrice5.text = "+${list[4].no_vip_price}元"
                        }
                    }
                    ll1.setOnClickListener(
                        RecommendItemClick11(
                            list
                        )
                    )
                    ll2.setOnClickListener(
                        RecommendItemClick12(
                            list
                        )
                    )
                    ll3.setOnClickListener(
                        RecommendItemClick13(
                            list
                        )
                    )
                    ll4.setOnClickListener(
                        RecommendItemClick14(
                            list
                        )
                    )
                    ll5.setOnClickListener(
                        RecommendItemClick15(
                            list
                        )
                    )
                }
                6 -> {
                    llLine1.visibility = View.VISIBLE
                    llLine2.visibility = View.VISIBLE
                    ll1.visibility = View.VISIBLE
                    ll2.visibility = View.VISIBLE
                    ll3.visibility = View.VISIBLE
                    ll4.visibility = View.VISIBLE
                    ll5.visibility = View.VISIBLE
                    ll6.visibility = View.VISIBLE
                    GlideEngine.createGlideEngine().loadImage(
                        requireContext(),
                        list[0].head_img,
                        ivReceive1,
                        R.mipmap.zb_default_icon
                    )
                    //判断是否置顶 isTop

                    if (list[0].is_top) iv1Top.visibility = View.VISIBLE else iv1Top.visibility =
                        View.GONE
                    if (list[0].is_recommend) iv1Recommend.visibility =
                        View.VISIBLE else iv1Recommend.visibility = View.GONE
                    tvReceiveTitle1.text = list[0].title
                    tvReceiveResidue1.text = "剩余${list[0].balance_count}"
                    //应用名称 appName
                    if (list[0].app_name.isNotEmpty()) {
                        tvAppName1.text = list[0].app_name
                    } else {
                        tvAppName1.text = list[0].type_name
                    }
                    if (list[0].is_vip) {
                        cashIndex?.also { cashIndex ->
                            if (cashIndex.has_double_card_wait_bind!!) {
                                tvPrice1.text =
                                    "+${BigDecimal(list[0].vip_price).add(BigDecimal(cashIndex.has_double_card_wait_bind_amount!!))}元"
                            } else {
                                tvPrice1.text = "+${list[0].vip_price}元"
                            }
                        } ?: kotlin.run {
                            tvPrice1.text = "+${list[0].vip_price}元"
                        }

                    } else {
                        cashIndex?.also { cashIndex ->
                            if (cashIndex.has_double_card_wait_bind!!) {
                                tvPrice1.text =

                                    "+${BigDecimal(list[0].no_vip_price).add(BigDecimal(cashIndex.has_double_card_wait_bind_amount!!))}元"
                            } else {
                                tvPrice1.text = "+${list[0].no_vip_price}元"
                            }
                        } ?: kotlin.run {
                            tvPrice1.text = "+${list[0].no_vip_price}元"
                        }
                    }
                    GlideEngine.createGlideEngine().loadImage(
                        requireContext(),
                        list[1].head_img,
                        ivReceive2,
                        R.mipmap.zb_default_icon
                    )
                    //判断是否置顶 isTop
                    if (list[1].is_top) iv2Top.visibility = View.VISIBLE else iv2Top.visibility =
                        View.GONE
                    if (list[1].is_recommend) iv2Recommend.visibility =
                        View.VISIBLE else iv2Recommend.visibility = View.GONE
                    tvReceiveTitle2.text = list[1].title
                    tvReceiveResidue2.text = "剩余${list[1].balance_count}"
                    //应用名称 appName
                    if (list[1].app_name.isNotEmpty()) {
                        tvAppName2.text = list[1].app_name
                    } else {
                        tvAppName2.text = list[1].type_name
                    }
                    if (list[1].is_vip) {
                        cashIndex?.also { cashIndex ->
                            if (cashIndex.has_double_card_wait_bind!!) {
                                tvPrice2.text =
                                    "+${BigDecimal(list[1].vip_price).add(BigDecimal(cashIndex.has_double_card_wait_bind_amount!!))}元"
                            } else {
                                tvPrice2.text = "+${list[1].vip_price}元"
                            }
                        } ?: kotlin.run {
                            tvPrice2.text = "+${list[1].vip_price}元"
                        }

                    } else {
                        cashIndex?.also { cashIndex ->
                            if (cashIndex.has_double_card_wait_bind!!) {
                                tvPrice2.text =

                                    "+${BigDecimal(list[1].no_vip_price).add(BigDecimal(cashIndex.has_double_card_wait_bind_amount!!))}元"
                            } else {
                                tvPrice2.text = "+${list[1].no_vip_price}元"
                            }
                        } ?: kotlin.run {
                            tvPrice2.text = "+${list[1].no_vip_price}元"
                        }
                    }
                    GlideEngine.createGlideEngine().loadImage(
                        requireContext(),
                        list[2].head_img,
                        ivReceive3,
                        R.mipmap.zb_default_icon
                    )
                    //判断是否置顶 isTop
                    if (list[2].is_top) iv3Top.visibility = View.VISIBLE else iv3Top.visibility =
                        View.GONE
                    if (list[2].is_recommend) iv3Recommend.visibility =
                        View.VISIBLE else iv3Recommend.visibility = View.GONE

                    tvReceiveTitle3.text = list[2].title
                    tvReceiveResidue3.text = "剩余${list[2].balance_count}"
                    //应用名称 appName
                    if (list[2].app_name.isNotEmpty()) {
                        tvAppName3.text = list[2].app_name
                    } else {
                        tvAppName3.text = list[2].type_name
                    }
                    if (list[2].is_vip) {
                        cashIndex?.also { cashIndex ->
                            if (cashIndex.has_double_card_wait_bind!!) {
                                tvPrice3.text =
                                    "+${BigDecimal(list[2].vip_price).add(BigDecimal(cashIndex.has_double_card_wait_bind_amount!!))}元"
                            } else {
                                tvPrice3.text = "+${list[2].vip_price}元"
                            }
                        } ?: kotlin.run {
                            tvPrice3.text = "+${list[2].vip_price}元"
                        }

                    } else {
                        cashIndex?.also { cashIndex ->
                            if (cashIndex.has_double_card_wait_bind!!) {
                                tvPrice3.text =

                                    "+${BigDecimal(list[2].no_vip_price).add(BigDecimal(cashIndex.has_double_card_wait_bind_amount!!))}元"
                            } else {
                                tvPrice3.text = "+${list[2].no_vip_price}元"
                            }
                        } ?: kotlin.run {
                            tvPrice3.text = "+${list[2].no_vip_price}元"
                        }
                    }
                    GlideEngine.createGlideEngine().loadImage(
                        requireContext(),
                        list[3].head_img,
                        ivReceive4,
                        R.mipmap.zb_default_icon
                    )
                    //判断是否置顶 isTop
                    if (list[3].is_top) iv4Top.visibility = View.VISIBLE else iv4Top.visibility =
                        View.GONE
                    if (list[3].is_recommend) iv4Recommend.visibility =
                        View.VISIBLE else iv4Recommend.visibility = View.GONE

                    tvReceiveTitle4.text = list[3].title
                    tvReceiveResidue4.text = "剩余${list[3].balance_count}"
                    //应用名称 appName
                    if (list[3].app_name.isNotEmpty()) {
                        tvAppName4.text = list[3].app_name
                    } else {
                        tvAppName4.text = list[3].type_name
                    }
                    if (list[3].is_vip) {
                        cashIndex?.also { cashIndex ->
                            if (cashIndex.has_double_card_wait_bind!!) {
                                tvPrice4.text =
                                    "+${BigDecimal(list[3].vip_price).add(BigDecimal(cashIndex.has_double_card_wait_bind_amount!!))}元"
                            } else {
                                tvPrice4.text = "+${list[3].vip_price}元"
                            }
                        } ?: kotlin.run {
                            tvPrice4.text = "+${list[3].vip_price}元"
                        }

                    } else {
                        cashIndex?.also { cashIndex ->
                            if (cashIndex.has_double_card_wait_bind!!) {
                                tvPrice4.text =

                                    "+${BigDecimal(list[3].no_vip_price).add(BigDecimal(cashIndex.has_double_card_wait_bind_amount!!))}元"
                            } else {
                                tvPrice4.text = "+${list[3].no_vip_price}元"
                            }
                        } ?: kotlin.run {
                            tvPrice4.text = "+${list[3].no_vip_price}元"
                        }
                    }
                    GlideEngine.createGlideEngine().loadImage(
                        requireContext(),
                        list[4].head_img,
                        ivReceive5,
                        R.mipmap.zb_default_icon
                    )
                    //判断是否置顶 isTop
                    if (list[4].is_top) iv5Top.visibility = View.VISIBLE else iv5Top.visibility =
                        View.GONE
                    if (list[4].is_recommend) iv5Recommend.visibility =
                        View.VISIBLE else iv5Recommend.visibility = View.GONE


                    tvReceiveTitle5.text = list[4].title
                    tvReceiveResidue5.text = "剩余${list[4].balance_count}"
                    //应用名称 appName
                    if (list[4].app_name.isNotEmpty()) {
                        tvAppName5.text = list[4].app_name
                    } else {
                        tvAppName5.text = list[4].type_name
                    }
                    if (list[4].is_vip) {
                        cashIndex?.also { cashIndex ->
                            if (cashIndex.has_double_card_wait_bind!!) {
                                tvPrice5.text =
                                    "+${BigDecimal(list[4].vip_price).add(BigDecimal(cashIndex.has_double_card_wait_bind_amount!!))}元"
                            } else {
                                tvPrice5.text = "+${list[4].vip_price}元"
                            }
                        } ?: kotlin.run {
                            tvPrice5.text = "+${list[4].vip_price}元"
                        }

                    } else {
                        cashIndex?.also { cashIndex ->
                            if (cashIndex.has_double_card_wait_bind!!) {
                                tvPrice5.text =

                                    "+${BigDecimal(list[4].no_vip_price).add(BigDecimal(cashIndex.has_double_card_wait_bind_amount!!))}元"
                            } else {
                                tvPrice5.text = "+${list[4].no_vip_price}元"
                            }
                        } ?: kotlin.run {
                            tvPrice5.text = "+${list[4].no_vip_price}元"
                        }
                    }
                    GlideEngine.createGlideEngine().loadImage(
                        requireContext(),
                        list[5].head_img,
                        ivReceive6,
                        R.mipmap.zb_default_icon
                    )
                    //判断是否置顶 isTop
                    if (list[5].is_top) iv6Top.visibility = View.VISIBLE else iv6Top.visibility =
                        View.GONE
                    if (list[5].is_recommend) iv6Recommend.visibility =
                        View.VISIBLE else iv6Recommend.visibility = View.GONE

                    tvReceiveTitle6.text = list[5].title
                    tvReceiveResidue6.text = "剩余${list[5].balance_count}"
                    //应用名称 appName
                    if (list[5].app_name.isNotEmpty()) {
                        tvAppName6.text = list[5].app_name
                    } else {
                        tvAppName6.text = list[5].type_name
                    }
                    if (list[5].is_vip) {
                        cashIndex?.also { cashIndex ->
                            if (cashIndex.has_double_card_wait_bind!!) {
                                tvPrice6.text =
                                    "+${BigDecimal(list[5].vip_price).add(BigDecimal(cashIndex.has_double_card_wait_bind_amount!!))}元"
                            } else {
                                tvPrice6.text = "+${list[5].vip_price}元"
                            }
                        } ?: kotlin.run {
                            tvPrice6.text = "+${list[5].vip_price}元"
                        }

                    } else {
                        cashIndex?.also { cashIndex ->
                            if (cashIndex.has_double_card_wait_bind!!) {
                                tvPrice6.text =

                                    "+${BigDecimal(list[5].no_vip_price).add(BigDecimal(cashIndex.has_double_card_wait_bind_amount!!))}元"
                            } else {
                                tvPrice6.text = "+${list[5].no_vip_price}元"
                            }
                        } ?: kotlin.run {
                            tvPrice6.text = "+${list[5].no_vip_price}元"
                        }
                    }
                    ll1.setOnClickListener(
                        RecommendItemClick16(
                            list
                        )
                    )
                    ll2.setOnClickListener(
                        TaskRewardClick1A(
                            list
                        )
                    )
                    ll3.setOnClickListener(
                        TaskRewardClick2A(
                            list
                        )
                    )
                    ll4.setOnClickListener(
                        TaskRewardClick3(
                            list
                        )
                    )
                    ll5.setOnClickListener(
                        TaskRewardClick4(
                            list
                        )
                    )
                    ll6.setOnClickListener(
                        TaskRewardClick5(
                            list
                        )
                    )
                }
            }
        }
    }
}
