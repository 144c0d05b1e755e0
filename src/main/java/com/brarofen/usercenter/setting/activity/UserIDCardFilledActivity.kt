/*
 * Collects a real name and certificate number, checks them locally, and runs one of two real-name
 * flows. When userType is 1, goUserVerify submits the pair directly. Otherwise next asks the
 * server for a certify-init payload, requestAliVerify hands it to the face-verification call, and
 * checkUserAliCertify asks the server for the outcome by order number. Every success path ends in
 * checkUserAliVerifySuccess, which forwards the user or returns a result based on the extras read
 * in initExtra. In the default scenario, region and certificate-type pickers constrain each other
 * through certTypesByRegion, and changeSubButState restyles the submit button after every input
 * change.
 */
package com.brarofen.usercenter.setting.activity

import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.brarofen.android.agc.RemoteConfigHelper
import com.brarofen.android.network.BaseCommonService
import com.brarofen.android.ui.activity.BaseAppActivity
import com.brarofen.android.ui.activity.SimpleWebActivity
import com.brarofen.android.uitl.BaseToastUtils
import com.brarofen.android.uitl.DeviceUtils
import com.brarofen.android.uitl.KeyboardUtils
import com.brarofen.android.uitl.PlatformUtil
import com.brarofen.android.uitl.ResUtil
import com.brarofen.android.uitl.RxUtil
import com.brarofen.android.uitl.getContent
import com.brarofen.android.uitl.verify.tencent.TencentCallback
import com.brarofen.android.uitl.verify.tencent.TencentVerifyBean
import com.brarofen.android.uitl.verify.tencent.TencentVerifyUtils
import com.brarofen.android.widget.dialog.CommonDialog
import com.brarofen.commonnet.CommonObserver
import com.brarofen.commonnet.CommonServiceFactory
import com.brarofen.commonnet.model.BaseResp
import com.brarofen.commonnet.model.RespNoData
import com.brarofen.nim.utils.ARouterUtil
import com.brarofen.usercenter.ApiUserCenterService
import com.brarofen.usercenter.R
import com.brarofen.usercenter.mine.activity.ServicesListActivity
import com.brarofen.usercenter.mine.activity.WolfServicesListActivity
import com.brarofen.usercenter.mine.entity.ApplyTransData
import com.brarofen.usercenter.setting.entity.Code
import com.brarofen.usercenter.setting.entity.WXCertifyInitBean
import com.brarofen.publish.utils.PublicUtils
import com.brarofen.usercenter.widget.SimpleOptionPickerPop

import java.io.Serializable

/**
 * 用户实名认证填写页面
 * action:区分不同的跳转
 * EXT_VERIFY_TYPE:实名认证类型，可区分不同的触发，上传不同的信息
 * userType:是从那边过来
 */
class UserIDCardFilledActivity : BaseAppActivity() {
    //协议文字点击
    private lateinit var tv_verfied_url: TextView
    private lateinit var iv_titlebar_back: ImageView
    private lateinit var btn_next: Button
    private lateinit var et_user_name: EditText
    private lateinit var et_id_card_number: EditText
    private lateinit var cb_checkbox: CheckBox
    private lateinit var rl_error_text: RelativeLayout
    /**
     * Set in initViews from the TEACHER_STATUS_BEAN extra. When it is non-null, a success may
     * forward it to ApplyForActivity.
     */
    private var teacherOnlineBean: ApplyTransData? = null
    /**
     * A value of 1 selects the direct submission in goUserVerify. Any other value uses the
     * certify-init and face-verification flow.
     */
    private var userType = COMMON_USER_TYPE
    /**
     * PHONE_FORGET_VERIFY_TYPE makes next request certifyValid with the device MAC. It also makes
     * a success return certifyId through setResult.
     */
    private var curVerifyType = COMMON_VERIFY_TYPE
    /**
     * Region code taken from regionOptions, such as HKG. It stays null until picked, and a
     * conflicting certificate type resets it to null.
     */
    private var selectedRegion: String? = null
    private var selectedRegionName: String? = null
    /**
     * Certificate type parsed from the certTypeOptions values 1 to 4. It is sent as 0 when no type
     * was picked.
     */
    private var selectedCertType: Int? = null
    private var selectedCertTypeName: String? = null
    private lateinit var tv_card_tip: TextView
    private lateinit var tv_4: TextView
    /**
     * These four picker views are looked up only outside the LeYuan layout. They stay null there,
     * so they are always accessed with safe calls.
     */
    private var tv_region_value: TextView? = null
    private var tv_id_type_value: TextView? = null
    private var ll_region: View? = null
    private var ll_id_type: View? = null
    /**
     * Compared with applyCaptain on success to open a services list. img and name are only
     * forwarded to that list.
     */
    private var action: String? = null
    private var img: String? = null
    private var name: String? = null
    //认证ID
    private var certifyId: String? = null

