/*
 * Runs the recharge screen for two balance kinds: diamonds (rechargeType 0) and amethyst
 * (rechargeType 1). It asks DiamondsViewModel for the price tiers of the active kind, fills six
 * fixed tier slots plus a free-amount input, and sends the chosen amount to balance, Alipay or
 * WeChat payment. Page code uses 0/1 for the kind, while the view model's load, cache and
 * balance-pay calls take 2 for amethyst and 1 for diamonds, so the mapping is recomputed at each
 * call site. Results come back through diamondInfoLiveData and the events in diamondsSharedFlow. A
 * successful payment on the visible kind plays a chained icon animation that counts the shown
 * balance up.
 */
package com.brarofen.usercenter.diamond

import android.annotation.SuppressLint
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
import android.widget.CompoundButton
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
import com.brarofen.commonnet.CommonServiceFactory
import com.brarofen.pay.IPayCallback
import com.brarofen.pay.PayManager
import com.brarofen.pay.WeChatPayData
import com.brarofen.android.widget.pop.BaseCommonSureText2Pop
import com.brarofen.nim.utils.ARouterUtil
import com.brarofen.usercenter.ApiUserCenterServiceKt
import com.brarofen.usercenter.R
import com.brarofen.usercenter.databinding.UcActivityDiamondsKtTxcBinding
import com.brarofen.usercenter.mine.entity.AlipayRecharge
import com.brarofen.usercenter.mine.entity.DemonInfoBean
import com.brarofen.usercenter.mine.entity.Location
import com.brarofen.usercenter.setting.activity.BalanceHistoryActivity
import com.brarofen.usercenter.util.CashierInputFilter
import com.brarofen.usercenter.util.MediaPlayerUtils
import com.brarofen.usercenter.util.ViewAnimUtils
import com.brarofen.android.widget.dialogfragment.UserVerifiedDialogFragment

import java.util.HashMap

import kotlin.math.roundToInt

import kotlinx.coroutines.launch

/**
 * 钻石充值页面
 */
@SuppressLint("SetTextI18n")
class TxcDiamondsActivity : BaseBindingActivity<UcActivityDiamondsKtTxcBinding>() {
    /**
     * Activity-scoped view model; switchRechargeType checks its per-pay-type cache and
     * onPaySuccess invalidates it.
     */
    private val viewModel: DiamondsViewModel by viewModels()

    /**
     * Page-side kind: 1 means amethyst, anything else is treated as diamonds. It is mapped to 2/1
     * before any call that takes a pay type.
     */
    private var rechargeType = 0
    /**
     * Amount to pay in yuan. For a tier it is the tier's diamond count divided by 10; for the
     * custom input it is the typed number. It starts at 6 before any tier data arrives.
     */
    private var selectedAmount = 6 // 选中金额单位 元
    /**
     * 0 means the custom input is active; 1 to 6 are the tier slots. clickPayBtn applies its
     * 10-yuan minimum only at 0.
     */
    private var clickPosition = 1 // 选中档位位置 - 默认1
    /**
     * Balance the success animation counts up from. It is set from tier data and from
     * FlushDiamondInfo, and raised once the last flying icon lands.
     */
    private var showBalance = 0 // 当前显示的余额

    /**
     * Page opened by the recharge-limit row; while this is empty, the row's click does nothing.
     */
    private var rechargeLimitH5 = "" // 用户充值限制 h5

    /**
     * Prefilled custom amount from the intent. When non-empty, observeState puts it into the input
     * and incoming tier data does not auto-select tier 1. Switching kinds clears it.
     */
    private var defaultDiamond = "" // 默认显示的钻石数量
    /**
     * Sent as the type field of every page report made by addReport(pageName).
     */
    private var reportType = "diamond" // 上报类型

    //region 动画相关
    private var isAnimating = false
    /**
     * Kind being animated; it picks the icon drawable and the kind refreshed by
     * netUserDiamondsInfo at the end. isAnimating, declared above, makes the pay button, tab
     * switch and limit row ignore taps while the sequence runs.
     */
    private var animationRechargeType = 0 // 动画的充值类型
    /**
     * Ten offsets in dp from the animation container's centre, one per flying icon. Each offset's
     * index is also the suffix of that icon's view tag.
     */
    private val locations = ArrayList<Location>() // 动画参数数据
    /**
     * Balance added per landed icon: amount * 10 / locations.size. Paying 6 yuan gives 60 / 10 =
     * 6, so the n-th landing shows showBalance + 6n.
     */
    private var balanceAddStep = 0f // 数据刷新步长值
    //endregion


    override fun setUpView() {
        // Extras are read before the first load so the initial tab, icon set and later prefill
        // match the caller's request.
        setToolbar(this, R.color.uc_color_ffffff, true)

        defaultDiamond = intent?.getStringExtra("diamond") ?: ""
        reportType = intent?.getStringExtra("reportType") ?: "diamond"

        // Only the value 1 opens the amethyst tab. Any other value is stored as given and behaves
        // as diamonds, since every check below compares against 1.
        rechargeType = intent?.getIntExtra("rechargeType", 0) ?: 0
        updateRechargeTypeUi()

        binding.tvAttentionTip.text = "关注" + PlatformUtil.getAppName() + "微信公众号，有惊喜哦~"
        // Initial load uses the pay-type mapping: amethyst 2, diamonds 1.
        viewModel.loadDeiamondInfo(if (rechargeType == 1) 2 else 1)

        ApmDotHelper.dotUserPath("个人中心模块", "加入页面：钻石充值页-常用的 ")
    }

