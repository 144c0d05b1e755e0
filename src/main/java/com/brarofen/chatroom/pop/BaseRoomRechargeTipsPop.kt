package com.brarofen.chatroom.pop

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.brarofen.chatroom.R
import com.brarofen.chatroom.componentservice.ARouterUtil
import razerdp.basepopup.BasePopupWindow

/**
 * Tells the user a payment needs more diamonds than they hold, and leads to the recharge pop.
 */
class BaseRoomRechargeTipsPop(context: Context) : BasePopupWindow(context) {
    private val tvTitle: TextView
    private val tvContent: TextView

    init {
        popupGravity = Gravity.CENTER
        setBackground(R.color.base_50black)
        setOutSideDismiss(false)
        tvTitle = findViewById(R.id.tv_title)
        tvContent = findViewById(R.id.tv_content)
        tvTitle.text = "钻石不足"
        findViewById<TextView>(R.id.tv_left).apply {
            text = "取消"
            setOnClickListener { dismiss() }
        }
        findViewById<TextView>(R.id.tv_right).apply {
            text = "去充值"
            setOnClickListener {
                dismiss()
                ARouterUtil.navigationChatRoomService()?.openRechargePop(context)
            }
        }
    }

    override fun onCreateContentView(): View = createPopupById(R.layout.base_pop_common_sure_text)

    /** the server's message (the title when given) and the diamonds missing */
    fun updateContent(message: String?, money: String?) {
        if (!message.isNullOrEmpty()) tvTitle.text = message
        tvContent.text = if (money.isNullOrEmpty()) "" else "还差${money}钻石"
    }
}