    /**
     * Pairs of display name and code. The code is what gets stored and sent as the region.
     */
    private val regionOptions = listOf(
        "中国大陆" to "CHN",
        "中国香港" to "HKG",
        "中国澳门" to "MAC",
        "中国台湾" to "TWN"
    )

    /**
     * Values are numeric strings, so availableCertTypeOptions can call toInt on them and the
     * picked value parses with toIntOrNull.
     */
    private val certTypeOptions = listOf(
        "居民身份证" to "1",
        "港澳台居住证" to "2",
        "港澳居民来往内地通行证" to "3",
        "台湾居民来往大陆通行证" to "4"
    )

    /**
     * Allowed certificate types for each region code. Both pickers use it to filter their choices
     * and to clear the other selection when the two conflict. A code missing from the map allows
     * no type.
     */
    private val certTypesByRegion = mapOf(
        "CHN" to setOf(1),
        "HKG" to setOf(2, 3),
        "MAC" to setOf(2, 3),
        "TWN" to setOf(2, 4)
    )

    /**
     * The LeYuan check comes first, so it wins over the new wolf UI flag. All three layouts must
     * provide the view ids looked up in initViews.
     */
    override fun getContentViewId(): Int {
        if (PublicUtils.isLeYuanApp()) {
            return R.layout.uc_ly_activity_user_id_card_fill
        }
        return if (PlatformUtil.isUseNewWolfUiUMenCode()) {
            R.layout.uc_wolf_activity_user_id_card_fill
        } else {
            R.layout.uc_activity_user_id_card_fill
        }
    }

    /**
     * Missing extras fall back to the common user and verify types, and the string extras fall
     * back to null.
     */
    override fun initExtra() {
        super.initExtra()
        userType = intent.getIntExtra(EXT_USER_TYPE, COMMON_USER_TYPE)
        curVerifyType = intent.getIntExtra(EXT_VERIFY_TYPE, COMMON_VERIFY_TYPE)
        action = intent.getStringExtra(EXT_ACTION)
        img = intent.getStringExtra("img")
        name = intent.getStringExtra("name")
    }

    /**
     * Only this default pair requires region and certificate type, outside the LeYuan layout,
     * which has no pickers. Other cases skip those rows and their checks.
     */
    private fun isCertifyInitScenario(): Boolean =
        userType == COMMON_USER_TYPE && curVerifyType == COMMON_VERIFY_TYPE && !PublicUtils.isLeYuanApp()

