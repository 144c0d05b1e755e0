/*
 * Loads the user's balance records once when the screen starts and lists each record's title, time
 * and amount. The request's source comes from the intent and defaults to 0. The adapter reads the
 * shared records list directly, so each load replaces its contents and then tells the adapter.
 */
package com.brarofen.usercenter.setting.activity

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.brarofen.android.ui.activity.BaseAppActivity
import com.brarofen.android.uitl.RxUtil
import com.brarofen.commonnet.CommonObserver
import com.brarofen.usercenter.R
import com.brarofen.usercenter.mine.entity.BalanceRecordBean
import com.brarofen.usercenter.util.extensions.getApiUserCenterService

/**
 * The balance records (extra "source": 1 from the recharge page), newest first.
 */
class BalanceHistoryActivity : BaseAppActivity() {
    /**
     * Owned by this activity and read by the adapter on every bind; it changes only in onNext.
     */
    private val records = mutableListOf<BalanceRecordBean.Record>()

    override fun getContentViewId(): Int = R.layout.uc_activity_balance_history

    override fun initViews() {
        findViewById<TextView>(R.id.tvBack).setOnClickListener { finish() }
        val list = findViewById<RecyclerView>(R.id.rvRecords)
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun getItemCount() = records.size
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.uc_item_balance_record, parent, false)) {}
            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                val record = records[position]
                holder.itemView.findViewById<TextView>(R.id.tvRecordTitle).text = record.title
                holder.itemView.findViewById<TextView>(R.id.tvRecordTime).text = record.time
                holder.itemView.findViewById<TextView>(R.id.tvRecordMoney).text = record.money
            }
        }
    }

    override fun initData() {
        getApiUserCenterService().getPayRecordList(intent.getIntExtra("source", 0), 1)
            .compose(RxUtil.io_main())
            .subscribe(object : CommonObserver<BalanceRecordBean>() {
                override fun onNext(bean: BalanceRecordBean) {
                    // Clearing before adding makes the list hold only this answer's records; a
                    // null data list counts as empty.
                    records.clear()
                    records.addAll(bean.data.orEmpty())
                    // notifyDataSetChanged is needed because the adapter keeps no copy of its own;
                    // the empty text shows exactly when no record arrived.
                    findViewById<RecyclerView>(R.id.rvRecords).adapter?.notifyDataSetChanged()
                    findViewById<View>(R.id.tvEmpty).visibility = if (records.isEmpty()) View.VISIBLE else View.GONE
                }
            })
    }
}
