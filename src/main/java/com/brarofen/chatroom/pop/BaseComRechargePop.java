/*
 * Shows a bottom-sheet popup for buying diamonds or amethyst with WeChat, Alipay or an in-app coin
 * balance, then animates the purchase into the shown balance. When the popup is shown, getPopList
 * fetches the package list and balance for the current tab. applyRechargeData fills the grid and
 * selects its first entry, and clickDiamondsTab keeps clickPosition, selectedAmount and the pay
 * button in step. clickPayBtn sends selectedAmount and typeId to one of three payment requests,
 * and each success runs addAnimView. The icon animation walks the locations list through
 * startViewAim1, startScaleAnim and startViewAim2, adds to the balance in steps, and refreshes the
 * data at the end. Both constructors must run initView before initListener, because the listeners
 * are attached to the views that initView looks up.
 */
package com.brarofen.chatroom.pop;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.flyco.roundview.RoundConstraintLayout;
import com.flyco.roundview.RoundTextView;
import com.brarofen.android.network.NetResponseInterceptorUtil;
import com.brarofen.android.ui.adapter.CommonAdapter;
import com.brarofen.android.ui.adapter.MultiItemTypeAdapter;
import com.brarofen.android.ui.adapter.ViewHolder;
import com.brarofen.android.uitl.BaseToastUtils;
import com.brarofen.android.uitl.ColorUtils;
import com.brarofen.android.uitl.DimensionUtil;
import com.brarofen.android.uitl.KeyboardUtils;
import com.brarofen.android.uitl.PlatformUtil;
import com.brarofen.android.widget.dialog.CommonDialog;
import com.brarofen.android.widget.pop.BaseCommonSureText2Pop;
import com.brarofen.chatroom.R;
import com.brarofen.chatroom.bean.Location;
import com.brarofen.chatroom.bean.RechargeListData;
import com.brarofen.chatroom.componentservice.ARouterUtil;
import com.brarofen.chatroom.service.ChatRoomService;
import com.brarofen.chatroom.utils.SingleMediaPlayerUtils;
import com.brarofen.chatroom.views.CursorChoiceEditText;
import com.brarofen.commonnet.CommonObserver;
import com.brarofen.commonnet.CommonServiceFactory;
import com.brarofen.commonnet.model.BaseResp;
import com.brarofen.commonnet.model.RespNoData;
import com.brarofen.commonservice.chartroom.callback.RechargePayResultBack;
import com.brarofen.kaihei.entity.AlipayBean;
import com.brarofen.kaihei.entity.AlipayRecharge;
import com.brarofen.usercenter.util.CashierInputFilter;
import com.brarofen.pay.IPayCallback;
import com.brarofen.pay.PayManager;
import com.brarofen.pay.WeChatPayData;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import razerdp.basepopup.BasePopupWindow;
import razerdp.util.animation.AnimationHelper;
import razerdp.util.animation.TranslationConfig;

/**
 * Popup window whose state is shared by the adapter, the listeners, the network callbacks and the
 * animation chain, all of which run on the main thread after observeOn.
 */
public class BaseComRechargePop extends BasePopupWindow {
    private final Context mContext;
    private Dialog dialog;
    private RechargePayResultBack resultBack;
    private FrameLayout flRootView;
    private ViewGroup clContent;
    private LinearLayout llContent, llDiamondNeed;
    private TextView tvBalance, tvDiamondNeed, tvInputExchange, tvPayMode, tvHint, tvRechargeLimit;
    private TextView tvDiamondRechargeTab, tvAmethystRechargeTab;
    private View viewDiamondRechargeIndicator, viewAmethystRechargeIndicator;
    private TextView tvRechargeActivity;
    private View ivRechargeActivity;
    private ImageView ivRechargeIcon, ivDiamond, ivBalanceUnit, ivPayMode;
    private CursorChoiceEditText etCustomInput;
    private RoundTextView tvPay;
    private ViewGroup llPayMode, llRechargeLimit;
    private ProgressBar progressBar;
    private RecyclerView recyclerView;
    /**
     * The adapter is built over this same list object, so code clears it or refills it in place
     * and then calls notifyDataSetChanged rather than replacing the reference.
     */
    public List<RechargeListData.DiamondBean> listData = new ArrayList<>();
    /**
     * Sent as the type argument of every payment request; 2200 pairs with the amethyst tab, and
     * any other value comes from diamondRechargeTypeId.
     */
    public int typeId = -1;
    /**
     * Kept so that switching back from the amethyst tab can restore the diamond id, even when the
     * popup was opened with 2200.
     */
    private int diamondRechargeTypeId;//钻石充值渠道
    private int rechargeType;//充值类型  0:钻石充值（默认）   1:紫晶充值
    /**
     * Per-tab cache of the last successful list response, so switchRechargeType can redraw without
     * a new request; every later fetch for that tab overwrites it.
     */
    private RechargeListData diamondRechargeData, amethystRechargeData;
    private CommonAdapter mAdapter;
    /**
     * Amount in the price unit that the payment requests charge; the purchased quantity shown and
     * animated is this value times ten.
     */
    private int selectedAmount = 0;//选中的充值金额
    /**
     * Values 1 to n point at listData entry position-1, 0 means the custom input, and a value past
     * the list end makes selectedAmount 0.
     */
    private int clickPosition = 1;//选中的充值金额位置    0 为自定义充值数额
    private int payMode = 1;//支付方式   1 微信  2支付宝   3点点币
    /**
     * Filled from the response's money field and handed to the pay-mode popup when it opens.
     */
    private float dianBalance = 0;//点点币、钻石余额
    /**
     * Balance as of the last data load; during the animation the text view shows this plus a
     * partial amount, and the field itself changes only when the last icon lands.
     */
    private int showBalance = 0;//展示余额
    /**
     * Set through setCreateWolfNeedDiamond; any value above zero shows the needed-cost row, but
     * only on the diamond tab.
     */
    private int rechargeDiamonds;//魔法、狼族创建需要的费用
    /**
     * Page opened from the recharge-limit row; an empty value makes that row's tap do nothing.
     */
    private String rechargeLimitH5 = "";
    /**
     * Link of the current "recharge" activity entry, or null when the response has none.
     */
    private String rechargeActivityUrl;
    private boolean isAnimating = false;
    /**
     * Balance added per landed icon: selectedAmount times ten, divided by the number of animation
     * locations.
     */
    private float balanceAddStep = 0;

