/*
 * Binds the user-info editing screen laid out in a ConstraintLayout. It holds a shaped avatar
 * image, a background image and a back image, a rounded change-avatar container, a Placeholder,
 * five text views and three plain Views. inflate builds the tree from
 * R.layout.uc_activity_txc_edit_user_info and forwards its root to bind. bind looks up all
 * thirteen children by id in a fixed order and either returns a fully filled binding or throws for
 * the first id it cannot find. Callers hand getRoot to the screen and reach the children through
 * the public fields.
 */
package com.brarofen.usercenter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Placeholder;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.flyco.roundview.RoundLinearLayout;
import com.google.android.material.imageview.ShapeableImageView;
import com.brarofen.usercenter.R;

public final class UcActivityTxcEditUserInfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShapeableImageView ivAvatar;

  @NonNull
  public final ImageView ivBg;

  @NonNull
  public final ImageView ivTopBack;

  @NonNull
  public final RoundLinearLayout llChangeAvatar;

  /**
   * A ConstraintLayout Placeholder, which is itself a View, so the id lookup in bind returns it
   * like any other child.
   */
  @NonNull
  public final Placeholder spaceLine;

  @NonNull
  public final TextView tvNickName;

  @NonNull
  public final TextView tvNickNameText;

  @NonNull
  public final TextView tvSave;

  @NonNull
  public final TextView tvTopBack;

  @NonNull
  public final TextView tvTopTital;

  /**
   * Typed as plain View, so bind accepts any view class under this id. The same holds for vLine2
   * and vToolbarBg.
   */
  @NonNull
  public final View vLine1;

  @NonNull
  public final View vLine2;

  @NonNull
  public final View vToolbarBg;

  /**
   * Private; bind is the sole caller and passes only views it has already checked for null.
   */
  private UcActivityTxcEditUserInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeableImageView ivAvatar, @NonNull ImageView ivBg, @NonNull ImageView ivTopBack,
      @NonNull RoundLinearLayout llChangeAvatar, @NonNull Placeholder spaceLine,
      @NonNull TextView tvNickName, @NonNull TextView tvNickNameText, @NonNull TextView tvSave,
      @NonNull TextView tvTopBack, @NonNull TextView tvTopTital, @NonNull View vLine1,
      @NonNull View vLine2, @NonNull View vToolbarBg) {
    this.rootView = rootView;
    this.ivAvatar = ivAvatar;
    this.ivBg = ivBg;
    this.ivTopBack = ivTopBack;
    this.llChangeAvatar = llChangeAvatar;
    this.spaceLine = spaceLine;
    this.tvNickName = tvNickName;
    this.tvNickNameText = tvNickNameText;
    this.tvSave = tvSave;
    this.tvTopBack = tvTopBack;
    this.tvTopTital = tvTopTital;
    this.vLine1 = vLine1;
    this.vLine2 = vLine2;
    this.vToolbarBg = vToolbarBg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UcActivityTxcEditUserInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root's layout params are not resolved against any
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UcActivityTxcEditUserInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false gives the root its layout params while keeping
    // the returned view as this layout's root. If the inflater attached, it would return the
    // parent and the cast in bind would act on the wrong view. attachToParent true therefore needs
    // a non-null parent for addView.
    View root = inflater.inflate(R.layout.uc_activity_txc_edit_user_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UcActivityTxcEditUserInfoBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Before each of the thirteen lookups, id is set so that a null result breaks out with id
    // identifying the absent view. Only the first missing one in this order is reported. For
    // example, if vLine1 and vLine2 are both absent, the error names vLine1 only, because its
    // break comes first.
    missingId: {
      id = R.id.ivAvatar;
      // Assigning to ShapeableImageView casts the found view. A view of another class under this
      // id throws ClassCastException instead of reaching the missing-id path.
      ShapeableImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.ivBg;
      ImageView ivBg = ViewBindings.findChildViewById(rootView, id);
      if (ivBg == null) {
        break missingId;
      }

      id = R.id.ivTopBack;
      ImageView ivTopBack = ViewBindings.findChildViewById(rootView, id);
      if (ivTopBack == null) {
        break missingId;
      }

      id = R.id.llChangeAvatar;
      RoundLinearLayout llChangeAvatar = ViewBindings.findChildViewById(rootView, id);
      if (llChangeAvatar == null) {
        break missingId;
      }

      id = R.id.spaceLine;
      Placeholder spaceLine = ViewBindings.findChildViewById(rootView, id);
      if (spaceLine == null) {
        break missingId;
      }

      id = R.id.tvNickName;
      TextView tvNickName = ViewBindings.findChildViewById(rootView, id);
      if (tvNickName == null) {
        break missingId;
      }

      id = R.id.tvNickNameText;
      TextView tvNickNameText = ViewBindings.findChildViewById(rootView, id);
      if (tvNickNameText == null) {
        break missingId;
      }

      id = R.id.tvSave;
      TextView tvSave = ViewBindings.findChildViewById(rootView, id);
      if (tvSave == null) {
        break missingId;
      }

      id = R.id.tvTopBack;
      TextView tvTopBack = ViewBindings.findChildViewById(rootView, id);
      if (tvTopBack == null) {
        break missingId;
      }

      id = R.id.tvTopTital;
      TextView tvTopTital = ViewBindings.findChildViewById(rootView, id);
      if (tvTopTital == null) {
        break missingId;
      }

      id = R.id.vLine1;
      // No class check applies to plain View fields. For these three ids, only a wholly absent
      // view stops the binding.
      View vLine1 = ViewBindings.findChildViewById(rootView, id);
      if (vLine1 == null) {
        break missingId;
      }

      id = R.id.vLine2;
      View vLine2 = ViewBindings.findChildViewById(rootView, id);
      if (vLine2 == null) {
        break missingId;
      }

      id = R.id.vToolbarBg;
      View vToolbarBg = ViewBindings.findChildViewById(rootView, id);
      if (vToolbarBg == null) {
        break missingId;
      }

      // This cast requires the inflated root to be a ConstraintLayout; any other root fails with
      // ClassCastException.
      return new UcActivityTxcEditUserInfoBinding((ConstraintLayout) rootView, ivAvatar, ivBg,
          ivTopBack, llChangeAvatar, spaceLine, tvNickName, tvNickNameText, tvSave, tvTopBack,
          tvTopTital, vLine1, vLine2, vToolbarBg);
    }
    // Reached only when a lookup returned null. The resource name gives the package, type and
    // entry of the id for the error text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
