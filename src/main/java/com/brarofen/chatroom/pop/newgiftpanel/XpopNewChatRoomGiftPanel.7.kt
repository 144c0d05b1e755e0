package com.brarofen.chatroom.pop.newgiftpanel

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.lxj.xpopup.core.BottomPopupView
import com.brarofen.android.uitl.GsonUtil
import com.brarofen.android.uitl.ReportUtils
import com.brarofen.android.uitl.reportlog.ReportEvenUtils
import com.brarofen.android.widget.TwTabLayout
import com.brarofen.chatroom.bean.ChatUserInfo
import com.brarofen.chatroom.bean.ErrorBean
import com.brarofen.chatroom.bean.typebean.TypeId33Type66
import com.brarofen.chatroom.inter.JingPaiBossUidBack
import com.brarofen.chatroom.inter.SelectGiftInter
import com.brarofen.chatroom.pop.BaseBuyPayPop
import com.brarofen.chatroom.pop.BaseGiftNumPop
import com.brarofen.chatroom.pop.BaseGiftPersonPop
import com.brarofen.chatroom.pop.OtherGiftNumDialog
import com.brarofen.chatroom.service.ChatRoomService
import com.brarofen.commonnet.CommonObserver
import com.brarofen.commonnet.CommonServiceFactory
import com.brarofen.socket.chatroom.message.Type33Message
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

