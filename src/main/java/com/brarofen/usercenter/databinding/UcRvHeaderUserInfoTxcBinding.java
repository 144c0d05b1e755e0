/*
 * Binds the user-info list header, a LinearLayout holding five included sub-layouts, and exposes
 * each include as its own binding object rather than as raw views. bind finds each include's view
 * by id and at once passes it to that sub-layout's bind. The header binding is therefore built
 * only after all five includes are found and bound in turn. Views inside an include are reached
 * through these fields, for example includePlayGames.tvNoGame.
 */
package com.brarofen.usercenter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brarofen.usercenter.R;

public final class UcRvHeaderUserInfoTxcBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each field is a nested binding built from the included view found under the matching include
   * id.
   */
  @NonNull
  public final UcLayoutCharmLevelTxcBinding includeCharmLevel;

  @NonNull
  public final UcLayoutKnighthoodTxcBinding includeKnighthood;

  @NonNull
  public final UcLayoutPlayGamesTxcBinding includePlayGames;

  @NonNull
  public final UcLayoutUserInfoTxcBinding includeUserInfo;

  @NonNull
  public final UcLayoutUserLabelTxcBinding includeUserLabel;

  private UcRvHeaderUserInfoTxcBinding(@NonNull LinearLayout rootView,
      @NonNull UcLayoutCharmLevelTxcBinding includeCharmLevel,
      @NonNull UcLayoutKnighthoodTxcBinding includeKnighthood,
      @NonNull UcLayoutPlayGamesTxcBinding includePlayGames,
      @NonNull UcLayoutUserInfoTxcBinding includeUserInfo,
      @NonNull UcLayoutUserLabelTxcBinding includeUserLabel) {
    this.rootView = rootView;
    this.includeCharmLevel = includeCharmLevel;
    this.includeKnighthood = includeKnighthood;
    this.includePlayGames = includePlayGames;
    this.includeUserInfo = includeUserInfo;
    this.includeUserLabel = includeUserLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UcRvHeaderUserInfoTxcBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UcRvHeaderUserInfoTxcBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.uc_rv_header_user_info_txc, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UcRvHeaderUserInfoTxcBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.includeCharmLevel;
      // Fetched as a plain View; the nested bind decides what type the view must be.
      View includeCharmLevel = ViewBindings.findChildViewById(rootView, id);
      if (includeCharmLevel == null) {
        break missingId;
      }
      // Bound before the next include is looked up, so a failure inside this nested bind stops the
      // header's bind at this point.
      UcLayoutCharmLevelTxcBinding bindingIncludeCharmLevel = UcLayoutCharmLevelTxcBinding.bind(includeCharmLevel);

      id = R.id.includeKnighthood;
      View includeKnighthood = ViewBindings.findChildViewById(rootView, id);
      if (includeKnighthood == null) {
        break missingId;
      }
      UcLayoutKnighthoodTxcBinding bindingIncludeKnighthood = UcLayoutKnighthoodTxcBinding.bind(includeKnighthood);

      id = R.id.includePlayGames;
      View includePlayGames = ViewBindings.findChildViewById(rootView, id);
      if (includePlayGames == null) {
        break missingId;
      }
      // A missing child inside this include makes UcLayoutPlayGamesTxcBinding.bind throw with that
      // child's name, for example tv_no_game, not includePlayGames; the outer id names the include
      // only when the include itself is absent.
      UcLayoutPlayGamesTxcBinding bindingIncludePlayGames = UcLayoutPlayGamesTxcBinding.bind(includePlayGames);

      id = R.id.includeUserInfo;
      View includeUserInfo = ViewBindings.findChildViewById(rootView, id);
      if (includeUserInfo == null) {
        break missingId;
      }
      // Each nested bind searches only under its own include's view, so ids used in several
      // sub-layouts, such as shadow_layout and tv_title, resolve to the copy inside that include.
      UcLayoutUserInfoTxcBinding bindingIncludeUserInfo = UcLayoutUserInfoTxcBinding.bind(includeUserInfo);

      id = R.id.includeUserLabel;
      View includeUserLabel = ViewBindings.findChildViewById(rootView, id);
      if (includeUserLabel == null) {
        break missingId;
      }
      UcLayoutUserLabelTxcBinding bindingIncludeUserLabel = UcLayoutUserLabelTxcBinding.bind(includeUserLabel);

      return new UcRvHeaderUserInfoTxcBinding((LinearLayout) rootView, bindingIncludeCharmLevel,
          bindingIncludeKnighthood, bindingIncludePlayGames, bindingIncludeUserInfo,
          bindingIncludeUserLabel);
    }
    // id here is always one of the five include ids, since every break follows an include lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
