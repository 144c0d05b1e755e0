/*
 * Collects the nickname and sex that a captain application still needs, saves them to the server,
 * then moves on to the real-name form. The avatar and service title only show what the intent
 * brought, and the nickname field starts from the name extra. A failed save keeps the user on this
 * screen.
 */
package com.brarofen.usercenter.setting.activity

import android.content.Intent
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView
import com.brarofen.android.ui.activity.BaseAppActivity
import com.brarofen.android.uitl.BaseToastUtils
import com.brarofen.android.uitl.RxUtil
import com.brarofen.android.uitl.bitmap.GlideTools
import com.brarofen.commonnet.CommonObserver
import com.brarofen.commonnet.CommonServiceFactory
import com.brarofen.commonnet.model.BaseResp
import com.brarofen.publish.utils.mmkv.MmkvDataUtils
import com.brarofen.publish.utils.mmkv.key.MmkvDataKey
import com.brarofen.usercenter.ApiUserCenterService
import com.brarofen.usercenter.R
import com.brarofen.usercenter.mine.entity.ApplyTransData
import com.brarofen.usercenter.setting.entity.BasicInfoUploadBean

/**
 * The profile a captain application needs, when the server finds it incomplete (extras "img" and
 * "name": the current avatar and nickname; TEACHER_STATUS_BEAN: the service applied for). The
 * nickname and sex are saved, then the real-name form follows with the same extras.
 */
class AddInformationActivity : BaseAppActivity() {
    override fun getContentViewId(): Int = R.layout.uc_activity_add_information

    override fun initViews() {
        findViewById<TextView>(R.id.tvBack).setOnClickListener { finish() }
        GlideTools.loadImageCenterCrop(this, intent.getStringExtra("img"), findViewById<ImageView>(R.id.ivAvatar), 1, 0)
        val etName = findViewById<EditText>(R.id.etName)
        etName.setText(intent.getStringExtra("name"))
        val data = intent.getSerializableExtra("TEACHER_STATUS_BEAN") as? ApplyTransData
        findViewById<TextView>(R.id.tvService).text = data?.teacherOneLineData?.title
        findViewById<TextView>(R.id.tvSubmit).setOnClickListener {
            // Sex is 2 when the girl button is checked and 1 otherwise, the codes
            // BasicInfoUploadBean uses.
            save(etName.text.toString().trim(), if (findViewById<RadioButton>(R.id.rbGirl).isChecked) 2 else 1)
        }
    }

    private fun save(nickname: String, sex: Int) {
        // A nickname that is empty after trimming, such as three spaces, stops here with a toast
        // and sends nothing.
        if (nickname.isEmpty()) {
            BaseToastUtils.getInstance().showToast("昵称不能为空")
            return
        }
        // Only nickname and sex are filled in; the empty avatar keeps the current one, and page
        // and game ids go empty.
        CommonServiceFactory.getInstance().createService(ApiUserCenterService::class.java)
            .basicInformationSave(BasicInfoUploadBean("", nickname, sex, "", ""))
            .compose(RxUtil.io_main())
            .subscribe(object : CommonObserver<BaseResp<*>>() {
                override fun onNext(resp: BaseResp<*>) {
                    super.onNext(resp)
                    // Any code other than 0 shows the server's message, or a fallback, and leaves
                    // the screen open for another try.
                    if (resp.code != 0) {
                        BaseToastUtils.getInstance().showToast(resp.message ?: "上传失败")
                        return
                    }
                    MmkvDataUtils.getInstance().writeString(MmkvDataKey.DATAKEY_USER_NAME, nickname)
                    // putExtras copies every extra of this screen's intent, so the real-name form
                    // gets the same img, name and TEACHER_STATUS_BEAN; finish keeps back from
                    // returning here.
                    startActivity(Intent(this@AddInformationActivity, UserIDCardFilledActivity::class.java).putExtras(intent))
                    finish()
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    BaseToastUtils.getInstance().showToast("上传失败请检查网络")
                }
            })
    }
}
