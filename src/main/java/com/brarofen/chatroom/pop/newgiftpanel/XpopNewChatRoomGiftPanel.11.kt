package com.brarofen.chatroom.pop.newgiftpanel

import android.content.Context
import android.os.Handler
import android.text.TextUtils
import android.view.View
import androidx.fragment.app.Fragment
import com.lxj.xpopup.core.BottomPopupView
import com.brarofen.android.uitl.BaseToastUtils
import com.brarofen.android.uitl.GsonUtil
import com.brarofen.android.uitl.SystemUtil
import com.brarofen.android.uitl.apm.dot.ApmDotHelper
import com.brarofen.android.widget.dialog.CommonDialog
import com.brarofen.android.widget.pop.BaseCommonSureTextPop
import com.brarofen.chatroom.bean.BlindBoxResBean
import com.brarofen.chatroom.bean.BoxItemGiftBean
import com.brarofen.chatroom.bean.GiftTabsBean
import com.brarofen.chatroom.bean.OpenBoxBean
import com.brarofen.chatroom.bean.PacketGiftBean
import com.brarofen.chatroom.bean.RoomOpenMyBoxEvent
import com.brarofen.chatroom.bean.RoomOpenMyBoxNotifyBean
import com.brarofen.chatroom.inter.OpenBoxInterBack
import com.brarofen.chatroom.inter.RechargeBackInter
import com.brarofen.chatroom.inter.SelectGiftInter
import com.brarofen.chatroom.pop.BaseBuyPayPop
import com.brarofen.chatroom.pop.BaseGiftNumPop
import com.brarofen.chatroom.pop.BaseGiftPersonPop
import com.brarofen.chatroom.pop.OtherGiftNumDialog
import com.brarofen.chatroom.pop.newgiftpanel.amethyst.BlindBoxPop
import com.brarofen.chatroom.service.ChatRoomService
import com.brarofen.chatroom.utils.PublicUtils
import com.brarofen.chatroom.utils.TimeUtil
import com.brarofen.chatroom.views.ViewPagerFixed
import com.brarofen.commonnet.CommonObserver
import com.brarofen.commonnet.CommonServiceFactory
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 聊天室送礼弹框Xpop版本
 *
 */
