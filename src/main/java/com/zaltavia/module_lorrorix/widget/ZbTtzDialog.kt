/*
 * Builds and shows a dialog that offers up to six recommended tasks from a list of
 * ZbTaskInfoData.Data and lets the user start one of them. The single show method inflates
 * dialog_zb_ttz and sums one base price per item (vip_price when is_vip is true, otherwise
 * no_vip_price) into a header total. It then picks a branch by list size that makes that many rows
 * visible, fills each row with image, title, remaining count and price, and wires each visible
 * row's go button. Labels and clicks both consult the shared ZbMainNewFragment.cashIndexData. When
 * it is non-null and has_double_card_wait_bind is true, the row price adds
 * has_double_card_wait_bind_amount, and a click passes 3 and that amount to
 * ZbSdk.releaseDefaultTask instead of 0 and "0". Every go click and the close icon cancel the
 * dialog, and the window is sized only after show().
 */
package com.zaltavia.module_lorrorix.widget

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.task.api.ZbSdk
import com.zaltavia.frame.api.bean.ZbTaskInfoData
import com.zaltavia.module_lorrorix.R
import com.zaltavia.module_lorrorix.fragment.ZbMainNewFragment
import com.zaltavia.utils.picture.GlideEngine
import java.math.BigDecimal

object ZbTtzDialog {
    /**
     * 弹窗，推荐
     */
    @SuppressLint("SetTextI18n")
    @JvmStatic
    fun show(context: Context, data: ArrayList<ZbTaskInfoData.Data>) {
        // The dialog is created, not shown, before any listener is built, so every click lambda
        // below can capture this reference and call cancel() on it. The builder receives the
        // AccountDialogStyle theme, which supplies the dialog's look. Nothing is displayed until
        // show() at the end, after the content view and the cancel rules have been set.
        var mDialog = AlertDialog.Builder(context, R.style.AccountDialogStyle).create()
        // The view is inflated with no parent, so the layout_ attributes on the XML root are not
        // turned into layout params. The dialog's final width and height come instead from
        // setLayout on the window at the end of this method.
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_zb_ttz, null)

        // The close icon is wired after the size branch, outside the when, so it cancels the
        // dialog for every list size, including an empty list for which no branch runs.
        val ivClose: ImageView = view.findViewById(R.id.iv_close)
        // Receives the header total computed below. It is written once, before any row is filled,
        // and it does not change when a row is clicked.
        val tvAllAmount: TextView = view.findViewById(R.id.tv_all_amount)

        // Each of the six rows is a LinearLayout that holds an image, a title, a remaining count,
        // a price and a go button, all looked up by ids numbered 1 to 6. In every branch row n
        // shows data[n - 1], so the row number and the list index always differ by one.
        val ll1: LinearLayout = view.findViewById(R.id.ll1)
        val ivRecommend1: ImageView = view.findViewById(R.id.iv_recommend1)
        val tvRecommendTitle1: TextView = view.findViewById(R.id.tv_recommend_title1)
        val tvRecommendResidue1: TextView = view.findViewById(R.id.tv_recommend_residue1)
        val tvRecommendPrice1: TextView = view.findViewById(R.id.tv_recommend_price1)
        // Row 1's go button gets a listener in every non-empty branch, and that listener always
        // releases data[0].
        val tvGoTask1: TextView = view.findViewById(R.id.tv_go_task1)

        // Row 2 is filled and wired only when the list has two or more items. With exactly one
        // item it is set INVISIBLE and its go button receives no listener.
        val ll2: LinearLayout = view.findViewById(R.id.ll2)
        val ivRecommend2: ImageView = view.findViewById(R.id.iv_recommend2)
        val tvRecommendTitle2: TextView = view.findViewById(R.id.tv_recommend_title2)
        val tvRecommendResidue2: TextView = view.findViewById(R.id.tv_recommend_residue2)
        val tvRecommendPrice2: TextView = view.findViewById(R.id.tv_recommend_price2)
        val tvGoTask2: TextView = view.findViewById(R.id.tv_go_task2)

        // Row 3 is used from three items upward. For one or two items it stays INVISIBLE and none
        // of its views are written.
        val ll3: LinearLayout = view.findViewById(R.id.ll3)
        val ivRecommend3: ImageView = view.findViewById(R.id.iv_recommend3)
        val tvRecommendTitle3: TextView = view.findViewById(R.id.tv_recommend_title3)
        val tvRecommendResidue3: TextView = view.findViewById(R.id.tv_recommend_residue3)
        val tvRecommendPrice3: TextView = view.findViewById(R.id.tv_recommend_price3)
        val tvGoTask3: TextView = view.findViewById(R.id.tv_go_task3)

        // Row 4 is visible only in the four-item, five-item and six-or-more branches.
        val ll4: LinearLayout = view.findViewById(R.id.ll4)
        val ivRecommend4: ImageView = view.findViewById(R.id.iv_recommend4)
        val tvRecommendTitle4: TextView = view.findViewById(R.id.tv_recommend_title4)
        val tvRecommendResidue4: TextView = view.findViewById(R.id.tv_recommend_residue4)
        val tvRecommendPrice4: TextView = view.findViewById(R.id.tv_recommend_price4)
        val tvGoTask4: TextView = view.findViewById(R.id.tv_go_task4)

        // Row 5 is visible only for five or more items. In the five-item branch it is the last
        // filled row and reads data[4].
        val ll5: LinearLayout = view.findViewById(R.id.ll5)
        val ivRecommend5: ImageView = view.findViewById(R.id.iv_recommend5)
        val tvRecommendTitle5: TextView = view.findViewById(R.id.tv_recommend_title5)
        val tvRecommendResidue5: TextView = view.findViewById(R.id.tv_recommend_residue5)
        val tvRecommendPrice5: TextView = view.findViewById(R.id.tv_recommend_price5)
        val tvGoTask5: TextView = view.findViewById(R.id.tv_go_task5)

        // Row 6 becomes visible only in the six-or-more branch, the one case in which data[5]
        // exists to fill it.
        val ll6: LinearLayout = view.findViewById(R.id.ll6)
        val ivRecommend6: ImageView = view.findViewById(R.id.iv_recommend6)
        val tvRecommendTitle6: TextView = view.findViewById(R.id.tv_recommend_title6)
        val tvRecommendResidue6: TextView = view.findViewById(R.id.tv_recommend_residue6)
        val tvRecommendPrice6: TextView = view.findViewById(R.id.tv_recommend_price6)
        val tvGoTask6: TextView = view.findViewById(R.id.tv_go_task6)

