package com.zaltavia.module_lorrorix.fragment

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.bean.SkinConfigData
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.dto.ZbIdReq
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_lorrorix.R
import com.zaltavia.module_lorrorix.mvvm.viewmodel.HomeViewModel
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.utils.picture.GlideEngine
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.frame.common.observer.BaseObserver
import okhttp3.MediaType
import okhttp3.RequestBody

/**
 * Home skin fragment that fills thirteen menu slots from the server's skin configuration and sends
 * taps to handleJump.
 */
class OperationHomeSkin4Fragment : BaseMvvmFragment<ViewDataBinding, HomeViewModel>() {

    private var enabled2: Boolean = false
    private var clickCount = 0
    /**
     * Requests the skin home configuration and binds slots 1 to 13. Slots 1 to 4 get only an image
     * and an image click target. Slots 5 to 13 also get a name, and their whole ll row is the
     * click target.
     */
    fun loadSkinHomeConfig() {
        val requestParams = RetrofitManager.getInstance().getParams(ZbIdReq("90"))
        val requestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), requestParams)
        // The sign is the MD5 of the params string with its own length appended. For example,
        // params "{}" has length 2, so the hash is taken over "{}2". It must be computed from the
        // same string sent as the body.
        val sign = MD5Coder.encode(requestParams + requestParams.length)

        // The sign travels alongside the body, so both must come from the same requestParams
        // value.
        RetrofitManager.getInstance().getmRetrofit().g(CommonService::class.java).getSkinHomeConfig(sign,requestBody).compose(RxAdapter.schedulersTransformer()).compose(RxAdapter.exceptionTransformer()).subscribe(object : BaseObserver<RespDTO<SkinConfigData>>() {
            override fun onNext(t: RespDTO<SkinConfigData>) {
                // rule_menu is read at indices 1 to 13 and never at 0, so it needs at least 14
                // entries. With fewer, the indexing below throws. Each listener captures this
                // busData, so taps act on the response that set them until a later response
                // replaces them.
                val busData = t.data.busData

                //存入总步骤
                bonus = t.data.busData.rule_step
                // The rule_step total is what gets stored under "skin_current_step", not
                // task_step.
                SPUtils.getInstance().put("skin_current_step", bonus)

                //存入当前进度
                permissionStep = t.data.busData.task_step

                bonus
                bonus
                bonus

                // Each image URL is the fixed CDN prefix plus the entry's img path. The nullable
                // cast lets a missing view reach the loader as null, while the non-null TextView
                // casts throw instead. requireContext() throws if the fragment is detached when
                // the response arrives.
                GlideEngine.createGlideEngine().loadImage(requireContext(), "http://cdn.example/" + busData.rule_menu[1].img, getCachedView(R.id.iv1) as ImageView?)
                GlideEngine.createGlideEngine().loadImage(requireContext(), "http://cdn.example/" + busData.rule_menu[2].img, getCachedView(R.id.iv2) as ImageView?)
                GlideEngine.createGlideEngine().loadImage(requireContext(), "http://cdn.example/" + busData.rule_menu[3].img, getCachedView(R.id.iv3) as ImageView?)
                GlideEngine.createGlideEngine().loadImage(requireContext(), "http://cdn.example/" + busData.rule_menu[4].img, getCachedView(R.id.iv4) as ImageView?)
                GlideEngine.createGlideEngine().loadImage(requireContext(), "http://cdn.example/" + busData.rule_menu[5].img, getCachedView(R.id.iv5) as ImageView?)


                (getCachedView(R.id.tv5) as TextView).text=busData.rule_menu[5].name


                GlideEngine.createGlideEngine().loadImage(requireContext(), "http://cdn.example/" + busData.rule_menu[6].img, getCachedView(R.id.iv6) as ImageView?)
                (getCachedView(R.id.tv6) as TextView).text=busData.rule_menu[6].name


                GlideEngine.createGlideEngine().loadImage(requireContext(), "http://cdn.example/" + busData.rule_menu[7].img, getCachedView(R.id.iv7) as ImageView?)
                (getCachedView(R.id.tv7) as TextView).text=busData.rule_menu[7].name


                GlideEngine.createGlideEngine().loadImage(requireContext(), "http://cdn.example/" + busData.rule_menu[8].img, getCachedView(R.id.iv8) as ImageView?)
                (getCachedView(R.id.tv8) as TextView).text=busData.rule_menu[8].name


                GlideEngine.createGlideEngine().loadImage(requireContext(), "http://cdn.example/" + busData.rule_menu[9].img, getCachedView(R.id.iv9) as ImageView?)
                (getCachedView(R.id.tv9) as TextView).text=busData.rule_menu[9].name


                GlideEngine.createGlideEngine().loadImage(requireContext(), "http://cdn.example/" + busData.rule_menu[10].img, getCachedView(R.id.iv10) as ImageView?)
                (getCachedView(R.id.tv10) as TextView).text=busData.rule_menu[10].name

                GlideEngine.createGlideEngine().loadImage(requireContext(), "http://cdn.example/" + busData.rule_menu[11].img, getCachedView(R.id.iv11) as ImageView?)
                (getCachedView(R.id.tv11) as TextView).text=busData.rule_menu[11].name

                GlideEngine.createGlideEngine().loadImage(requireContext(), "http://cdn.example/" + busData.rule_menu[12].img, getCachedView(R.id.iv12) as ImageView?)
                (getCachedView(R.id.tv12) as TextView).text=busData.rule_menu[12].name

                GlideEngine.createGlideEngine().loadImage(requireContext(), "http://cdn.example/" + busData.rule_menu[13].img, getCachedView(R.id.iv13) as ImageView?)
                (getCachedView(R.id.tv13) as TextView).text=busData.rule_menu[13].name

                (getCachedView(R.id.iv1) as ImageView).setOnClickListener(object :
                    View.OnClickListener{
                    override fun onClick(v: View?) {
                        // rule_menu index n always pairs with view n, both for the image and for
                        // the jump target.
                        handleJump(busData.rule_menu[1].jump_id)
                    }
                })



                (getCachedView(R.id.iv2) as ImageView).setOnClickListener(object :
                    View.OnClickListener{
                    override fun onClick(v: View?) {

                        handleJump(busData.rule_menu[2].jump_id)

                    }
                })


                (getCachedView(R.id.iv3) as ImageView).setOnClickListener(object :
                    View.OnClickListener{
                    override fun onClick(v: View?) {

                        handleJump(busData.rule_menu[3].jump_id)

                    }
                })



                (getCachedView(R.id.iv4) as ImageView).setOnClickListener(object :
                    View.OnClickListener{
                    override fun onClick(v: View?) {

                        handleJump(busData.rule_menu[4].jump_id)

                    }
                })

                (getCachedView(R.id.ll5) as LinearLayout).setOnClickListener(object :
                    View.OnClickListener{
                    override fun onClick(v: View?) {

                        // The listener sits on the whole ll5 row rather than on iv5, so taps on
                        // the name also jump.
                        handleJump(busData.rule_menu[5].jump_id)

                    }
                })
                (getCachedView(R.id.ll6) as LinearLayout).setOnClickListener(object :
                    View.OnClickListener{
                    override fun onClick(v: View?) {

                        handleJump(busData.rule_menu[6].jump_id)

                    }
                })

                (getCachedView(R.id.ll7) as LinearLayout).setOnClickListener(object :
                    View.OnClickListener{
                    override fun onClick(v: View?) {

                        handleJump(busData.rule_menu[7].jump_id)

                    }
                })

                (getCachedView(R.id.ll8) as LinearLayout).setOnClickListener(object :
                    View.OnClickListener{
                    override fun onClick(v: View?) {

                        handleJump(busData.rule_menu[8].jump_id)

                    }
                })

                (getCachedView(R.id.ll9) as LinearLayout).setOnClickListener(object :
                    View.OnClickListener{
                    override fun onClick(v: View?) {

                        handleJump(busData.rule_menu[9].jump_id)

                    }
                })

                (getCachedView(R.id.ll10) as LinearLayout).setOnClickListener(object :
                    View.OnClickListener{
                    override fun onClick(v: View?) {

                        handleJump(busData.rule_menu[10].jump_id)

                    }
                })


                (getCachedView(R.id.ll11) as LinearLayout).setOnClickListener(object :
                    View.OnClickListener{
                    override fun onClick(v: View?) {

                        handleJump(busData.rule_menu[11].jump_id)

                    }
                })

                (getCachedView(R.id.ll12) as LinearLayout).setOnClickListener(object :
                    View.OnClickListener{
                    override fun onClick(v: View?) {

                        handleJump(busData.rule_menu[12].jump_id)

                    }
                })

                (getCachedView(R.id.ll13) as LinearLayout).setOnClickListener(object :
                    View.OnClickListener{
                    override fun onClick(v: View?) {

                        handleJump(busData.rule_menu[13].jump_id)

                    }
                })

            }


        })
    }


    /**
     * 接收皮肤状态
     */
    fun setSkinEnabled(enabled: Boolean) {
        // Stored only. Nothing in this class reads enabled2.
        this.enabled2 = enabled
    }

    /**
     * The step is stored into clickCount, and nothing in this class reads it back.
     */
    fun setSkinStep(step: Int){
        this.clickCount = step
    }
}