    override fun initViews() {
        super.initViews()
        iv_titlebar_back = findViewById(R.id.iv_titlebar_back);
        btn_next = findViewById<Button>(R.id.btn_next)
        et_user_name = findViewById<EditText>(R.id.et_user_name)
        et_id_card_number = findViewById<EditText>(R.id.et_id_card_number)
        rl_error_text = findViewById<RelativeLayout>(R.id.rl_error_text)
        tv_card_tip = findViewById<TextView>(R.id.tv_card_tip)
        tv_verfied_url = findViewById<TextView>(R.id.tv_verfied_url)
        cb_checkbox = findViewById<CheckBox>(R.id.cb_checkbox)
        tv_4 = findViewById<TextView>(R.id.tv_4)
        val leYuanApp = PublicUtils.isLeYuanApp()
        if (!leYuanApp) {
            ll_region = findViewById(R.id.ll_region)
            tv_region_value = findViewById(R.id.tv_region_value)
            ll_id_type = findViewById(R.id.ll_id_type)
            tv_id_type_value = findViewById(R.id.tv_id_type_value)
            // In the picker scenario, the region and type rows are shown and tv_2, tv_3, line_1
            // and RlOne are hidden. tv_4 is relabelled as the name field.
            if (isCertifyInitScenario()) {
                ll_region?.visibility = View.VISIBLE
                ll_id_type?.visibility = View.VISIBLE
                tv_4.text = "真实姓名"
                findViewById<View>(R.id.tv_2)?.visibility = View.INVISIBLE
                findViewById<View>(R.id.tv_3)?.visibility = View.GONE
                findViewById<View>(R.id.line_1)?.visibility = View.GONE
                findViewById<View>(R.id.RlOne)?.visibility = View.GONE
                findViewById<View>(R.id.line_region)?.visibility = View.VISIBLE
                findViewById<View>(R.id.line_id_type)?.visibility = View.VISIBLE
                // The cast throws when tv_4 is not inside a ConstraintLayout. The exception is
                // caught and ignored, so the styling steps after that point are skipped.
                try {
                    if (!PublicUtils.isLeYuanApp() && !PlatformUtil.isUseNewWolfUiUMenCode()) {
                        tv_4.setTypeface(tv_4.typeface, Typeface.BOLD)
                        findViewById<TextView>(R.id.tv_5)?.setTypeface(null, Typeface.BOLD)
                        (tv_4.layoutParams as ConstraintLayout.LayoutParams).topToTop =
                            R.id.line_id_type
                    }
                } catch (e: Exception) {
                }
            }
        }
        // LeYuan starts with a half-transparent button and hidden system bars, and tapping blank
        // space inside root hides the keyboard.
        if (PublicUtils.isLeYuanApp()) {
            ImmersionBar.with(this).hideBar(BarHide.FLAG_HIDE_BAR).init() //状态栏,底部虚拟键都隐藏
            KeyboardUtils.clickBlankArea2HideSoftInput(findViewById(R.id.root))
            btn_next.alpha = 0.5f
        }
        // The span indices below depend on this fixed prefix. Indices 0 to 7 cover the
        // seven-character lead-in, 7 to 17 link the service agreement, and 18 to the end link the
        // minor-protection plan, whose length varies with the app name.
        val str = "我已阅读并同意 《实名认证服务协议》 《" +
                PlatformUtil.getAppName() + "未成年人保护计划》"
        val spannable = SpannableString.valueOf(str)
        spannable.setSpan(
            MyClickText1(),
            7,
            17,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannable.setSpan(
            MyClickText2(),
            18,
            str.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        //协议前的文字颜色
        val psi = 0
        val pei = 7
        // Lead-in colour for indices 0 to 7. The link colour below starts at index 8 and runs to
        // the end of the text.
        spannable.setSpan(
            ForegroundColorSpan(
                if (PublicUtils.isLeYuanApp()) {
                    Color.parseColor("#807a72")
                } else {
                    if (PlatformUtil.isUseNewWolfUiUMenCode()) {
                        Color.parseColor("#7F6F60")
                    } else {
                        Color.parseColor("#999999")
                    }
                }
            ),
            psi,
            pei,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        //协议文字颜色
        spannable.setSpan(
            ForegroundColorSpan(
                if (PublicUtils.isLeYuanApp()) {
                    Color.parseColor("#e59d39")
                } else {
                    if (PlatformUtil.isUseNewWolfUiUMenCode()) {
                        Color.parseColor("#D49C48")
                    } else {
                        Color.parseColor("#ff6691")
                    }
                }
            ),
            8,
            str.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // LinkMovementMethod makes the ClickableSpans respond to taps. A fully transparent
        // highlight hides the tap flash.
        tv_verfied_url.movementMethod = LinkMovementMethod.getInstance()
        tv_verfied_url.highlightColor = Color.parseColor("#00000000")
        tv_verfied_url.text = spannable
        // A missing extra gives null, so the teacher branch of checkUserAliVerifySuccess is
        // skipped.
        teacherOnlineBean =
            intent.getSerializableExtra("TEACHER_STATUS_BEAN") as ApplyTransData?
        iv_titlebar_back.setOnClickListener { finish() }
        // The click always runs next. The selected state set by changeSubButState is only visual,
        // so next repeats every check itself.
        btn_next.setOnClickListener { v -> next(v) }
        cb_checkbox.setOnCheckedChangeListener { compoundButton, b -> changeSubButState() }
        // Only afterTextChanged does anything. Each edit of the name or the number re-evaluates
        // the button state.
        et_user_name.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun afterTextChanged(p0: Editable?) {
                changeSubButState()
            }

        })
        et_id_card_number.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun afterTextChanged(p0: Editable?) {
                changeSubButState()
            }

        })
        tv_card_tip.text = "温馨提示：\n" +
                "根据国家规定，我们需要收集你的身份信息，实名认证会提高你账号的安全等级，认证的相关信息将会是你保护你的账号的重要手段。你的认证信息在" +
                PlatformUtil.getAppName() +
                "中有最高优先级的隐私保护，请放心进行认证。"
        // The safe calls make these no-ops in the LeYuan layout, where the rows were never looked
        // up.
        ll_region?.setOnClickListener { showRegionPicker() }
        ll_id_type?.setOnClickListener { showIdTypePicker() }
    }