class XpopNewChatRoomGiftPanel(context: Context) :
    BottomPopupView(context),
    SelectGiftInter, View.OnClickListener,
    BaseGiftPersonPop.PersonsClickItem,
    BaseGiftNumPop.NumClickItem,
    OtherGiftNumDialog.ClickSureOtherGiftNum,
    BaseBuyPayPop.BuyPayBack {
    private lateinit var vpTabLayout: TwTabLayout

    private fun reportRedClick() {
        CommonServiceFactory.getInstance()
            .createCommonService(ChatRoomService::class.java).reportPack("json")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : CommonObserver<ErrorBean>() {
                override fun onNext(errorBean: ErrorBean) {
                    super.onNext(errorBean)
                    // The tab red icon is updated only when the server reports error 0.
                    if (errorBean.error == 0) {
                        vpTabLayout.setItemTabRedIcon(-1)
                    }
                }
            })
    }

    var cid = 0
    private var mCurrentUid = 0
    private var mTypeid = 0
    private var jingPaiBossUidBack: JingPaiBossUidBack? = null
    private var selectUserMap: MutableMap<Int, ChatUserInfo> = HashMap()


    private var typeId33Type66: TypeId33Type66? = null

    /**
     * Delivered on the main thread because flushJingPaiUI touches views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun type33Message(event: Type33Message) {
        // Only room type 28 handles these messages. JSON parse errors and messages of other types
        // are dropped without changing the UI.
        if (mTypeid == 28 && event.obj3 != null) {
            val obj3 = event.obj3 as String
            try {
                val json = JSONObject(obj3)
                val type = json.getInt("type")
                if (type == 66) {
                    val beanType66 = GsonUtil.fromJson(obj3, TypeId33Type66::class.java)
                    // A message without data keeps the previous snapshot.
                    if (beanType66?.data != null) {
                        typeId33Type66 = beanType66
                        flushJingPaiUI()
                    }
                }
            } catch (e: Exception) {
            }
        }
    }

    fun addReport(recharge_entrance: String) {
        // Returns before building the map when reporting is disabled.
        if (!ReportUtils.isAppCanReport())
            return
        try {
            val map: MutableMap<String, String> = HashMap()
            map["room_id"] = "" + cid
            map["recharge_entrance"] = recharge_entrance
            map["action"] = "recharge"
            ReportEvenUtils.reportEven(map)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    //竞拍
    private val bossUid: Int
        get() {
            // 0 means no boss, which flushJingPaiUI treats as not selected.
            if (mTypeid == 28 && jingPaiBossUidBack != null) {
                return jingPaiBossUidBack!!.bossUid
            }
            return 0
        }

    //竞拍
    private lateinit var rlTopJingpai: LinearLayout
    private lateinit var tvTopjingpaiblackone: TextView
    private lateinit var tvTopjingpaiRedTwo: TextView
    private lateinit var ivTopjingpaiIconThree: ImageView
    private lateinit var tvTopjingpaiBlackFour: TextView
    private lateinit var tvTopjingpaiRedFive: TextView
    private lateinit var ivTopjingpaiIconSix: ImageView
    private lateinit var tvTopjingpaiBlackSeven: TextView

    private fun flushJingPaiUI() {
        if (mTypeid == 28 && typeId33Type66 != null && typeId33Type66!!.data != null) {
            // The row appears only when the boss (bossUid above 0) is among the selected users.
            if (typeId33Type66 != null && !selectUserMap.isEmpty() && bossUid > 0
                && selectUserMap.containsKey(bossUid)
            ) {
                // When a bid exists and the current user holds it, only the first text stays
                // visible and the rest of the row is hidden.
                if (typeId33Type66!!.data.state != 0 && typeId33Type66!!.data.max_uid == mCurrentUid) {
                    //已出最高价？
                    tvTopjingpaiblackone.text = "已出最高价"
                    tvTopjingpaiblackone.visibility = VISIBLE
                    tvTopjingpaiRedTwo.visibility = GONE
                    ivTopjingpaiIconThree.visibility = GONE
                    tvTopjingpaiBlackFour.visibility = GONE
                    tvTopjingpaiRedFive.visibility = GONE
                    ivTopjingpaiIconSix.visibility = GONE
                    tvTopjingpaiBlackSeven.visibility = GONE
                    rlTopJingpai.visibility = VISIBLE
                    return
                }
                var mylocad_num = 0 //自己已经送的礼物个数
                val selfItemUidList = typeId33Type66!!.data.uids
                if (selfItemUidList != null && !selfItemUidList.isEmpty()) {
                    val listsize = selfItemUidList.size
                    // If the same uid appears more than once, the last entry's num wins.
                    for (i in 0 until listsize) {
                        if (selfItemUidList[i].uid == mCurrentUid) {
                            mylocad_num = selfItemUidList[i].num //自己已经送的礼物个数
                        }
                    }
                }
                val isshow = typeId33Type66!!.data.state == 0 //是否首次出价
                tvTopjingpaiblackone.text =
                    if (isshow) "无人出价，" + (if (mylocad_num > 0) "再送" else "送") else "已送"
                // Before any bid (state 0) this shows less_num minus what the current user already
                // sent, e.g. less_num 10 and 3 sent gives 7; after a bid it shows the user's own
                // count.
                val reuanim = if (isshow) typeId33Type66!!.data.less_num - (if (mylocad_num > 0) mylocad_num else 0) else mylocad_num
                tvTopjingpaiRedTwo.text = "" + reuanim
                tvTopjingpaiRedTwo.visibility = VISIBLE
                ivTopjingpaiIconThree.visibility = VISIBLE
                tvTopjingpaiBlackFour.text = if (isshow) "竞拍" else "，再送"
                tvTopjingpaiBlackFour.visibility = VISIBLE
                tvTopjingpaiRedFive.text =
                    "" + (typeId33Type66!!.data.max_num - mylocad_num + if (isshow) 0 else 1)
                tvTopjingpaiRedFive.visibility = if (isshow) GONE else VISIBLE
                ivTopjingpaiIconSix.visibility = if (isshow) GONE else VISIBLE
                tvTopjingpaiBlackSeven.text = "竞拍"
                tvTopjingpaiBlackSeven.visibility = if (isshow) GONE else VISIBLE
                rlTopJingpai.visibility = VISIBLE
                return
            }
            // INVISIBLE keeps the row's space in the layout. When mTypeid is not 28 or there is no
            // data, the row is left as it was.
            rlTopJingpai.visibility = INVISIBLE
        }
    }

}
