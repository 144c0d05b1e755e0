/*
 * Runs the recharge screen for two balance kinds, chosen by rechargeType 0 or 1, which the view
 * model receives as 1 or 2. Package data arrives through diamondInfoLiveData and fills six preset
 * tiles. A tile tap or the custom input sets selectedAmount, which the pay button sends to the
 * view model as a balance, Alipay or WeChat payment. One-shot results come back on
 * diamondsSharedFlow and either start the pay SDK through PayManager or end in onPaySuccess. A
 * payment for the visible type plays a chain of icon animations that counts the shown balance up
 * in ten steps, and isAnimating blocks paying and switching tabs until the chain finishes and the
 * balance is fetched again.
 */
package com.brarofen.usercenter.diamond

import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.text.Editable
import android.text.Html
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.activity.viewModels
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope

import com.brarofen.android.ui.base.BaseBindingActivity
import com.brarofen.android.uitl.BaseToastUtils
import com.brarofen.android.uitl.DimensionUtil
import com.brarofen.android.uitl.KeyboardUtils
import com.brarofen.android.uitl.PlatformUtil
import com.brarofen.android.uitl.ReportUtils
import com.brarofen.android.uitl.ResUtil
import com.brarofen.android.uitl.apm.dot.ApmDotHelper
import com.brarofen.android.uitl.loadImage
import com.brarofen.android.uitl.reportlog.ReportEvenUtils
import com.brarofen.android.uitl.toastShort
import com.brarofen.android.widget.dialogfragment.UserVerifiedDialogFragment
import com.brarofen.android.widget.pop.BaseCommonSureText2Pop
import com.brarofen.pay.IPayCallback
import com.brarofen.pay.PayManager
import com.brarofen.pay.WeChatPayData
import com.brarofen.nim.utils.ARouterUtil
import com.brarofen.usercenter.R
import com.brarofen.usercenter.databinding.UcActivityDiamondsKtBinding
import com.brarofen.usercenter.diamond.DiamondsViewModel.DimondsEven
import com.brarofen.usercenter.mine.entity.AlipayRecharge
import com.brarofen.usercenter.mine.entity.DemonInfoBean
import com.brarofen.usercenter.mine.entity.Location
import com.brarofen.usercenter.setting.activity.BalanceHistoryActivity
import com.brarofen.usercenter.util.CashierInputFilter
import com.brarofen.usercenter.util.MediaPlayerUtils
import com.brarofen.usercenter.util.ViewAnimUtils

import kotlin.math.roundToInt

import kotlinx.coroutines.launch

class DiamondsActivity : BaseBindingActivity<UcActivityDiamondsKtBinding>() {
    /**
     * The view model does the loading, caching and payment requests; its results come back only
     * through the LiveData and shared flow observed in observeState.
     */
    private val viewModel: DiamondsViewModel by viewModels()

    /**
     * 充值类型
     */
    var rechargeType = 0

    /**
     * 当前显示的余额
     */
    var showBalance = 0

    /**
     * 选中的充值金额
     */
    private var selectedAmount: Int = 6
    /**
     * Selected slot: 0 is the custom input box and 1 to 6 are the preset tiles. clickPayBtn
     * applies its minimum-amount check only to slot 0.
     */
    private var clickPosition: Int = 1
    /**
     * Link taken from the server data and opened by the recharge limit row; while it is empty,
     * tapping the row does nothing.
     */
    private var rechargeLimitH5: String = ""

    /**
     * 余额增加的单步增量 人民币 * 10 / 动画图标个数
     */
    private var balanceAddStep = 0f

    /**
     * 是否正在播动画
     */
    private var isAnimating = false

    /**
     * 默认的钻石数量
     */
    private var defaultDiamond: String = ""
    /**
     * Sent as the "type" parameter of page reports; read from the launching intent, with "diamond"
     * as the default.
     */
    private var reportType: String = "diamond"

    /**
     * 正在播放的动画对应的充值类型
     */
    private var animationRechargeType: Int = 0

    /**
     * 用来做动画的位置
     */
    private val locations = ArrayList<Location>()

    /**
     * Reads the launch extras first so that updateRechargeTypeUi and the first load use the
     * requested type. The "diamond" extra is kept for observeState, which uses it to pre-fill the
     * custom amount.
     */
    override fun setUpView() {
        setToolbar(this, R.color.uc_color_ffffff, true)
        defaultDiamond = intent?.getStringExtra("diamond") ?: ""
        reportType = intent?.getStringExtra("reportType") ?: "diamond"
        rechargeType = intent?.getIntExtra("rechargeType", 0) ?: 0
        updateRechargeTypeUi()
        binding.tvAttentionTip.text = "关注" + PlatformUtil.getAppName() + "微信公众号，有惊喜哦~"
        // The view model numbers the types 1 and 2 where this screen uses 0 and 1, so type 1 maps
        // to 2 and any other value maps to 1; the same mapping appears throughout the class.
        viewModel.loadDeiamondInfo(if (rechargeType == 1) 2 else 1)
        ApmDotHelper.dotUserPath("个人中心模块", "加入页面：钻石充值页-常用的 ")
    }


