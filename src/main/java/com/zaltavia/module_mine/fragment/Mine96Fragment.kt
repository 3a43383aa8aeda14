/*
 * Renders the "mine" page: a Glide-loaded avatar, nickname, invite code, balance, coin count and
 * bsn value, plus entry rows that route to other screens. MineViewModel supplies user info and
 * login results as LiveData, and observeLiveData attaches UserInfoObserver and ZbLoginObserver to
 * them. User info is reloaded on every visibility change and on event code 3003. Each user-info
 * update is stored in busData and rewires the publish row (ll_xsfb) and the invite-code row
 * (ll_txyqm), so their click behaviour follows the latest auth, union_id and can_invite_code
 * values. Both rows can start signed network calls whose success paths reload user info again.
 */
package com.zaltavia.module_mine.fragment

import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.bumptech.glide.Glide
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.ut.device.UTDevice
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.bean.BindWechatCodeData
import com.zaltavia.frame.api.bean.LoginZbData
import com.zaltavia.frame.api.bean.UserBaseInfoRsp
import com.zaltavia.frame.api.dto.BindWechatCodeReq
import com.zaltavia.frame.api.dto.BusDataDTO
import com.zaltavia.frame.api.dto.InviteCodeData
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.dto.UploadInviteCodeReq
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.mvvm.factory.MineModelFactory
import com.zaltavia.module_mine.mvvm.viewmodel.MineViewModel
import com.zaltavia.utils.ArithUtils
import com.zaltavia.utils.CopyUtils
import com.zaltavia.utils.DeviceIdUtils
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.dialog.PublishNoticeDialog
import com.zaltavia.view.dialog.RealNameTipsDialog
import com.zaltavia.view.dialog.WriteInvitationNewDialog
import com.zaltavia.view.dialog.WriteInvitationNewResultDialog
import kotlinx.android.synthetic.main.fragment_mine96.*
import okhttp3.MediaType
import okhttp3.RequestBody
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import com.zaltavia.frame.common.event.EventMessage
import com.zaltavia.frame.common.observer.BaseObserver
import com.zaltavia.frame.common.router.RouteNavigator
import ad.duoyou.ZbConfigManager
import app.core.share.ShareHelper
import app.common.util.device.YjDeviceUtils

class Mine96Fragment : BaseMvvmFragment<ViewDataBinding, MineViewModel>(){

  override fun getLayoutId(): Int = R.layout.fragment_mine96

  companion object {
    @JvmStatic
    fun newInstance(): Mine96Fragment {
      return Mine96Fragment()
    }
  }

  /**
   * Wires the fixed navigation rows. ll_xsfb and ll_txyqm are not set here: UserInfoObserver
   * installs their listeners once user info arrives, so this method leaves them without a click
   * listener.
   */
  override fun initListener() {
//    点击复制邀请码
    iv_copy.setOnClickListener {
      // busData is null until the first user-info update, and invite_code may be null or empty. In
      // those cases the tap does nothing and no toast appears.
      if (!TextUtils.isEmpty(busData?.invite_code)) {
        CopyUtils.copyText(busData?.invite_code ?: "")
        ToastUtil.showToast("复制成功")
      }
    }
    //    签到按钮
    iv_sign.setOnClickListener(SignClickListener)
    //    排行榜按钮
    iv_rank.setOnClickListener(RankClickListener)
    //    立即提现按钮
    iv_withdraw.setOnClickListener(WithdrawIconClickListener)
    // 兑换
    tv_exchange.setOnClickListener(ExchangeClickListener)
    //    提现
    tv_withdraw.setOnClickListener(WithdrawClickListener)
    //    收益记录
    ll_szjl.setOnClickListener(IncomeRecordClickListener)
    //    提现记录
    ll_txjl.setOnClickListener(WithdrawRecordClickListener)
    ll_zqzn.setOnClickListener(ZqznClickListener)
    //    投诉/意见箱
    ll_tcwm.setOnClickListener(SuggestionClickListener)
    //    设置
    ll_setting.setOnClickListener(SettingClickListener)
    //    商务合作-联系我们 > 跳转至联系我们
    ll_swhz.setOnClickListener(ContactUsClickListener)
  }