    override fun setUpListener() {
        // 监听返回事件
        binding.ivTitlebarBack.setOnClickListener {
            ApmDotHelper.dotUserPath("个人中心模块", "点击钻石充值页面返回")
            finish()
        }

        // 点击关闭软键盘
        binding.llContent.setOnClickListener {
            ApmDotHelper.dotUserPath("个人中心模块", "点击关闭软键盘")
            KeyboardUtils.hideSoftInput(binding.etCustomInput)
        }
        binding.rlTop.setOnClickListener {
            ApmDotHelper.dotUserPath("个人中心模块", "点击关闭软键盘")
            KeyboardUtils.hideSoftInput(binding.etCustomInput)
        }

        // 点击跳入余额记录页面
        binding.tvTopRight.setOnClickListener {
            ApmDotHelper.dotUserPath("个人中心模块", "点击跳入余额记录页面")
            val historyIntent = Intent(this, BalanceHistoryActivity::class.java)
            historyIntent.putExtra("source", 1)
            // A negative request code means no result is delivered back, so this behaves like a
            // plain start.
            startActivityForResult(historyIntent, -1, null)
        }

        // The title tab switches to diamonds (0) and the amethyst tab to 1; both are ignored while
        // the success animation runs.
        binding.tvTital.setOnClickListener {
            switchRechargeType(0)
        }

        binding.tvAmethystRechargeTab.setOnClickListener {
            switchRechargeType(1)
        }

        // 选择支付档位
        binding.myLinear1.setOnClickListener { clickDiamondsTab(1) }
        binding.myLinear2.setOnClickListener { clickDiamondsTab(2) }
        binding.myLinear3.setOnClickListener { clickDiamondsTab(3) }
        binding.myLinear4.setOnClickListener { clickDiamondsTab(4) }
        binding.myLinear5.setOnClickListener { clickDiamondsTab(5) }
        binding.myLinear6.setOnClickListener { clickDiamondsTab(6) }

        // 选择支付渠道
        binding.rbPaytypeWechat.setOnCheckedChangeListener { _: CompoundButton, b: Boolean ->
            if (b) binding.needPays.text = "需支付￥$selectedAmount"
        }
        binding.rbPaytypeAlipay.setOnCheckedChangeListener { _: CompoundButton, b: Boolean ->
            if (b) binding.needPays.text = "需支付￥$selectedAmount"
        }
        binding.rbPaytypeYwb.setOnCheckedChangeListener { _: CompoundButton, b: Boolean ->
            if (b) binding.needPays.text = "需支付" + selectedAmount + "点点币"
        }

        // 支付按钮点击
        binding.needPays.setOnClickListener {
            // Ignored while the success animation is running.
            if (isAnimating) return@setOnClickListener
            clickPayBtn()
        }

        // 用户充值限制
        binding.llRechargeLimit.setOnClickListener {
            if (isAnimating || TextUtils.isEmpty(rechargeLimitH5)) return@setOnClickListener
            ARouterUtil.navigationChatRoomService()?.openCommonH5Pop(this, rechargeLimitH5, null)
        }

        // 监听自定义输入框 获取焦点时 取消其他选择
        binding.etCustomInput.setOnFocusChangeListener { _: View?, b: Boolean ->
            if (b) {
                // Focusing the input enters custom mode: position 0 clears all tier highlights and
                // seeds the text with ￥. Losing focus empties the input, which the watcher turns
                // into amount 0 and a disabled button.
                clickDiamondsTab(0)
            } else {
                binding.tvInputExchange.text = ""
                binding.etCustomInput.setText("")
            }
        }

        // 监听自定义输入框输入内容
        binding.etCustomInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
            override fun afterTextChanged(editable: Editable?) {
                // Text set by clickDiamondsTab(0) starts with ￥, which is stripped before parsing.
                // Example: '￥25' gives selectedAmount 25 and shows 250 as the exchanged count
                // (amount * 10).
                var money: String = editable.toString().trim()
                // Empty text, a bare ￥, or a value that parses to zero (such as '￥0') resets the
                // amount and disables the button.
                if (TextUtils.isEmpty(money) || money == "￥" || (money.length > 1 && !TextUtils.isEmpty(money.replace("￥", "")) && money.replace("￥", "").toInt() == 0)) {
                    selectedAmount = 0
                    binding.needPays.text = "立即充值"
                    binding.needPays.alpha = 0.5f
                    binding.needPays.isClickable = false
                    binding.tvInputExchange.text = ""
                    return
                }
                money = money.replace("￥", "")
                if (!TextUtils.isEmpty(money)) {
                    selectedAmount = money.toInt()
                    binding.tvInputExchange.text = (selectedAmount * 10).toString()
                    binding.needPays.alpha = 1f
                    binding.needPays.isClickable = true
                    binding.needPays.text = if (binding.rbPaytypeYwb.isChecked) {
                        "需支付" + selectedAmount + "点点币"
                    } else {
                        "需支付￥$selectedAmount"
                    }
                } else {
                    selectedAmount = 0
                    binding.needPays.text = "立即充值"
                    binding.needPays.alpha = 0.5f
                    binding.needPays.isClickable = false
                    binding.tvInputExchange.text = ""
                }
            }
        })
        // 限制 输入框数字范围
        binding.etCustomInput.filters = arrayOf<InputFilter>(CashierInputFilter(binding.etCustomInput))
    }

    /**
     * 切换充值类型，1 为紫晶充值，0 为钻石充值。
     */
    private fun switchRechargeType(targetRechargeType: Int) {
        // Same kind: reload only when the view model has no cached tier data for it. Different
        // kind: reset selection, input and displayed data first, then load.
        if (isAnimating) return
        val targetPayRechargeType = if (targetRechargeType == 1) 2 else 1
        if (rechargeType == targetRechargeType) {
            if (!viewModel.hasCachedDeiamondInfo(targetPayRechargeType)) {
                viewModel.loadDeiamondInfo(targetPayRechargeType)
            }
            return
        }
        rechargeType = targetRechargeType
        // Position goes back to tier 1 and the amount to 0 until new data arrives. defaultDiamond
        // is cleared so the next response auto-selects tier 1.
        clickPosition = 1
        selectedAmount = 0
        defaultDiamond = ""
        // clearFocus runs the focus listener's blur branch, which also empties the input; the
        // explicit setText covers a field that had no focus.
        binding.etCustomInput.clearFocus()
        binding.etCustomInput.setText("")
        binding.tvInputExchange.setText("")
        clearRechargeInfo()
        KeyboardUtils.hideSoftInput(binding.etCustomInput)
        updateRechargeTypeUi()
        ApmDotHelper.dotUserPath("个人中心模块", if (targetRechargeType == 1) "点击切换紫晶充值" else "点击切换钻石充值")
        // A response for the previous kind may still arrive; the LiveData observer drops it by
        // comparing its rechargeType with the current mapping.
        viewModel.loadDeiamondInfo(targetPayRechargeType)
    }

    /**
     * 清空档位、说明、余额等充值信息。
     */
    private fun clearRechargeInfo() {
        // Empty diamond texts make setSelectedAmount yield 0 for every tier until new data refills
        // them.
        binding.diamond1.setText("")
        binding.diaMon1.setText("")
        binding.diamond2.setText("")
        binding.diaMon2.setText("")
        binding.diamond3.setText("")
        binding.diaMon3.setText("")
        binding.diamond4.setText("")
        binding.diaMon4.setText("")
        binding.diamond5.setText("")
        binding.diaMon5.setText("")
        binding.diamond6.setText("")
        binding.diaMon6.setText("")
        updateRechargeExtra(binding.tvExtra1, null)
        updateRechargeExtra(binding.tvExtra2, null)
        updateRechargeExtra(binding.tvExtra3, null)
        updateRechargeExtra(binding.tvExtra4, null)
        updateRechargeExtra(binding.tvExtra5, null)
        updateRechargeExtra(binding.tvExtra6, null)
        binding.tvExplain.setText("")
        binding.tvExplain.movementMethod = null
        // showBalance is reset together with the shown number, keeping the animation base equal to
        // what is displayed.
        binding.diamondNum.setText("0")
        showBalance = 0
        binding.tvHint.setText("")
        binding.tvHint.visibility = View.GONE
        // Pay stays disabled until a tier or custom amount is chosen again; selectedAmount itself
        // is not changed here.
        binding.needPays.setText("立即充值")
        binding.needPays.alpha = 0.5f
        binding.needPays.isClickable = false
        updateMoreActivities(null)
    }

    /**
     * 根据当前钻石 / 紫晶模式刷新 Tab 和金额图标。
     */
    private fun updateRechargeTypeUi() {
        // Icons are found by the tag 'ivRechargeIcon' inside each child of the two tier rows, so a
        // tier layout without that tag keeps its old icon.
        val isAmethyst = rechargeType == 1
        val smallIconRes = if (isAmethyst) R.drawable.uc_ic_purple_small else R.drawable.uc_ic_mine_wallet_small
        val bigIconRes = if (isAmethyst) R.drawable.uc_ic_purple_big else R.drawable.uc_input_balance_diamond_icon
        for (index in 0 until binding.llRechargeContent1.childCount) {
            binding.llRechargeContent1.getChildAt(index)?.findViewWithTag<ImageView>("ivRechargeIcon")?.setImageResource(smallIconRes)
        }
        for (index in 0 until binding.llRechargeContent2.childCount) {
            binding.llRechargeContent2.getChildAt(index)?.findViewWithTag<ImageView>("ivRechargeIcon")?.setImageResource(smallIconRes)
        }
        binding.ivBalanceUnit.setImageResource(bigIconRes)
        binding.ivDiamond.setImageResource(bigIconRes)
        // The active tab gets dark bold text and a visible indicator; the other tab gets normal
        // weight and a hidden indicator.
        binding.tvTital.setTextColor(Color.parseColor(if (isAmethyst) "#626262" else "#222222"))
        binding.tvTital.setTypeface(Typeface.DEFAULT, if (isAmethyst) Typeface.NORMAL else Typeface.BOLD)
        binding.tvAmethystRechargeTab.setTextColor(Color.parseColor(if (isAmethyst) "#1A1A1A" else "#8889A0"))
        binding.tvAmethystRechargeTab.setTypeface(Typeface.DEFAULT, if (isAmethyst) Typeface.BOLD else Typeface.NORMAL)
        binding.viewDiamondRechargeIndicator.visibility = if (isAmethyst) View.GONE else View.VISIBLE
        binding.viewAmethystRechargeIndicator.visibility = if (isAmethyst) View.VISIBLE else View.GONE
    }

    override fun observeState() {
        // Prefill path: focus goes to the custom input (custom mode), then the clamped value is
        // set so the text watcher computes selectedAmount from it.
        if (defaultDiamond.isNotEmpty()) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
            binding.etCustomInput.requestFocus()

            try {
                // 如果输入金额大于 20000 我们直接替换为 20000
                if (defaultDiamond.toInt() > 20000) {
                    defaultDiamond = "20000"
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            binding.etCustomInput.setText(defaultDiamond)
            binding.etCustomInput.setSelection(defaultDiamond.length + 1)
        }

        // Reports the page on every resume, not just once.
        this.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onResume(owner: LifecycleOwner) {
                super.onResume(owner)
                addReport("recharge")
            }
        })

        viewModel.diamondInfoLiveData.observe(this) {
            // Response kinds use the pay-type form, so the current page kind is mapped before
            // comparing.
            val currentPayRechargeType = if (rechargeType == 1) 2 else 1
            // 防止刷新过程中切换，导致旧接口返回覆盖新状态。
            if (it.rechargeType != currentPayRechargeType) return@observe
            val bean = it.data
            // All six slots are wiped first, so a shorter list leaves the remaining slots blank
            // with no extra label.
            clearRechargeInfo()

            bean.list?.let { list ->

                if (list.size > 0) {
                    binding.diamond1.text = list[0].diamond.toString()
                    binding.diaMon1.text = "￥" + list[0].money
                    updateRechargeExtra(binding.tvExtra1, list[0].extraData)
                    // Without a prefill, tier 1 is auto-selected. clickDiamondsTab(1) then sets
                    // selectedAmount from the first slot's diamond text divided by 10; for
                    // example, 60 gives 6.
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

            // clearRechargeInfo disabled the button; with a prefilled custom amount, the button is
            // re-enabled here instead of a tier being selected.
            if (defaultDiamond.isNotEmpty()) {
                if (selectedAmount > 0) {
                    binding.needPays.alpha = 1f
                    binding.needPays.isClickable = true
                    binding.needPays.text = if (binding.rbPaytypeYwb.isChecked) {
                        "需支付" + selectedAmount + "点点币"
                    } else {
                        "需支付￥$selectedAmount"
                    }
                }
            }

            if (!bean.explain.isNullOrBlank()) {
                // 展示充值说明
                binding.tvExplain.text = Html.fromHtml(bean.explain)
                binding.tvExplain.movementMethod = ExplainMovementMethod(this)
                binding.tvExplain.setLinkTextColor(ResUtil.getColor(R.color.uc_color_3460ff))
            }
            // Amethyst pages show bean.number and diamond pages show bean.diamond; either value
            // becomes the animation's base balance.
            if (1 == rechargeType) {
                showBalance = bean.number
                binding.diamondNum.text = bean.number.toString()
            } else {
                showBalance = bean.diamond
                binding.diamondNum.text = bean.diamond.toString() // 更新余额显示
            }
            binding.tvHint.text = if (TextUtils.isEmpty(bean.vip_tips)) "" else bean.vip_tips
            binding.tvHint.visibility = if (TextUtils.isEmpty(bean.vip_tips)) View.GONE else View.VISIBLE
            if (!TextUtils.isEmpty(bean.recharge_tips)) {
                binding.llRechargeLimit.visibility = View.VISIBLE
                binding.tvRechargeLimit.text = bean.recharge_tips
            } else {
                binding.llRechargeLimit.visibility = View.GONE
                binding.tvRechargeLimit.text = ""
            }
            // Stored even when empty, in which case the limit row's click does nothing.
            rechargeLimitH5 = bean.recharge_h5
            updateMoreActivities(bean.activity)
            binding.tvYwb.text = "点点币余额：" + bean.money.toString()
        }

        lifecycleScope.launch {
            // One-shot events from the view model, collected for as long as lifecycleScope is
            // active.
            viewModel.diamondsSharedFlow.collect {
                when (it) {
                    is DiamondsViewModel.DimondsEven.FlushDiamondInfo -> {
                        // The event's kind is compared with the page kind as-is; when they differ,
                        // the displayed balance is left alone.
                        if (it.rechargeType == rechargeType) {
                            "${it.dimond}".also { binding.diamondNum.text = it }
                            showBalance = it.dimond
                        }
                    }
                    is DiamondsViewModel.DimondsEven.OpenAuthenticationPop -> {
                        UserVerifiedDialogFragment(this@TxcDiamondsActivity).showDialog("userVerifiedDialogFragment")
                    }
                    is DiamondsViewModel.DimondsEven.RechargeSuccess -> {
                        // Balance payment succeeded: the coin balance is refetched, and typeId in
                        // pay-type form (2 for amethyst) is mapped back to the page kind that
                        // onPaySuccess expects.
                        refreshYwbBalance()
                        onPaySuccess(it.money, if (it.typeId == 2) 1 else 0)
                    }
                    is DiamondsViewModel.DimondsEven.PayWeChat -> {
                        // Order fields from the view model go to the WeChat SDK; typeId is passed
                        // through to onPaySuccess unchanged.
                        payWeChat(it.data, it.money, it.typeId)
                    }
                    is DiamondsViewModel.DimondsEven.PayAli -> {
                        payAli(it.data, it.money, it.typeId)
                    }
                    is DiamondsViewModel.DimondsEven.RechargeLimit -> {
                        val popLimit = BaseCommonSureText2Pop(this@TxcDiamondsActivity, object : BaseCommonSureText2Pop.BaseSureBack {
                            override fun clickSure() {
                                // Confirming switches to the other kind: typeId 0 opens amethyst,
                                // and any other value opens diamonds.
                                switchRechargeType(if (it.typeId == 0) 1 else 0)
                            }

                            override fun clickNo() {}
                        })
                        // The confirm label is 充值钻石 for typeId 1 and 充值紫晶 otherwise.
                        popLimit.updataUi(it.msg, it.tips, "知道了", if (it.typeId == 1) "充值钻石" else "充值紫晶", !it.hasLimit)
                        popLimit.showPopupWindow()
                    }
                    is DiamondsViewModel.DimondsEven.RechargeTips -> {
                        ARouterUtil.navigationChatRoomService()?.showRechargeTipsPop(this@TxcDiamondsActivity, it.msg, it.tips)
                    }
                }
            }
        }
    }

    /**
     * 展示更多活动入口。
     */
    private fun updateMoreActivities(activities: List<DemonInfoBean.DataBean.ActivityBean>?) {
        // Null is treated as an empty list. Old items are always removed, so each response
        // rebuilds the section from scratch, and an empty list hides it along with its divider.
        val activityList = activities ?: emptyList()
        val hasActivity = activityList.isNotEmpty()
        binding.llMoreActivities.visibility = if (hasActivity) View.VISIBLE else View.GONE
        binding.moreActivityBottomDivider.visibility = if (hasActivity) View.VISIBLE else View.GONE
        binding.llActivityItems.removeAllViews()
        if (!hasActivity) return
        activityList.forEach { activity ->
            val itemView = layoutInflater.inflate(R.layout.uc_item_diamond_activity, binding.llActivityItems, false)
            val ivActivityIcon = itemView.findViewById<ImageView>(R.id.iv_activity_icon)
            ivActivityIcon.loadImage(activity.icon)
            itemView.findViewById<TextView>(R.id.tv_activity_title).text = activity.title
            // Items without a URL stay tappable but do nothing.
            itemView.setOnClickListener {
                val activityUrl = activity.url
                if (activityUrl.isNullOrBlank()) return@setOnClickListener
                // 上报活动入口点击
                ApmDotHelper.dotUserPath("个人中心模块", "点击钻石充值页更多活动：" + activity.title)
                ARouterUtil.navigationChatRoomService()?.startWebActivity(activityUrl, false)
            }
            binding.llActivityItems.addView(itemView)
        }
    }

    private fun updateRechargeExtra(extraTextView: TextView, extraData: List<DemonInfoBean.DataBean.ExtraData>?) {
        // Extra titles are joined with no separator, and null titles add nothing. The label is
        // hidden when the result is empty, as when clearRechargeInfo passes null.
        val extraContent = extraData.orEmpty().joinToString(separator = "") { it.title.orEmpty() }
        extraTextView.text = extraContent
        extraTextView.visibility = if (extraContent.isEmpty()) View.GONE else View.VISIBLE
    }


    /**
     * 点击档位选择
     */
    private fun clickDiamondsTab(clickPosition: Int) {
        ApmDotHelper.dotUserPath("个人中心模块", "点击选择要充值的金额的Tab = $clickPosition ")
        // Position 0 clears every tier highlight, since no slot has position 0.
        this.clickPosition = clickPosition
        binding.myLinear1.delegate.backgroundColor = getTabDrawable(clickPosition, 1)
        binding.myLinear2.delegate.backgroundColor = getTabDrawable(clickPosition, 2)
        binding.myLinear3.delegate.backgroundColor = getTabDrawable(clickPosition, 3)
        binding.myLinear4.delegate.backgroundColor = getTabDrawable(clickPosition, 4)
        binding.myLinear5.delegate.backgroundColor = getTabDrawable(clickPosition, 5)
        binding.myLinear6.delegate.backgroundColor = getTabDrawable(clickPosition, 6)
        // Order matters here. Clearing the input fires the watcher, which sets selectedAmount to 0
        // and disables pay; setSelectedAmount below then restores the tier amount before the
        // button state is decided.
        if (clickPosition != 0) {
            binding.etCustomInput.setText("")
            KeyboardUtils.hideSoftInput(binding.etCustomInput)
            binding.etCustomInput.clearFocus()
        }
        setSelectedAmount(clickPosition)
        if (clickPosition == 0) {
            // Custom mode: setSelectedAmount(0) gave 0, and the ￥ text makes the watcher keep pay
            // disabled until digits follow.
            binding.etCustomInput.setText("￥")
            binding.needPays.setText("立即充值")
            binding.needPays.alpha = 0.5f
            binding.needPays.isClickable = false
            binding.tvInputExchange.text = ""
        } else if (selectedAmount > 0) {
            binding.needPays.alpha = 1f
            binding.needPays.isClickable = true
            binding.needPays.text = if (binding.rbPaytypeYwb.isChecked) {
                "需支付" + selectedAmount + "点点币"
            } else {
                "需支付￥$selectedAmount"
            }
        } else {
            binding.needPays.setText("立即充值")
            binding.needPays.alpha = 0.5f
            binding.needPays.isClickable = false
        }
    }

    /* 支付点击  */
    private fun clickPayBtn() {
        // 单次自定义充值金额最低￥10
        if (selectedAmount < 10 && clickPosition == 0) {
            BaseToastUtils.getInstance().showToast("单次自定义充值金额最低￥10哦~")
            return
        }
        if (binding.rbPaytypeYwb.isChecked) { // 点点币余额支付
            addReport(selectedAmount.toString(), "balancePay")
            ApmDotHelper.dotUserPath("个人中心模块", "点击余额支付")
            // 当前余额支付时，2是紫水晶，1是钻石。
            viewModel.netBalancePay(selectedAmount, if (1 == rechargeType) 2 else 1)
        } else if (binding.rbPaytypeAlipay.isChecked) { // 支付宝
            addReport(selectedAmount.toString(), "aliapppay")
            ApmDotHelper.dotUserPath("个人中心模块", "支付宝支付")
            // Alipay and WeChat receive the page kind (0/1) directly, unlike balance pay, which
            // gets the mapped pay type.
            viewModel.netAliPay(selectedAmount, rechargeType, false)
        } else if (binding.rbPaytypeWechat.isChecked) { // 微信支付
            addReport(selectedAmount.toString(), "weChatPay")
            ApmDotHelper.dotUserPath("个人中心模块", "微信支付")
            viewModel.netWChatPay(selectedAmount, rechargeType, false)
        }
    }

    /**
     * Returns a colour int: the highlight for the selected slot and the neutral colour for the
     * rest.
     */
    private fun getTabDrawable(clickPosition: Int, viewPosition: Int): Int {
        return if (clickPosition == viewPosition) {
            ResUtil.getColor(R.color.uc_color_dbf8ff)
        } else {
            ResUtil.getColor(R.color.uc_color_f1f5f9)
        }
    }

    /**
     * 获取选中金额
     *
     * @param clickPosition 点击位置
     */
    private fun setSelectedAmount(clickPosition: Int) {
        // Positions outside 1..6, including custom mode 0, leave amount null, which gives 0.
        var amount: Int? = null
        when (clickPosition) {
            1 -> {
                amount = binding.diamond1.text.toString().toIntOrNull()
            }
            2 -> {
                amount = binding.diamond2.text.toString().toIntOrNull()
            }
            3 -> {
                amount = binding.diamond3.text.toString().toIntOrNull()
            }
            4 -> {
                amount = binding.diamond4.text.toString().toIntOrNull()
            }
            5 -> {
                amount = binding.diamond5.text.toString().toIntOrNull()
            }
            6 -> {
                amount = binding.diamond6.text.toString().toIntOrNull()
            }
            else -> {
            }
        }
        // 档位数量除以 10 即为金额（元）
        selectedAmount = amount?.div(10) ?: 0
    }

    // 微信支付
    fun payWeChat(data: AlipayRecharge.DataBean, amount: Int, paymentRechargeType: Int) {
        // Copies the order fields into WeChatPayData in the order its constructor takes them. On
        // success, onPaySuccess runs the animation or the refetch.
        PayManager.payWeChat(this,
                WeChatPayData(data.noncestr, data.appid, data.sign, data.partnerid, data.prepayid, data.timestamp, data.packageX),
                object : IPayCallback {
                    override fun onSuccess() {
                        ApmDotHelper.dotUserPath("个人中心模块", "微信支付成功")
                        onPaySuccess(amount, paymentRechargeType)
                    }

                    override fun onFailure(errorCode: Int, msg: String) {
                        ApmDotHelper.dotUserPath("个人中心模块", "微信支付失败，errorCode = $errorCode")
                        // Codes 9001 and 9002 get their own messages; every other failure code
                        // shows a generic retry toast.
                        when (errorCode) {
                            9001 -> {
                                this@TxcDiamondsActivity.toastShort("您没有安装微信...")
                            }
                            9002 -> {
                                this@TxcDiamondsActivity.toastShort("当前版本不支持支付功能...")
                            }
                            else -> {
                                this@TxcDiamondsActivity.toastShort("支付失败请重试...")
                            }
                        }
                    }
                }
        )
    }

    /**
     * 启动支付宝
     */
    fun payAli(data: String, amount: Int, paymentRechargeType: Int) {
        // Passes the order string from the view model to the Alipay SDK; every failure shows the
        // same toast, whatever the errorCode.
        PayManager.payAli(this, data, object : IPayCallback {
            override fun onSuccess() {
                ApmDotHelper.dotUserPath("个人中心模块", "支付宝支付成功")
                onPaySuccess(amount, paymentRechargeType)
            }

            override fun onFailure(errorCode: Int, msg: String) {
                ApmDotHelper.dotUserPath("个人中心模块", "支付宝支付失败 , errorCode = $errorCode")
                this@TxcDiamondsActivity.toastShort("支付失败")
            }
        })
    }

    /**
     * 支付成功回调
     */
    fun onPaySuccess(amount: Int, paymentRechargeType: Int) {
        // paymentRechargeType is the page kind (0/1). It is mapped to the pay type to drop the
        // cached tier data for that kind.
        val currentPayRechargeType = if (paymentRechargeType == 1) 2 else 1
        viewModel.invalidateDeiamondInfoCache(currentPayRechargeType)
        // If the user is now on the other tab, no animation runs: a toast is shown and the paid
        // kind's data is refetched. The LiveData guard then ignores that response while the other
        // kind is displayed.
        if (paymentRechargeType != rechargeType) {
            this@TxcDiamondsActivity.toastShort("充值成功")
            viewModel.netDeiamondInfo(currentPayRechargeType)
            return
        }
        addAnimView(amount, paymentRechargeType)
    }

    /**
     * 刷新点点币余额
     */
    fun refreshYwbBalance() {
        // Failures are swallowed, leaving the previous balance text.
        lifecycleScope.launch {
            try {
                val dimond = CommonServiceFactory.getInstance().createCommonService(ApiUserCenterServiceKt::class.java).getUserDimondKt()
                binding.tvYwb.text = "点点币余额：" + dimond.ddCoin
            } catch (e: Exception) {
            }
        }
    }

    //--------------------------------------------自定义方法------------------------------------------------------


    /**
     * 页面事件上报
     */
    fun addReport(pageName: String) {
        // Only sent when ReportUtils allows it; any exception is logged and dropped.
        try {
            if (ReportUtils.isAppCanReport()) {
                val params: MutableMap<String, String> = HashMap()
                params["type"] = reportType
                ReportEvenUtils.setPageName(pageName)
                ReportEvenUtils.reportEven(pageName, params)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 开始做动画
     */
    fun addAnimView(amount: Int, paymentRechargeType: Int) {
        // The flag is set first, so pay, tab and limit taps are refused from here until the last
        // icon lands.
        isAnimating = true
        animationRechargeType = paymentRechargeType
        locations.clear()
        locations.add(Location(-6.5f, 48f))
        locations.add(Location(66.5f, 37f))
        locations.add(Location(81.5f, -9f))
        locations.add(Location(53f, -26.5f))
        locations.add(Location(20f, -56.5f))
        locations.add(Location(-70f, 18.5f))
        locations.add(Location(-65f, 44.5f))
        locations.add(Location(35f, -36.5f))
        locations.add(Location(38f, 44.5f))
        locations.add(Location(-95f, -59f))
        // Must follow the list fill, since the step divides by its size.
        balanceAddStep = amount * 10f / locations.size
        // Only the first icon is started here; each icon schedules the next one itself.
        startViewAim1(locations[0], 0)
        MediaPlayerUtils.getInstance().resetMedia(com.brarofen.android.R.raw.voice_recharge_success)
    }

    /**
     * 开始做动画
     *
     * @param fromLocation 初始地址
     * @param currIndex 当前索引
     */
    private fun startViewAim1(fromLocation: Location, currIndex: Int) {
        val animView = ImageView(this)
        // The tag animView<index> lets startScaleAnim find this icon later.
        animView.tag = "animView$currIndex"
        animView.setImageResource(if (1 == animationRechargeType) R.drawable.uc_ic_purple_small else R.drawable.uc_input_balance_diamond_icon)
        val frameLayoutParams = FrameLayout.LayoutParams(DimensionUtil.dp2px(30f), DimensionUtil.dp2px(30f))
        frameLayoutParams.gravity = Gravity.CENTER
        binding.flAnimParentView.addView(animView, frameLayoutParams)
        // Offsets are in dp and converted to px for the entrance animation from the container's
        // centre.
        val anim: Animation = ViewAnimUtils.getRechargeDiamondViewAnim(DimensionUtil.dp2px(fromLocation.x), DimensionUtil.dp2px(fromLocation.y))
        animView.startAnimation(anim)
        // The end of the fifth icon's entrance starts the scale phase, so icons 5 to 9 may still
        // be entering when it begins.
        if (currIndex == 4) {
            anim.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {}
                override fun onAnimationEnd(animation: Animation) {
                    if (isFinishing) return
                    startScaleAnim(0)
                }

                override fun onAnimationRepeat(animation: Animation) {}
            })
        }

        // The next icon starts 100 ms later, so the ten icons are added over 900 ms.
        animView.postDelayed({
            if (isFinishing) return@postDelayed
            val nextIndex = currIndex + 1
            if (nextIndex < locations.size) {
                val toLocation = locations[nextIndex]
                startViewAim1(toLocation, nextIndex)
            }
        }, 100)
    }

    /**
     * 开始缩放动画
     *
     * @param index 当前索引
     */
    private fun startScaleAnim(index: Int) {
        // Scales icons in index order. The chain ends at the end of the list, or at the first
        // index with no view carrying that tag.
        if (index < locations.size) {
            val animTag = "animView$index"
            val fromLocation = locations[index]
            val animView: View? = binding.flAnimParentView.findViewWithTag(animTag)
            if (null != animView) {
                val anim = ViewAnimUtils.getRechargeScaleViewAnim(fromLocation)
                anim.setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationStart(animation: Animation) {}
                    override fun onAnimationEnd(animation: Animation) {
                        if (isFinishing) return
                        startViewAim2(animView, fromLocation, index)
                    }

                    override fun onAnimationRepeat(animation: Animation) {}
                })
                animView.startAnimation(anim)

                // 每隔 90ms 执行下一个
                animView.postDelayed({
                    if (isFinishing) return@postDelayed
                    startScaleAnim(index + 1)
                }, 90)
            }
        }
    }

    /**
     * 开始做动画
     *
     * @param fromLocation 初始地址
     * @param index 当前索引
     */
    private fun startViewAim2(animView: View?, fromLocation: Location, index: Int) {
        if (null == animView) {
            return
        }
        // Both positions are taken in window coordinates, so the flight targets ivBalanceUnit
        // whatever its container.
        val currLoction = IntArray(2)
        animView.getLocationInWindow(currLoction)
        val toLoction = IntArray(2)
        binding.ivBalanceUnit.getLocationInWindow(toLoction)
        val anim = ViewAnimUtils.getRechargeRranslateViewAnim(fromLocation, currLoction, toLoction, 5f)
        animView.startAnimation(anim)
        // 添加动画监听
        anim.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {}
            override fun onAnimationEnd(animation: Animation) {
                if (isFinishing) return
                // Removal is posted so the view is not detached inside its own animation callback.
                binding.flAnimParentView.post { binding.flAnimParentView.removeView(animView) }
                // The shown balance is recomputed from showBalance each time rather than added to
                // the text: icon index 2 with a step of 6 shows base + 18.
                val addDiamond = (balanceAddStep * (index + 1)).roundToInt()
                binding.diamondNum.text = (showBalance + addDiamond).toString()
                // The last icon commits the total to showBalance, refreshes the real balance for
                // the animated kind, and clears isAnimating.
                if (locations.size - 1 == index) {
                    showBalance += addDiamond
                    this@TxcDiamondsActivity.toastShort("充值成功")
                    viewModel.netUserDiamondsInfo(animationRechargeType)
                    isAnimating = false
                    return
                }

                // The first landing starts the pulse of the balance icon.
                if (index == 0) {
                    startBalanceUnitViewScaleAnim(0)
                }
            }

            override fun onAnimationRepeat(animation: Animation) {}
        })
    }

    /**
     * Pulses the balance icon to 1.3x about its centre for 90 ms, then chains itself. With ten
     * locations it runs for indices 0 through 10, eleven pulses in all.
     */
    fun startBalanceUnitViewScaleAnim(index: Int) {
        val startAnimation: Animation = ScaleAnimation(1.0f, 1.3f, 1.0f, 1.3f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
        startAnimation.duration = 90
        // No fill, so each pulse snaps back to normal size before the next one starts.
        startAnimation.isFillEnabled = false
        startAnimation.fillAfter = false
        startAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {}
            override fun onAnimationEnd(animation: Animation) {
                if (isFinishing) return
                if (index < locations.size) {
                    startBalanceUnitViewScaleAnim(index + 1)
                }
            }

            override fun onAnimationRepeat(animation: Animation) {}
        })
        binding.ivBalanceUnit.startAnimation(startAnimation)
    }

    override fun onDestroy() {
        super.onDestroy()
        ApmDotHelper.dotUserPath("个人中心模块", "离开页面：钻石充值页-常用的")
    }


    /**
     * 充值点击上报
     */
    fun addReport(amount: String, recharge_type: String) {
        // Sends the payment-channel label and the amount in yuan as a recharge action; errors are
        // logged and dropped.
        try {
            if (ReportUtils.isAppCanReport()) {
                val params: MutableMap<String, String> = HashMap()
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