    /**
     * Hides the keyboard, then offers the regions that fit the current certificate type. Example:
     * picking HKG while type 1 is selected clears the type, because HKG allows only 2 and 3.
     */
    private fun showRegionPicker() {
        KeyboardUtils.hideSoftInput(this)
        SimpleOptionPickerPop(
            this,
            "地区选择",
            availableRegionOptions(),
            selectedRegion
        ) { name, value ->
            selectedRegion = value
            selectedRegionName = name
            tv_region_value?.text = name
            tv_region_value?.setTextColor(Color.parseColor("#333333"))
            if (selectedCertType != null && !(certTypesByRegion[value] ?: emptySet()).contains(selectedCertType)) {
                clearCertTypeSelection()
            }
            changeSubButState()
        }.showPopupWindow()
    }

    /**
     * Mirrors showRegionPicker. Example: picking type 4 while CHN is selected clears the region,
     * since CHN allows only 1. The picked string becomes an Int through toIntOrNull.
     */
    private fun showIdTypePicker() {
        KeyboardUtils.hideSoftInput(this)
        SimpleOptionPickerPop(
            this,
            "证件类型",
            availableCertTypeOptions(),
            selectedCertType?.toString()
        ) { name, value ->
            selectedCertType = value.toIntOrNull()
            selectedCertTypeName = name
            tv_id_type_value?.text = name
            tv_id_type_value?.setTextColor(Color.parseColor("#333333"))
            if (selectedCertType != null && selectedRegion != null && !(certTypesByRegion[selectedRegion] ?: emptySet()).contains(selectedCertType)) {
                clearRegionSelection()
            }
            changeSubButState()
        }.showPopupWindow()
    }

    /**
     * With both selections made, the full list is returned, so the user can switch to a
     * conflicting region, which then clears the type. With only type 4 chosen, the list shrinks to
     * TWN. With no type chosen, the filter passes every region.
     */
    private fun availableRegionOptions(): List<Pair<String, String>> {
        if (selectedRegion != null && selectedCertType != null) return regionOptions
        return regionOptions.filter { (_, value) ->
            selectedCertType?.let { cert -> (certTypesByRegion[value] ?: emptySet()).contains(cert) } ?: true
        }
    }

    /**
     * Follows the same rules as availableRegionOptions. Example: region MAC alone yields types 2
     * and 3, and no region yields all four.
     */
    private fun availableCertTypeOptions(): List<Pair<String, String>> {
        if (selectedRegion != null && selectedCertType != null) return certTypeOptions
        return certTypeOptions.filter { (_, value) ->
            selectedRegion?.let { region -> (certTypesByRegion[region] ?: emptySet()).contains(value.toInt()) } ?: true
        }
    }

