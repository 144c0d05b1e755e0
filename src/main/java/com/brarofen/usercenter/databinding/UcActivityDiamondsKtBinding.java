package com.brarofen.usercenter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.brarofen.usercenter.R;
import com.flyco.roundview.RoundLinearLayout;

/**
 * View binding of uc_activity_diamonds_kt.xml: its root and the views it holds by id.
 */
public final class UcActivityDiamondsKtBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RelativeLayout rlTop;

  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final ImageView ivTitlebarBack;

  @NonNull
  public final TextView tvTital;

  @NonNull
  public final TextView tvAmethystRechargeTab;

  @NonNull
  public final View viewDiamondRechargeIndicator;

  @NonNull
  public final View viewAmethystRechargeIndicator;

  @NonNull
  public final TextView tvTopRight;

  @NonNull
  public final ImageView ivDiamond;

  @NonNull
  public final TextView diamondNum;

  @NonNull
  public final ImageView ivBalanceUnit;

  @NonNull
  public final FrameLayout flAnimParentView;

  @NonNull
  public final LinearLayout llRechargeContent1;

  @NonNull
  public final LinearLayout llRechargeContent2;

  @NonNull
  public final RoundLinearLayout myLinear1;

  @NonNull
  public final TextView diamond1;

  @NonNull
  public final TextView diaMon1;

  @NonNull
  public final TextView tvExtra1;

  @NonNull
  public final RoundLinearLayout myLinear2;

  @NonNull
  public final TextView diamond2;

  @NonNull
  public final TextView diaMon2;

  @NonNull
  public final TextView tvExtra2;

  @NonNull
  public final RoundLinearLayout myLinear3;

  @NonNull
  public final TextView diamond3;

  @NonNull
  public final TextView diaMon3;

  @NonNull
  public final TextView tvExtra3;

  @NonNull
  public final RoundLinearLayout myLinear4;

  @NonNull
  public final TextView diamond4;

  @NonNull
  public final TextView diaMon4;

  @NonNull
  public final TextView tvExtra4;

  @NonNull
  public final RoundLinearLayout myLinear5;

  @NonNull
  public final TextView diamond5;

  @NonNull
  public final TextView diaMon5;

  @NonNull
  public final TextView tvExtra5;

  @NonNull
  public final RoundLinearLayout myLinear6;

  @NonNull
  public final TextView diamond6;

  @NonNull
  public final TextView diaMon6;

  @NonNull
  public final TextView tvExtra6;

  @NonNull
  public final RelativeLayout rlCustomInputBg;

  @NonNull
  public final EditText etCustomInput;

  @NonNull
  public final TextView tvInputExchange;

  @NonNull
  public final TextView tvHint;

  @NonNull
  public final LinearLayout llRechargeLimit;

  @NonNull
  public final TextView tvRechargeLimit;

  @NonNull
  public final RadioButton rbPaytypeWechat;

  @NonNull
  public final RadioButton rbPaytypeAlipay;

  @NonNull
  public final RadioButton rbPaytypeYwb;

  @NonNull
  public final TextView tvYwb;

  @NonNull
  public final TextView needPays;

  @NonNull
  public final TextView tvExplain;

  @NonNull
  public final TextView tvAttentionTip;

  @NonNull
  public final LinearLayout llMoreActivities;

  @NonNull
  public final LinearLayout llActivityItems;

  @NonNull
  public final View moreActivityBottomDivider;

  private UcActivityDiamondsKtBinding(@NonNull FrameLayout rootView, @NonNull RelativeLayout rlTop, @NonNull LinearLayout llContent, @NonNull ImageView ivTitlebarBack, @NonNull TextView tvTital, @NonNull TextView tvAmethystRechargeTab, @NonNull View viewDiamondRechargeIndicator, @NonNull View viewAmethystRechargeIndicator, @NonNull TextView tvTopRight, @NonNull ImageView ivDiamond, @NonNull TextView diamondNum, @NonNull ImageView ivBalanceUnit, @NonNull FrameLayout flAnimParentView, @NonNull LinearLayout llRechargeContent1, @NonNull LinearLayout llRechargeContent2, @NonNull RoundLinearLayout myLinear1, @NonNull TextView diamond1, @NonNull TextView diaMon1, @NonNull TextView tvExtra1, @NonNull RoundLinearLayout myLinear2, @NonNull TextView diamond2, @NonNull TextView diaMon2, @NonNull TextView tvExtra2, @NonNull RoundLinearLayout myLinear3, @NonNull TextView diamond3, @NonNull TextView diaMon3, @NonNull TextView tvExtra3, @NonNull RoundLinearLayout myLinear4, @NonNull TextView diamond4, @NonNull TextView diaMon4, @NonNull TextView tvExtra4, @NonNull RoundLinearLayout myLinear5, @NonNull TextView diamond5, @NonNull TextView diaMon5, @NonNull TextView tvExtra5, @NonNull RoundLinearLayout myLinear6, @NonNull TextView diamond6, @NonNull TextView diaMon6, @NonNull TextView tvExtra6, @NonNull RelativeLayout rlCustomInputBg, @NonNull EditText etCustomInput, @NonNull TextView tvInputExchange, @NonNull TextView tvHint, @NonNull LinearLayout llRechargeLimit, @NonNull TextView tvRechargeLimit, @NonNull RadioButton rbPaytypeWechat, @NonNull RadioButton rbPaytypeAlipay, @NonNull RadioButton rbPaytypeYwb, @NonNull TextView tvYwb, @NonNull TextView needPays, @NonNull TextView tvExplain, @NonNull TextView tvAttentionTip, @NonNull LinearLayout llMoreActivities, @NonNull LinearLayout llActivityItems, @NonNull View moreActivityBottomDivider) {
    this.rootView = rootView;
    this.rlTop = rlTop;
    this.llContent = llContent;
    this.ivTitlebarBack = ivTitlebarBack;
    this.tvTital = tvTital;
    this.tvAmethystRechargeTab = tvAmethystRechargeTab;
    this.viewDiamondRechargeIndicator = viewDiamondRechargeIndicator;
    this.viewAmethystRechargeIndicator = viewAmethystRechargeIndicator;
    this.tvTopRight = tvTopRight;
    this.ivDiamond = ivDiamond;
    this.diamondNum = diamondNum;
    this.ivBalanceUnit = ivBalanceUnit;
    this.flAnimParentView = flAnimParentView;
    this.llRechargeContent1 = llRechargeContent1;
    this.llRechargeContent2 = llRechargeContent2;
    this.myLinear1 = myLinear1;
    this.diamond1 = diamond1;
    this.diaMon1 = diaMon1;
    this.tvExtra1 = tvExtra1;
    this.myLinear2 = myLinear2;
    this.diamond2 = diamond2;
    this.diaMon2 = diaMon2;
    this.tvExtra2 = tvExtra2;
    this.myLinear3 = myLinear3;
    this.diamond3 = diamond3;
    this.diaMon3 = diaMon3;
    this.tvExtra3 = tvExtra3;
    this.myLinear4 = myLinear4;
    this.diamond4 = diamond4;
    this.diaMon4 = diaMon4;
    this.tvExtra4 = tvExtra4;
    this.myLinear5 = myLinear5;
    this.diamond5 = diamond5;
    this.diaMon5 = diaMon5;
    this.tvExtra5 = tvExtra5;
    this.myLinear6 = myLinear6;
    this.diamond6 = diamond6;
    this.diaMon6 = diaMon6;
    this.tvExtra6 = tvExtra6;
    this.rlCustomInputBg = rlCustomInputBg;
    this.etCustomInput = etCustomInput;
    this.tvInputExchange = tvInputExchange;
    this.tvHint = tvHint;
    this.llRechargeLimit = llRechargeLimit;
    this.tvRechargeLimit = tvRechargeLimit;
    this.rbPaytypeWechat = rbPaytypeWechat;
    this.rbPaytypeAlipay = rbPaytypeAlipay;
    this.rbPaytypeYwb = rbPaytypeYwb;
    this.tvYwb = tvYwb;
    this.needPays = needPays;
    this.tvExplain = tvExplain;
    this.tvAttentionTip = tvAttentionTip;
    this.llMoreActivities = llMoreActivities;
    this.llActivityItems = llActivityItems;
    this.moreActivityBottomDivider = moreActivityBottomDivider;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UcActivityDiamondsKtBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UcActivityDiamondsKtBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.uc_activity_diamonds_kt, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UcActivityDiamondsKtBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.rlTop;
      RelativeLayout rlTop = ViewBindings.findChildViewById(rootView, id);
      if (rlTop == null) {
        break missingId;
      }

      id = R.id.llContent;
      LinearLayout llContent = ViewBindings.findChildViewById(rootView, id);
      if (llContent == null) {
        break missingId;
      }

      id = R.id.ivTitlebarBack;
      ImageView ivTitlebarBack = ViewBindings.findChildViewById(rootView, id);
      if (ivTitlebarBack == null) {
        break missingId;
      }

      id = R.id.tvTital;
      TextView tvTital = ViewBindings.findChildViewById(rootView, id);
      if (tvTital == null) {
        break missingId;
      }

      id = R.id.tvAmethystRechargeTab;
      TextView tvAmethystRechargeTab = ViewBindings.findChildViewById(rootView, id);
      if (tvAmethystRechargeTab == null) {
        break missingId;
      }

      id = R.id.viewDiamondRechargeIndicator;
      View viewDiamondRechargeIndicator = ViewBindings.findChildViewById(rootView, id);
      if (viewDiamondRechargeIndicator == null) {
        break missingId;
      }

      id = R.id.viewAmethystRechargeIndicator;
      View viewAmethystRechargeIndicator = ViewBindings.findChildViewById(rootView, id);
      if (viewAmethystRechargeIndicator == null) {
        break missingId;
      }

      id = R.id.tvTopRight;
      TextView tvTopRight = ViewBindings.findChildViewById(rootView, id);
      if (tvTopRight == null) {
        break missingId;
      }

      id = R.id.ivDiamond;
      ImageView ivDiamond = ViewBindings.findChildViewById(rootView, id);
      if (ivDiamond == null) {
        break missingId;
      }

      id = R.id.diamondNum;
      TextView diamondNum = ViewBindings.findChildViewById(rootView, id);
      if (diamondNum == null) {
        break missingId;
      }

      id = R.id.ivBalanceUnit;
      ImageView ivBalanceUnit = ViewBindings.findChildViewById(rootView, id);
      if (ivBalanceUnit == null) {
        break missingId;
      }

      id = R.id.flAnimParentView;
      FrameLayout flAnimParentView = ViewBindings.findChildViewById(rootView, id);
      if (flAnimParentView == null) {
        break missingId;
      }

      id = R.id.llRechargeContent1;
      LinearLayout llRechargeContent1 = ViewBindings.findChildViewById(rootView, id);
      if (llRechargeContent1 == null) {
        break missingId;
      }

      id = R.id.llRechargeContent2;
      LinearLayout llRechargeContent2 = ViewBindings.findChildViewById(rootView, id);
      if (llRechargeContent2 == null) {
        break missingId;
      }

      id = R.id.myLinear1;
      RoundLinearLayout myLinear1 = ViewBindings.findChildViewById(rootView, id);
      if (myLinear1 == null) {
        break missingId;
      }

      id = R.id.diamond1;
      TextView diamond1 = ViewBindings.findChildViewById(rootView, id);
      if (diamond1 == null) {
        break missingId;
      }

      id = R.id.diaMon1;
      TextView diaMon1 = ViewBindings.findChildViewById(rootView, id);
      if (diaMon1 == null) {
        break missingId;
      }

      id = R.id.tvExtra1;
      TextView tvExtra1 = ViewBindings.findChildViewById(rootView, id);
      if (tvExtra1 == null) {
        break missingId;
      }

      id = R.id.myLinear2;
      RoundLinearLayout myLinear2 = ViewBindings.findChildViewById(rootView, id);
      if (myLinear2 == null) {
        break missingId;
      }

      id = R.id.diamond2;
      TextView diamond2 = ViewBindings.findChildViewById(rootView, id);
      if (diamond2 == null) {
        break missingId;
      }

      id = R.id.diaMon2;
      TextView diaMon2 = ViewBindings.findChildViewById(rootView, id);
      if (diaMon2 == null) {
        break missingId;
      }

      id = R.id.tvExtra2;
      TextView tvExtra2 = ViewBindings.findChildViewById(rootView, id);
      if (tvExtra2 == null) {
        break missingId;
      }

      id = R.id.myLinear3;
      RoundLinearLayout myLinear3 = ViewBindings.findChildViewById(rootView, id);
      if (myLinear3 == null) {
        break missingId;
      }

      id = R.id.diamond3;
      TextView diamond3 = ViewBindings.findChildViewById(rootView, id);
      if (diamond3 == null) {
        break missingId;
      }

      id = R.id.diaMon3;
      TextView diaMon3 = ViewBindings.findChildViewById(rootView, id);
      if (diaMon3 == null) {
        break missingId;
      }

      id = R.id.tvExtra3;
      TextView tvExtra3 = ViewBindings.findChildViewById(rootView, id);
      if (tvExtra3 == null) {
        break missingId;
      }

      id = R.id.myLinear4;
      RoundLinearLayout myLinear4 = ViewBindings.findChildViewById(rootView, id);
      if (myLinear4 == null) {
        break missingId;
      }

      id = R.id.diamond4;
      TextView diamond4 = ViewBindings.findChildViewById(rootView, id);
      if (diamond4 == null) {
        break missingId;
      }

      id = R.id.diaMon4;
      TextView diaMon4 = ViewBindings.findChildViewById(rootView, id);
      if (diaMon4 == null) {
        break missingId;
      }

      id = R.id.tvExtra4;
      TextView tvExtra4 = ViewBindings.findChildViewById(rootView, id);
      if (tvExtra4 == null) {
        break missingId;
      }

      id = R.id.myLinear5;
      RoundLinearLayout myLinear5 = ViewBindings.findChildViewById(rootView, id);
      if (myLinear5 == null) {
        break missingId;
      }

      id = R.id.diamond5;
      TextView diamond5 = ViewBindings.findChildViewById(rootView, id);
      if (diamond5 == null) {
        break missingId;
      }

      id = R.id.diaMon5;
      TextView diaMon5 = ViewBindings.findChildViewById(rootView, id);
      if (diaMon5 == null) {
        break missingId;
      }

      id = R.id.tvExtra5;
      TextView tvExtra5 = ViewBindings.findChildViewById(rootView, id);
      if (tvExtra5 == null) {
        break missingId;
      }

      id = R.id.myLinear6;
      RoundLinearLayout myLinear6 = ViewBindings.findChildViewById(rootView, id);
      if (myLinear6 == null) {
        break missingId;
      }

      id = R.id.diamond6;
      TextView diamond6 = ViewBindings.findChildViewById(rootView, id);
      if (diamond6 == null) {
        break missingId;
      }

      id = R.id.diaMon6;
      TextView diaMon6 = ViewBindings.findChildViewById(rootView, id);
      if (diaMon6 == null) {
        break missingId;
      }

      id = R.id.tvExtra6;
      TextView tvExtra6 = ViewBindings.findChildViewById(rootView, id);
      if (tvExtra6 == null) {
        break missingId;
      }

      id = R.id.rlCustomInputBg;
      RelativeLayout rlCustomInputBg = ViewBindings.findChildViewById(rootView, id);
      if (rlCustomInputBg == null) {
        break missingId;
      }

      id = R.id.etCustomInput;
      EditText etCustomInput = ViewBindings.findChildViewById(rootView, id);
      if (etCustomInput == null) {
        break missingId;
      }

      id = R.id.tvInputExchange;
      TextView tvInputExchange = ViewBindings.findChildViewById(rootView, id);
      if (tvInputExchange == null) {
        break missingId;
      }

      id = R.id.tvHint;
      TextView tvHint = ViewBindings.findChildViewById(rootView, id);
      if (tvHint == null) {
        break missingId;
      }

      id = R.id.llRechargeLimit;
      LinearLayout llRechargeLimit = ViewBindings.findChildViewById(rootView, id);
      if (llRechargeLimit == null) {
        break missingId;
      }

      id = R.id.tvRechargeLimit;
      TextView tvRechargeLimit = ViewBindings.findChildViewById(rootView, id);
      if (tvRechargeLimit == null) {
        break missingId;
      }

      id = R.id.rbPaytypeWechat;
      RadioButton rbPaytypeWechat = ViewBindings.findChildViewById(rootView, id);
      if (rbPaytypeWechat == null) {
        break missingId;
      }

      id = R.id.rbPaytypeAlipay;
      RadioButton rbPaytypeAlipay = ViewBindings.findChildViewById(rootView, id);
      if (rbPaytypeAlipay == null) {
        break missingId;
      }

      id = R.id.rbPaytypeYwb;
      RadioButton rbPaytypeYwb = ViewBindings.findChildViewById(rootView, id);
      if (rbPaytypeYwb == null) {
        break missingId;
      }

      id = R.id.tvYwb;
      TextView tvYwb = ViewBindings.findChildViewById(rootView, id);
      if (tvYwb == null) {
        break missingId;
      }

      id = R.id.needPays;
      TextView needPays = ViewBindings.findChildViewById(rootView, id);
      if (needPays == null) {
        break missingId;
      }

      id = R.id.tvExplain;
      TextView tvExplain = ViewBindings.findChildViewById(rootView, id);
      if (tvExplain == null) {
        break missingId;
      }

      id = R.id.tvAttentionTip;
      TextView tvAttentionTip = ViewBindings.findChildViewById(rootView, id);
      if (tvAttentionTip == null) {
        break missingId;
      }

      id = R.id.llMoreActivities;
      LinearLayout llMoreActivities = ViewBindings.findChildViewById(rootView, id);
      if (llMoreActivities == null) {
        break missingId;
      }

      id = R.id.llActivityItems;
      LinearLayout llActivityItems = ViewBindings.findChildViewById(rootView, id);
      if (llActivityItems == null) {
        break missingId;
      }

      id = R.id.moreActivityBottomDivider;
      View moreActivityBottomDivider = ViewBindings.findChildViewById(rootView, id);
      if (moreActivityBottomDivider == null) {
        break missingId;
      }

      return new UcActivityDiamondsKtBinding((FrameLayout) rootView, rlTop, llContent, ivTitlebarBack, tvTital, tvAmethystRechargeTab, viewDiamondRechargeIndicator, viewAmethystRechargeIndicator, tvTopRight, ivDiamond, diamondNum, ivBalanceUnit, flAnimParentView, llRechargeContent1, llRechargeContent2, myLinear1, diamond1, diaMon1, tvExtra1, myLinear2, diamond2, diaMon2, tvExtra2, myLinear3, diamond3, diaMon3, tvExtra3, myLinear4, diamond4, diaMon4, tvExtra4, myLinear5, diamond5, diaMon5, tvExtra5, myLinear6, diamond6, diaMon6, tvExtra6, rlCustomInputBg, etCustomInput, tvInputExchange, tvHint, llRechargeLimit, tvRechargeLimit, rbPaytypeWechat, rbPaytypeAlipay, rbPaytypeYwb, tvYwb, needPays, tvExplain, tvAttentionTip, llMoreActivities, llActivityItems, moreActivityBottomDivider);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
