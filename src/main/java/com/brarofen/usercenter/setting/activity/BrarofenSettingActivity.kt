/*
 * Builds the settings list at run time from the groups passed in the intent, and offers logout.
 * Each group adds a title row when it has one, then one clickable row per entry, all in the order
 * given.
 */
package com.brarofen.usercenter.setting.activity

import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.brarofen.android.ui.activity.BaseAppActivity
import com.brarofen.nim.utils.ARouterUtil
import com.brarofen.usercenter.R
import com.brarofen.usercenter.mine.entity.MineTabItemBean

/**
 * Settings (extra "settingsFunction": the server's groups of entries, each opened like a banner)
 * and logout.
 */
class BrarofenSettingActivity : BaseAppActivity() {
    override fun getContentViewId(): Int = R.layout.uc_activity_setting

    override fun initViews() {
        findViewById<TextView>(R.id.tvBack).setOnClickListener { finish() }
        val groups = findViewById<LinearLayout>(R.id.llSettingGroups)
        @Suppress("UNCHECKED_CAST")
        val settings = intent.getSerializableExtra("settingsFunction") as? List<MineTabItemBean>
        settings?.forEach { group ->
            if (!group.title.isNullOrEmpty()) {
                val title = LayoutInflater.from(this).inflate(R.layout.uc_item_setting_title, groups, false) as TextView
                title.text = group.title
                groups.addView(title)
            }
            group.list?.forEach { entry ->
                val row = LayoutInflater.from(this).inflate(R.layout.uc_item_setting_entry, groups, false) as TextView
                row.text = entry.name
                // Each entry opens through the chat-room service's banner click, so it behaves
                // like a tapped banner; with no such service the tap does nothing.
                row.setOnClickListener { ARouterUtil.navigationChatRoomService()?.clickItemBaner(this, entry) }
                groups.addView(row)
            }
        }
        findViewById<TextView>(R.id.tvLogout).setOnClickListener {
            // Logout is handed to the TxcYuewan service, together with this activity.
            ARouterUtil.navigationTxcYuewanService()?.loginOutAccount(this)
        }
    }
}