  @SuppressLint("SetTextI18n")
  override fun initView() {
    // Labels are built from ReplaceLetterUtils.replaceText pieces joined to fixed suffixes, so the
    // displayed text depends on what that helper returns for each key.
    tv_withdraw.text = ReplaceLetterUtils.replaceText("tx_t") + ReplaceLetterUtils.replaceText("tx_x") + " >"

    tv_tvjl.text = ReplaceLetterUtils.replaceText("tx_t") + ReplaceLetterUtils.replaceText("tx_x") + "记录"

    tv_xs.text = ReplaceLetterUtils.replaceText("xs_x") + ReplaceLetterUtils.replaceText("xs_s") + "发布"

    tv_jb.text = ReplaceLetterUtils.replaceText("jb_j") + ReplaceLetterUtils.replaceText("jb_b") + "个数(个)"

    tv_yue.text = ReplaceLetterUtils.replaceText("zh_z") + ReplaceLetterUtils.replaceText("zh_h") + ReplaceLetterUtils.replaceText("ye_y") + ReplaceLetterUtils.replaceText("ye_e") + "(元)"
  }

  override fun initData() {

  }

  /**
   * Every visibility change triggers a fresh loadUserBaseInfo, whose result reaches
   * UserInfoObserver and refreshes the header and both dynamic rows.
   */
  override fun onVisibilityChanged(isViewDestroyed: Boolean?) {
    super.onVisibilityChanged(isViewDestroyed)
    mViewModel?.loadUserBaseInfo()
  }

  // 事件码为 3003 时刷新用户信息
  @Subscribe(threadMode = ThreadMode.MAIN)
  fun onEvent(event: EventMessage<Any>) {
    // Any other event code is ignored; 3003 only reloads user info and does not touch the UI
    // directly.
    if (event.getCode() == 3003) {
      mViewModel?.loadUserBaseInfo()
    }
  }