        var allAmount = 0.0;
        for (i in 0 until data.size) {
            // Picks vip_price or no_vip_price by is_vip alone and never adds
            // has_double_card_wait_bind_amount. When that amount applies, the header can be lower
            // than the sum of the row labels. Example: a vip item with vip_price 10 and an amount
            // of 2 shows 12元 in its row but adds only 10 here.
            allAmount += if (data[i].is_vip) data[i].vip_price.toDouble() else data[i].no_vip_price.toDouble()
        }
        // %.1f keeps exactly one decimal, so a total of 5.5 prints as 5.5, 6 as 6.0 and 12.34 as
        // 12.3. The default locale chooses the decimal separator. A single space is appended after
        // the number. For an empty list the loop does not run, so the text is 0.0 followed by that
        // space.
        tvAllAmount.text = String.format("%.1f", allAmount) + " "
        // Each branch sets all six row visibilities and fills as many rows as there are items, up
        // to six, so indexing data stays within bounds.
        when (data.size) {
            // One item: only row 1 is visible. Rows 2 to 6 are INVISIBLE rather than GONE, so they
            // keep their layout space and the dialog has the same height as with six rows. Only
            // tvGoTask1 gets a listener in this branch.
            1 -> {
                ll1.visibility = View.VISIBLE
                ll2.visibility = View.INVISIBLE
                ll3.visibility = View.INVISIBLE
                ll4.visibility = View.INVISIBLE
                ll5.visibility = View.INVISIBLE
                ll6.visibility = View.INVISIBLE

                // The image comes from head_img through the project's GlideEngine wrapper into row
                // 1's ImageView. createGlideEngine() is called once for each row that is filled.
                GlideEngine.createGlideEngine().loadImage(context, data[0].head_img, ivRecommend1)
                tvRecommendTitle1.text = data[0].title
                // balance_count is appended straight after the 剩余 (remaining) prefix with no
                // separator. A count of 5 reads 剩余5, and a count of 0 reads 剩余0.
                tvRecommendResidue1.text = "剩余" + data[0].balance_count
                // Row price: the base is vip_price when is_vip is true, otherwise no_vip_price.
                // The base is shown unchanged with 元 appended, unless cashIndexData is non-null
                // and its has_double_card_wait_bind flag is true, in which case the amount is
                // added first. This same four-way choice repeats for every row in every branch,
                // changing only the index and the target TextView.
                if (data[0].is_vip) {
                    // cashIndexData is read from ZbMainNewFragment while the dialog is being
                    // built. A later change to that shared value does not relabel rows that are
                    // already shown.
                    if (null == ZbMainNewFragment.cashIndexData) {
                        tvRecommendPrice1.text = data[0].vip_price + "元"
                    } else {
                        // This line is reached only when cashIndexData is non-null, so the ?.
                        // cannot short-circuit here. The !! still throws NullPointerException if
                        // the has_double_card_wait_bind flag itself is null, which aborts show()
                        // before the dialog appears.
                        if (ZbMainNewFragment.cashIndexData?.has_double_card_wait_bind!!) {
                            // BigDecimal addition avoids binary rounding and keeps the larger
                            // scale of its two operands. vip_price "9.90" plus an amount of "0.1"
                            // gives 10.00, shown as 10.00元, and "12" plus "3" gives 15元. Both
                            // strings must parse as decimals or the constructor throws
                            // NumberFormatException, and the amount must be non-null because of
                            // !!.
                            tvRecommendPrice1.text =
                                BigDecimal(data[0].vip_price).add(BigDecimal(ZbMainNewFragment.cashIndexData?.has_double_card_wait_bind_amount!!))
                                    .toString() + "元"
                        } else {
                            // Flag false: the price string is shown exactly as received, so "9.90"
                            // appears as 9.90元 with its original digits and is not reformatted.
                            tvRecommendPrice1.text = data[0].vip_price + "元"
                        }
                    }
                } else {
                    // A non-vip item follows the same rule with no_vip_price as the base. The null
                    // case shows the plain string with 元, for example "20" as 20元.
                    if (null == ZbMainNewFragment.cashIndexData) {
                        tvRecommendPrice1.text = data[0].no_vip_price + "元"
                    } else {
                        if (ZbMainNewFragment.cashIndexData?.has_double_card_wait_bind!!) {
                            // Example for a non-vip item: no_vip_price "20" plus an amount of "5"
                            // shows 25元, while the header total above still counts only 20 for
                            // this item.
                            tvRecommendPrice1.text =
                                BigDecimal(data[0].no_vip_price).add(BigDecimal(ZbMainNewFragment.cashIndexData?.has_double_card_wait_bind_amount!!))
                                    .toString() + "元"
                        } else {
                            tvRecommendPrice1.text = data[0].no_vip_price + "元"
                        }
                    }
                }
                // cashIndexData and its flag are read again when the button is tapped, not reused
                // from the moment the label was set. If the shared value changes while the dialog
                // is open, the release call can take a different branch from the one that chose
                // the shown price. data[0] is also read at tap time from the captured list.
                tvGoTask1.setOnClickListener {
                    if (null == ZbMainNewFragment.cashIndexData) {
                        // With no shared data, data[0].id is released with the arguments 0, 0 and
                        // the string "0".
                        ZbSdk.getInstance().releaseDefaultTask(data[0].id, 0, 0, "0");
                    } else {
                        // Flag true: the third argument becomes 3 and the fourth is
                        // has_double_card_wait_bind_amount, the same value that was added to the
                        // row's shown price. The !! throws if either the flag or the amount is
                        // null at tap time.
                        if (ZbMainNewFragment.cashIndexData?.has_double_card_wait_bind!!) {
                            ZbSdk.getInstance().releaseDefaultTask(
                                data[0].id,
                                0,
                                3,
                                ZbMainNewFragment.cashIndexData?.has_double_card_wait_bind_amount!!
                            );
                        } else {
                            // Flag false falls back to exactly the same call as the case with no
                            // shared data.
                            ZbSdk.getInstance().releaseDefaultTask(data[0].id, 0, 0, "0");

                        }
                    }
                    // cancel() runs only after releaseDefaultTask returns, so a release call that
                    // throws leaves the dialog open. Otherwise every go tap closes the dialog
                    // after starting one task, which means at most one task per dialog is started
                    // through these buttons.
                    mDialog.cancel()
                }
            }
            // Two items: rows 1 and 2 are visible, and rows 3 to 6 are INVISIBLE. Rows 1 and 2 are
            // filled exactly as in the one-item branch, using indices 0 and 1.
            2 -> {
                ll1.visibility = View.VISIBLE
                ll2.visibility = View.VISIBLE
                ll3.visibility = View.INVISIBLE
                ll4.visibility = View.INVISIBLE
                ll5.visibility = View.INVISIBLE
                ll6.visibility = View.INVISIBLE

                GlideEngine.createGlideEngine().loadImage(context, data[0].head_img, ivRecommend1)
                tvRecommendTitle1.text = data[0].title
                tvRecommendResidue1.text = "剩余" + data[0].balance_count
                if (data[0].is_vip) {
                    if (null == ZbMainNewFragment.cashIndexData) {
                        tvRecommendPrice1.text = data[0].vip_price + "元"
                    } else {
                        if (ZbMainNewFragment.cashIndexData?.has_double_card_wait_bind!!) {
                            tvRecommendPrice1.text =
                                BigDecimal(data[0].vip_price).add(BigDecimal(ZbMainNewFragment.cashIndexData?.has_double_card_wait_bind_amount!!))
                                    .toString() + "元"
                        } else {
                            tvRecommendPrice1.text = data[0].vip_price + "元"
                        }
                    }
                } else {
                    if (null == ZbMainNewFragment.cashIndexData) {
                        tvRecommendPrice1.text = data[0].no_vip_price + "元"
                    } else {
                        if (ZbMainNewFragment.cashIndexData?.has_double_card_wait_bind!!) {
                            tvRecommendPrice1.text =
                                BigDecimal(data[0].no_vip_price).add(BigDecimal(ZbMainNewFragment.cashIndexData?.has_double_card_wait_bind_amount!!))
                                    .toString() + "元"
                        } else {
                            tvRecommendPrice1.text = data[0].no_vip_price + "元"
                        }
                    }
                }

                // Row 2 reads data[1], which is valid because this branch runs only when the list
                // holds exactly two items.
                GlideEngine.createGlideEngine().loadImage(context, data[1].head_img, ivRecommend2)
                tvRecommendTitle2.text = data[1].title
                tvRecommendResidue2.text = "剩余" + data[1].balance_count
                if (data[1].is_vip) {
                    if (null == ZbMainNewFragment.cashIndexData) {
                        tvRecommendPrice2.text = data[1].vip_price + "元"
                    } else {
                        if (ZbMainNewFragment.cashIndexData?.has_double_card_wait_bind!!) {
                            tvRecommendPrice2.text =
                                BigDecimal(data[1].vip_price).add(BigDecimal(ZbMainNewFragment.cashIndexData?.has_double_card_wait_bind_amount!!))
                                    .toString() + "元"
                        } else {
                            tvRecommendPrice2.text = data[1].vip_price + "元"
                        }
                    }
                } else {
                    if (null == ZbMainNewFragment.cashIndexData) {
                        tvRecommendPrice2.text = data[1].no_vip_price + "元"
                    } else {
                        if (ZbMainNewFragment.cashIndexData?.has_double_card_wait_bind!!) {
                            tvRecommendPrice2.text =
                                BigDecimal(data[1].no_vip_price).add(BigDecimal(ZbMainNewFragment.cashIndexData?.has_double_card_wait_bind_amount!!))
                                    .toString() + "元"
                        } else {
                            tvRecommendPrice2.text = data[1].no_vip_price + "元"
                        }
                    }
                }

                // Each branch attaches its own listeners. Because show() inflates a new view on
                // every call, no listener left over from another list size can remain on these
                // buttons.
                tvGoTask1.setOnClickListener {
                    if (null == ZbMainNewFragment.cashIndexData) {
                        ZbSdk.getInstance().releaseDefaultTask(data[0].id, 0, 0, "0");
                    } else {
                        if (ZbMainNewFragment.cashIndexData?.has_double_card_wait_bind!!) {
                            ZbSdk.getInstance().releaseDefaultTask(
                                data[0].id,
                                0,
                                3,
                                ZbMainNewFragment.cashIndexData?.has_double_card_wait_bind_amount!!
                            );
                        } else {
                            ZbSdk.getInstance().releaseDefaultTask(data[0].id, 0, 0, "0");

                        }
                    }
                    mDialog.cancel()
                }

                // tvGoTask2 releases data[1]. Go buttons for rows beyond the list size get no
                // listener, and their rows are INVISIBLE, so they do not respond to taps.
                tvGoTask2.setOnClickListener {
                    if (null == ZbMainNewFragment.cashIndexData) {
                        ZbSdk.getInstance().releaseDefaultTask(data[1].id, 0, 0, "0");
                    } else {
                        if (ZbMainNewFragment.cashIndexData?.has_double_card_wait_bind!!) {
                            ZbSdk.getInstance().releaseDefaultTask(
                                data[1].id,
                                0,
                                3,
                                ZbMainNewFragment.cashIndexData?.has_double_card_wait_bind_amount!!
                            );
                        } else {
                            ZbSdk.getInstance().releaseDefaultTask(data[1].id, 0, 0, "0");

                        }
                    }
                    mDialog.cancel()
                }
            }
            // Three items, for example a vip item at "8", a non-vip item at "6.5" and a vip item
            // at "3", with cashIndexData null. Rows 1 to 3 then show 8元, 6.5元 and 3元, rows 4 to 6
            // stay INVISIBLE, and the header shows 17.5.
            3 -> {
                ll1.visibility = View.VISIBLE
                ll2.visibility = View.VISIBLE
                ll3.visibility = View.VISIBLE
                ll4.visibility = View.INVISIBLE
                ll5.visibility = View.INVISIBLE
                ll6.visibility = View.INVISIBLE

                GlideEngine.createGlideEngine().loadImage(context, data[0].head_img, ivRecommend1)
                tvRecommendTitle1.text = data[0].title
                tvRecommendResidue1.text = "剩余" + data[0].balance_count
                if (data[0].is_vip) {
                    if (null == ZbMainNewFragment.cashIndexData) {
                        tvRecommendPrice1.text = data[0].vip_price + "元"
                    } else {
                        if (ZbMainNewFragment.cashIndexData?.has_double_card_wait_bind!!) {
                            tvRecommendPrice1.text =
                                BigDecimal(data[0].vip_price).add(BigDecimal(ZbMainNewFragment.cashIndexData?.has_double_card_wait_bind_amount!!))
                                    .toString() + "元"
                        } else {
                            tvRecommendPrice1.text = data[0].vip_price + "元"
                        }
                    }
                } else {
                    if (null == ZbMainNewFragment.cashIndexData) {
                        tvRecommendPrice1.text = data[0].no_vip_price + "元"
                    } else {
                        if (ZbMainNewFragment.cashIndexData?.has_double_card_wait_bind!!) {
                            tvRecommendPrice1.text =
                                BigDecimal(data[0].no_vip_price).add(BigDecimal(ZbMainNewFragment.cashIndexData?.has_double_card_wait_bind_amount!!))
                                    .toString() + "元"
                        } else {
                            tvRecommendPrice1.text = data[0].no_vip_price + "元"
                        }
                    }
                }

                // Row 2 in the three-item branch is filled the same way as in the two-item branch
                // and reads data[1].
                GlideEngine.createGlideEngine().loadImage(context, data[1].head_img, ivRecommend2)
                tvRecommendTitle2.text = data[1].title
                tvRecommendResidue2.text = "剩余" + data[1].balance_count
                if (data[1].is_vip) {
                    if (null == ZbMainNewFragment.cashIndexData) {
                        tvRecommendPrice2.text = data[1].vip_price + "元"
                    } else {
                        if (ZbMainNewFragment.cashIndexData?.has_double_card_wait_bind!!) {
                            tvRecommendPrice2.text =
                                BigDecimal(data[1].vip_price).add(BigDecimal(ZbMainNewFragment.cashIndexData?.has_double_card_wait_bind_amount!!))
                                    .toString() + "元"
                        } else {
                            tvRecommendPrice2.text = data[1].vip_price + "元"
                        }
                    }
                } else {
                    if (null == ZbMainNewFragment.cashIndexData) {
                        tvRecommendPrice2.text = data[1].no_vip_price + "元"
                    } else {
                        if (ZbMainNewFragment.cashIndexData?.has_double_card_wait_bind!!) {
                            tvRecommendPrice2.text =
                                BigDecimal(data[1].no_vip_price).add(BigDecimal(ZbMainNewFragment.cashIndexData?.has_double_card_wait_bind_amount!!))
                                    .toString() + "元"
                        } else {
                            tvRecommendPrice2.text = data[1].no_vip_price + "元"
                        }
                    }
                }
                // Row 3 reads data[2]. Its price block matches rows 1 and 2, with only the index
                // and the target views changed.
                GlideEngine.createGlideEngine().loadImage(context, data[2].head_img, ivRecommend3)
                tvRecommendTitle3.text = data[2].title
                tvRecommendResidue3.text = "剩余" + data[2].balance_count
                if (data[2].is_vip) {
                    if (null == ZbMainNewFragment.cashIndexData) {
                        tvRecommendPrice3.text = data[2].vip_price + "元"
                    } else {
                        if (ZbMainNewFragment.cashIndexData?.has_double_card_wait_bind!!) {
                            tvRecommendPrice3.text =
                                BigDecimal(data[2].vip_price).add(BigDecimal(ZbMainNewFragment.cashIndexData?.has_double_card_wait_bind_amount!!))
                                    .toString() + "元"
                        } else {
                            tvRecommendPrice3.text = data[2].vip_price + "元"
                        }
                    }
                } else {
                    if (null == ZbMainNewFragment.cashIndexData) {
                        tvRecommendPrice3.text = data[2].no_vip_price + "元"
                    } else {
                        if (ZbMainNewFragment.cashIndexData?.has_double_card_wait_bind!!) {
                            tvRecommendPrice3.text =
                                BigDecimal(data[2].no_vip_price).add(BigDecimal(ZbMainNewFragment.cashIndexData?.has_double_card_wait_bind_amount!!))
                                    .toString() + "元"
                        } else {
                            tvRecommendPrice3.text = data[2].no_vip_price + "元"
                        }
                    }
                }

                // Three listeners are attached, one per visible row, each bound to the item at the
                // same index. Buttons 4 to 6 receive none.
                tvGoTask1.setOnClickListener {
                    if (null == ZbMainNewFragment.cashIndexData) {
                        ZbSdk.getInstance().releaseDefaultTask(data[0].id, 0, 0, "0");
                    } else {
                        if (ZbMainNewFragment.cashIndexData?.has_double_card_wait_bind!!) {
                            ZbSdk.getInstance().releaseDefaultTask(
                                data[0].id,
                                0,
                                3,
                                ZbMainNewFragment.cashIndexData?.has_double_card_wait_bind_amount!!
                            );
                        } else {
                            ZbSdk.getInstance().releaseDefaultTask(data[0].id, 0, 0, "0");

                        }
                    }
                    mDialog.cancel()
                }

                tvGoTask2.setOnClickListener {
                    if (null == ZbMainNewFragment.cashIndexData) {
                        ZbSdk.getInstance().releaseDefaultTask(data[1].id, 0, 0, "0");
                    } else {
                        if (ZbMainNewFragment.cashIndexData?.has_double_card_wait_bind!!) {
                            ZbSdk.getInstance().releaseDefaultTask(
                                data[1].id,
                                0,
                                3,
                                ZbMainNewFragment.cashIndexData?.has_double_card_wait_bind_amount!!
                            );
                        } else {
                            ZbSdk.getInstance().releaseDefaultTask(data[1].id, 0, 0, "0");

                        }
                    }
                    mDialog.cancel()
                }

                // Row 3's button releases data[2] and, like the others, rechecks the shared flag
                // at tap time.
                tvGoTask3.setOnClickListener {
                    if (null == ZbMainNewFragment.cashIndexData) {
                        ZbSdk.getInstance().releaseDefaultTask(data[2].id, 0, 0, "0");
                    } else {
                        if (ZbMainNewFragment.cashIndexData?.has_double_card_wait_bind!!) {
                            ZbSdk.getInstance().releaseDefaultTask(
                                data[2].id,
                                0,
                                3,
                                ZbMainNewFragment.cashIndexData?.has_double_card_wait_bind_amount!!
                            );
                        } else {
                            ZbSdk.getInstance().releaseDefaultTask(data[2].id, 0, 0, "0");

                        }
                    }
                    mDialog.cancel()
                }
            }
            // Four items, with cashIndexData present, the flag true and an amount of "1.5". An
            // item with vip_price "10" shows 11.5元, and its go button calls releaseDefaultTask(id,
            // 0, 3, "1.5"). The header total still sums only the base prices.
            4 -> {
                ll1.visibility = View.VISIBLE
                ll2.visibility = View.VISIBLE
                ll3.visibility = View.VISIBLE
                ll4.visibility = View.VISIBLE
                ll5.visibility = View.INVISIBLE
                ll6.visibility = View.INVISIBLE

                GlideEngine.createGlideEngine().loadImage(context, data[0].head_img, ivRecommend1)
                tvRecommendTitle1.text = data[0].title
                tvRecommendResidue1.text = "剩余" + data[0].balance_count
                if (data[0].is_vip) {
                    if (null == ZbMainNewFragment.cashIndexData) {
                        tvRecommendPrice1.text = data[0].vip_price + "元"
                    } else {
                        if (ZbMainNewFragment.cashIndexData?.has_double_card_wait_bind!!) {
                            tvRecommendPrice1.text =
                                BigDecimal(data[0].vip_price).add(BigDecimal(ZbMainNewFragment.cashIndexData?.has_double_card_wait_bind_amount!!))
                                    .toString() + "元"
                        } else {
                            tvRecommendPrice1.text = data[0].vip_price + "元"
                        }
                    }
                } else {
                    if (null == ZbMainNewFragment.cashIndexData) {
                        tvRecommendPrice1.text = data[0].no_vip_price + "元"
                    } else {
                        if (ZbMainNewFragment.cashIndexData?.has_double_card_wait_bind!!) {
                            tvRecommendPrice1.text =
                                BigDecimal(data[0].no_vip_price).add(BigDecimal(ZbMainNewFragment.cashIndexData?.has_double_card_wait_bind_amount!!))
                                    .toString() + "元"
                        } else {
                            tvRecommendPrice1.text = data[0].no_vip_price + "元"
                        }
                    }
                }

                GlideEngine.createGlideEngine().loadImage(context, data[1].head_img, ivRecommend2)
                tvRecommendTitle2.text = data[1].title
                tvRecommendResidue2.text = "剩余" + data[1].balance_count
                if (data[1].is_vip) {
                    if (null == ZbMainNewFragment.cashIndexData) {
                        tvRecommendPrice2.text = data[1].vip_price + "元"
                    } else {
                        if (ZbMainNewFragment.cashIndexData?.has_double_card_wait_bind!!) {
                            tvRecommendPrice2.text =
                                BigDecimal(data[1].vip_price).add(BigDecimal(ZbMainNewFragment.cashIndexData?.has_double_card_wait_bind_amount!!))
                                    .toString() + "元"
                        } else {
                            tvRecommendPrice2.text = data[1].vip_price + "元"
                        }
                    }
                } else {
                    if (null == ZbMainNewFragment.cashIndexData) {
                        tvRecommendPrice2.text = data[1].no_vip_price + "元"
                    } else {
                        if (ZbMainNewFragment.cashIndexData?.has_double_card_wait_bind!!) {
                            tvRecommendPrice2.text =
                                BigDecimal(data[1].no_vip_price).add(BigDecimal(ZbMainNewFragment.cashIndexData?.has_double_card_wait_bind_amount!!))
                                    .toString() + "元"
                        } else {
                            tvRecommendPrice2.text = data[1].no_vip_price + "元"
                        }
                    }
                }
                GlideEngine.createGlideEngine().loadImage(context, data[2].head_img, ivRecommend3)
                tvRecommendTitle3.text = data[2].title
                tvRecommendResidue3.text = "剩余" + data[2].balance_count
                if (data[2].is_vip) {
                    if (null == ZbMainNewFragment.cashIndexData) {
                        tvRecommendPrice3.text = data[2].vip_price + "元"
                    } else {
                        if (ZbMainNewFragment.cashIndexData?.has_double_card_wait_bind!!) {
                            tvRecommendPrice3.text =
                                BigDecimal(data[2].vip_price).add(BigDecimal(ZbMainNewFragment.cashIndexData?.has_double_card_wait_bind_amount!!))
                                    .toString() + "元"
                        } else {
                            tvRecommendPrice3.text = data[2].vip_price + "元"
                        }
                    }
                } else {
                    if (null == ZbMainNewFragment.cashIndexData) {
                        tvRecommendPrice3.text = data[2].no_vip_price + "元"
                    } else {
                        if (ZbMainNewFragment.cashIndexData?.has_double_card_wait_bind!!) {
                            tvRecommendPrice3.text =
                                BigDecimal(data[2].no_vip_price).add(BigDecimal(ZbMainNewFragment.cashIndexData?.has_double_card_wait_bind_amount!!))
                                    .toString() + "元"
                        } else {
                            tvRecommendPrice3.text = data[2].no_vip_price + "元"
                        }
                    }
                }
                // Row 4 reads data[3], the last valid index when the list holds exactly four
                // items.
                GlideEngine.createGlideEngine().loadImage(context, data[3].head_img, ivRecommend4)
                tvRecommendTitle4.text = data[3].title
                tvRecommendResidue4.text = "剩余" + data[3].balance_count
                if (data[3].is_vip) {
                    if (null == ZbMainNewFragment.cashIndexData) {
                        tvRecommendPrice4.text = data[3].vip_price + "元"
                    } else {
                        if (ZbMainNewFragment.cashIndexData?.has_double_card_wait_bind!!) {
                            tvRecommendPrice4.text =
                                BigDecimal(data[3].vip_price).add(BigDecimal(ZbMainNewFragment.cashIndexData?.has_double_card_wait_bind_amount!!))
                                    .toString() + "元"
                        } else {
                            tvRecommendPrice4.text = data[3].vip_price + "元"
                        }
                    }
                } else {
                    if (null == ZbMainNewFragment.cashIndexData) {
                        tvRecommendPrice4.text = data[3].no_vip_price + "元"
                    } else {
                        if (ZbMainNewFragment.cashIndexData?.has_double_card_wait_bind!!) {
                            tvRecommendPrice4.text =
                                BigDecimal(data[3].no_vip_price).add(BigDecimal(ZbMainNewFragment.cashIndexData?.has_double_card_wait_bind_amount!!))
                                    .toString() + "元"
                        } else {
                            tvRecommendPrice4.text = data[3].no_vip_price + "元"
                        }
                    }
                }

                // The four listeners mirror the rows above: button n releases data[n - 1], and
                // each one re-reads cashIndexData when it is tapped.
                tvGoTask1.setOnClickListener {
                    if (null == ZbMainNewFragment.cashIndexData) {
                        ZbSdk.getInstance().releaseDefaultTask(data[0].id, 0, 0, "0");
                    } else {
                        if (ZbMainNewFragment.cashIndexData?.has_double_card_wait_bind!!) {
                            ZbSdk.getInstance().releaseDefaultTask(
                                data[0].id,
                                0,
                                3,
                                ZbMainNewFragment.cashIndexData?.has_double_card_wait_bind_amount!!
                            );
                        } else {
                            ZbSdk.getInstance().releaseDefaultTask(data[0].id, 0, 0, "0");

                        }
                    }
                    mDialog.cancel()
                }

                tvGoTask2.setOnClickListener {
                    if (null == ZbMainNewFragment.cashIndexData) {
                        ZbSdk.getInstance().releaseDefaultTask(data[1].id, 0, 0, "0");
                    } else {
                        if (ZbMainNewFragment.cashIndexData?.has_double_card_wait_bind!!) {
                            ZbSdk.getInstance().releaseDefaultTask(
                                data[1].id,
                                0,
                                3,
                                ZbMainNewFragment.cashIndexData?.has_double_card_wait_bind_amount!!
                            );
                        } else {
                            ZbSdk.getInstance().releaseDefaultTask(data[1].id, 0, 0, "0");

                        }
                    }
                    mDialog.cancel()
                }

                tvGoTask3.setOnClickListener {
                    if (null == ZbMainNewFragment.cashIndexData) {
                        ZbSdk.getInstance().releaseDefaultTask(data[2].id, 0, 0, "0");
                    } else {
                        if (ZbMainNewFragment.cashIndexData?.has_double_card_wait_bind!!) {
                            ZbSdk.getInstance().releaseDefaultTask(
                                data[2].id,
                                0,
                                3,
                                ZbMainNewFragment.cashIndexData?.has_double_card_wait_bind_amount!!
                            );
                        } else {
                            ZbSdk.getInstance().releaseDefaultTask(data[2].id, 0, 0, "0");

                        }
                    }
                    mDialog.cancel()
                }

                // Row 4's button, which is wired only in the four-item, five-item and six-or-more
                // branches.
                tvGoTask4.setOnClickListener {
                    if (null == ZbMainNewFragment.cashIndexData) {
                        ZbSdk.getInstance().releaseDefaultTask(data[3].id, 0, 0, "0");
                    } else {
                        if (ZbMainNewFragment.cashIndexData?.has_double_card_wait_bind!!) {
                            ZbSdk.getInstance().releaseDefaultTask(
                                data[3].id,
                                0,
                                3,
                                ZbMainNewFragment.cashIndexData?.has_double_card_wait_bind_amount!!
                            );
                        } else {
                            ZbSdk.getInstance().releaseDefaultTask(data[3].id, 0, 0, "0");

                        }
                    }
                    mDialog.cancel()
                }
            }
            // Five items: rows 1 to 5 are visible and only row 6 is INVISIBLE. data[4] is the
            // highest index read in this branch.
            5 -> {
                ll1.visibility = View.VISIBLE
                ll2.visibility = View.VISIBLE
                ll3.visibility = View.VISIBLE
                ll4.visibility = View.VISIBLE
                ll5.visibility = View.VISIBLE
                ll6.visibility = View.INVISIBLE


                GlideEngine.createGlideEngine().loadImage(context, data[0].head_img, ivRecommend1)
                tvRecommendTitle1.text = data[0].title
                tvRecommendResidue1.text = "剩余" + data[0].balance_count
                if (data[0].is_vip) {
                    if (null == ZbMainNewFragment.cashIndexData) {
                        tvRecommendPrice1.text = data[0].vip_price + "元"
                    } else {
                        if (ZbMainNewFragment.cashIndexData?.has_double_card_wait_bind!!) {
                            tvRecommendPrice1.text =
                                BigDecimal(data[0].vip_price).add(BigDecimal(ZbMainNewFragment.cashIndexData?.has_double_card_wait_bind_amount!!))
                                    .toString() + "元"
                        } else {
                            tvRecommendPrice1.text = data[0].vip_price + "元"
                        }
                    }
                } else {
                    if (null == ZbMainNewFragment.cashIndexData) {
                        tvRecommendPrice1.text = data[0].no_vip_price + "元"
                    } else {
                        if (ZbMainNewFragment.cashIndexData?.has_double_card_wait_bind!!) {
                            tvRecommendPrice1.text =
                                BigDecimal(data[0].no_vip_price).add(BigDecimal(ZbMainNewFragment.cashIndexData?.has_double_card_wait_bind_amount!!))
                                    .toString() + "元"
                        } else {
                            tvRecommendPrice1.text = data[0].no_vip_price + "元"
                        }
                    }
                }

                GlideEngine.createGlideEngine().loadImage(context, data[1].head_img, ivRecommend2)
                tvRecommendTitle2.text = data[1].title
                tvRecommendResidue2.text = "剩余" + data[1].balance_count
                if (data[1].is_vip) {
                    if (null == ZbMainNewFragment.cashIndexData) {
                        tvRecommendPrice2.text = data[1].vip_price + "元"
                    } else {
                        if (ZbMainNewFragment.cashIndexData?.has_double_card_wait_bind!!) {
                            tvRecommendPrice2.text =
                                BigDecimal(data[1].vip_price).add(BigDecimal(ZbMainNewFragment.cashIndexData?.has_double_card_wait_bind_amount!!))
                                    .toString() + "元"
                        } else {
                            tvRecommendPrice2.text = data[1].vip_price + "元"
                        }
                    }
                } else {
                    if (null == ZbMainNewFragment.cashIndexData) {
                        tvRecommendPrice2.text = data[1].no_vip_price + "元"
                    } else {
                        if (ZbMainNewFragment.cashIndexData?.has_double_card_wait_bind!!) {
                            tvRecommendPrice2.text =
                                BigDecimal(data[1].no_vip_price).add(BigDecimal(ZbMainNewFragment.cashIndexData?.has_double_card_wait_bind_amount!!))
                                    .toString() + "元"
                        } else {
                            tvRecommendPrice2.text = data[1].no_vip_price + "元"
                        }
                    }
                }
                GlideEngine.createGlideEngine().loadImage(context, data[2].head_img, ivRecommend3)
                tvRecommendTitle3.text = data[2].title
                tvRecommendResidue3.text = "剩余" + data[2].balance_count
                if (data[2].is_vip) {
                    if (null == ZbMainNewFragment.cashIndexData) {
                        tvRecommendPrice3.text = data[2].vip_price + "元"
                    } else {
                        if (ZbMainNewFragment.cashIndexData?.has_double_card_wait_bind!!) {
                            tvRecommendPrice3.text =
                                BigDecimal(data[2].vip_price).add(BigDecimal(ZbMainNewFragment.cashIndexData?.has_double_card_wait_bind_amount!!))
                                    .toString() + "元"
                        } else {
                            tvRecommendPrice3.text = data[2].vip_price + "元"
                        }
                    }
                } else {
                    if (null == ZbMainNewFragment.cashIndexData) {
                        tvRecommendPrice3.text = data[2].no_vip_price + "元"
                    } else {
                        if (ZbMainNewFragment.cashIndexData?.has_double_card_wait_bind!!) {
                            tvRecommendPrice3.text =
                                BigDecimal(data[2].no_vip_price).add(BigDecimal(ZbMainNewFragment.cashIndexData?.has_double_card_wait_bind_amount!!))
                                    .toString() + "元"
                        } else {
                            tvRecommendPrice3.text = data[2].no_vip_price + "元"
                        }
                    }
                }
                GlideEngine.createGlideEngine().loadImage(context, data[3].head_img, ivRecommend4)
                tvRecommendTitle4.text = data[3].title
                tvRecommendResidue4.text = "剩余" + data[3].balance_count
                if (data[3].is_vip) {
                    if (null == ZbMainNewFragment.cashIndexData) {
                        tvRecommendPrice4.text = data[3].vip_price + "元"
                    } else {
                        if (ZbMainNewFragment.cashIndexData?.has_double_card_wait_bind!!) {
                            tvRecommendPrice4.text =
                                BigDecimal(data[3].vip_price).add(BigDecimal(ZbMainNewFragment.cashIndexData?.has_double_card_wait_bind_amount!!))
                                    .toString() + "元"
                        } else {
                            tvRecommendPrice4.text = data[3].vip_price + "元"
                        }
                    }
                } else {
                    if (null == ZbMainNewFragment.cashIndexData) {
                        tvRecommendPrice4.text = data[3].no_vip_price + "元"
                    } else {
                        if (ZbMainNewFragment.cashIndexData?.has_double_card_wait_bind!!) {
                            tvRecommendPrice4.text =
                                BigDecimal(data[3].no_vip_price).add(BigDecimal(ZbMainNewFragment.cashIndexData?.has_double_card_wait_bind_amount!!))
                                    .toString() + "元"
                        } else {
                            tvRecommendPrice4.text = data[3].no_vip_price + "元"
                        }
                    }
                }
                // Row 5 reads data[4]. With a non-vip item at "4.20", the flag true and an amount
                // of "0.8", it shows 5.00元, because the scale of "4.20" is kept.
                GlideEngine.createGlideEngine().loadImage(context, data[4].head_img, ivRecommend5)
                tvRecommendTitle5.text = data[4].title
                tvRecommendResidue5.text = "剩余" + data[4].balance_count
                if (data[4].is_vip) {
                    if (null == ZbMainNewFragment.cashIndexData) {
                        tvRecommendPrice5.text = data[4].vip_price + "元"
                    } else {
                        if (ZbMainNewFragment.cashIndexData?.has_double_card_wait_bind!!) {
                            tvRecommendPrice5.text =
                                BigDecimal(data[4].vip_price).add(BigDecimal(ZbMainNewFragment.cashIndexData?.has_double_card_wait_bind_amount!!))
                                    .toString() + "元"
                        } else {
                            tvRecommendPrice5.text = data[4].vip_price + "元"
                        }
                    }
                } else {
                    if (null == ZbMainNewFragment.cashIndexData) {
                        tvRecommendPrice5.text = data[4].no_vip_price + "元"
                    } else {
                        if (ZbMainNewFragment.cashIndexData?.has_double_card_wait_bind!!) {
                            tvRecommendPrice5.text =
                                BigDecimal(data[4].no_vip_price).add(BigDecimal(ZbMainNewFragment.cashIndexData?.has_double_card_wait_bind_amount!!))
                                    .toString() + "元"
                        } else {
                            tvRecommendPrice5.text = data[4].no_vip_price + "元"
                        }
                    }
                }

                // Five listeners are set here. tvGoTask6 is left without one because row 6 is
                // hidden in this branch.
                tvGoTask1.setOnClickListener {
                    if (null == ZbMainNewFragment.cashIndexData) {
                        ZbSdk.getInstance().releaseDefaultTask(data[0].id, 0, 0, "0");
                    } else {
                        if (ZbMainNewFragment.cashIndexData?.has_double_card_wait_bind!!) {
                            ZbSdk.getInstance().releaseDefaultTask(
                                data[0].id,
                                0,
                                3,
                                ZbMainNewFragment.cashIndexData?.has_double_card_wait_bind_amount!!
                            );
                        } else {
                            ZbSdk.getInstance().releaseDefaultTask(data[0].id, 0, 0, "0");

                        }
                    }
                    mDialog.cancel()
                }

                tvGoTask2.setOnClickListener {
                    if (null == ZbMainNewFragment.cashIndexData) {
                        ZbSdk.getInstance().releaseDefaultTask(data[1].id, 0, 0, "0");
                    } else {
                        if (ZbMainNewFragment.cashIndexData?.has_double_card_wait_bind!!) {
                            ZbSdk.getInstance().releaseDefaultTask(
                                data[1].id,
                                0,
                                3,
                                ZbMainNewFragment.cashIndexData?.has_double_card_wait_bind_amount!!
                            );
                        } else {
                            ZbSdk.getInstance().releaseDefaultTask(data[1].id, 0, 0, "0");

                        }
                    }
                    mDialog.cancel()
                }

                tvGoTask3.setOnClickListener {
                    if (null == ZbMainNewFragment.cashIndexData) {
                        ZbSdk.getInstance().releaseDefaultTask(data[2].id, 0, 0, "0");
                    } else {
                        if (ZbMainNewFragment.cashIndexData?.has_double_card_wait_bind!!) {
                            ZbSdk.getInstance().releaseDefaultTask(
                                data[2].id,
                                0,
                                3,
                                ZbMainNewFragment.cashIndexData?.has_double_card_wait_bind_amount!!
                            );
                        } else {
                            ZbSdk.getInstance().releaseDefaultTask(data[2].id, 0, 0, "0");

                        }
                    }
                    mDialog.cancel()
                }

                tvGoTask4.setOnClickListener {
                    if (null == ZbMainNewFragment.cashIndexData) {
                        ZbSdk.getInstance().releaseDefaultTask(data[3].id, 0, 0, "0");
                    } else {
                        if (ZbMainNewFragment.cashIndexData?.has_double_card_wait_bind!!) {
                            ZbSdk.getInstance().releaseDefaultTask(
                                data[3].id,
                                0,
                                3,
                                ZbMainNewFragment.cashIndexData?.has_double_card_wait_bind_amount!!
                            );
                        } else {
                            ZbSdk.getInstance().releaseDefaultTask(data[3].id, 0, 0, "0");

                        }
                    }
                    mDialog.cancel()
                }

                // Row 5's button releases data[4] and is wired only when the list has at least
                // five items.
                tvGoTask5.setOnClickListener {
                    if (null == ZbMainNewFragment.cashIndexData) {
                        ZbSdk.getInstance().releaseDefaultTask(data[4].id, 0, 0, "0");
                    } else {
                        if (ZbMainNewFragment.cashIndexData?.has_double_card_wait_bind!!) {
                            ZbSdk.getInstance().releaseDefaultTask(
                                data[4].id,
                                0,
                                3,
                                ZbMainNewFragment.cashIndexData?.has_double_card_wait_bind_amount!!
                            );
                        } else {
                            ZbSdk.getInstance().releaseDefaultTask(data[4].id, 0, 0, "0");

                        }
                    }
                    mDialog.cancel()
                }
            }
            // Six or more items: every row is visible and filled from the first six, and each go
            // button gets a listener.
            in 6..Int.MAX_VALUE -> {
                // With nine items, for example, rows 1 to 6 show data[0] to data[5]. data[6] to
                // data[8] get no row and no button, but their base prices are still included in
                // the header total computed above.
                ll1.visibility = View.VISIBLE
                ll2.visibility = View.VISIBLE
                ll3.visibility = View.VISIBLE
                ll4.visibility = View.VISIBLE
                ll5.visibility = View.VISIBLE
                ll6.visibility = View.VISIBLE

                // Row 1 in this branch is filled exactly as in every smaller branch.
                GlideEngine.createGlideEngine().loadImage(context, data[0].head_img, ivRecommend1)
                tvRecommendTitle1.text = data[0].title
                tvRecommendResidue1.text = "剩余" + data[0].balance_count
                if (data[0].is_vip) {
                    if (null == ZbMainNewFragment.cashIndexData) {
                        tvRecommendPrice1.text = data[0].vip_price + "元"
                    } else {
                        if (ZbMainNewFragment.cashIndexData?.has_double_card_wait_bind!!) {
                            tvRecommendPrice1.text =
                                BigDecimal(data[0].vip_price).add(BigDecimal(ZbMainNewFragment.cashIndexData?.has_double_card_wait_bind_amount!!))
                                    .toString() + "元"
                        } else {
                            tvRecommendPrice1.text = data[0].vip_price + "元"
                        }
                    }
                } else {
                    if (null == ZbMainNewFragment.cashIndexData) {
                        tvRecommendPrice1.text = data[0].no_vip_price + "元"
                    } else {
                        if (ZbMainNewFragment.cashIndexData?.has_double_card_wait_bind!!) {
                            tvRecommendPrice1.text =
                                BigDecimal(data[0].no_vip_price).add(BigDecimal(ZbMainNewFragment.cashIndexData?.has_double_card_wait_bind_amount!!))
                                    .toString() + "元"
                        } else {
                            tvRecommendPrice1.text = data[0].no_vip_price + "元"
                        }
                    }
                }

                GlideEngine.createGlideEngine().loadImage(context, data[1].head_img, ivRecommend2)
                tvRecommendTitle2.text = data[1].title
                tvRecommendResidue2.text = "剩余" + data[1].balance_count
                if (data[1].is_vip) {
                    if (null == ZbMainNewFragment.cashIndexData) {
                        tvRecommendPrice2.text = data[1].vip_price + "元"
                    } else {
                        if (ZbMainNewFragment.cashIndexData?.has_double_card_wait_bind!!) {
                            tvRecommendPrice2.text =
                                BigDecimal(data[1].vip_price).add(BigDecimal(ZbMainNewFragment.cashIndexData?.has_double_card_wait_bind_amount!!))
                                    .toString() + "元"
                        } else {
                            tvRecommendPrice2.text = data[1].vip_price + "元"
                        }
                    }
                } else {
                    if (null == ZbMainNewFragment.cashIndexData) {
                        tvRecommendPrice2.text = data[1].no_vip_price + "元"
                    } else {
                        if (ZbMainNewFragment.cashIndexData?.has_double_card_wait_bind!!) {
                            tvRecommendPrice2.text =
                                BigDecimal(data[1].no_vip_price).add(BigDecimal(ZbMainNewFragment.cashIndexData?.has_double_card_wait_bind_amount!!))
                                    .toString() + "元"
                        } else {
                            tvRecommendPrice2.text = data[1].no_vip_price + "元"
                        }
                    }
                }
                GlideEngine.createGlideEngine().loadImage(context, data[2].head_img, ivRecommend3)
                tvRecommendTitle3.text = data[2].title
                tvRecommendResidue3.text = "剩余" + data[2].balance_count
                if (data[2].is_vip) {
                    if (null == ZbMainNewFragment.cashIndexData) {
                        tvRecommendPrice3.text = data[2].vip_price + "元"
                    } else {
                        if (ZbMainNewFragment.cashIndexData?.has_double_card_wait_bind!!) {
                            tvRecommendPrice3.text =
                                BigDecimal(data[2].vip_price).add(BigDecimal(ZbMainNewFragment.cashIndexData?.has_double_card_wait_bind_amount!!))
                                    .toString() + "元"
                        } else {
                            tvRecommendPrice3.text = data[2].vip_price + "元"
                        }
                    }
                } else {
                    if (null == ZbMainNewFragment.cashIndexData) {
                        tvRecommendPrice3.text = data[2].no_vip_price + "元"
                    } else {
                        if (ZbMainNewFragment.cashIndexData?.has_double_card_wait_bind!!) {
                            tvRecommendPrice3.text =
                                BigDecimal(data[2].no_vip_price).add(BigDecimal(ZbMainNewFragment.cashIndexData?.has_double_card_wait_bind_amount!!))
                                    .toString() + "元"
                        } else {
                            tvRecommendPrice3.text = data[2].no_vip_price + "元"
                        }
                    }
                }
                GlideEngine.createGlideEngine().loadImage(context, data[3].head_img, ivRecommend4)
                tvRecommendTitle4.text = data[3].title
                tvRecommendResidue4.text = "剩余" + data[3].balance_count
                if (data[3].is_vip) {
                    if (null == ZbMainNewFragment.cashIndexData) {
                        tvRecommendPrice4.text = data[3].vip_price + "元"
                    } else {
                        if (ZbMainNewFragment.cashIndexData?.has_double_card_wait_bind!!) {
                            tvRecommendPrice4.text =
                                BigDecimal(data[3].vip_price).add(BigDecimal(ZbMainNewFragment.cashIndexData?.has_double_card_wait_bind_amount!!))
                                    .toString() + "元"
                        } else {
                            tvRecommendPrice4.text = data[3].vip_price + "元"
                        }
                    }
                } else {
                    if (null == ZbMainNewFragment.cashIndexData) {
                        tvRecommendPrice4.text = data[3].no_vip_price + "元"
                    } else {
                        if (ZbMainNewFragment.cashIndexData?.has_double_card_wait_bind!!) {
                            tvRecommendPrice4.text =
                                BigDecimal(data[3].no_vip_price).add(BigDecimal(ZbMainNewFragment.cashIndexData?.has_double_card_wait_bind_amount!!))
                                    .toString() + "元"
                        } else {
                            tvRecommendPrice4.text = data[3].no_vip_price + "元"
                        }
                    }
                }
                GlideEngine.createGlideEngine().loadImage(context, data[4].head_img, ivRecommend5)
                tvRecommendTitle5.text = data[4].title
                tvRecommendResidue5.text = "剩余" + data[4].balance_count
                if (data[4].is_vip) {
                    if (null == ZbMainNewFragment.cashIndexData) {
                        tvRecommendPrice5.text = data[4].vip_price + "元"
                    } else {
                        if (ZbMainNewFragment.cashIndexData?.has_double_card_wait_bind!!) {
                            tvRecommendPrice5.text =
                                BigDecimal(data[4].vip_price).add(BigDecimal(ZbMainNewFragment.cashIndexData?.has_double_card_wait_bind_amount!!))
                                    .toString() + "元"
                        } else {
                            tvRecommendPrice5.text = data[4].vip_price + "元"
                        }
                    }
                } else {
                    if (null == ZbMainNewFragment.cashIndexData) {
                        tvRecommendPrice5.text = data[4].no_vip_price + "元"
                    } else {
                        if (ZbMainNewFragment.cashIndexData?.has_double_card_wait_bind!!) {
                            tvRecommendPrice5.text =
                                BigDecimal(data[4].no_vip_price).add(BigDecimal(ZbMainNewFragment.cashIndexData?.has_double_card_wait_bind_amount!!))
                                    .toString() + "元"
                        } else {
                            tvRecommendPrice5.text = data[4].no_vip_price + "元"
                        }
                    }
                }
                // Row 6 reads data[5]. This is the only place any row-6 view is written, so in the
                // other branches it keeps the layout's default content behind its INVISIBLE
                // container.
                GlideEngine.createGlideEngine().loadImage(context, data[5].head_img, ivRecommend6)
                tvRecommendTitle6.text = data[5].title
                tvRecommendResidue6.text = "剩余" + data[5].balance_count
                if (data[5].is_vip) {
                    if (null == ZbMainNewFragment.cashIndexData) {
                        tvRecommendPrice6.text = data[5].vip_price + "元"
                    } else {
                        if (ZbMainNewFragment.cashIndexData?.has_double_card_wait_bind!!) {
                            tvRecommendPrice6.text =
                                BigDecimal(data[5].vip_price).add(BigDecimal(ZbMainNewFragment.cashIndexData?.has_double_card_wait_bind_amount!!))
                                    .toString() + "元"
                        } else {
                            tvRecommendPrice6.text = data[5].vip_price + "元"
                        }
                    }
                } else {
                    if (null == ZbMainNewFragment.cashIndexData) {
                        tvRecommendPrice6.text = data[5].no_vip_price + "元"
                    } else {
                        if (ZbMainNewFragment.cashIndexData?.has_double_card_wait_bind!!) {
                            tvRecommendPrice6.text =
                                BigDecimal(data[5].no_vip_price).add(BigDecimal(ZbMainNewFragment.cashIndexData?.has_double_card_wait_bind_amount!!))
                                    .toString() + "元"
                        } else {
                            tvRecommendPrice6.text = data[5].no_vip_price + "元"
                        }
                    }
                }

                // All six go buttons are wired in this branch, each with the same three-way
                // release choice bound to its own index.
                tvGoTask1.setOnClickListener {
                    if (null == ZbMainNewFragment.cashIndexData) {
                        ZbSdk.getInstance().releaseDefaultTask(data[0].id, 0, 0, "0");
                    } else {
                        if (ZbMainNewFragment.cashIndexData?.has_double_card_wait_bind!!) {
                            ZbSdk.getInstance().releaseDefaultTask(
                                data[0].id,
                                0,
                                3,
                                ZbMainNewFragment.cashIndexData?.has_double_card_wait_bind_amount!!
                            );
                        } else {
                            ZbSdk.getInstance().releaseDefaultTask(data[0].id, 0, 0, "0");

                        }
                    }
                    mDialog.cancel()
                }

                tvGoTask2.setOnClickListener {
                    if (null == ZbMainNewFragment.cashIndexData) {
                        ZbSdk.getInstance().releaseDefaultTask(data[1].id, 0, 0, "0");
                    } else {
                        if (ZbMainNewFragment.cashIndexData?.has_double_card_wait_bind!!) {
                            ZbSdk.getInstance().releaseDefaultTask(
                                data[1].id,
                                0,
                                3,
                                ZbMainNewFragment.cashIndexData?.has_double_card_wait_bind_amount!!
                            );
                        } else {
                            ZbSdk.getInstance().releaseDefaultTask(data[1].id, 0, 0, "0");

                        }
                    }
                    mDialog.cancel()
                }

                tvGoTask3.setOnClickListener {
                    if (null == ZbMainNewFragment.cashIndexData) {
                        ZbSdk.getInstance().releaseDefaultTask(data[2].id, 0, 0, "0");
                    } else {
                        if (ZbMainNewFragment.cashIndexData?.has_double_card_wait_bind!!) {
                            ZbSdk.getInstance().releaseDefaultTask(
                                data[2].id,
                                0,
                                3,
                                ZbMainNewFragment.cashIndexData?.has_double_card_wait_bind_amount!!
                            );
                        } else {
                            ZbSdk.getInstance().releaseDefaultTask(data[2].id, 0, 0, "0");

                        }
                    }
                    mDialog.cancel()
                }

                tvGoTask4.setOnClickListener {
                    if (null == ZbMainNewFragment.cashIndexData) {
                        ZbSdk.getInstance().releaseDefaultTask(data[3].id, 0, 0, "0");
                    } else {
                        if (ZbMainNewFragment.cashIndexData?.has_double_card_wait_bind!!) {
                            ZbSdk.getInstance().releaseDefaultTask(
                                data[3].id,
                                0,
                                3,
                                ZbMainNewFragment.cashIndexData?.has_double_card_wait_bind_amount!!
                            );
                        } else {
                            ZbSdk.getInstance().releaseDefaultTask(data[3].id, 0, 0, "0");

                        }
                    }
                    mDialog.cancel()
                }

                // Row 5's button releases data[4], matching the five-item branch.
                tvGoTask5.setOnClickListener {
                    if (null == ZbMainNewFragment.cashIndexData) {
                        ZbSdk.getInstance().releaseDefaultTask(data[4].id, 0, 0, "0");
                    } else {
                        if (ZbMainNewFragment.cashIndexData?.has_double_card_wait_bind!!) {
                            ZbSdk.getInstance().releaseDefaultTask(
                                data[4].id,
                                0,
                                3,
                                ZbMainNewFragment.cashIndexData?.has_double_card_wait_bind_amount!!
                            );
                        } else {
                            ZbSdk.getInstance().releaseDefaultTask(data[4].id, 0, 0, "0");

                        }
                    }
                    mDialog.cancel()
                }

                // Releases data[5]. This listener exists only when the list has at least six items.
                tvGoTask6.setOnClickListener {
                    if (null == ZbMainNewFragment.cashIndexData) {
                        ZbSdk.getInstance().releaseDefaultTask(data[5].id, 0, 0, "0");
                    } else {
                        // As in every row, the flag and the amount are read at tap time, so row 6
                        // follows the same rule as the others.
                        if (ZbMainNewFragment.cashIndexData?.has_double_card_wait_bind!!) {
                            ZbSdk.getInstance().releaseDefaultTask(
                                data[5].id,
                                0,
                                3,
                                ZbMainNewFragment.cashIndexData?.has_double_card_wait_bind_amount!!
                            );
                        } else {
                            ZbSdk.getInstance().releaseDefaultTask(data[5].id, 0, 0, "0");

                        }
                    }
                    mDialog.cancel()
                }
            }

        }

        // The close icon only cancels the dialog and never calls releaseDefaultTask. With an empty
        // list no branch ran, so the rows keep the visibility from the layout XML, no go button
        // has a listener, and this icon, an outside touch or back are the only ways to close the
        // dialog.
        ivClose.setOnClickListener { mDialog.cancel() }

        // A touch outside the dialog cancels it just like the close icon, and no task is released.
        mDialog.setCanceledOnTouchOutside(true)
        // Back-key presses also cancel the dialog. Combined with the previous line, the user can
        // always close it without choosing a task.
        mDialog.setCancelable(true)
        // The inflated view becomes the dialog's content. It must be set before show(), which is
        // when AlertDialog installs its content view.
        mDialog.setView(view)
        // show() is called after the view and cancel rules are set; the window size follows it.
        mDialog.show()
        // getWindow() is read after show(), when the window exists. The safe call below simply
        // skips sizing if it is null.
        val win = mDialog.getWindow()
        // A MATCH_PARENT width replaces the theme's default dialog width. A WRAP_CONTENT height
        // lets the rows decide it, and because hidden rows are INVISIBLE rather than GONE, that
        // height is the same for one item as for six.
        win?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }
}