class XpopNewChatRoomGiftPanel : BottomPopupView, SelectGiftInter, View.OnClickListener,
  BaseGiftPersonPop.PersonsClickItem, BaseGiftNumPop.NumClickItem, OtherGiftNumDialog.ClickSureOtherGiftNum, BaseBuyPayPop.BuyPayBack {
  private var mContext: Context? = null
  private var mCurrentUid = 0
  private var cid = 0
  private var tid = 0
  private val platform = 0
  private var selectGiftNum = 0
  private var packetPosition = 0
  internal lateinit var vpGiftViewpager: ViewPagerFixed
  private var openBoxInterBack: OpenBoxInterBack? = null
  private var rechargeBackInter: RechargeBackInter? = null
  private var amethystPosition = 0
  private var imTeamId: String? = null
  private var imuid: String? = null
  private var tabIdsList: List<Int> = ArrayList()
  private var tabFragmentList: List<Fragment> = ArrayList()
  internal val handler: Handler?

  /**
   * 显示单笔消费或者今日消费超过最大限额限制
   *
   * @param errorCode  错误代码
   * @param itemDatas  礼物对象
   */
  private fun showSendBoxMaxLimitPop(sendFailedMsg: String?, errorCode: Int, itemDatas: GiftTabsBean.DataBean) {
    // Confirming re-sends the box with the failing error code as remindLimitConfirmCode, so the
    // retry carries the user's acknowledgement of the limit.
    val confirmPop = BaseCommonSureTextPop(context, object : BaseCommonSureTextPop.BaseSureBack {
      override fun clickSure() {
        sendGiftBox(itemDatas, remindLimitConfirmCode = errorCode)
      }

      override fun clickNo() {}
    })
    var tipTitle = ""
    // A non-empty server message wins; otherwise -1011 selects the daily-limit wording and any
    // other code the single-payment wording.
    tipTitle = if (TextUtils.isEmpty(sendFailedMsg)) {
      if (errorCode == -1011) {
        "今日消费已通过最大限额，确定是否继续打赏？"
      } else {
        "单笔消费已通过最大限额，确定是否继续打赏？"
      }
    } else {
      sendFailedMsg!!
    }
    confirmPop.updataUi("温馨提示", tipTitle, "取消", "确定")
    confirmPop.showPopupWindow()
  }

  /**
   * 显示单笔消费或者今日消费超过最大限额限制
   *
   * @param errorCode 错误代码
   * @param id 礼物id
   * @param uids    送礼对象
   */
  private fun showSendGiftMaxLimitPop(sendFailedMsg: String?, errorCode: Int, id: Int, type: Int, uids: String) {
    val confirmPop = BaseCommonSureTextPop(context, object : BaseCommonSureTextPop.BaseSureBack {
      override fun clickSure() {
        // Confirming retries the send with the failing error code as the last argument, marking
        // the limit as acknowledged.
        giftSendConfirm(id, type, uids, 0, errorCode)
      }

      override fun clickNo() {}
    })
    var tipTitle = ""
    tipTitle = if (TextUtils.isEmpty(sendFailedMsg)) {
      if (errorCode == -1011) {
        "今日消费已通过最大限额，确定是否继续打赏？"
      } else {
        "单笔消费已通过最大限额，确定是否继续打赏？"
      }
    } else {
      sendFailedMsg!!
    }
    confirmPop.updataUi("温馨提示", tipTitle, "取消", "确定")
    confirmPop.showPopupWindow()
  }

  /**
   * 打开宝箱
   */
  private fun openMyGiftBox(giftBean: PacketGiftBean.DataBean) {
    ApmDotHelper.dotUserPath("聊天室模块", "礼物弹窗：开宝箱_" + GsonUtil.toJson(giftBean))
    // Type 24 boxes go through openBlindBox; every other type goes through openGiftBox.
    val observable = if (giftBean.type == 24) {
      //烟花宝箱（紫水晶宝箱）
      if (giftBean.id > 1218 && !SystemUtil.isHorizontalScreen() && giftBean.useNewBlindBoxPop()) {
        //烟花宝箱 新弹框
        getBlindBoxImgList(giftBean)
        // The new pop is only used for ids above 1218, in portrait, when useNewBlindBoxPop()
        // allows it; it loads its image list asynchronously, so no open request is made here.
        return
      }
      CommonServiceFactory.getInstance().createCommonService(ChatRoomService::class.java)
          .openBlindBox("json", giftBean.id, selectGiftNum, mCurrentUid.toString() + "", platform, cid, tid, 0, 1, imTeamId, imuid, giftBean.worth, if (giftBean.priority_display > 0) 1 else 0)
    } else {
      CommonServiceFactory.getInstance().createCommonService(ChatRoomService::class.java)
          .openGiftBox("json", giftBean.id, selectGiftNum, mCurrentUid.toString() + "", platform, cid, tid, 0, 1, imTeamId, imuid)
    }
    observable?.subscribeOn(Schedulers.io())
        ?.observeOn(AndroidSchedulers.mainThread())
        ?.subscribe(object : CommonObserver<OpenBoxBean>() {
          override fun onNext(model: OpenBoxBean) {
            super.onNext(model)
            // An error of 0 with null or empty data falls to the else branch and shows error_msg
            // or the generic failure toast.
            if (model.error == 0 && model.data != null && model.data.size > 0) {
              reflushBalance()
              val datas: MutableList<List<BoxItemGiftBean>> = ArrayList()
              val packetGiftBeans: MutableList<PacketGiftBean.DataBean> = ArrayList()
              val leng = model.data.size
              for (m in 0 until leng) {
                if (model.data[m].uids != null) {
                  val boxgiftBeans: MutableList<BoxItemGiftBean> = ArrayList()
                  val len = model.data[m].uids.size
                  for (n in 0 until len) {
                    val giftBean = BoxItemGiftBean(model.data[m].id, model.data[m].uids[n].num, model.data[m].app_gif, model.data[m].show_type, model.data[m].pic, model.data[m].title, model.data[m].pic, model.data[m].uids[n].uid.toString() + "", model.data[m].giftime, model.data[m].box_name, model.data[m].box_num, 1, model.data[m].uids[n].nickname, model.data[m].video_pc_url, model.data[m].video_app_url, model.data[m].video_sound, model.data[m].video_type)
                    giftBean.receiveUid = model.data[m].uids[n].uid
                    giftBean.diamond = model.data[m].diamond
                    giftBean.receivecolor = model.data[m].uids[n].color
                    giftBean.gold_pic = model.data[m].gold_pic
                    boxgiftBeans.add(giftBean)
                  }
                  datas.add(boxgiftBeans)
                }
                // Runs for every entry, including those without uids, so the packet list can hold
                // entries that produce no animation list.
                generPacketGiftBeans(packetGiftBeans, model.data[m])
              }
              // Nothing is refreshed or reported unless at least one entry had recipients and a
              // callback is set.
              if (datas.size > 0 && openBoxInterBack != null) {
                if (packetGiftBeans.size > 0) { //调用刷新
                  if (giftBean.type == 24) {
                    //烟花宝箱
                    if (giftBean.priority_display > 0) { //调用刷新
                      refreshGiftPackData(packetGiftBeans)
                    } else {
                      // priority_display 为0时，延时1.5秒交给handler处理
                      if (handler != null) {
                        // With priority_display at 0 the packet page is not refreshed from
                        // packetGiftBeans here; an empty message 0 is posted 1500 ms later
                        // instead.
                        handler.sendEmptyMessageDelayed(0, 1500)
                      }
                    }
                  } else {
                    refreshGiftPackData(packetGiftBeans)
                  }
                }
                openBoxInterBack!!.openMyBoxBack(datas, TimeUtil.getCurrentData(), false)
              }
            } else {
              // -1 means not logged in and -2 means insufficient balance; both return without the
              // generic toast.
              if (model.error == -1) {
                BaseToastUtils.getInstance().showToast("未登录")
                return
              }
              if (model.error == -2) { //额度不足
                dismissAndRechargeWithBalance("box_recharge")
                return
              }
              BaseToastUtils.getInstance().showToast(if (TextUtils.isEmpty(model.error_msg)) "操作失败" else model.error_msg)
            }
          }

          override fun onError(e: Throwable) {
            super.onError(e)
            // Closes the loading dialog on failure.
            CommonDialog.cancelDialog()
          }
        })
  }

  /**
   * 转换背包礼物包对象
   */
  private fun generPacketGiftBeans(packetGiftBeans: MutableList<PacketGiftBean.DataBean>, openBoxBeans: OpenBoxBean.DataBean?) {
    // Entries with id 0 or 157 are not added to the packet list.
    if (openBoxBeans != null && openBoxBeans.id == 0) return
    if (openBoxBeans != null && openBoxBeans.id == 157) return
    val packetGiftBean = PacketGiftBean.DataBean()
    packetGiftBean.id = openBoxBeans!!.id
    packetGiftBean.title = openBoxBeans.title
    packetGiftBean.pic = openBoxBeans.pic
    packetGiftBean.intro = openBoxBeans.intro
    packetGiftBean.gifpic = openBoxBeans.gifpic
    packetGiftBean.price = openBoxBeans.price
    packetGiftBean.charm_score = openBoxBeans.charm_score
    // The count is taken from the first recipient only, and worth is always set to 1.
    packetGiftBean.num = openBoxBeans.uids[0].num
    packetGiftBean.worth = 1
    packetGiftBean.app_gif = openBoxBeans.app_gif
    packetGiftBean.giftime = openBoxBeans.giftime
    packetGiftBean.show_type = openBoxBeans.show_type
    packetGiftBean.type = openBoxBeans.type
    packetGiftBean.tips_type = openBoxBeans.tips_type
    packetGiftBeans.add(packetGiftBean)
  }

  /**
   * 刷新礼物包页面
   */
  private fun refreshGiftPackData(packetGiftBeans: List<PacketGiftBean.DataBean>) {
    try {
      // Only refreshes when the visible tab has id 3 or 7; the loop keeps the last index whose id
      // matches it. Any exception, such as a failed cast, is swallowed.
      val index = vpGiftViewpager.currentItem
      var tabId = 0
      if (tabIdsList.size > index && index >= 0) {
        tabId = tabIdsList[index]
      }
      var position = -1
      val tabsize = tabIdsList.size
      for (i in 0 until tabsize) {
        val temid = tabIdsList[i]
        if (tabId == temid && (temid == 3 || temid == 7)) {
          position = i
        }
      }
      if (position >= 0 && tabFragmentList.size > position) {
        val fragment = tabFragmentList[position] as NewGiftPacketFragment
        fragment.refreshGiftPackData(packetGiftBeans)
      }
    } catch (e: Exception) {
    }
  }

  /**
   * 获取宝箱礼物
   */
  private fun getBlindBoxImgList(giftBean: PacketGiftBean.DataBean) {
    // Non-cancelable loading dialog shown while the image list loads.
    CommonDialog.show(mContext, "", false)
    CommonServiceFactory.getInstance().createCommonService(ChatRoomService::class.java).getBlindBoxImgList(giftBean.id)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(BlindBoxImgListObserver(giftBean, this))
  }

  /**
   * 打开盲盒礼物弹框
   */
  fun openBlindBoxPop(giftBean: PacketGiftBean.DataBean?, resDatas: List<BlindBoxResBean>?) {
    BlindBoxPop(context, cid, imTeamId, imuid, giftBean, resDatas, rechargeBackInter).showPopupWindow()
  }

  /**
   * 打开宝箱
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  fun onEventMainThread(event: RoomOpenMyBoxEvent?) {
    try {
      // Ignored unless the event type is 1 and the panel is showing with a usable context.
      if (event == null || event.type!=1||!isShow()||!isContextAvaliable()) return
      val tabindex = vpGiftViewpager.currentItem
      var tabId = 0
      if (tabIdsList.size > tabindex && tabindex >= 0) {
        tabId = tabIdsList[tabindex]
      }
      // Only tab ids 3 and 7 are treated as NewGiftPacketFragment pages; other tabs return before
      // the cast.
      if (!PublicUtils.ifAllowGetPositionData(tabindex, tabFragmentList) || tabId != 3 && tabId != 7) return
      val fragment = tabFragmentList[tabindex] as NewGiftPacketFragment
      val giftData = fragment.currentGiftData
      // Only a selected gift of type 7 is opened here.
      if (giftData != null && giftData.type == 7) {
        openMyGiftBox(giftData)
      }
    } catch (e: Exception) {
      e.printStackTrace()
    }
  }

  /**
   * 普通礼包打开宝箱
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  fun onEventMainThread(event: RoomOpenMyBoxNotifyBean?) {
    try {
      if (event == null || event.giftId <= 0) return
      var fragment: NewGiftPacketFragment? = null
      val currentItem = vpGiftViewpager.currentItem
      // Only the amethyst or packet tab, whichever is visible, plays the animation; if both
      // positions are equal, the amethyst branch is taken.
      if (currentItem == amethystPosition) {
        if (amethystPosition >= 0 && tabFragmentList.size > amethystPosition) {
          fragment = tabFragmentList[amethystPosition] as NewGiftPacketFragment
        }
      } else if (currentItem == packetPosition) {
        if (packetPosition >= 0 && tabFragmentList.size > packetPosition) {
          fragment = tabFragmentList[packetPosition] as NewGiftPacketFragment
        }
      }
      fragment?.playAnimFromGiftId(event.giftId)
    } catch (e: Exception) {
      e.printStackTrace()
    }
  }
}