  /**
   * Runs on each user-info emission and replaces the previous listeners on ll_xsfb and ll_txyqm,
   * so repeated loads do not stack listeners. The publish row takes one of four paths: auth other
   * than 1 shows the real-name dialog; auth 1 without the seen flag shows the publish notice; auth
   * 1 with the flag and an empty union_id binds WeChat first; otherwise it logs in directly.
   */
  inner class UserInfoObserver : Observer<UserBaseInfoRsp.BusData> {
    override fun onChanged(data: UserBaseInfoRsp.BusData) {
      // The copy button reads invite_code from this last-received value.
      busData = data
      Glide.with(img_head).load(data.headimgurl).into(img_head)
      tv_nickname.text = data.nickname
      // A null invite_code is shown as the label with nothing after it.
      tv_userId.text = "邀请码:${data.invite_code ?: ""}"
      tv_balance.text = ArithUtils.formatTwo(data.balance)
      tv_coins.text = data.coin_balance
      tv_bsn.text = data.bsn
      //   认证后 发布须知

      val auth = data.auth
      if(auth == 1) {
        //   判断是否查看过
        val isPublish = SPUtils.getInstance().get("is_look_publish_note",false)
        // Read with a default of false, so if the key was never written the notice branch is
        // taken; this fragment only reads the flag.
        if(isPublish) {
          //最终登录
          val id = data.id
          val nickname = data.nickname
          val openid = data.openid
          val headImg = data.headimgurl
          if (data.union_id.isEmpty()) {
            // 未绑定微信：先微信授权并绑定，再登录
            ll_xsfb.setOnClickListener {
              ShareHelper.authorize(requireActivity(), SHARE_MEDIA.WEIXIN, object : UMAuthListener {
                override fun onComplete(platform: SHARE_MEDIA?, action: Int, map: Map<String, String>) {
                  val wxOpenid = map["openid"]
                  val wxName = map["name"]
                  val wxIconUrl = map["profile_image_url"]
                  // Only the exact value "男" maps to 1; any other value, including a missing one,
                  // maps to 2.
                  val gender = if (map["gender"] == "男") 1 else 2
                  val wxUnionid = map["unionid"]
                  // The request carries the WeChat fields plus the constant 96 in the eighth
                  // position, with null in the remaining positions.
                  val json = RetrofitManager.getInstance().getParams(
                        BindWechatCodeReq(
                            wxOpenid, wxName, wxIconUrl, gender, wxUnionid, null, null, 96, null
                        )
                    )
                  val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), json)
                  // The signature is the MD5 of the JSON text with its length appended; for a
                  // 42-character body, the hashed input is the JSON followed by "42". Body and
                  // sign come from the same json string, so they must stay built from one value.
                  val sign = MD5Coder.encode(json + json.length)
                  RetrofitManager.getInstance()
                      .getmRetrofit()
                      .create(CommonService::class.java)
                      .bindWxCode(sign, body)
                      .compose(RxAdapter.schedulersTransformer())
                      .compose(RxAdapter.exceptionTransformer())
                      .subscribe(object : BaseObserver<RespDTO<BusDataDTO<BindWechatCodeData>>>() {

                        override fun onNext(t: RespDTO<BusDataDTO<BindWechatCodeData>>) {
                          // When the server sets reload, an empty token is stored, the
                          // LucencyActivity route is opened and the host activity is finished, so
                          // no login runs on this path.
                          if (t.data.busData.reload) {
                            TokenManager.saveToken("")
                            RouteNavigator.navigate("/zaltavia/LucencyActivity")
                            activity?.finish()
                          } else {
                            // Otherwise user info is reloaded and login runs with the avatar and
                            // openid from the WeChat result rather than the stored ones; a missing
                            // avatar or openid is sent as an empty string.
                            mViewModel.loadUserBaseInfo()
                            mViewModel.login(id.toInt(), nickname, ZbConfigManager.getAppId(), wxIconUrl ?: "", YjDeviceUtils.getAndroidId(this@Mine96Fragment.context), DeviceIdUtils.getOaid(), UTDevice.getUtdid(this@Mine96Fragment.context), MD5Coder.loginSign(id.toInt(), ZbConfigManager.getAppId(), ZbConfigManager.getSecretKey()), wxOpenid ?: "")
                          }
                        }
                      })
                }

                // Cancel, error and start are ignored, so a failed or cancelled authorization
                // leaves the page unchanged and shows no message.
                override fun onCancel(platform: SHARE_MEDIA?, action: Int) {}

                override fun onError(platform: SHARE_MEDIA?, action: Int, throwable: Throwable?) {}

                override fun onStart(platform: SHARE_MEDIA?) {}
              })
            }
          } else {
            ll_xsfb.setOnClickListener {
              // With WeChat already bound, login uses the stored headimgurl and openid. Its result
              // reaches ZbLoginObserver, which saves the token and opens the publish page.
              mViewModel.login(id.toInt(), nickname, ZbConfigManager.getAppId(), headImg, YjDeviceUtils.getAndroidId(context), DeviceIdUtils.getOaid(), UTDevice.getUtdid(context), MD5Coder.loginSign(id.toInt(), ZbConfigManager.getAppId(), ZbConfigManager.getSecretKey()), openid)
            }
          }
        } else {
          // Confirming the notice reloads user info, which re-runs this observer. If the seen flag
          // then reads true, this listener is replaced with a login one.
          ll_xsfb.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
              PublishNoticeDialog.show(requireContext(), object : PublishNoticeDialog.CompleteListener {
                override fun complete() {
                  mViewModel?.loadUserBaseInfo()
                }
              })
            }
          })
        }
      } else {
        // Any auth value other than 1 lands here; the dialog's jump callback opens the real-name
        // screen.
        ll_xsfb.setOnClickListener(object : View.OnClickListener {
          override fun onClick(v: View?) {
            RealNameTipsDialog.show(requireContext(), object : RealNameTipsDialog.OnClick {
              override fun jump() {
                RouteNavigator.navigate("/moduleMine/RealNameActivity")
              }
            })
          }
        })
      }
      // 填写邀请码
      if (data.can_invite_code) {
        ll_txyqm.setOnClickListener(object : View.OnClickListener {
          override fun onClick(v: View?) {
            // The dialog is kept in the dialog field so the request's success callback can close
            // it.
            dialog = WriteInvitationNewDialog.show(requireContext(), object : WriteInvitationNewDialog.BindingInvitation {
              override fun binding(code: String) {
                val json = RetrofitManager.getInstance().getParams(
                      UploadInviteCodeReq(
                          code
                      )
                  )
                val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), json)
                // Signed the same way as the WeChat binding: MD5 of the JSON plus its length.
                val sign = MD5Coder.encode(json + json.length)
                RetrofitManager.getInstance()
                    .getmRetrofit()
                    .create(CommonService::class.java)
                    .bindInviteCode(sign, body)
                    .compose(RxAdapter.schedulersTransformer())
                    .compose(RxAdapter.exceptionTransformer())
                    .subscribe(object : BaseObserver<RespDTO<InviteCodeData>>() {

                      override fun onNext(t: RespDTO<InviteCodeData>) {

                        mViewModel.loadUserBaseInfo()
                        // Cancels only if the dialog is still showing; one the user already
                        // dismissed is left alone.
                        if (dialog != null && dialog!!.isShowing) {
                          dialog?.cancel()
                        }
                        // The amount is compared as text. "0" shows the plain toast, while any
                        // other string, such as "1.5" or even "0.00", opens the result dialog with
                        // that amount.
                        if ("0" != t.data.busData.amount) {
                          WriteInvitationNewResultDialog.show(requireContext(), t.data.busData.amount)
                        } else {
                          ToastUtil.showToast("绑定成功")
                        }
                      }
                    })
              }
            })
          }
        })
      } else {
        // When can_invite_code is false, tapping the row only shows a toast.
        ll_txyqm.setOnClickListener(InvitedToastClickListener)
      }
    }
  }

  /**
   * Last user info delivered to UserInfoObserver; null before the first emission.
   */
  var busData: UserBaseInfoRsp.BusData? = null
  /**
   * Holds the most recent invitation dialog; each tap on the invite row replaces it.
   */
  var dialog: AlertDialog? = null

  @SuppressLint("SetTextI18n")
  override fun observeLiveData() {
    mViewModel?.run {
      // Uses the fragment itself as lifecycle owner, and each call to observeLiveData creates a
      // new UserInfoObserver instance.
      getUserBaseInfo()?.observe(this@Mine96Fragment, UserInfoObserver())
    }

    mViewModel?.run {
      // ZbLoginObserver is an object that reads no fragment fields, unlike the inner
      // UserInfoObserver.
      getLogin()?.observe(this@Mine96Fragment,ZbLoginObserver)
    }
  }

  override fun getViewModelClass(): Class<MineViewModel> = MineViewModel::class.java

  override fun createViewModelFactory(): ViewModelProvider.Factory = MineModelFactory.getInstance(requireActivity().application)!!

  override fun getVariableId(): Int = 0

  /**
   * 提现
   */
  object WithdrawClickListener : View.OnClickListener {
    /**
     * Same route as WithdrawIconClickListener, so both the icon and the text entry open the
     * withdraw screen.
     */
    override fun onClick(v: View?) {
      RouteNavigator.navigate("/moduleWithdraw/WithdrawActivity")
    }
  }

  /**
   * 立即提现
   */
  private object WithdrawIconClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
      RouteNavigator.navigate("/moduleWithdraw/WithdrawActivity")
    }
  }

  private object SuggestionClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
      RouteNavigator.navigate("/moduleMine/SuggestionActivity")
    }
  }

  private object SettingClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
      RouteNavigator.navigate("/moduleMine/MineSettingActivity")
    }
  }

  private object ContactUsClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
      RouteNavigator.navigate("/moduleMine/ContactUsSkinActivity")
    }
  }

  private object InvitedToastClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
      ToastUtil.showToast("已填写邀请码")
    }
  }

  private object SignClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
      RouteNavigator.navigate("/moduleMine/SkinSign3Activity")
    }
  }

  private object RankClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
      RouteNavigator.navigate("/moduleMine/SkinRank2Activity")
    }
  }

  private object ExchangeClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
      // Same screen as the income record row, told apart by the type argument: 1 here, 0 in
      // IncomeRecordClickListener.
      RouteNavigator.navigateWithType("/moduleMine/IncomingDetailActivity", 1)
    }
  }

  private object IncomeRecordClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
      RouteNavigator.navigateWithType("/moduleMine/IncomingDetailActivity", 0)
    }
  }

  private object WithdrawRecordClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
      // Opens the withdraw route with a withdrawal-log URL instead of the plain withdraw entry.
      RouteNavigator.navigateWithUrl("/moduleWithdraw/WithdrawActivity", "http://user.app.example/withdrawLogs")
    }
  }

  private object ZbLoginObserver : Observer<LoginZbData> {
    override fun onChanged(it: LoginZbData) {
      // The token and user id are saved before navigating to the publish page.
      TokenManager.saveZBToken(it.token)
      TokenManager.saveZBUserID(it.info.id)
      RouteNavigator.navigateWithUrl("/moduleInvitation/ZbPublishActivity", "http://zhongbao.user.app.example/publish?a=1")
    }
  }

  object ZqznClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
      // Opened by the ll_zqzn row.
      RouteNavigator.navigate("/moduleMine/ZqznActivity")
    }
  }

}