    /**
     * Resets both the stored code and the label to the placeholder text and colour, so
     * changeSubButState then sees no region.
     */
    private fun clearRegionSelection() {
        selectedRegion = null
        selectedRegionName = null
        tv_region_value?.text = "请选择地区"
        tv_region_value?.setTextColor(getPickerPlaceholderColor())
    }

    private fun clearCertTypeSelection() {
        selectedCertType = null
        selectedCertTypeName = null
        tv_id_type_value?.text = "请选择证件类型"
        tv_id_type_value?.setTextColor(getPickerPlaceholderColor())
    }

    /**
     * The placeholder colour follows only the wolf UI flag. The colour for a picked value is set
     * to a fixed value inside the pickers.
     */
    private fun getPickerPlaceholderColor(): Int {
        return if (PlatformUtil.isUseNewWolfUiUMenCode()) ResUtil.getColor(R.color.uc_color_625c51) else Color.parseColor("#AAAAAA")
    }

    /**
     * Requires a non-empty name and number plus the checked agreement, and in the picker scenario
     * both selections as well. LeYuan swaps the text colour and background, while other layouts
     * only toggle the button's selected state.
     */
    private fun changeSubButState() {
        var flag =
            et_user_name.getContent().length > 0 && et_id_card_number.getContent().length > 0 && cb_checkbox.isChecked
        if (isCertifyInitScenario()) {
            flag = flag && selectedRegion != null && selectedCertType != null
        }
        if (PublicUtils.isLeYuanApp()) {
            if (flag) {
                btn_next.setTextColor(ResUtil.getColor(R.color.uc_color_804a20))
                btn_next.setBackgroundResource(R.drawable.uc_ly_bg_btn_verify)
            } else {
                btn_next.setTextColor(ResUtil.getColor(R.color.uc_color_888887))
                btn_next.setBackgroundResource(R.drawable.uc_bg_leyuan_com_btn_buy_disable)
            }
        } else {
            btn_next.setSelected(flag)
        }
    }

    /**
     * Checks run in this order: agreement, name, number, then region and type. Each failure shows
     * a toast and stops at the first one. The trimmed values are what get validated and sent.
     */
    private fun next(v: View) {
        val userName = et_user_name.text.toString().trim()
        val idCardNumber = et_id_card_number.text.toString().trim()
        if (!cb_checkbox.isChecked) {
            BaseToastUtils.getInstance().showToast("请先阅读并同意协议")
            return
        }
        if (userName.length == 0) {
            BaseToastUtils.getInstance().showToast("请输入真实姓名")
            return
        }
        if (idCardNumber.length == 0) {
            BaseToastUtils.getInstance().showToast("请输入证件号")
            return
        }
        if (isCertifyInitScenario()) {
            if (selectedRegion.isNullOrEmpty()) {
                BaseToastUtils.getInstance().showToast("请选择地区")
                return
            }
            if (selectedCertType == null) {
                BaseToastUtils.getInstance().showToast("请选择证件类型")
                return
            }
        }

        // userType 1 skips face verification and submits the name and number directly.
        if (userType == 1) {
            goUserVerify(userName, idCardNumber)
        } else {
            val type: String
            val mac: String
            val isValid: Int
            // Phone-forget verification sends certifyValid with isValid 1 and the device MAC.
            // Every other case sends certifyInit with an empty MAC and 0.
            if ((curVerifyType == Companion.PHONE_FORGET_VERIFY_TYPE)) {
                type = "certifyValid"
                mac = DeviceUtils.getNewMac()
                isValid = 1
            } else {
                type = "certifyInit"
                mac = ""
                isValid = 0
            }
            // Any earlier dialog is cancelled before the loading dialog is shown. Both response
            // callbacks below cancel it again.
            CommonDialog.cancelDialog()
            CommonDialog.show(this, "", false, null)
            // Outside the picker scenario, selectedCertType and selectedRegion are still null, so
            // 0 and an empty string are sent.
            CommonServiceFactory.getInstance().createService(ApiUserCenterService::class.java)
                .getCertifyInit(
                    type, PlatformUtil.getPlatform(), userName, idCardNumber,
                    PlatformUtil.getAppSplashScheme(), isValid, mac, selectedCertType ?: 0, selectedRegion ?: ""
                )
                .compose(RxUtil.io_main()).subscribe(object : CommonObserver<WXCertifyInitBean>() {

                    override fun onNext(alicertifyInitBean: WXCertifyInitBean) {
                        super.onNext(alicertifyInitBean)
                        CommonDialog.cancelDialog()
                        // Only error 0 with non-null data continues to face verification.
                        // Otherwise the server's error_msg is shown.
                        if ((alicertifyInitBean.error == 0 && null != alicertifyInitBean.data)) {
                            requestAliVerify(alicertifyInitBean.data)
                        } else {
                            BaseToastUtils.getInstance().showToast(alicertifyInitBean.error_msg)
                        }
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        CommonDialog.cancelDialog()
                    }
                })
        }
    }