    override fun setUpListener() {
        binding.ivTitlebarBack.setOnClickListener {
            ApmDotHelper.dotUserPath("个人中心模块", "点击钻石充值页面返回")
            finish()
        }
        // Taps on the content background and on the top area only hide the keyboard; neither
        // changes the selection.
        binding.llContent.setOnClickListener {
            ApmDotHelper.dotUserPath("个人中心模块", "点击关闭软键盘")
            KeyboardUtils.hideSoftInput(binding.etCustomInput)
        }
        binding.rlTop.setOnClickListener {
            ApmDotHelper.dotUserPath("个人中心模块", "点击关闭软键盘")
            KeyboardUtils.hideSoftInput(binding.etCustomInput)
        }
        binding.tvTopRight.setOnClickListener {
            ApmDotHelper.dotUserPath("个人中心模块", "点击跳入余额记录页面")
            // A negative request code means the platform delivers no result back, so this behaves
            // like a plain start.
            startActivityForResult(Intent(this, BalanceHistoryActivity::class.java).apply {
                putExtra("source", 1)
            }, -1, null)
        }
        // The two tabs pass 0 and 1 to switchRechargeType; the six tiles pass their 1-based
        // position to clickDiamondsTab.
        binding.tvTital.setOnClickListener { switchRechargeType(0) }
        binding.tvAmethystRechargeTab.setOnClickListener { switchRechargeType(1) }
        binding.myLinear1.setOnClickListener { clickDiamondsTab(1) }
        binding.myLinear2.setOnClickListener { clickDiamondsTab(2) }
        binding.myLinear3.setOnClickListener { clickDiamondsTab(3) }
        binding.myLinear4.setOnClickListener { clickDiamondsTab(4) }
        binding.myLinear5.setOnClickListener { clickDiamondsTab(5) }
        binding.myLinear6.setOnClickListener { clickDiamondsTab(6) }
        // The three pay-method radios only relabel the button with the current amount, and the Ywb
        // radio uses the 点点币 label instead of yuan. clickPayBtn reads which radio is checked again
        // when paying.
        binding.rbPaytypeWechat.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) binding.needPays.text = "需支付￥$selectedAmount"
        }
        binding.rbPaytypeAlipay.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) binding.needPays.text = "需支付￥$selectedAmount"
        }
        binding.rbPaytypeYwb.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) binding.needPays.text = "需支付${selectedAmount}点点币"
        }
        binding.needPays.setOnClickListener {
            // Ignored while the success animation runs, so a second payment cannot start before
            // the counted-up balance is committed.
            if (isAnimating) return@setOnClickListener
            clickPayBtn()
        }
        binding.llRechargeLimit.setOnClickListener {
            // Uses the same isAnimating guard, and opens the server page only when a link was
            // received.
            if (!isAnimating && !TextUtils.isEmpty(rechargeLimitH5)) {
                ARouterUtil.navigationChatRoomService()?.openCommonH5Pop(this, rechargeLimitH5, null)
            }
        }
        // Gaining focus selects slot 0, which writes "￥" into the field. Losing focus empties the
        // field and its conversion label, so a custom amount exists only while the input has
        // focus.
        binding.etCustomInput.setOnFocusChangeListener { _, hasFocus ->
            when {
                hasFocus -> clickDiamondsTab(0)
                else -> {
                    binding.tvInputExchange.text = ""
                    binding.etCustomInput.setText("")
                }
            }
        }
        binding.etCustomInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {}
            // Works on the trimmed text with "￥" removed. The first branch disables the button for
            // empty text, a lone "￥", or text that parses to zero or not at all. For example, "￥0"
            // strips to "0", parses to 0 and disables the button. Otherwise "￥25" gives
            // selectedAmount 25 and shows 250 in the exchange label, ten units per yuan, the same
            // ratio that setSelectedAmount divides by.
            override fun afterTextChanged(txt: Editable?) {
                txt.toString().trim().let { srcAmountStr ->
                    if (TextUtils.isEmpty(srcAmountStr) || srcAmountStr == "￥" || (srcAmountStr.length > 1 && !TextUtils.isEmpty(
                            srcAmountStr.replace("￥", "")
                        ) && (srcAmountStr.replace("￥", "")
                            .toIntOrNull() ?: 0) == 0)
                    ) {
                        selectedAmount = 0
                        binding.needPays.text = "立即充值"
                        binding.needPays.alpha = 0.5f
                        binding.needPays.isClickable = false
                        binding.tvInputExchange.text = ""
                        return
                    }
                    srcAmountStr.replace("￥", "").let { amountStr ->
                        if (!TextUtils.isEmpty(amountStr)) {
                            selectedAmount = amountStr.toInt()
                            binding.tvInputExchange.text = "${selectedAmount * 10}"
                            binding.needPays.alpha = 1f
                            binding.needPays.isClickable = true
                            binding.needPays.text =
                                if (binding.rbPaytypeYwb.isChecked) "需支付" + selectedAmount + "点点币"
                                else "需支付￥$selectedAmount"
                        } else {
                            selectedAmount = 0
                            binding.needPays.text = "立即充值"
                            binding.needPays.alpha = 0.5f
                            binding.needPays.isClickable = false
                            binding.tvInputExchange.text = ""
                        }
                    }
                }
            }
        })
        binding.etCustomInput.filters = arrayOf<InputFilter>(CashierInputFilter(binding.etCustomInput))
    }

    /**
     * Does nothing during the animation. A real switch resets the selection, clears the custom
     * input and every tile, restyles the tabs and loads the new type. Tapping the tab that is
     * already shown reloads only when the view model has no cached data for it.
     */
    private fun switchRechargeType(targetRechargeType: Int) {
        if (isAnimating) {
            return
        }
        val target = if (targetRechargeType == 1) 2 else 1
        if (rechargeType != targetRechargeType) {
            rechargeType = targetRechargeType
            clickPosition = 1
            selectedAmount = 0
            defaultDiamond = ""
            binding.etCustomInput.clearFocus()
            binding.etCustomInput.setText("")
            binding.tvInputExchange.text = ""
            // Blanking the tiles keeps the old type's prices off screen while the new type loads;
            // observeState fills them again when matching data arrives.
            clearRechargeInfo()
            KeyboardUtils.hideSoftInput(binding.etCustomInput)
            updateRechargeTypeUi()
            ApmDotHelper.dotUserPath(
                "个人中心模块",
                if (targetRechargeType == 1) "点击切换紫晶充值" else "点击切换钻石充值"
            )
            viewModel.loadDeiamondInfo(target)
        } else if (!viewModel.hasCachedDeiamondInfo(target)) {
            viewModel.loadDeiamondInfo(target)
        }
    }

    /**
     * Returns every server-driven element to empty, shows a balance of 0 and disables the pay
     * button. showBalance also drops to 0, so an animation can never count up from the other
     * type's balance.
     */
    private fun clearRechargeInfo() {
        binding.diamond1.text = ""
        binding.diaMon1.text = ""
        binding.diamond2.text = ""
        binding.diaMon2.text = ""
        binding.diamond3.text = ""
        binding.diaMon3.text = ""
        binding.diamond4.text = ""
        binding.diaMon4.text = ""
        binding.diamond5.text = ""
        binding.diaMon5.text = ""
        binding.diamond6.text = ""
        binding.diaMon6.text = ""
        updateRechargeExtra(binding.tvExtra1, null)
        updateRechargeExtra(binding.tvExtra2, null)
        updateRechargeExtra(binding.tvExtra3, null)
        updateRechargeExtra(binding.tvExtra4, null)
        updateRechargeExtra(binding.tvExtra5, null)
        updateRechargeExtra(binding.tvExtra6, null)
        binding.tvExplain.text = ""
        binding.tvExplain.movementMethod = null
        binding.tvAttentionTip.text = ""
        binding.diamondNum.text = "0"
        showBalance = 0
        binding.tvHint.text = ""
        binding.tvHint.visibility = View.GONE
        binding.needPays.text = "立即充值"
        binding.needPays.alpha = 0.5f
        binding.needPays.isClickable = false
        updateMoreActivities(null)
    }

    /**
     * Restyles the screen for the current rechargeType. Type 1 gets the purple icons and the
     * highlighted second tab with its indicator; any other value gets the diamond icons. Tile
     * icons are found by the "ivRechargeIcon" tag inside each child of both tile rows, so a tile
     * without that tag keeps its old icon.
     */
    private fun updateRechargeTypeUi() {
        val isAmethyst = rechargeType == 1
        val smallIcon =
            if (isAmethyst) R.drawable.uc_ic_purple_small else R.drawable.uc_ic_mine_wallet_small
        val bigIcon =
            if (isAmethyst) R.drawable.uc_ic_purple_big else R.drawable.uc_input_balance_diamond_icon
        for (i in 0 until binding.llRechargeContent1.childCount) {
            binding.llRechargeContent1.getChildAt(i)?.findViewWithTag<ImageView>("ivRechargeIcon")
                ?.setImageResource(smallIcon)
        }
        for (i in 0 until binding.llRechargeContent2.childCount) {
            binding.llRechargeContent2.getChildAt(i)?.findViewWithTag<ImageView>("ivRechargeIcon")
                ?.setImageResource(smallIcon)
        }
        binding.ivBalanceUnit.setImageResource(bigIcon)
        binding.ivDiamond.setImageResource(bigIcon)
        binding.tvTital.setTextColor(Color.parseColor(if (isAmethyst) "#8889A0" else "#1A1A1A"))
        binding.tvTital.setTypeface(Typeface.DEFAULT, if (isAmethyst) Typeface.NORMAL else Typeface.BOLD)
        binding.tvAmethystRechargeTab.setTextColor(Color.parseColor(if (isAmethyst) "#1A1A1A" else "#8889A0"))
        binding.tvAmethystRechargeTab.setTypeface(Typeface.DEFAULT, if (isAmethyst) Typeface.BOLD else Typeface.NORMAL)
        binding.viewDiamondRechargeIndicator.visibility = if (isAmethyst) View.GONE else View.VISIBLE
        binding.viewAmethystRechargeIndicator.visibility = if (isAmethyst) View.VISIBLE else View.GONE
    }

    override fun observeState() {
        // With a pre-filled amount, the custom input takes focus, which through the focus listener
        // selects slot 0, and then the value is written into the field. Values above 20000 are cut
        // to 20000. A value that is not a number only has its exception printed and is written
        // unchanged.
        if (defaultDiamond.isNotEmpty()) {
            //进入页面时不自动弹出软键盘
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
            binding.etCustomInput.requestFocus()
            try {
                if (defaultDiamond.toInt() > 20000) {
                    defaultDiamond = "20000"
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            binding.etCustomInput.setText(defaultDiamond)
            binding.etCustomInput.setSelection(defaultDiamond.length + 1)
        }

        // Sends the one-argument page report named "recharge" on every resume, including each
        // return from another screen.
        lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onResume(owner: LifecycleOwner) {
                super.onResume(owner)
                addReport("recharge")
            }
        })
        // Data for the other type can still arrive after a tab switch, so any wrapper whose type
        // does not match the current tab is dropped. Matching data first clears the screen, then
        // fills up to six tiles in list order; entries past the sixth are not shown.
        viewModel.diamondInfoLiveData.observe(this) { dataWrapper ->
            val target = if (rechargeType == 1) 2 else 1
            if (dataWrapper.rechargeType != target) return@observe
            val response = dataWrapper.data
            clearRechargeInfo()
            response.list?.let { list ->
                if (list.size > 0) {
                    binding.diamond1.text = list[0].diamond.toString()
                    binding.diaMon1.text = "￥" + list[0].money
                    updateRechargeExtra(binding.tvExtra1, list[0].extraData)
                    // Without a pre-filled amount the first tile is selected. clickDiamondsTab(1)
                    // then sets selectedAmount again from that tile's diamond label divided by 10.
                    if (defaultDiamond.isEmpty()) {
                        selectedAmount = list[0].money
                        clickDiamondsTab(1)
                    }
                }
                if (list.size > 1) {
                    binding.diamond2.text = list[1].diamond.toString()
                    binding.diaMon2.text = "￥" + list[1].money
                    updateRechargeExtra(binding.tvExtra2, list[1].extraData)
                }
                if (list.size > 2) {
                    binding.diamond3.text = list[2].diamond.toString()
                    binding.diaMon3.text = "￥" + list[2].money
                    updateRechargeExtra(binding.tvExtra3, list[2].extraData)
                }
                if (list.size > 3) {
                    binding.diamond4.text = list[3].diamond.toString()
                    binding.diaMon4.text = "￥" + list[3].money
                    updateRechargeExtra(binding.tvExtra4, list[3].extraData)
                }
                if (list.size > 4) {
                    binding.diamond5.text = list[4].diamond.toString()
                    binding.diaMon5.text = "￥" + list[4].money
                    updateRechargeExtra(binding.tvExtra5, list[4].extraData)
                }
                if (list.size > 5) {
                    binding.diamond6.text = list[5].diamond.toString()
                    binding.diaMon6.text = "￥" + list[5].money
                    updateRechargeExtra(binding.tvExtra6, list[5].extraData)
                }
            }
            // clearRechargeInfo above disabled the button but kept selectedAmount, so a pre-filled
            // custom amount re-enables the button here.
            if (defaultDiamond.isNotEmpty() && selectedAmount > 0) {
                binding.needPays.alpha = 1f
                binding.needPays.isClickable = true
                binding.needPays.text = if (binding.rbPaytypeYwb.isChecked) "需支付" + selectedAmount + "点点币"
                else "需支付￥$selectedAmount"
            }


             // The explain text is parsed as HTML and given ExplainMovementMethod and a fixed link
             // colour. Blank text leaves the field as clearRechargeInfo emptied it.
             if (!response.explain.isNullOrBlank()){
               val span = Html.fromHtml(response.explain)
                    binding.tvExplain.text = span
                    binding.tvExplain.movementMethod =
                        ExplainMovementMethod(this)
                    binding.tvExplain.setLinkTextColor(ResUtil.getColor(R.color.uc_color_3460ff))
            }


            // Type 1 shows the response's number field as the balance, and any other type shows
            // its diamond field. showBalance gets the same value, because it is the base the
            // success animation counts up from.
            if (1 == rechargeType) {
                showBalance = response.number
                binding.diamondNum.text = "${response.number}"
            } else {
                showBalance = response.diamond
                binding.diamondNum.text = "${response.diamond}"
            }
            binding.tvHint.text = if (TextUtils.isEmpty(response.vip_tips)) "" else response.vip_tips
            binding.tvHint.visibility = if (TextUtils.isEmpty(response.vip_tips)) View.GONE else View.VISIBLE
            if (!TextUtils.isEmpty(response.recharge_tips)) {
                binding.llRechargeLimit.visibility = View.VISIBLE
                binding.tvRechargeLimit.text = response.recharge_tips
            } else {
                binding.llRechargeLimit.visibility = View.GONE
            }
            // Stored even when recharge_tips is empty; in that case the row that reads it is
            // hidden.
            rechargeLimitH5 = response.recharge_h5
            binding.tvAttentionTip.text = response.attent ?: ""
            updateMoreActivities(response.activity)
        }
        // Collected in lifecycleScope, so collection is cancelled when the activity is destroyed.
        lifecycleScope.launch {
            viewModel.diamondsSharedFlow.collect { even ->
                when (even) {
                    is DimondsEven.FlushDiamondInfo -> {
                        // Only a refresh for the visible type replaces the shown balance and the
                        // animation base.
                        if (even.rechargeType == rechargeType) {
                            binding.diamondNum.text = "${even.dimond}"
                            showBalance = even.dimond
                        }
                    }
                    is DimondsEven.OpenAuthenticationPop -> {
                        UserVerifiedDialogFragment(this@DiamondsActivity).showDialog("userVerifiedDialogFragment")
                    }
                    is DimondsEven.RechargeSuccess -> {
                        // The event's typeId uses the view model's 1/2 numbering and is mapped
                        // back to this screen's 0/1 before onPaySuccess.
                        onPaySuccess(even.money, if (even.typeId == 2) 1 else 0)
                    }
                    is DimondsEven.PayWeChat -> {
                        payWeChat(even.data, even.money, even.typeId)
                    }
                    is DimondsEven.PayAli -> {
                        payAli(even.data, even.money, even.typeId)
                    }

                    is DimondsEven.RechargeLimit -> {
                        // The popup's confirm button switches to the other type: typeId 0 leads to
                        // tab 1, and any other value leads to tab 0. Its label reads 充值钻石 for
                        // typeId 1 and 充值紫晶 otherwise.
                        val popRechargeLimit = BaseCommonSureText2Pop(this@DiamondsActivity,
                            object : BaseCommonSureText2Pop.BaseSureBack {
                                override fun clickSure() {
                                    switchRechargeType(if (even.typeId == 0) 1 else 0)
                                }

                                override fun clickNo() {
                                }
                            })
                        popRechargeLimit.updataUi(
                            even.msg,
                            even.tips,
                            "知道了",
                            if (even.typeId == 1) "充值钻石" else "充值紫晶",
                            !even.hasLimit
                        )
                        popRechargeLimit.showPopupWindow()
                    }
                    is DimondsEven.RechargeTips -> {
                        ARouterUtil.navigationChatRoomService()?.showRechargeTipsPop(this@DiamondsActivity, even.msg, even.tips)
                    }
                }
            }
        }
    }

    /**
     * Rebuilds the activity rows from scratch on each call, so repeated data never duplicates
     * rows; null or an empty list hides the section and its divider. Each row shows its icon and
     * title, and a tap opens the url in a web screen only when the url is not blank.
     */
    private fun updateMoreActivities(activities: List<DemonInfoBean.DataBean.ActivityBean>?) {
        val items = activities.orEmpty()
        val hasItems = items.isNotEmpty()
        binding.llMoreActivities.visibility = if (hasItems) View.VISIBLE else View.GONE
        binding.moreActivityBottomDivider.visibility = if (hasItems) View.VISIBLE else View.GONE
        binding.llActivityItems.removeAllViews()
        if (!hasItems) return
        items.forEach { activity ->
            val itemView = layoutInflater.inflate(R.layout.uc_item_diamond_activity, binding.llActivityItems, false)
            itemView.findViewById<ImageView>(R.id.iv_activity_icon).loadImage(activity.icon)
            itemView.findViewById<TextView>(R.id.tv_activity_title).text = activity.title
            itemView.setOnClickListener {
                val url = activity.url
                if (!url.isNullOrBlank()) {
                    ApmDotHelper.dotUserPath("个人中心模块", "点击钻石充值页更多活动：${activity.title}")
                    ARouterUtil.navigationChatRoomService()?.startWebActivity(url, false)
                }
            }
            binding.llActivityItems.addView(itemView)
        }
    }

    /**
     * Joins all extra titles with no separator, so titles "A" and "B" show as "AB". A null list,
     * an empty list or only null or empty titles give an empty string, which hides the label.
     */
    private fun updateRechargeExtra(
        textView: TextView,
        extraData: List<DemonInfoBean.DataBean.ExtraData>?
    ) {
        val extraText = extraData.orEmpty().joinToString(separator = "") { it.title.orEmpty() }
        textView.text = extraText
        textView.visibility = if (extraText.isEmpty()) View.GONE else View.VISIBLE
    }

    /**
     * Highlights the chosen tile or the custom box and sets the pay button state. For a preset
     * tile the field is cleared first; that fires the text watcher, which sets selectedAmount to
     * 0, so setSelectedAmount has to run afterwards to restore the tile's amount. For slot 0 the
     * amount becomes 0, and the "￥" written into the field keeps the button disabled until a
     * number is typed.
     */
    private fun clickDiamondsTab(clickPosition: Int) {
        ApmDotHelper.dotUserPath("个人中心模块", "点击选择要充值的金额的Tab = $clickPosition ")
        this.clickPosition = clickPosition
        binding.myLinear1.setBackgroundResource(getTabDrawable(clickPosition, 1))
        binding.myLinear2.setBackgroundResource(getTabDrawable(clickPosition, 2))
        binding.myLinear3.setBackgroundResource(getTabDrawable(clickPosition, 3))
        binding.myLinear4.setBackgroundResource(getTabDrawable(clickPosition, 4))
        binding.myLinear5.setBackgroundResource(getTabDrawable(clickPosition, 5))
        binding.myLinear6.setBackgroundResource(getTabDrawable(clickPosition, 6))
        binding.rlCustomInputBg.setBackgroundResource(getCustomInputTabDrawable(clickPosition, 0))
        if (clickPosition != 0) {
            binding.etCustomInput.setText("")
            KeyboardUtils.hideSoftInput(binding.etCustomInput)
            binding.etCustomInput.clearFocus()
        }
        setSelectedAmount(clickPosition)
        when {
            clickPosition == 0 -> {
                binding.etCustomInput.setText("￥")
                binding.needPays.text = "立即充值"
                binding.needPays.alpha = 0.5f
                binding.needPays.isClickable = false
                binding.tvInputExchange.text = ""
            }
            selectedAmount > 0 -> {
                binding.needPays.alpha = 1f
                binding.needPays.isClickable = true
                binding.needPays.text = if (binding.rbPaytypeYwb.isChecked)  "需支付" + selectedAmount + "点点币"
                else "需支付￥$selectedAmount"
            }
            else -> {
                binding.needPays.text = "立即充值"
                binding.needPays.alpha = 0.5f
                binding.needPays.isClickable = false
            }
        }
    }


    /**
     * The checks run in order. A custom amount under 10, for example 8 typed in the custom box,
     * shows a toast and stops there; preset tiles skip this check. Otherwise the first checked pay
     * radio picks the request, and with no radio checked nothing happens. The balance payment
     * receives the 1/2 type numbering, while the Alipay and WeChat requests receive rechargeType
     * unchanged.
     */
    private fun clickPayBtn() {
        when {
            (selectedAmount < 10 && clickPosition == 0) -> BaseToastUtils.getInstance().showToast("单次自定义充值金额最低￥10哦~")
            binding.rbPaytypeYwb.isChecked -> {
                addReport(selectedAmount.toString(), "balancePay")
                ApmDotHelper.dotUserPath("个人中心模块", "点击余额支付")
                viewModel.netBalancePay(selectedAmount, if (1 == rechargeType) 2 else 1)
            }
            binding.rbPaytypeAlipay.isChecked -> {
                addReport(selectedAmount.toString(), "aliapppay")
                ApmDotHelper.dotUserPath("个人中心模块", "支付宝支付")
                viewModel.netAliPay(selectedAmount, rechargeType, false)
            }
            binding.rbPaytypeWechat.isChecked -> {
                addReport(selectedAmount.toString(), "weChatPay")
                ApmDotHelper.dotUserPath("个人中心模块", "微信支付")
                viewModel.netWChatPay(selectedAmount, rechargeType, false)
            }
        }
    }

    /**
     * Returns the highlighted background when this tile is the selected slot, and the normal
     * selector otherwise.
     */
    private fun getTabDrawable(clickPosition: Int, viewPosition: Int): Int {
        return if (clickPosition == viewPosition)
            R.drawable.uc_bg_1aff6691_line1_ff6691_round8
        else
            R.drawable.uc_selector_chongzhi_background_music
    }

    /**
     * Same rule for the custom input box, which is slot 0.
     */
    private fun getCustomInputTabDrawable(clickPosition: Int, viewPosition: Int): Int {
        return if (clickPosition == viewPosition)
            R.drawable.uc_bg_1aff6691_line1_ff6691_round5
        else
            R.drawable.uc_bg_ffffff_line1_ebebeb_round5
    }

    /**
     * Reads the tile's diamond label back and divides it by 10 with integer division, so "60"
     * gives 6 and "65" also gives 6. Slot 0, an empty label or text that is not a number gives 0.
     * A tile has an amount only after observeState has filled its label.
     */
    private fun setSelectedAmount(clickPosition: Int) {
        val amount = when (clickPosition) {
            1 -> binding.diamond1.text.toString().toIntOrNull()
            2 -> binding.diamond2.text.toString().toIntOrNull()
            3 -> binding.diamond3.text.toString().toIntOrNull()
            4 -> binding.diamond4.text.toString().toIntOrNull()
            5 -> binding.diamond5.text.toString().toIntOrNull()
            6 -> binding.diamond6.text.toString().toIntOrNull()
            else -> null
        }
        selectedAmount = amount?.div(10) ?: 0
    }


    /**
     * 启动微信支付
     */
    fun payWeChat(weChatData: AlipayRecharge.DataBean, money: Int, typeId: Int) {
        // Copies the order fields from the server response into WeChatPayData and passes them to
        // PayManager. The success callback calls onPaySuccess with the money and typeId it
        // received, unchanged.
        PayManager.payWeChat(this, WeChatPayData(weChatData.noncestr
            , weChatData.appid
            , weChatData.sign
            , weChatData.partnerid
            , weChatData.prepayid
            , weChatData.timestamp
            , weChatData.packageX), object : IPayCallback {
            override fun onSuccess() {
                ApmDotHelper.dotUserPath("个人中心模块", "微信支付成功")
                onPaySuccess(money, typeId)
            }

            override fun onFailure(errorCode: Int, msg: String) {
                ApmDotHelper.dotUserPath("个人中心模块", "微信支付失败，errorCode = $errorCode")
                // The two specific error codes get their own messages, and every other failure
                // gets a general retry message; no payment is retried automatically.
                when (errorCode) {
                    9001 -> toastShort("您没有安装微信...")
                    9002 -> toastShort("当前版本不支持支付功能...")
                    else -> toastShort("支付失败请重试...")
                }
            }

        })
    }

    /**
     * 启动支付宝支付
     */
    fun payAli(outTradeNo: String, payMoney: Int, typeId: Int) {
        // Takes only the order string from the server. Success leads to onPaySuccess, and any
        // failure shows one generic toast.
        PayManager.payAli(this, outTradeNo, object : IPayCallback {
            override fun onSuccess() {
                ApmDotHelper.dotUserPath("个人中心模块", "支付宝支付成功")
                onPaySuccess(payMoney, typeId)
            }

            override fun onFailure(errorCode: Int, msg: String) {
                ApmDotHelper.dotUserPath("个人中心模块", "支付宝支付失败 , errorCode = $errorCode")
                toastShort("支付失败")
            }
        })
    }

    /**
     * 充值成功，然后播放动画直接修改余额
     */
    fun onPaySuccess(money: Int, typeId: Int) {
        // Drops the cached info for the paid type first, so the next load fetches fresh data. If
        // the paid type is not the visible tab, only a toast and a refresh of that type follow,
        // because the count-up animation plays only on the visible tab.
        val target = if (typeId == 1) 2 else 1
        viewModel.invalidateDeiamondInfoCache(target)
        if (typeId != rechargeType) {
            toastShort("充值成功")
            viewModel.netDeiamondInfo(target)
            return
        }
        addAnimView(money, typeId)
    }

    /**
     * 页面展示上报
     */
    fun addReport(pageName: String) {
        // A failure while reporting is printed and does not reach the caller.
        try {
            if (ReportUtils.isAppCanReport()) {
                val params: MutableMap<String, String> = java.util.HashMap()
                params["type"] = reportType
                ReportEvenUtils.setPageName(pageName)
                ReportEvenUtils.reportEven(pageName, params)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Sets isAnimating before anything else, which blocks paying and switching tabs until
     * startViewAim2 handles the last icon. Ten fixed dp offsets decide where the icons spread.
     * balanceAddStep is money times 10 spread over them: money 6 gives 60 / 10 = 6 per icon. Only
     * the first icon starts here, the rest follow through startViewAim1, and the success sound
     * starts at the same time.
     */
    fun addAnimView(money: Int, typeId: Int) {
        isAnimating = true
        animationRechargeType = typeId
        locations.clear()
        locations.add(Location(-6.5f, 48f))
        locations.add(Location(66.5f, 37f))
        locations.add(Location(81.5f, -9f))
        locations.add(Location(53.0f, -26.5f))
        locations.add(Location(20f, -56.5f))
        locations.add(Location(-70f, 18.5f))
        locations.add(Location(-65f, 44.5f))
        locations.add(Location(35f, -36.5f))
        locations.add(Location(38f, 44.5f))
        locations.add(Location(-95f, -59f))
        balanceAddStep = (money * 10f) / locations.size
        //播放第一个动画
        startViewAim1(locations[0], 0)
        MediaPlayerUtils.getInstance().resetMedia(com.brarofen.android.R.raw.voice_recharge_success)
    }

    /**
     * 步骤1,平行展开动画，展开成小图标
     */
    private fun startViewAim1(nextLocation: Location, pos: Int) {
        // Each icon is tagged "animView" plus its index so startScaleAnim can find it later. It is
        // a 30 dp image centred in the overlay frame and moved to its offset by the spread
        // animation. One more icon is added every 100 ms until every location has one. When the
        // spread of the icon at index 4 ends, the scale chain starts at index 0. The chain stops
        // once the activity is finishing.
        val view = ImageView(this)
        view.tag = "animView$pos"
        view.setImageResource(
            if (1 == animationRechargeType) R.drawable.uc_ic_purple_small
            else R.drawable.uc_input_balance_diamond_icon
        )
        binding.flAnimParentView.addView(view, FrameLayout.LayoutParams(DimensionUtil.dp2px(30f), DimensionUtil.dp2px(30f)).apply {
            gravity = Gravity.CENTER
        })
        val animation = ViewAnimUtils.getRechargeDiamondViewAnim(
            DimensionUtil.dp2px(nextLocation.x),
            DimensionUtil.dp2px(nextLocation.y)
        )
        view.startAnimation(animation)
        if (pos == 4) {
            animation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(anim: Animation?) {
                }

                override fun onAnimationEnd(anim: Animation?) {
                    if (this@DiamondsActivity.isFinishing){
                        return
                    }
                    startScaleAnim(0)
                }

                override fun onAnimationRepeat(anim: Animation?) {
                }

            })
        }
        view.postDelayed({
            if(!this@DiamondsActivity.isFinishing) {
                val nextPos = pos + 1
                if (nextPos < locations.size) {
                    startViewAim1(locations[nextPos], nextPos)
                }
            }
        }, 100)
    }

    /**
     * 展开成大图标
     */
    private fun startScaleAnim(currPos: Int) {
        // Scales the icons in turn and starts the next one 90 ms after the current one; each
        // finished scale sends that icon flying to the balance icon through startViewAim2. The
        // chain ends when currPos reaches the number of locations or when no view carries the tag,
        // and it also stops once the activity is finishing.
        if (currPos < locations.size) {
            val targetViewName = "animView$currPos"
            val location = locations[currPos]
            val targetView = binding.flAnimParentView.findViewWithTag<View>(targetViewName)
            if (targetView != null) {
                val scaleAnimation = ViewAnimUtils.getRechargeScaleViewAnim(location)
                scaleAnimation.setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationStart(anim: Animation?) {
                    }

                    override fun onAnimationEnd(anim: Animation?) {
                        if (this@DiamondsActivity.isFinishing){
                            return
                        }
                        startViewAim2(targetView, location, currPos)
                    }

                    override fun onAnimationRepeat(anim: Animation?) {
                    }

                })
                targetView.startAnimation(scaleAnimation)

                targetView.postDelayed({
                    if (this@DiamondsActivity.isFinishing){
                        return@postDelayed
                    }
                    startScaleAnim(currPos + 1) //继续播放下一个
                }, 90)
            }
        }
    }

    /**
     * 动画播放结束，飞入钱袋
     */
    private fun startViewAim2(targetView: View?, aimLocation: Location, pos: Int) {
        // Each icon that arrives raises the displayed balance to showBalance plus balanceAddStep
        // times (index + 1), rounded, so the count climbs in equal steps. With a step of 6 the
        // label shows base+6, then base+12, and so on up to base+60. showBalance itself changes
        // only on the last icon.
        if (targetView != null) { //获取到余额钱袋的位置
            val sourceLoc = IntArray(2)
            targetView.getLocationInWindow(sourceLoc)
            val targetLoc = IntArray(2)
            binding.ivBalanceUnit.getLocationInWindow(targetLoc)
            //飞入钱袋
            val translateAnimation = ViewAnimUtils.getRechargeRranslateViewAnim(aimLocation, sourceLoc, targetLoc, 5f)
            targetView.startAnimation(translateAnimation)

            translateAnimation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(anim: Animation?) {
                }

                override fun onAnimationEnd(anim: Animation?) {
                    if (isFinishing) {
                        return
                    }
                    // Removal is posted, so the view leaves the frame only after this animation
                    // callback has returned.
                    binding.flAnimParentView.post { binding.flAnimParentView.removeView(targetView) }
                    val addStep = (balanceAddStep * (pos + 1)).roundToInt()
                    binding.diamondNum.text = "${showBalance + addStep}"
                    // The last index commits the total into showBalance, shows a success toast,
                    // asks the view model to fetch the real balance for the animated type and
                    // clears isAnimating. The first arrival starts the pulse of the balance icon.
                    if (locations.size - 1 == pos) {
                        showBalance += addStep
                        toastShort("充值成功")
                        viewModel.netUserDiamondsInfo(animationRechargeType)
                        isAnimating = false
                    } else {
                        if (pos == 0) startBalanceUnitViewScaleAnim(0)
                    }
                }

                override fun onAnimationRepeat(anim: Animation?) {
                }

            })
        }
    }

    /**
     * 余额图标 放大效果
     */
    fun startBalanceUnitViewScaleAnim(currPos: Int) {
        // Pulses the balance icon to 1.3 times its size around its centre for 90 ms without
        // keeping the scale. It then restarts with currPos + 1 as long as currPos is below the
        // location count, so starting from 0 with ten locations gives 11 pulses. It stops early
        // once the activity is finishing.
        val animation = ScaleAnimation(1.0f, 1.3f, 1f, 1.3f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
        animation.duration = 90
        animation.isFillEnabled = false
        animation.fillAfter = false
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationEnd(anim: Animation?) {
                if (!isFinishing) {
                    if (currPos < locations.size) {
                        startBalanceUnitViewScaleAnim(currPos + 1)
                    }
                }
            }

            override fun onAnimationStart(anim: Animation?) {
            }

            override fun onAnimationRepeat(anim: Animation?) {
            }

        })
        binding.ivBalanceUnit.startAnimation(animation)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Only records leaving the screen; animation steps that are still pending check
        // isFinishing themselves.
        ApmDotHelper.dotUserPath("个人中心模块", "离开页面：钻石充值页-常用的")
    }


    /**
     * 支付提交上报
     */
    fun addReport(amount: String, recharge_type: String) {
        // Reports a payment submission with action "recharge", the amount as text and the name of
        // the chosen pay method. Like the page report, it is skipped when ReportUtils does not
        // allow reporting, and it catches its own exceptions.
        try {
            if (ReportUtils.isAppCanReport()) {
                val params: MutableMap<String, String> = java.util.HashMap()
                params["action"] = "recharge"
                params["amount"] = amount
                params["recharge_type"] = recharge_type
                ReportEvenUtils.reportEven(params)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