    /**
     * Dialog-hosted variant; the dialog goes to the base popup and is kept so the pay-mode popup
     * can be hosted by the same dialog.
     */
    public BaseComRechargePop(Context context, Dialog dialog, RechargePayResultBack resultBack, int typeId) {
        super(dialog);
        mContext = context;
        this.dialog = dialog;

        // An incoming id of 2200 opens on the amethyst tab; every other id opens on the diamond
        // tab.
        rechargeType = typeId == 2200 ? 1 : 0;
        this.typeId = typeId;
        // Works out the diamond id even when starting on amethyst, so a later tab switch has a
        // value to fall back to.
        diamondRechargeTypeId = resolveDiamondRechargeTypeId(typeId);
        this.resultBack = resultBack;
        setPopupGravity(Gravity.BOTTOM);
        setBackground(R.color.room_80000000);
        // Views must exist before initListener registers handlers on them.
        initView();
        initListener();
    }

    /**
     * Context-hosted variant; dialog stays null, so the pay-mode popup is also created without a
     * dialog.
     */
    public BaseComRechargePop(Context context, RechargePayResultBack resultBack, int typeId) {
        super(context);
        mContext = context;

        rechargeType = typeId == 2200 ? 1 : 0;
        this.typeId = typeId;
        diamondRechargeTypeId = resolveDiamondRechargeTypeId(typeId);
        this.resultBack = resultBack;
        setPopupGravity(Gravity.BOTTOM);
        setBackground(R.color.room_80000000);
        initView();
        initListener();
    }

    /**
     * Changes only the tab, the id and the tab styling; it neither clears the list nor fetches, so
     * the next data load (for example from onShowing) fills the grid for the new type.
     */
    public void setRechargeType(int rechargeType) {
        this.rechargeType = rechargeType;
        typeId = 1 == rechargeType ? 2200 : diamondRechargeTypeId;
        updateRechargeTypeUi();
    }

    @Override
    protected Animation onCreateShowAnimation() {
        return AnimationHelper.asAnimation()
                .withTranslation(TranslationConfig.FROM_BOTTOM.duration(200))
                .toShow();
    }

    @Override
    protected Animation onCreateDismissAnimation() {
        return AnimationHelper.asAnimation()
                .withTranslation(TranslationConfig.TO_BOTTOM.duration(200))
                .toShow();
    }

    @Override
    public View onCreateContentView() {
        // The two layouts must both hold every id that initView and the adapter look up.
        if (PlatformUtil.isUseNewWolfUiUMenCode()) {
            return createPopupById(R.layout.pop_common_recharge_wolf);
        } else {
            return createPopupById(R.layout.pop_common_recharge);
        }
    }

    @Override
    public void onShowing() {
        super.onShowing();
        // Data is loaded on every show, not at construction, so values set between construction
        // and showing (such as the needed diamonds) are applied.
        initData();
    }

    private void initView() {
        flRootView = findViewById(R.id.flRootView);
        clContent = findViewById(R.id.clContent);
        llContent = findViewById(R.id.llContent);
        tvBalance = findViewById(R.id.tvBalance);
        ivBalanceUnit = findViewById(R.id.ivBalanceUnit);
        progressBar = findViewById(R.id.progressBar);

        llDiamondNeed = findViewById(R.id.llDiamondNeed);

        tvDiamondNeed = findViewById(R.id.tvDiamondNeed);
        ivRechargeIcon = findViewById(R.id.ivRechargeIcon);
        recyclerView = findViewById(R.id.recyclerView);
        ivDiamond = findViewById(R.id.ivDiamond);
        etCustomInput = findViewById(R.id.etCustomInput);
        tvInputExchange = findViewById(R.id.tvInputExchange);

        llPayMode = findViewById(R.id.llPayMode);
        ivPayMode = findViewById(R.id.ivPayMode);
        tvPayMode = findViewById(R.id.tvPayMode);
        tvPay = findViewById(R.id.tvPay);
        tvHint = findViewById(R.id.tvHint);
        llRechargeLimit = findViewById(R.id.llRechargeLimit);
        tvRechargeLimit = findViewById(R.id.tvRechargeLimit);
        tvDiamondRechargeTab = findViewById(R.id.tvDiamondRechargeTab);
        tvAmethystRechargeTab = findViewById(R.id.tvAmethystRechargeTab);
        viewDiamondRechargeIndicator = findViewById(R.id.viewDiamondRechargeIndicator);
        viewAmethystRechargeIndicator = findViewById(R.id.viewAmethystRechargeIndicator);
        tvRechargeActivity = findViewById(R.id.tvRechargeActivity);
        ivRechargeActivity = findViewById(R.id.ivRechargeActivity);
        // Called here so the icons and tab styles match the constructor's rechargeType before any
        // data arrives.
        updateRechargeTypeUi();

        // Platform "164" gets its own balance and pay-button colors; the adapter repeats this
        // check for its item colors.
        if ("164".equals(PlatformUtil.getPlatform())) {
            tvBalance.setTextColor(ColorUtils.parseColor("#2dc1e2"));
            tvPay.getDelegate().setBackgroundColor(ColorUtils.parseColor("#ff932e"));
        }
        initRecycleView();

    }