    /**请求腾讯认证*/
    private fun requestAliVerify(certifyInit: WXCertifyInitBean.DataBean) {
        // Returns without starting verification if the activity is already finishing or destroyed
        // when the init response arrives.
        CommonDialog.cancelDialog()
        if (isFinishing || isDestroyed) return
        val bean = TencentVerifyBean(
            certifyInit.faceId,
            certifyInit.orderNo,
            certifyInit.nonce,
            certifyInit.userId,
            certifyInit.sign
        )
        // Stored so that a phone-forget success can return it as certifyId.
        certifyId = certifyInit.orderNo
        val callback = object : TencentCallback {
            // isSuccess and error are ignored. The server check by order number decides the result
            // in every case.
            override fun onResponse(isSuccess: Boolean, error: String) {
                //查询回调结果
                checkUserAliCertify(certifyInit.orderNo);
            }
        }
        TencentVerifyUtils.requestTencentVerify(this, bean, callback)
    }

    /**查询用户认证*/
    private fun checkUserAliCertify(orderNo: String) {
        // Error 0 shows a toast and goes on to checkUserAliVerifySuccess. A non-zero error or a
        // network failure shows rl_error_text instead.
        CommonDialog.cancelDialog()
        CommonServiceFactory.getInstance().createService(ApiUserCenterService::class.java)
            .wxCertifyCallback(orderNo)
            .compose(RxUtil.io_main()).subscribe(object : CommonObserver<Code>() {
                override fun onNext(wxcertifyCallbackBean: Code) {
                    super.onNext(wxcertifyCallbackBean)
                    if ((wxcertifyCallbackBean.error == 0)) {
                        BaseToastUtils.getInstance().showToast("认证成功")
                        checkUserAliVerifySuccess();
                    } else {
                        BaseToastUtils.getInstance().showToast("认证失败")
                        checkUserAliVerifyFail()
                    }
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    BaseToastUtils.getInstance().showToast("网络异常")
                    checkUserAliVerifyFail()
                    CommonDialog.cancelDialog()
                }
            })
    }

    /**提交实名认证*/
    private fun goUserVerify(userName: String, idCardNumber: String) {
        // Direct submission, used when userType is 1. Code 0 counts as success; any other code
        // shows the server message, or a fallback text when that message is null.
        CommonDialog.cancelDialog()
        CommonDialog.show(this, "", false, null)
        CommonServiceFactory.getInstance().createService(BaseCommonService::class.java).goUserVerify(
            userName,
            idCardNumber
        ).compose(RxUtil.io_main()).subscribe(object : CommonObserver<BaseResp<RespNoData?>>() {
            override fun onNext(baseBean: BaseResp<RespNoData?>) {
                super.onNext(baseBean)
                if (baseBean.getCode() == 0) {
                    BaseToastUtils.getInstance().showToast("实名认证成功！")
                    //更新用户认证
                    checkUserAliVerifySuccess()
                } else {
                    BaseToastUtils.getInstance().showToast(baseBean.getMessage() ?:"实名认证失败")
                }
                CommonDialog.cancelDialog()
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                BaseToastUtils.getInstance().showToast("实名认证失败！")
                CommonDialog.cancelDialog()
            }
        })
    }

