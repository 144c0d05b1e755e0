/*
 * Binds the one-key phone-binding screen layout to typed fields so callers can reach its views
 * without looking them up. Callers either inflate the layout through an inflate overload or hand
 * an already inflated root to bind, and both paths end in bind. bind looks up every required child
 * by ID and builds the binding only when all ten are present. Otherwise it throws, naming the
 * first ID it could not find.
 */
package com.brarofen.login.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brarofen.login.R;

/**
 * Each public field holds a child view found under the root, and none of them is ever null once
 * bind returns.
 */
public final class ActOneLoginBindBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnOneLogin;

  @NonNull
  public final CheckBox cbCheckbox;

  @NonNull
  public final LinearLayout llProtocol;

  @NonNull
  public final RelativeLayout rlBack;

  /**
   * Typed as a plain View, so callers must cast it themselves if they need a more specific widget
   * API.
   */
  @NonNull
  public final View toolbar;

  @NonNull
  public final TextView tvBindOtherPhone;

  @NonNull
  public final TextView tvCompanyDesc;

  @NonNull
  public final TextView tvOneLoginNumber;

  @NonNull
  public final TextView tvProtocol;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private so that bind is the only way to build a binding, which guarantees all views were found
   * first.
   */
  private ActOneLoginBindBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnOneLogin,
      @NonNull CheckBox cbCheckbox, @NonNull LinearLayout llProtocol,
      @NonNull RelativeLayout rlBack, @NonNull View toolbar, @NonNull TextView tvBindOtherPhone,
      @NonNull TextView tvCompanyDesc, @NonNull TextView tvOneLoginNumber,
      @NonNull TextView tvProtocol, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnOneLogin = btnOneLogin;
    this.cbCheckbox = cbCheckbox;
    this.llProtocol = llProtocol;
    this.rlBack = rlBack;
    this.toolbar = toolbar;
    this.tvBindOtherPhone = tvBindOtherPhone;
    this.tvCompanyDesc = tvCompanyDesc;
    this.tvOneLoginNumber = tvOneLoginNumber;
    this.tvProtocol = tvProtocol;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActOneLoginBindBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so layout params from the XML root are not resolved against any
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActOneLoginBindBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToParent false and adds the view by hand afterwards, so parent
    // must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.act_one_login_bind, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActOneLoginBindBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each step stores the ID before its lookup, so when a lookup fails and breaks out, id still
    // names the view that was missing.
    missingId: {
      id = R.id.btnOneLogin;
      Button btnOneLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnOneLogin == null) {
        break missingId;
      }

      id = R.id.cbCheckbox;
      CheckBox cbCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (cbCheckbox == null) {
        break missingId;
      }

      id = R.id.llProtocol;
      LinearLayout llProtocol = ViewBindings.findChildViewById(rootView, id);
      if (llProtocol == null) {
        break missingId;
      }

      id = R.id.rlBack;
      RelativeLayout rlBack = ViewBindings.findChildViewById(rootView, id);
      if (rlBack == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvBindOtherPhone;
      TextView tvBindOtherPhone = ViewBindings.findChildViewById(rootView, id);
      if (tvBindOtherPhone == null) {
        break missingId;
      }

      id = R.id.tvCompanyDesc;
      TextView tvCompanyDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvCompanyDesc == null) {
        break missingId;
      }

      id = R.id.tvOneLoginNumber;
      TextView tvOneLoginNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvOneLoginNumber == null) {
        break missingId;
      }

      id = R.id.tvProtocol;
      TextView tvProtocol = ViewBindings.findChildViewById(rootView, id);
      if (tvProtocol == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a ConstraintLayout; any other root type
      // throws ClassCastException here.
      return new ActOneLoginBindBinding((ConstraintLayout) rootView, btnOneLogin, cbCheckbox,
          llProtocol, rlBack, toolbar, tvBindOtherPhone, tvCompanyDesc, tvOneLoginNumber,
          tvProtocol, tvTitle);
    }
    // Turns the numeric ID into its full resource name (package, type and entry), so the exception
    // message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