    private void initRecycleView() {
        mAdapter = new CommonAdapter<RechargeListData.DiamondBean>(mContext,
                PlatformUtil.isUseNewWolfUiUMenCode() ? R.layout.item_pop_common_recharge_wolf :
                        R.layout.item_pop_common_recharge, listData) {
            @Override
            protected void convert(ViewHolder holder, RechargeListData.DiamondBean item, final int position) {

                // The unit icon follows the tab as it is at bind time, so notifyDataSetChanged
                // after a tab switch redraws every card with the right icon.
                if (1 == rechargeType) {
                    holder.setImageResource(R.id.ivRechargeUnit, R.drawable.icon_purple_small);
                } else {
                    holder.setImageResource(R.id.ivRechargeUnit, R.drawable.room_ic_mine_wallet_small);
                }

                holder.setText(R.id.tvRechargeItem, item.getDiamond() + "");
                if (PlatformUtil.isUseNewWolfUiUMenCode()) {
                    holder.setText(R.id.tvRechargePrice, "￥ " + item.getMoney());
                } else {
                    holder.setText(R.id.tvRechargePrice, "￥" + item.getMoney());
                }

                RoundTextView tvDesc = (RoundTextView) holder.getView(R.id.tvDesc);
                RoundConstraintLayout clItemContent = (RoundConstraintLayout) holder.getView(R.id.clItemContent);

                if (PlatformUtil.isUseNewWolfUiUMenCode()) {
                    if (position + 1 == clickPosition) {
                        clItemContent.getDelegate().setStrokeColor(ColorUtils.parseColor("#ffca41"));
                        // Binding the highlighted card also writes selectedAmount, so a redraw
                        // brings it back in line with the highlighted price.
                        selectedAmount = item.getMoney();
                    } else {
                        clItemContent.getDelegate().setStrokeColor(ColorUtils.parseColor("#dfdbd3"));
                    }

                } else {
                    if ("164".equals(PlatformUtil.getPlatform())) {
                        tvDesc.getDelegate().setBackgroundColor(ColorUtils.parseColor("#ff932e"));
                        if (position + 1 == clickPosition) {
                            clItemContent.getDelegate().setBackgroundColor(ColorUtils.parseColor("#DBF8FF"));
                            selectedAmount = item.getMoney();
                        } else {
                            clItemContent.getDelegate().setBackgroundColor(ColorUtils.parseColor("#f1f5f9"));
                        }
                    } else {
                        if (position + 1 == clickPosition) {
                            clItemContent.getDelegate().setBackgroundColor(ColorUtils.parseColor("#1aff6691"));
                            clItemContent.getDelegate().setStrokeWidth(1);
                            clItemContent.getDelegate().setStrokeColor(ColorUtils.parseColor("#ff6691"));
                            selectedAmount = item.getMoney();
                        } else {
                            clItemContent.getDelegate().setBackgroundColor(ColorUtils.parseColor("#f1f5f9"));
                            clItemContent.getDelegate().setStrokeWidth(0);
                        }
                    }
                }

                // Concatenates the titles of every extra entry with no separator into a single
                // badge; an empty or null list hides the badge.
                if (item.getExtraData() != null && !item.getExtraData().isEmpty()) {
                    tvDesc.setVisibility(View.VISIBLE);
                    StringBuilder desc = new StringBuilder();
                    for (int i = 0; i < item.getExtraData().size(); i++) {
                        desc.append(item.getExtraData().get(i).getTitle());
                    }
                    holder.setText(R.id.tvDesc, desc.toString());
                } else {
                    tvDesc.setVisibility(View.GONE);
                }
            }
        };

        mAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // A tap on the already selected card changes nothing; otherwise the one-based
                // position is passed on.
                if (position + 1 == clickPosition) {
                    return;
                }
                clickDiamondsTab(position + 1);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        // Three cards per row; nested scrolling is off, so the grid does not scroll on its own
        // inside its parent.
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(mAdapter);
    }

