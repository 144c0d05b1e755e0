/*
 * Binds the phone message-code input screen. Its ConstraintLayout root holds a SeparatedEditText
 * for the code, a status bar view, a back icon, a toolbar, and three text views for the bind text,
 * the countdown and the number the message was sent to. inflate builds the tree from
 * R.layout.uc_activity_input_phone_msg_code and passes its root to bind. bind resolves all seven
 * children by id or throws, so a returned binding has every field set.
 */
package com.brarofen.usercenter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brarofen.android.widget.SeparatedEditText;
import com.brarofen.android.widget.StatusBarView;
import com.brarofen.usercenter.R;

public final class UcActivityInputPhoneMsgCodeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SeparatedEditText etInputPhoneMsgCode;

  @NonNull
  public final StatusBarView fakeStatusBar;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final RelativeLayout rlToolbar;

  @NonNull
  public final TextView tvBindText;

  @NonNull
  public final TextView tvPhoneMsgCodeCountdown;

  @NonNull
  public final TextView tvSendMsgToPhoneNumber;

  /**
   * Only bind calls this, after every lookup has succeeded, so none of the stored references are
   * null.
   */
  private UcActivityInputPhoneMsgCodeBinding(@NonNull ConstraintLayout rootView,
      @NonNull SeparatedEditText etInputPhoneMsgCode, @NonNull StatusBarView fakeStatusBar,
      @NonNull ImageView ivBack, @NonNull RelativeLayout rlToolbar, @NonNull TextView tvBindText,
      @NonNull TextView tvPhoneMsgCodeCountdown, @NonNull TextView tvSendMsgToPhoneNumber) {
    this.rootView = rootView;
    this.etInputPhoneMsgCode = etInputPhoneMsgCode;
    this.fakeStatusBar = fakeStatusBar;
    this.ivBack = ivBack;
    this.rlToolbar = rlToolbar;
    this.tvBindText = tvBindText;
    this.tvPhoneMsgCodeCountdown = tvPhoneMsgCodeCountdown;
    this.tvSendMsgToPhoneNumber = tvSendMsgToPhoneNumber;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UcActivityInputPhoneMsgCodeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching; the caller attaches the root, for example
    // through setContentView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UcActivityInputPhoneMsgCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the return value as the layout root rather than the
    // parent. addView then attaches it only when asked. A true flag with a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.uc_activity_input_phone_msg_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UcActivityInputPhoneMsgCodeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Leaving this block by break is the only way to reach the throw below. A normal pass through
    // all seven lookups returns from inside it.
    missingId: {
      id = R.id.etInputPhoneMsgCode;
      // The lookup result is cast to the declared type. If a view with this id exists but is not a
      // SeparatedEditText, a ClassCastException is thrown here instead of the missing-view error.
      SeparatedEditText etInputPhoneMsgCode = ViewBindings.findChildViewById(rootView, id);
      if (etInputPhoneMsgCode == null) {
        break missingId;
      }

      id = R.id.fake_status_bar;
      StatusBarView fakeStatusBar = ViewBindings.findChildViewById(rootView, id);
      if (fakeStatusBar == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.rlToolbar;
      RelativeLayout rlToolbar = ViewBindings.findChildViewById(rootView, id);
      if (rlToolbar == null) {
        break missingId;
      }

      id = R.id.tvBindText;
      TextView tvBindText = ViewBindings.findChildViewById(rootView, id);
      if (tvBindText == null) {
        break missingId;
      }

      id = R.id.tvPhoneMsgCodeCountdown;
      TextView tvPhoneMsgCodeCountdown = ViewBindings.findChildViewById(rootView, id);
      if (tvPhoneMsgCodeCountdown == null) {
        break missingId;
      }

      // A layout holding the first six ids but not tvSendMsgToPhoneNumber reaches this point,
      // breaks out with id still set to R.id.tvSendMsgToPhoneNumber, and the thrown message names
      // it.
      id = R.id.tvSendMsgToPhoneNumber;
      TextView tvSendMsgToPhoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvSendMsgToPhoneNumber == null) {
        break missingId;
      }

      // Casting rootView requires the inflated layout to have a ConstraintLayout at its top.
      return new UcActivityInputPhoneMsgCodeBinding((ConstraintLayout) rootView, etInputPhoneMsgCode,
          fakeStatusBar, ivBack, rlToolbar, tvBindText, tvPhoneMsgCodeCountdown,
          tvSendMsgToPhoneNumber);
    }
    // getResourceName gives the package, type and entry name of the id, so the message names the
    // view that is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