    /**用户认证成功*/
    private fun checkUserAliVerifySuccess() {
        // The four checks below are independent rather than else branches, so more than one of
        // them can act on the same success.
        CommonDialog.cancelDialog()
        if (teacherOnlineBean != null) {
            // true is passed as the default value of the remote flag.
            val useRnApplyCaptain = RemoteConfigHelper.getBoolean(
                "use_rn_apply_captain",
                true
            )
            // ApplyForActivity opens unless the flag is on, the RN service exists and teacher data
            // is present. Example: flag true, service present and teacherOneLineData non-null
            // leads only to finish. A null teacherOneLineData always opens ApplyForActivity.
            if (!(useRnApplyCaptain && ARouterUtil.navigationCommonRnService() != null)
                || teacherOnlineBean?.teacherOneLineData == null
            ) {
                val intent = Intent(this, ApplyForActivity::class.java)
                intent.putExtra("TEACHER_STATUS_BEAN", teacherOnlineBean as Serializable?)
                startActivity(intent)
            }
            finish()
        }
        // Forwards the img and name extras read in initExtra to whichever services list matches
        // the UI flag.
        if ("applyCaptain" == action) {
            val launchIntent: Intent.() -> Unit = {
                putExtra("img", img)
                putExtra("name", name)
            }
            if (PlatformUtil.isUseNewWolfUiUMenCode()) {
                startActivity(Intent(this, WolfServicesListActivity::class.java).apply(launchIntent))
            } else {
                startActivity(Intent(this, ServicesListActivity::class.java).apply(launchIntent))
            }

            finish()
        }
        //成功
        if (curVerifyType == PHONE_FORGET_VERIFY_TYPE) {
            // Result code 1000 carries the order number stored in requestAliVerify back to the
            // caller.
            val intent = Intent()
            intent.putExtra("certifyId", certifyId)
            setResult(1000, intent)
            finish()
        }
        if (userType == 1) {
            finish()
        }
    }

    /**
     * Only reveals the error view, leaving the filled form in place for another attempt.
     */
    private fun checkUserAliVerifyFail() {
        rl_error_text.visibility = View.VISIBLE
    }

    /**
     * Extra keys and the type values read in initExtra, with 0 as the default for both types.
     */
    companion object {
        const val EXT_USER_TYPE = "userType"
        const val EXT_ACTION = "EXT_ACTION"
        const val EXT_VERIFY_TYPE = "EXT_VERIFY_TYPE"
        const val COMMON_USER_TYPE: Int = 0
        const val COMMON_VERIFY_TYPE: Int = 0
        const val PHONE_FORGET_VERIFY_TYPE: Int = 1
    }

    /**
     * Link style for the service agreement: a colour that depends on isLeYuanApp, and no
     * underline. A tap opens the agreement page in SimpleWebActivity with the current platform as
     * a query parameter.
     */
    inner class MyClickText1 : ClickableSpan() {
        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            if (PublicUtils.isLeYuanApp()) {
                ds.setColor(ResUtil.getColor(R.color.uc_color_e59d39))
            } else {
                ds.setColor(ResUtil.getColor(R.color.uc_color_ff6691))
            }
            ds.setUnderlineText(false)
        }

        override fun onClick(widget: View) {
            SimpleWebActivity.startSimpleWebActiivty(
                this@UserIDCardFilledActivity,
                "https://app.example/shimingfuwu?platform=" + PlatformUtil.getPlatform()
            )
        }
    }

    /**
     * Uses the same styling as MyClickText1 and opens the minor-protection page for the current
     * platform.
     */
    inner class MyClickText2 : ClickableSpan() {
        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            if (PublicUtils.isLeYuanApp()) {
                ds.setColor(ResUtil.getColor(R.color.uc_color_e59d39))
            } else {
                ds.setColor(ResUtil.getColor(R.color.uc_color_ff6691))
            }
            ds.setUnderlineText(false)
        }

        override fun onClick(widget: View) {
            SimpleWebActivity.startSimpleWebActiivty(
                this@UserIDCardFilledActivity,
                "https://app.example/childbaohu?platform=" + PlatformUtil.getPlatform()
            )
        }
    }
}