    private void initListener() {
        // Tapping the body closes the keyboard, which does not change the selection.
        llContent.setOnClickListener(v -> KeyboardUtils.hideSoftInput(etCustomInput));
        // The root covers the dimmed area, so a tap outside the sheet dismisses it.
        flRootView.setOnClickListener(v -> dismiss());
        // An empty listener makes the content clickable, so taps inside the sheet are consumed
        // there instead of reaching flRootView and dismissing.
        clContent.setOnClickListener(v -> {
        });
        llRechargeLimit.setOnClickListener(v -> {
            if (!TextUtils.isEmpty(rechargeLimitH5)) {
                new BaseCommonH5Pop(mContext, rechargeLimitH5, null).showPopupWindow();
            }
        });
        llPayMode.setOnClickListener(v -> {
            BaseComPayModePop pop;
            // The pay-mode popup is hosted the same way as this one, with the dialog when there is
            // one.
            if (dialog != null) {
                pop = new BaseComPayModePop(mContext, dianBalance, payMode, dialog, null);
            } else {
                pop = new BaseComPayModePop(mContext, dianBalance, payMode, null);
            }
            pop.setRechargePayModeBack(mPayMode -> {
                // Choosing the current mode again does nothing. Any other value updates the icon
                // and label; values other than 2 and 3 show the WeChat entry.
                if (payMode != mPayMode) {
                    payMode = mPayMode;
                    int src = R.drawable.room_ic_weichat_pay;
                    String payModeName = "微信";
                    if (2 == payMode) {
                        src = R.drawable.room_ic_alipay_pay;
                        payModeName = "支付宝";
                    } else if (3 == payMode) {
                        src = R.drawable.icon_pay_list_item;
                        payModeName = "点点币";
                    }
                    ivPayMode.setImageResource(src);
                    tvPayMode.setText(payModeName);
                    // Re-running the current selection rewrites the pay button in the new unit,
                    // for example "需支付30点点币" instead of "需支付￥30". When custom input is selected,
                    // it also resets the field to the bare ￥ prefix.
                    clickDiamondsTab(clickPosition);
                }
            });
            pop.showPopupWindow();

        });
        tvPay.setOnClickListener(v -> clickPayBtn());
        tvDiamondRechargeTab.setOnClickListener(v -> switchRechargeType(0));
        tvAmethystRechargeTab.setOnClickListener(v -> switchRechargeType(1));
        tvRechargeActivity.setOnClickListener(v -> openRechargeActivity());
        ivRechargeActivity.setOnClickListener(v -> openRechargeActivity());
        etCustomInput.setOnFocusChangeListener((v, hasFocus) -> {
            // Focusing the input selects the custom slot. Losing focus empties the field and its
            // exchange label, so the list selection is left without a leftover custom value.
            if (hasFocus) {
                clickDiamondsTab(0);
            } else {
                tvInputExchange.setText("");
                etCustomInput.setText("");
            }
        });
        etCustomInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String inputStr = s.toString().trim();
                // Treats an empty field, a bare ￥ prefix, or digits that parse to zero (for
                // example "￥0" or "￥00") as no amount, and disables the pay button.
                if (TextUtils.isEmpty(inputStr) || inputStr == "￥" || (inputStr.length() > 1 && !TextUtils.isEmpty(inputStr.replace("￥", "")) && Integer.parseInt(inputStr.replace("￥", "")) == 0)) {
                    selectedAmount = 0;
                    tvPay.setText("立即支付");
                    tvPay.setAlpha(0.5f);
                    tvPay.setClickable(false);
                    tvInputExchange.setText("");
                } else {
                    inputStr = inputStr.replace("￥", "");
                    if (!TextUtils.isEmpty(inputStr)) {
                        // Example: "￥25" gives selectedAmount 25, shows 250 in the exchange label,
                        // and labels the button "需支付￥25", or "需支付25点点币" in coin mode.
                        selectedAmount = Integer.parseInt(inputStr);
                        tvInputExchange.setText(selectedAmount * 10 + "");
                        tvPay.setAlpha(1);
                        tvPay.setClickable(true);
                        tvPay.setText(3 == payMode ? "需支付" + selectedAmount + "点点币" : "需支付￥" + selectedAmount);
                    } else {
                        selectedAmount = 0;
                        tvPay.setText("立即支付");
                        tvPay.setAlpha(0.5f);
                        tvPay.setClickable(false);
                        tvInputExchange.setText("");
                    }
                }
            }
        });
        // The filter governs what may be typed, so the parseInt calls above depend on it keeping
        // the text to the ￥ prefix plus digits.
        etCustomInput.setFilters(new InputFilter[]{new CashierInputFilter(etCustomInput)});
    }

    private void initData() {
        // Row shows only when a positive cost was set and the diamond tab is active.
        boolean needShowDiamond = false;
        if (rechargeDiamonds > 0) {
            needShowDiamond = true;
            tvDiamondNeed.setText(rechargeDiamonds + "钻石");
        }
        llDiamondNeed.setVisibility(needShowDiamond && rechargeType == 0 ? View.VISIBLE : View.GONE);
        // Full load: shows the spinner, and on success replaces the grid and selects the first
        // card.
        getPopList(true);
    }

    /**
     * Any positive id other than 2200 is kept as is. Zero, negative ids and 2200 fall back to 2003
     * or 2001, chosen by the platform's recharge-mode flag; for example 2200 resolves to one of
     * those two, while 2005 stays 2005.
     */
    private int resolveDiamondRechargeTypeId(int typeId) {
        if (typeId > 0 && typeId != 2200) {
            return typeId;
        }
        return PlatformUtil.userWolfRechargeMode() ? 2003 : 2001;
    }

    private void switchRechargeType(int type) {
        // Tapping the active tab is ignored, so its list and selection are kept.
        if (rechargeType == type) {
            return;
        }
        rechargeType = type;
        typeId = 1 == type ? 2200 : diamondRechargeTypeId;
        // Resets the selection to the first card before the new data arrives; while the list is
        // empty, clickDiamondsTab-based logic would treat any position as out of range.
        clickPosition = 1;
        selectedAmount = 0;
        listData.clear();
        mAdapter.notifyDataSetChanged();
        // Clearing focus fires the focus listener, which empties the input; the explicit clears
        // that follow cover the case where the field had no focus.
        etCustomInput.clearFocus();
        etCustomInput.setText("");
        tvInputExchange.setText("");
        KeyboardUtils.hideSoftInput(etCustomInput);

        // Hides the previous tab's activity link until the new tab's data supplies its own.
        updateRechargeActivity(null);
        updateRechargeTypeUi();

        // A cached response is applied at once with updateList true; only a tab never loaded, or
        // whose last load failed, triggers a request.
        RechargeListData cacheData = getCachedRechargeData(type);
        if (cacheData == null) {
            getPopList(true);
        } else {
            applyRechargeData(cacheData, true);
        }
    }

    /**
     * Type 1 maps to the amethyst cache; any other value maps to the diamond cache.
     */
    private RechargeListData getCachedRechargeData(int type) {
        if (1 == type) {
            return amethystRechargeData;
        }
        return diamondRechargeData;
    }

    private void cacheRechargeData(int type, RechargeListData data) {
        if (1 == type) {
            amethystRechargeData = data;
        } else {
            diamondRechargeData = data;
        }
    }

    private void updateRechargeTypeUi() {
        // Returns early when the layout has no tab view; every other view used below is then
        // assumed present.
        if (tvDiamondRechargeTab == null) {
            return;
        }
        boolean amethystType = 1 == rechargeType;
        int currencyIcon = amethystType ? R.drawable.room_lucky_magic_amethyst : R.drawable.room_ic_diamond;
        ivRechargeIcon.setImageResource(currencyIcon);
        ivDiamond.setImageResource(currencyIcon);
        ivBalanceUnit.setImageResource(currencyIcon);
        // The wolf layout marks the active tab by text color only; the other layout also uses bold
        // text and an indicator under the active tab.
        if (PlatformUtil.isUseNewWolfUiUMenCode()) {
            tvDiamondRechargeTab.setTextColor(ColorUtils.parseColor(amethystType ? "#993f372f" : "#3f372f"));
            tvAmethystRechargeTab.setTextColor(ColorUtils.parseColor(amethystType ? "#3f372f" : "#993f372f"));
        } else {
            tvDiamondRechargeTab.setTextColor(ColorUtils.parseColor(amethystType ? "#8889A0" : "#1A1A1A"));
            tvDiamondRechargeTab.setTypeface(Typeface.DEFAULT, amethystType ? Typeface.NORMAL : Typeface.BOLD);
            tvAmethystRechargeTab.setTextColor(ColorUtils.parseColor(amethystType ? "#1A1A1A" : "#8889A0"));
            tvAmethystRechargeTab.setTypeface(Typeface.DEFAULT, amethystType ? Typeface.BOLD : Typeface.NORMAL);
            viewDiamondRechargeIndicator.setVisibility(amethystType ? View.GONE : View.VISIBLE);
            viewAmethystRechargeIndicator.setVisibility(amethystType ? View.VISIBLE : View.GONE);
        }
        // Repeats initData's rule so the row hides on the amethyst tab and comes back on the
        // diamond tab.
        llDiamondNeed.setVisibility(!amethystType && rechargeDiamonds > 0 ? View.VISIBLE : View.GONE);
    }

    private void updateRechargeActivity(List<RechargeListData.ActivityBean> activities) {
        RechargeListData.ActivityBean activity = null;
        if (activities != null) {
            // Takes the first non-null entry whose type equals "recharge" ignoring case; later
            // matches are ignored.
            for (RechargeListData.ActivityBean item : activities) {
                if (item != null && "recharge".equalsIgnoreCase(item.getType())) {
                    activity = item;
                    break;
                }
            }
        }
        // With no match, or a null list, the URL is cleared so openRechargeActivity does nothing.
        if (activity == null) {
            rechargeActivityUrl = null;
            tvRechargeActivity.setText("");
            tvRechargeActivity.setVisibility(View.GONE);
            ivRechargeActivity.setVisibility(View.GONE);
            return;
        }
        rechargeActivityUrl = activity.getUrl();
        tvRechargeActivity.setText(activity.getMore());
        tvRechargeActivity.setVisibility(View.VISIBLE);
        ivRechargeActivity.setVisibility(View.VISIBLE);
    }

    private void openRechargeActivity() {
        // Needs both a URL and the routed chat-room service; if either is missing the tap does
        // nothing and the popup stays open.
        if (TextUtils.isEmpty(rechargeActivityUrl)) {
            return;
        }
        if (ARouterUtil.navigationChatRoomService() == null) {
            return;
        }
        // The URL is read into a local before dismiss, and the web page is opened after the popup
        // closes.
        String url = rechargeActivityUrl;
        dismiss();
        ARouterUtil.navigationChatRoomService().startWebActivity(url, false);
    }

    private void applyRechargeData(RechargeListData mData, boolean updateList) {
        updateRechargeActivity(mData.getActivity());
        // A null or empty tip sets empty text rather than hiding the view.
        tvHint.setText(TextUtils.isEmpty(mData.getVip_tips()) ? "" : mData.getVip_tips());
        if (!TextUtils.isEmpty(mData.getRecharge_tips())) {
            llRechargeLimit.setVisibility(View.VISIBLE);
            tvRechargeLimit.setText(mData.getRecharge_tips());
        } else {
            llRechargeLimit.setVisibility(View.GONE);
        }
        dianBalance = mData.getMoney();
        rechargeLimitH5 = mData.getRecharge_h5();
        // The amethyst tab shows the response's number field; the diamond tab shows its diamond
        // field.
        showBalance = 1 == rechargeType ? mData.getNumber() : mData.getDiamond();
        tvBalance.setText(String.valueOf(showBalance));
        // A refresh without updateList, such as the one after the animation, updates balance and
        // tips but keeps the grid and the current selection.
        if (updateList) {
            listData.clear();
            listData.addAll(mData.getList());
            // Selects the first card, which also sets selectedAmount and enables the pay button.
            clickDiamondsTab(1);
        }
        progressBar.setVisibility(View.GONE);
    }

    private void clickDiamondsTab(int mClickPosition) {
        // Stored before notifyDataSetChanged so the rebind highlights the new card.
        this.clickPosition = mClickPosition;
        mAdapter.notifyDataSetChanged();
        // Picking a card leaves custom mode: the input is emptied and unfocused, and its focus
        // listener clears it again.
        if (mClickPosition != 0) {
            etCustomInput.setText("");
            KeyboardUtils.hideSoftInput(etCustomInput);
            etCustomInput.clearFocus();
        }
        // A position past the list end, such as 1 on an empty list, gives 0 rather than an index
        // error.
        if (mClickPosition > 0 && mClickPosition <= listData.size()) {
            selectedAmount = listData.get(mClickPosition - 1).getMoney();
        } else {
            selectedAmount = 0;
        }
        // Custom mode puts the ￥ prefix into the field. That fires afterTextChanged, which already
        // disables the button; the lines after it set the same state explicitly.
        if (mClickPosition == 0) {
            etCustomInput.setText("￥");
            tvPay.setText("立即支付");
            tvPay.setAlpha(0.5f);
            tvPay.setClickable(false);
            tvInputExchange.setText("");
        } else {
            tvPay.setAlpha(1);
            tvPay.setClickable(true);
            tvPay.setText(3 == payMode ? "需支付" + selectedAmount + "点点币" : "需支付￥" + selectedAmount);
        }
    }

    private void clickPayBtn() {
        // The minimum of 10 applies only to custom input; list packages are sent whatever their
        // price.
        if (selectedAmount < 10 && clickPosition == 0) {
            BaseToastUtils.getInstance().showToast("单次自定义充值金额最低￥10哦~");
            return;
        }
        // The loading dialog opens before the request, and each payment observer closes it in both
        // onNext and onError. A payMode outside 1 to 3 would leave it open.
        CommonDialog.show(mContext, "", false);
        if (1 == payMode) {
            weChatPay(selectedAmount, typeId);
        } else if (2 == payMode) {
            serviceAlipay(selectedAmount, typeId);
        } else if (3 == payMode) {
            payByCoin(selectedAmount, typeId);
        }
    }

    public void setCreateWolfNeedDiamond(int diamond) {
        rechargeDiamonds = diamond;
    }

    /**
     * isInit decides both whether the spinner shows and whether the grid is replaced. The tab is
     * captured at call time, so a response that arrives after a tab switch is still cached but
     * does not overwrite the screen.
     */
    public void getPopList(boolean isInit) {
        if (isInit) {
            progressBar.setVisibility(View.VISIBLE);
        }
        final int requestRechargeType = rechargeType;
        CommonServiceFactory
                .getInstance()
                .createCommonService(ChatRoomService.class)
                .getDeiamondKtInfo(requestRechargeType == 1 ? 2 : 1)
                .subscribeOn(Schedulers.single())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<BaseResp<RechargeListData>>() {
                    @Override
                    public void onNext(BaseResp<RechargeListData> resp) {
                        super.onNext(resp);
                        // A missing response, a non-zero code, missing data or a missing list
                        // counts as failure; the toast and spinner change happen only if the same
                        // tab is still active.
                        if (resp == null || resp.getCode() != 0 || resp.getData() == null || resp.getData().getList() == null) {
                            if (requestRechargeType == rechargeType) {
                                BaseToastUtils.getInstance().showToast("充值数据请求失败");
                                progressBar.setVisibility(View.GONE);
                            }
                            return;
                        }
                        // Cached before the tab check, so a late response still spares a request
                        // when the user switches back.
                        cacheRechargeData(requestRechargeType, resp.getData());
                        if (requestRechargeType != rechargeType) {
                            return;
                        }
                        applyRechargeData(resp.getData(), isInit);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Errors for a tab no longer shown are silent, leaving the current tab's
                        // spinner and state alone.
                        if (requestRechargeType != rechargeType) {
                            return;
                        }
                        progressBar.setVisibility(View.GONE);
                        BaseToastUtils.getInstance().showToast("充值数据请求失败");
                    }
                });

    }

    /**
     * 微信支付
     */
    private void weChatPay(float money, int typeId) {
        // Sends the amount as a string along with the type id; the result routes to the WeChat
        // SDK, a limit popup, a tips popup or a toast.
        CommonServiceFactory
                .getInstance()
                .createCommonService(ChatRoomService.class)
                .wxpay1("json", "" + money, typeId, 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<AlipayRecharge>() {
                    @Override
                    public void onNext(AlipayRecharge data) {
                        super.onNext(data);
                        CommonDialog.cancelDialog();
                        // When the shared interceptor returns true, nothing further runs here.
                        if (NetResponseInterceptorUtil.intercept(data)) {
                            return;
                        }

                        if (data.getError() == 0) {
                            paywx(data.getData());
                        } else if (data.getError() == 7) {
                            if (data.getData() != null) {
                                boolean limited_number = 1 == rechargeType ? data.getData().isLimited_diamond() : data.getData().isLimited_number();
                                showRechargeLimitPop(data.getError_msg(), data.getTips(), limited_number);
                            }
                        } else if (data.getError() == 8) {
                            if (data.getData() != null) {
                                if (ARouterUtil.navigationChatRoomService() != null) {
                                    ARouterUtil.navigationChatRoomService().showRechargeTipsPop(getContext(), data.getError_msg(), data.getData().getMoney());
                                }
                            } else {
                                BaseToastUtils.getInstance().showToast(TextUtils.isEmpty(data.getError_msg()) ? "支付失败" : data.getError_msg());
                            }
                        } else {
                            BaseToastUtils.getInstance().showToast(TextUtils.isEmpty(data.getError_msg()) ? "支付失败" : data.getError_msg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        CommonDialog.cancelDialog();
                    }
                });
    }

    /**
     * The SDK call needs a live Activity, so a non-Activity or finishing context skips payment
     * silently.
     */
    private void paywx(AlipayRecharge.DataBean dataBean) {
        if (!(mContext instanceof Activity) || ((Activity) mContext).isFinishing()) {
            return;
        }
        PayManager.payWeChat(
                (Activity) mContext,
                new WeChatPayData(
                        dataBean.getNoncestr(),
                        dataBean.getAppid(),
                        dataBean.getSign(),
                        dataBean.getPartnerid(),
                        dataBean.getPrepayid(),
                        dataBean.getTimestamp(),
                        dataBean.getPackageX()),

                new IPayCallback() {
                    @Override
                    public void onSuccess() {
                        BaseToastUtils.getInstance().showToast("支付成功");
                        // Reports success with the current pay mode; the icon animation starts
                        // only when a result callback was supplied.
                        if (resultBack != null) {
                            resultBack.onRechargeSuccess(payMode);
                            addAnimView();
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String msg) {
                        // Each listed error code has its own toast; any other code shows nothing.
                        if (errorCode == 9001) {
                            BaseToastUtils.getInstance().showToast("您没有安装微信...");
                        } else if (errorCode == 9002) {
                            BaseToastUtils.getInstance().showToast("当前版本不支持支付功能...");
                        } else if (errorCode == -2) {
                            BaseToastUtils.getInstance().showToast("支付已取消");
                        } else if (errorCode == -1) {
                            BaseToastUtils.getInstance().showToast("支付失败");
                        }
                    }
                }
        );
    }

    /**
     * Alipay version of weChatPay, with the type id passed as coin; here the response data is a
     * raw string, read as JSON only for errors 7 and 8.
     */
    private void serviceAlipay(float money, int coin) {
        CommonServiceFactory
                .getInstance()
                .createCommonService(ChatRoomService.class)
                .aliapppay1("json", "" + money, coin, 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<AlipayBean>() {
                    @Override
                    public void onNext(AlipayBean alipayBean) {
                        super.onNext(alipayBean);
                        CommonDialog.cancelDialog();
                        if (NetResponseInterceptorUtil.intercept(alipayBean)) {
                            return;
                        }

                        if (alipayBean.getError() == 0) {
                            payV2(alipayBean.data);
                        } else if (alipayBean.error == 7) {
                            // If the JSON cannot be parsed, the flag stays false, and the limit
                            // popup still opens with its message.
                            boolean limited_number = false;
                            if (!TextUtils.isEmpty(alipayBean.data)) {
                                try {
                                    JSONObject object = new JSONObject(alipayBean.data);
                                    limited_number = 1 == rechargeType ? object.optBoolean("limited_diamond") : object.optBoolean("limited_number");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            showRechargeLimitPop(alipayBean.getError_msg(), alipayBean.getTips(), limited_number);
                        } else if (alipayBean.getError() == 8) {
                            // If the JSON cannot be parsed, the money text passed to the tips
                            // popup stays empty.
                            String money = "";
                            if (!TextUtils.isEmpty(alipayBean.data)) {
                                try {
                                    JSONObject object = new JSONObject(alipayBean.data);
                                    money = object.optString("money");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            if (ARouterUtil.navigationChatRoomService() != null) {
                                ARouterUtil.navigationChatRoomService().showRechargeTipsPop(getContext(), alipayBean.getError_msg(), money);
                            }
                        } else {
                            BaseToastUtils.getInstance().showToast(TextUtils.isEmpty(alipayBean.getError_msg()) ? "支付失败" : alipayBean.getError_msg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        CommonDialog.cancelDialog();
                    }
                });
    }

    /**
     * Opens the Alipay SDK with the order string from the server. Unlike paywx, the animation runs
     * even without a result callback, and every failure shows the same toast.
     */
    public void payV2(final String orderInfo) {
        if (!(mContext instanceof Activity) || ((Activity) mContext).isFinishing()) {
            return;
        }
        PayManager.payAli(
                (Activity) mContext,
                orderInfo, new IPayCallback() {
                    @Override
                    public void onSuccess() {
                        BaseToastUtils.getInstance().showToast("支付成功");
                        if (resultBack != null) {
                            resultBack.onRechargeSuccess(payMode);
                        }
                        addAnimView();
                    }

                    @Override
                    public void onFailure(int errorCode, String msg) {
                        BaseToastUtils.getInstance().showToast("支付失败");
                    }
                }
        );
    }

    /**
     * Confirming switches to the opposite tab, and the confirm label names that other currency.
     * showChangeTab is passed inverted as the last argument of updataUi.
     */
    private void showRechargeLimitPop(String title, String subTitle, boolean showChangeTab) {
        BaseCommonSureText2Pop pop = new BaseCommonSureText2Pop(getContext(), new BaseCommonSureText2Pop.BaseSureBack() {
            @Override
            public void clickSure() {
                switchRechargeType(1 == rechargeType ? 0 : 1);
            }

            @Override
            public void clickNo() {

            }
        });
        String confirm = 1 == rechargeType ? "充值钻石" : "充值紫晶";
        pop.updataUi(title, subTitle, "知道了", confirm, !showChangeTab);
        pop.showPopupWindow();
    }

    /**
     * Charges the in-app coin balance; the animation runs after the call succeeds whether or not a
     * result callback was supplied.
     */
    private void payByCoin(float selectedAmount, int typeId) {
        CommonServiceFactory.getInstance().createCommonService(ChatRoomService.class)
                .diamondrRecharge(selectedAmount, typeId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<BaseResp<RespNoData>>() {
                    @Override
                    public void onNext(BaseResp<RespNoData> resp) {
                        super.onNext(resp);
                        CommonDialog.cancelDialog();

                        // When the shared interceptor claims the response, no toast or callback
                        // follows.
                        if (NetResponseInterceptorUtil.intercept(resp)) {
                            return;
                        }

                        if (resp.getCode() == 0) {
                            BaseToastUtils.getInstance().showToast("支付成功");
                            if (resultBack != null) {
                                resultBack.onRechargeSuccess(payMode);
                            }
                            addAnimView();
                        } else {
                            BaseToastUtils.getInstance().showToast(TextUtils.isEmpty(resp.getMessage()) ? "支付失败" : resp.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        CommonDialog.cancelDialog();
                        BaseToastUtils.getInstance().showToast("支付失败");
                    }
                });
    }

    /**
     * Screen offsets in dp, measured from the center of flRootView, one per flying icon; each
     * icon's index is also its view tag suffix.
     */
    private ArrayList<Location> locations = new ArrayList<>();

    //发起充值飞钻石动画
    public void addAnimView() {
        // The list is rebuilt on each call, so a repeated success starts from the same ten
        // offsets.
        locations.clear();
        locations.add(new Location(-6.5f, 48f));
        locations.add(new Location(66.5f, 37));
        locations.add(new Location(81.5f, -9));
        locations.add(new Location(53f, -26.5f));
        locations.add(new Location(20, -56.5f));
        locations.add(new Location(-70, 18.5f));
        locations.add(new Location(-65f, 44.5f));
        locations.add(new Location(35f, -36.5f));
        locations.add(new Location(38.0f, 44.5f));
        locations.add(new Location(-95.0f, -59.0f));
        // Example: selectedAmount 30 gives 300 units over 10 icons, a step of 30; after the icon
        // at index 2 lands, the label shows showBalance + 90.
        balanceAddStep = selectedAmount * 10f / locations.size();
        // Only the first icon is started here; each icon schedules the next one.
        startViewAim1(locations.get(0), 0);
        SingleMediaPlayerUtils.getInstance().resetMedia("", true, com.brarofen.android.R.raw.voice_recharge_success);
    }

    /**
     * Adds one icon at the center of flRootView and tags it with its index so startScaleAnim can
     * find it later. The icon grows from 0 to 1.3 while moving to its offset over 380 ms, and
     * stays there after the animation ends.
     */
    private void startViewAim1(Location aimPoint, int position) {
        if (getContext() == null || getContext().isFinishing()) {
            return;
        }
        final ImageView animView = new ImageView(getContext());
        animView.setTag("animView" + position);
        animView.setImageResource(1 == rechargeType ? R.drawable.room_lucky_magic_amethyst : R.drawable.room_ic_diamond);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(DimensionUtil.dp2px(30), DimensionUtil.dp2px(30));
        layoutParams.gravity = Gravity.CENTER;
        flRootView.addView(animView, layoutParams);

        AnimationSet set = new AnimationSet(true);
        set.setDuration(380);
        set.setFillEnabled(true);
        set.setFillAfter(true);

        TranslateAnimation translateAnimation = new TranslateAnimation(0,
                DimensionUtil.dp2px(aimPoint.getX()), 0, DimensionUtil.dp2px(aimPoint.getY()));
        translateAnimation.setDuration(380);
        translateAnimation.setFillEnabled(true);
        translateAnimation.setFillAfter(true);

        ScaleAnimation scaleAnimation = new ScaleAnimation(0, 1.3f, 0, 1.3f, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(380);
        scaleAnimation.setFillEnabled(true);
        scaleAnimation.setFillAfter(true);
        set.addAnimation(scaleAnimation);
        set.addAnimation(translateAnimation);

        // The fifth icon's arrival starts the shrink pass. By then the later icons are still being
        // spawned at 100 ms intervals, and the pass reaches each one 90 ms after the last.
        if (position == 4) {
            set.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (!isShowing()) {
                        return;
                    }
                    startScaleAnim(0);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        }

        animView.startAnimation(set);

        // Spawns the next icon 100 ms later; spawning stops after the last location or once the
        // popup is no longer showing.
        animView.postDelayed(() -> {
            if (!isShowing()) {
                return;
            }
            int cIndex = position + 1;
            if (cIndex < locations.size()) {
                startViewAim1(locations.get(cIndex), cIndex);
            }
        }, 100);
    }

    /**
     * Finds each icon by tag and shrinks it from 1.3 to 1 over 160 ms, then sends it to the
     * balance. Calls chain 90 ms apart until startIndex reaches the end of the list.
     */
    private void startScaleAnim(int startIndex) {
        if (getContext() == null || getContext().isFinishing()) {
            return;
        }
        if (startIndex >= locations.size()) {
            return;
        }
        String tag = "animView" + startIndex;
        Location aimPoint = locations.get(startIndex);
        View animView = flRootView.findViewWithTag(tag);

        AnimationSet set = new AnimationSet(true);
        set.setDuration(160);
        set.setFillEnabled(true);
        set.setFillAfter(true);

        // A new animation replaces the previous one, and the view's layout spot is still the
        // center. The translation, with equal start and end, holds the icon at its offset while it
        // shrinks.
        TranslateAnimation translateAnimation = new TranslateAnimation(DimensionUtil.dp2px(aimPoint.getX()),
                DimensionUtil.dp2px(aimPoint.getX()), DimensionUtil.dp2px(aimPoint.getY()), DimensionUtil.dp2px(aimPoint.getY()));
        translateAnimation.setDuration(160);
        translateAnimation.setFillEnabled(true);
        translateAnimation.setFillAfter(true);

        ScaleAnimation scaleAnimation = new ScaleAnimation(1.3f, 1f, 1.3f, 1f, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(160);
        scaleAnimation.setFillEnabled(true);
        scaleAnimation.setFillAfter(true);
        scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (!isShowing()) {
                    return;
                }
                startViewAim2(animView, aimPoint, startIndex);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        set.addAnimation(scaleAnimation);
        set.addAnimation(translateAnimation);

        animView.startAnimation(set);

        animView.postDelayed(() -> {
            if (!isShowing()) {
                return;
            }
            startScaleAnim(startIndex + 1);
        }, 90);
    }

    /**
     * Flies one icon from its offset to the balance unit icon while it shrinks to two thirds, over
     * 520 ms.
     */
    private void startViewAim2(final View animView, Location aimPoint, int index) {
        if (getContext() == null || getContext().isFinishing()) {
            return;
        }
        if (animView == null) {
            return;
        }

        int[] animViewLocation = new int[2];
        // This gives the icon's laid-out spot at the center, which the running Animation does not
        // move. The target delta is therefore measured from the center, less 5 dp on each axis.
        animView.getLocationInWindow(animViewLocation);

        int[] balanceUnitLocation = new int[2];
        ivBalanceUnit.getLocationInWindow(balanceUnitLocation);

        AnimationSet set = new AnimationSet(true);
        set.setDuration(520);
        set.setFillEnabled(true);
        set.setFillAfter(true);

        int fromX = DimensionUtil.dp2px(aimPoint.getX());
        int toX = balanceUnitLocation[0] - animViewLocation[0] - DimensionUtil.dp2px(5f);
        int fromY = DimensionUtil.dp2px(aimPoint.getY());
        int toY = balanceUnitLocation[1] - animViewLocation[1] - DimensionUtil.dp2px(5f);

        TranslateAnimation translateAnimation = new TranslateAnimation(fromX,
                toX, fromY, toY);
        translateAnimation.setDuration(520);
        translateAnimation.setFillEnabled(true);
        translateAnimation.setFillAfter(true);

        ScaleAnimation scaleAnimation = new ScaleAnimation(1, 0.666f, 1, 0.666f, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(520);
        scaleAnimation.setFillEnabled(true);
        scaleAnimation.setFillAfter(true);
        set.addAnimation(scaleAnimation);
        set.addAnimation(translateAnimation);

        animView.startAnimation(set);

        //最后一个 余额增加 提示音
        set.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (!isShowing() || getContext() == null || getContext().isFinishing()) {
                    return;
                }
                // Removal is posted so the icon is detached after this animation callback returns.
                flRootView.post(() -> flRootView.removeView(animView));
                // 计算增加数量
                int addBalance = Math.round(balanceAddStep * (index + 1));
                tvBalance.setText("" + (showBalance + addBalance));
                // Only the last icon commits the new balance to showBalance, reloads the data
                // without the spinner or a grid reset, and stops the sound.
                if (locations.size() - 1 == index) {
                    showBalance += addBalance;
                    isAnimating = false;
                    getPopList(false);
                    SingleMediaPlayerUtils.getInstance().stopMedia();
                } else if (index == 0) {
                    // The first landing starts the chain of pulses on the balance unit icon.
                    startBalanceUnitViewScaleAnim(0);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Each pulse grows the unit icon to 1.3 over 90 ms and does not keep the scale. The next pulse
     * starts when one ends, until index reaches the size of the locations list or the popup
     * closes.
     */
    private void startBalanceUnitViewScaleAnim(int index) {
        ScaleAnimation scaleAnimation = new ScaleAnimation(1, 1.3f, 1, 1.3f, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(90);
        scaleAnimation.setFillEnabled(false);
        scaleAnimation.setFillAfter(false);
        scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (!isShowing()) {
                    return;
                }
                if (index < locations.size()) {
                    startBalanceUnitViewScaleAnim(index + 1);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        ivBalanceUnit.startAnimation(scaleAnimation);
    }

    @Override
    public void onDismiss() {
        super.onDismiss();
        // Stops the success sound even when dismissed mid-animation. The isShowing checks in the
        // animation callbacks then end the chains.
        SingleMediaPlayerUtils.getInstance().stopMedia();
        // Removes this popup from the host's lifecycle observers when the context supports it,
        // before onDestroy releases the popup.
        if (getContext() instanceof LifecycleOwner) {
            ((LifecycleOwner) getContext()).getLifecycle().removeObserver(this);
        }
        onDestroy();
    }
}
