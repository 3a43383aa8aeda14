/*
 * Builds and shows a modal list of up to six tasks together with a summed price. show inflates one
 * fixed layout holding six identical rows and sums each entry's price into a one-decimal total. It
 * then picks a branch by list size that reveals and fills one row per entry, in list order. Each
 * row's action button passes that entry's id to ZbSdk.getInstance().releaseDefaultTask and then
 * cancels the dialog, while the close icon, back key and outside tap only cancel it. No state
 * survives between calls: every call builds a new dialog, view tree and set of listeners.
 */
package app.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.task.api.ZbSdk
import com.zaltavia.core.main.R
import com.zaltavia.frame.api.bean.ZbTaskInfoData
import com.zaltavia.utils.picture.GlideEngine

/**
 * Holds no fields, so nothing carries over from one show call to the next; each call owns its own
 * dialog, views and listeners.
 */
object ZbTaskDialog {

    @SuppressLint("SetTextI18n")
    @JvmStatic
    fun show(context: Context, list:ArrayList<ZbTaskInfoData.Data>) {
        // create() builds the dialog without showing it, so the content view, cancel rules and
        // window size below can still be set; the style resource supplies the dialog theme.
        val dialog = AlertDialog.Builder(context, R.style.AccountDialogStyle).create()
        // Inflated with a null parent, so layout parameters declared on the layout's root element
        // are not applied; the window size is set further down instead.
        val viewAdd = LayoutInflater.from(context).inflate(R.layout.dialog_zb_ttz, null)
        // Every lookup below assumes dialog_zb_ttz defines the id; a lookup that finds nothing
        // yields null, which fails only when that view is first used.
        val iv_close = viewAdd.findViewById<ImageView>(R.id.iv_close)
        val tv_all_amount = viewAdd.findViewById<TextView>(R.id.tv_all_amount)

        // Rows 1 to 6 share one shape: a container whose visibility is toggled, an image, a title,
        // remaining-count and price texts, and an action button. The digit suffix ties each view
        // to the list index one below it.
        val ll1 = viewAdd.findViewById<LinearLayout>(R.id.ll1)
        val iv_recommend1 = viewAdd.findViewById<ImageView>(R.id.iv_recommend1)
        val tv_recommend_title1 = viewAdd.findViewById<TextView>(R.id.tv_recommend_title1)
        val tv_recommend_residue1 = viewAdd.findViewById<TextView>(R.id.tv_recommend_residue1)
        val tv_recommend_price1 = viewAdd.findViewById<TextView>(R.id.tv_recommend_price1)
        val tv_go_task1 = viewAdd.findViewById<TextView>(R.id.tv_go_task1)

        val ll2 = viewAdd.findViewById<LinearLayout>(R.id.ll2)
        val iv_recommend2 = viewAdd.findViewById<ImageView>(R.id.iv_recommend2)
        val tv_recommend_title2 = viewAdd.findViewById<TextView>(R.id.tv_recommend_title2)
        val tv_recommend_residue2 = viewAdd.findViewById<TextView>(R.id.tv_recommend_residue2)
        val tv_recommend_price2 = viewAdd.findViewById<TextView>(R.id.tv_recommend_price2)
        val tv_go_task2 = viewAdd.findViewById<TextView>(R.id.tv_go_task2)

        val ll3 = viewAdd.findViewById<LinearLayout>(R.id.ll3)
        val iv_recommend3 = viewAdd.findViewById<ImageView>(R.id.iv_recommend3)
        val tv_recommend_title3 = viewAdd.findViewById<TextView>(R.id.tv_recommend_title3)
        val tv_recommend_residue3 = viewAdd.findViewById<TextView>(R.id.tv_recommend_residue3)
        val tv_recommend_price3 = viewAdd.findViewById<TextView>(R.id.tv_recommend_price3)
        val tv_go_task3 = viewAdd.findViewById<TextView>(R.id.tv_go_task3)

        val ll4 = viewAdd.findViewById<LinearLayout>(R.id.ll4)
        val iv_recommend4 = viewAdd.findViewById<ImageView>(R.id.iv_recommend4)
        val tv_recommend_title4 = viewAdd.findViewById<TextView>(R.id.tv_recommend_title4)
        val tv_recommend_residue4 = viewAdd.findViewById<TextView>(R.id.tv_recommend_residue4)
        val tv_recommend_price4 = viewAdd.findViewById<TextView>(R.id.tv_recommend_price4)
        val tv_go_task4 = viewAdd.findViewById<TextView>(R.id.tv_go_task4)

        val ll5 = viewAdd.findViewById<LinearLayout>(R.id.ll5)
        val iv_recommend5 = viewAdd.findViewById<ImageView>(R.id.iv_recommend5)
        val tv_recommend_title5 = viewAdd.findViewById<TextView>(R.id.tv_recommend_title5)
        val tv_recommend_residue5 = viewAdd.findViewById<TextView>(R.id.tv_recommend_residue5)
        val tv_recommend_price5 = viewAdd.findViewById<TextView>(R.id.tv_recommend_price5)
        val tv_go_task5 = viewAdd.findViewById<TextView>(R.id.tv_go_task5)

        // Row 6 is the last row the layout provides, and it is shown and bound only by the
        // six-or-more branch.
        val ll6 = viewAdd.findViewById<LinearLayout>(R.id.ll6)
        val iv_recommend6 = viewAdd.findViewById<ImageView>(R.id.iv_recommend6)
        val tv_recommend_title6 = viewAdd.findViewById<TextView>(R.id.tv_recommend_title6)
        val tv_recommend_residue6 = viewAdd.findViewById<TextView>(R.id.tv_recommend_residue6)
        val tv_recommend_price6 = viewAdd.findViewById<TextView>(R.id.tv_recommend_price6)
        val tv_go_task6 = viewAdd.findViewById<TextView>(R.id.tv_go_task6)

        // The total runs over the whole list, not just the rows shown, and starts at 0.0, so an
        // empty list shows 0.0.
        var allPrice = 0.0
        for (info in list){
            // Each entry adds the price its own is_vip flag selects, the same choice its row makes
            // for its price text. Example: entry A with is_vip true and vip_price 2.5, plus entry
            // B with is_vip false and no_vip_price 1.25, sum to 3.75.
            allPrice += if (info.is_vip){
                info.vip_price.toDouble()
            }else{
                info.no_vip_price.toDouble()
            }
        }
        // One decimal place with half-up rounding, so 3.75 is shown as 3.8. String.format without
        // a locale uses the device's default locale, so the decimal separator can be a comma.
        val allPrice2: String = String.format("%.1f", allPrice)
        // The shown text is the formatted number followed by a single space.
        tv_all_amount.text = "$allPrice2 "
        // One branch per row count. An empty list hides every row; with more than six entries
        // the first six are shown, while the total above still counts every entry.
        when(list.size){
            // Empty list: every row is hidden and no row listener is set, so only the total and
            // the close controls remain.
            0 -> {
                // INVISIBLE keeps each hidden row's space in the layout, so the dialog's content
                // height does not change with the entry count.
                ll1.visibility = View.INVISIBLE
                ll2.visibility = View.INVISIBLE
                ll3.visibility = View.INVISIBLE
                ll4.visibility = View.INVISIBLE
                ll5.visibility = View.INVISIBLE
                ll6.visibility = View.INVISIBLE
            }
            // One entry: only row 1 is shown and only its button gets a listener; rows 2 to 6 keep
            // their layout defaults but stay hidden.
            1 -> {
                ll1.visibility = View.VISIBLE
                ll2.visibility = View.INVISIBLE
                ll3.visibility = View.INVISIBLE
                ll4.visibility = View.INVISIBLE
                ll5.visibility = View.INVISIBLE
                ll6.visibility = View.INVISIBLE

                // Row n shows list[n-1]; every branch repeats this binding for the first list.size
                // rows, at most six, and leaves the rest unbound.
                GlideEngine.createGlideEngine().loadImage(context, list[0].head_img, iv_recommend1)
                tv_recommend_title1.text = list[0].title
                // The remaining count is written straight after the 剩余 prefix, with no separator
                // between them.
                tv_recommend_residue1.text = "剩余${list[0].balance_count}"
                // The row shows the raw price value with the 元 suffix, not the one-decimal form,
                // so a row can read 2.5元 while the total reads 3.8.
                if (list[0].is_vip){
                    tv_recommend_price1.text = "${list[0].vip_price}元"
                }else{
                    tv_recommend_price1.text = "${list[0].no_vip_price}元"
                }

                // The lambda reads list[0] when tapped, not when bound, so it sees the list as it
                // stands at tap time.
                tv_go_task1.setOnClickListener {
                    // Only the entry id varies; the other three arguments are the same fixed
                    // values on every button in every branch.
                    ZbSdk.getInstance().releaseDefaultTask(list[0].id,0,0,"0")
                    // Cancel runs after the SDK call returns, so if that call throws, the dialog
                    // stays open; cancel also dismisses the dialog.
                    dialog.cancel()
                }
            }
            // Two entries: rows 1 and 2 are filled and rows 3 to 6 are hidden, with binding and
            // listeners following the one-entry pattern.
            2 -> {
                ll1.visibility = View.VISIBLE
                ll2.visibility = View.VISIBLE
                ll3.visibility = View.INVISIBLE
                ll4.visibility = View.INVISIBLE
                ll5.visibility = View.INVISIBLE
                ll6.visibility = View.INVISIBLE

                GlideEngine.createGlideEngine().loadImage(context, list[0].head_img, iv_recommend1)
                tv_recommend_title1.text = list[0].title
                tv_recommend_residue1.text = "剩余${list[0].balance_count}"
                if (list[0].is_vip){
                    tv_recommend_price1.text = "${list[0].vip_price}元"
                }else{
                    tv_recommend_price1.text = "${list[0].no_vip_price}元"
                }
                GlideEngine.createGlideEngine().loadImage(context, list[1].head_img, iv_recommend2)
                tv_recommend_title2.text = list[1].title
                tv_recommend_residue2.text = "剩余${list[1].balance_count}"
                if (list[1].is_vip){
                    tv_recommend_price2.text = "${list[1].vip_price}元"
                }else{
                    tv_recommend_price2.text = "${list[1].no_vip_price}元"
                }

                // Listeners are set after all rows are bound; their order has no effect because
                // none can fire until the dialog is shown.
                tv_go_task1.setOnClickListener {
                    ZbSdk.getInstance().releaseDefaultTask(list[0].id,0,0,"0")
                    dialog.cancel()
                }
                tv_go_task2.setOnClickListener {
                    ZbSdk.getInstance().releaseDefaultTask(list[1].id,0,0,"0")
                    dialog.cancel()
                }
            }
            // Three entries: rows 1 to 3 are filled and rows 4 to 6 are hidden.
            3 -> {
                ll1.visibility = View.VISIBLE
                ll2.visibility = View.VISIBLE
                ll3.visibility = View.VISIBLE
                ll4.visibility = View.INVISIBLE
                ll5.visibility = View.INVISIBLE
                ll6.visibility = View.INVISIBLE

                GlideEngine.createGlideEngine().loadImage(context, list[0].head_img, iv_recommend1)
                tv_recommend_title1.text = list[0].title
                tv_recommend_residue1.text = "剩余${list[0].balance_count}"
                if (list[0].is_vip){
                    tv_recommend_price1.text = "${list[0].vip_price}元"
                }else{
                    tv_recommend_price1.text = "${list[0].no_vip_price}元"
                }
                GlideEngine.createGlideEngine().loadImage(context, list[1].head_img, iv_recommend2)
                tv_recommend_title2.text = list[1].title
                tv_recommend_residue2.text = "剩余${list[1].balance_count}"
                if (list[1].is_vip){
                    tv_recommend_price2.text = "${list[1].vip_price}元"
                }else{
                    tv_recommend_price2.text = "${list[1].no_vip_price}元"
                }
                GlideEngine.createGlideEngine().loadImage(context, list[2].head_img, iv_recommend3)
                tv_recommend_title3.text = list[2].title
                tv_recommend_residue3.text = "剩余${list[2].balance_count}"
                if (list[2].is_vip){
                    tv_recommend_price3.text = "${list[2].vip_price}元"
                }else{
                    tv_recommend_price3.text = "${list[2].no_vip_price}元"
                }

                tv_go_task1.setOnClickListener {
                    ZbSdk.getInstance().releaseDefaultTask(list[0].id,0,0,"0")
                    dialog.cancel()
                }
                tv_go_task2.setOnClickListener {
                    ZbSdk.getInstance().releaseDefaultTask(list[1].id,0,0,"0")
                    dialog.cancel()
                }
                tv_go_task3.setOnClickListener {
                    ZbSdk.getInstance().releaseDefaultTask(list[2].id,0,0,"0")
                    dialog.cancel()
                }
            }
            // Four entries: rows 1 to 4 are filled and rows 5 and 6 are hidden.
            4 -> {
                ll1.visibility = View.VISIBLE
                ll2.visibility = View.VISIBLE
                ll3.visibility = View.VISIBLE
                ll4.visibility = View.VISIBLE
                ll5.visibility = View.INVISIBLE
                ll6.visibility = View.INVISIBLE

                GlideEngine.createGlideEngine().loadImage(context, list[0].head_img, iv_recommend1)
                tv_recommend_title1.text = list[0].title
                tv_recommend_residue1.text = "剩余${list[0].balance_count}"
                if (list[0].is_vip){
                    tv_recommend_price1.text = "${list[0].vip_price}元"
                }else{
                    tv_recommend_price1.text = "${list[0].no_vip_price}元"
                }
                GlideEngine.createGlideEngine().loadImage(context, list[1].head_img, iv_recommend2)
                tv_recommend_title2.text = list[1].title
                tv_recommend_residue2.text = "剩余${list[1].balance_count}"
                if (list[1].is_vip){
                    tv_recommend_price2.text = "${list[1].vip_price}元"
                }else{
                    tv_recommend_price2.text = "${list[1].no_vip_price}元"
                }
                GlideEngine.createGlideEngine().loadImage(context, list[2].head_img, iv_recommend3)
                tv_recommend_title3.text = list[2].title
                tv_recommend_residue3.text = "剩余${list[2].balance_count}"
                if (list[2].is_vip){
                    tv_recommend_price3.text = "${list[2].vip_price}元"
                }else{
                    tv_recommend_price3.text = "${list[2].no_vip_price}元"
                }
                GlideEngine.createGlideEngine().loadImage(context, list[3].head_img, iv_recommend4)
                tv_recommend_title4.text = list[3].title
                tv_recommend_residue4.text = "剩余${list[3].balance_count}"
                if (list[3].is_vip){
                    tv_recommend_price4.text = "${list[3].vip_price}元"
                }else{
                    tv_recommend_price4.text = "${list[3].no_vip_price}元"
                }

                tv_go_task1.setOnClickListener {
                    ZbSdk.getInstance().releaseDefaultTask(list[0].id,0,0,"0")
                    dialog.cancel()
                }
                tv_go_task2.setOnClickListener {
                    ZbSdk.getInstance().releaseDefaultTask(list[1].id,0,0,"0")
                    dialog.cancel()
                }
                tv_go_task3.setOnClickListener {
                    ZbSdk.getInstance().releaseDefaultTask(list[2].id,0,0,"0")
                    dialog.cancel()
                }
                tv_go_task4.setOnClickListener {
                    ZbSdk.getInstance().releaseDefaultTask(list[3].id,0,0,"0")
                    dialog.cancel()
                }
            }
            // Five entries: every row but row 6 is filled.
            5 -> {
                ll1.visibility = View.VISIBLE
                ll2.visibility = View.VISIBLE
                ll3.visibility = View.VISIBLE
                ll4.visibility = View.VISIBLE
                ll5.visibility = View.VISIBLE
                ll6.visibility = View.INVISIBLE

                GlideEngine.createGlideEngine().loadImage(context, list[0].head_img, iv_recommend1)
                tv_recommend_title1.text = list[0].title
                tv_recommend_residue1.text = "剩余${list[0].balance_count}"
                if (list[0].is_vip){
                    tv_recommend_price1.text = "${list[0].vip_price}元"
                }else{
                    tv_recommend_price1.text = "${list[0].no_vip_price}元"
                }
                GlideEngine.createGlideEngine().loadImage(context, list[1].head_img, iv_recommend2)
                tv_recommend_title2.text = list[1].title
                tv_recommend_residue2.text = "剩余${list[1].balance_count}"
                if (list[1].is_vip){
                    tv_recommend_price2.text = "${list[1].vip_price}元"
                }else{
                    tv_recommend_price2.text = "${list[1].no_vip_price}元"
                }
                GlideEngine.createGlideEngine().loadImage(context, list[2].head_img, iv_recommend3)
                tv_recommend_title3.text = list[2].title
                tv_recommend_residue3.text = "剩余${list[2].balance_count}"
                if (list[2].is_vip){
                    tv_recommend_price3.text = "${list[2].vip_price}元"
                }else{
                    tv_recommend_price3.text = "${list[2].no_vip_price}元"
                }
                GlideEngine.createGlideEngine().loadImage(context, list[3].head_img, iv_recommend4)
                tv_recommend_title4.text = list[3].title
                tv_recommend_residue4.text = "剩余${list[3].balance_count}"
                if (list[3].is_vip){
                    tv_recommend_price4.text = "${list[3].vip_price}元"
                }else{
                    tv_recommend_price4.text = "${list[3].no_vip_price}元"
                }
                GlideEngine.createGlideEngine().loadImage(context, list[4].head_img, iv_recommend5)
                tv_recommend_title5.text = list[4].title
                tv_recommend_residue5.text = "剩余${list[4].balance_count}"
                if (list[4].is_vip){
                    tv_recommend_price5.text = "${list[4].vip_price}元"
                }else{
                    tv_recommend_price5.text = "${list[4].no_vip_price}元"
                }

                tv_go_task1.setOnClickListener {
                    ZbSdk.getInstance().releaseDefaultTask(list[0].id,0,0,"0")
                    dialog.cancel()
                }
                tv_go_task2.setOnClickListener {
                    ZbSdk.getInstance().releaseDefaultTask(list[1].id,0,0,"0")
                    dialog.cancel()
                }
                tv_go_task3.setOnClickListener {
                    ZbSdk.getInstance().releaseDefaultTask(list[2].id,0,0,"0")
                    dialog.cancel()
                }
                tv_go_task4.setOnClickListener {
                    ZbSdk.getInstance().releaseDefaultTask(list[3].id,0,0,"0")
                    dialog.cancel()
                }
                tv_go_task5.setOnClickListener {
                    ZbSdk.getInstance().releaseDefaultTask(list[4].id,0,0,"0")
                    dialog.cancel()
                }
            }
            // Six or more entries fill every row; the layout has no seventh, so entries past the
            // sixth get no row.
            in 6..Int.MAX_VALUE -> {
                // With eight entries, for example, rows 1 to 6 show list[0] to list[5] and their
                // buttons release those ids, while the total still adds entries 7 and 8.
                ll1.visibility = View.VISIBLE
                ll2.visibility = View.VISIBLE
                ll3.visibility = View.VISIBLE
                ll4.visibility = View.VISIBLE
                ll5.visibility = View.VISIBLE
                ll6.visibility = View.VISIBLE

                GlideEngine.createGlideEngine().loadImage(context, list[0].head_img, iv_recommend1)
                tv_recommend_title1.text = list[0].title
                tv_recommend_residue1.text = "剩余${list[0].balance_count}"
                if (list[0].is_vip){
                    tv_recommend_price1.text = "${list[0].vip_price}元"
                }else{
                    tv_recommend_price1.text = "${list[0].no_vip_price}元"
                }
                GlideEngine.createGlideEngine().loadImage(context, list[1].head_img, iv_recommend2)
                tv_recommend_title2.text = list[1].title
                tv_recommend_residue2.text = "剩余${list[1].balance_count}"
                if (list[1].is_vip){
                    tv_recommend_price2.text = "${list[1].vip_price}元"
                }else{
                    tv_recommend_price2.text = "${list[1].no_vip_price}元"
                }
                GlideEngine.createGlideEngine().loadImage(context, list[2].head_img, iv_recommend3)
                tv_recommend_title3.text = list[2].title
                tv_recommend_residue3.text = "剩余${list[2].balance_count}"
                if (list[2].is_vip){
                    tv_recommend_price3.text = "${list[2].vip_price}元"
                }else{
                    tv_recommend_price3.text = "${list[2].no_vip_price}元"
                }
                GlideEngine.createGlideEngine().loadImage(context, list[3].head_img, iv_recommend4)
                tv_recommend_title4.text = list[3].title
                tv_recommend_residue4.text = "剩余${list[3].balance_count}"
                if (list[3].is_vip){
                    tv_recommend_price4.text = "${list[3].vip_price}元"
                }else{
                    tv_recommend_price4.text = "${list[3].no_vip_price}元"
                }
                GlideEngine.createGlideEngine().loadImage(context, list[4].head_img, iv_recommend5)
                tv_recommend_title5.text = list[4].title
                tv_recommend_residue5.text = "剩余${list[4].balance_count}"
                if (list[4].is_vip){
                    tv_recommend_price5.text = "${list[4].vip_price}元"
                }else{
                    tv_recommend_price5.text = "${list[4].no_vip_price}元"
                }
                // Row 6 reads list[5], which exists because this branch is reached only with at
                // least six entries.
                GlideEngine.createGlideEngine().loadImage(context, list[5].head_img, iv_recommend6)
                tv_recommend_title6.text = list[5].title
                tv_recommend_residue6.text = "剩余${list[5].balance_count}"
                if (list[5].is_vip){
                    tv_recommend_price6.text = "${list[5].vip_price}元"
                }else{
                    tv_recommend_price6.text = "${list[5].no_vip_price}元"
                }

                tv_go_task1.setOnClickListener {
                    ZbSdk.getInstance().releaseDefaultTask(list[0].id,0,0,"0")
                    dialog.cancel()
                }
                tv_go_task2.setOnClickListener {
                    ZbSdk.getInstance().releaseDefaultTask(list[1].id,0,0,"0")
                    dialog.cancel()
                }
                tv_go_task3.setOnClickListener {
                    ZbSdk.getInstance().releaseDefaultTask(list[2].id,0,0,"0")
                    dialog.cancel()
                }
                tv_go_task4.setOnClickListener {
                    ZbSdk.getInstance().releaseDefaultTask(list[3].id,0,0,"0")
                    dialog.cancel()
                }
                tv_go_task5.setOnClickListener {
                    ZbSdk.getInstance().releaseDefaultTask(list[4].id,0,0,"0")
                    dialog.cancel()
                }
                // This is the last button, so entries after list[5] have no button and cannot be
                // released from this dialog.
                tv_go_task6.setOnClickListener {
                    ZbSdk.getInstance().releaseDefaultTask(list[5].id,0,0,"0")
                    dialog.cancel()
                }
            }
        }

        // The close icon only cancels the dialog and makes no SDK call.
        iv_close.setOnClickListener {
            dialog.cancel()
        }

        // A tap outside the window also cancels the dialog, with no SDK call.
        dialog.setCanceledOnTouchOutside(true)

        // The back key cancels as well, taking the same path as the close icon.
        dialog.setCancelable(true)
        // The content view is attached before show, because AlertDialog places it when it builds
        // its layout during the first show.
        dialog.setView(viewAdd)

        // getWindow can return null, so the size step below uses a safe call and is skipped in
        // that case.
        val dialogWindow = dialog.window

        // Full screen width with height fitted to the content, set after the view is attached and
        // before the dialog is shown.
        dialogWindow?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // Shows the dialog and returns at once; taps are handled later on the UI thread through
        // the listeners set above.
        dialog.show()
    }
}
