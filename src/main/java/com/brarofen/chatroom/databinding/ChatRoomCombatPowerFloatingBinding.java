/*
 * Wraps an inflated floating layout whose FrameLayout root holds one ImageView, giving typed
 * access to both. Both inflate methods end in bind, which can also wrap a view inflated elsewhere.
 * bind finds the child and builds a holder whose fields are final. If the child is missing, bind
 * throws instead of returning a partial holder.
 */
package com.brarofen.chatroom.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brarofen.chatroom.R;

public final class ChatRoomCombatPowerFloatingBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivFloatView;

  private ChatRoomCombatPowerFloatingBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView ivFloatView) {
    this.rootView = rootView;
    this.ivFloatView = ivFloatView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatRoomCombatPowerFloatingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatRoomCombatPowerFloatingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater give the root layout params that suit that parent, while
    // false stops the inflater from attaching it. Attaching happens only through addView below, so
    // attachToParent set to true needs a non-null parent.
    View root = inflater.inflate(R.layout.chat_room_combat_power_floating, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatRoomCombatPowerFloatingBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.ivFloatView;
      ImageView ivFloatView = ViewBindings.findChildViewById(rootView, id);
      if (ivFloatView == null) {
        break missingId;
      }

      // The cast needs a FrameLayout root; any other root type fails here with a
      // ClassCastException.
      return new ChatRoomCombatPowerFloatingBinding((FrameLayout) rootView, ivFloatView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
