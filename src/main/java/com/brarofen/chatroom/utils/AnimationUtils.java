package com.brarofen.chatroom.utils;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.brarofen.chatroom.R;

/** The breathing of the picked gift's icon in the gift panel's grids. */
public class AnimationUtils {
    /** starts the icon of the item at position pulsing (if it is laid out) */
    public static void playTargetGiftViewChoiceAnim(int position, RecyclerView recyclerView) {
        View icon = icon(position, recyclerView);
        if (icon == null) return;
        stop(icon);
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(icon,
                PropertyValuesHolder.ofFloat(View.SCALE_X, 1f, 1.15f, 1f),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f, 1.15f, 1f));
        animator.setDuration(800);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        icon.setTag(R.id.iv_item_icon, animator);
        animator.start();
    }

    /** stops the pulsing of the item at position and gives its icon back its size */
    public static void stopTargetGiftViewChoiceAnim(int position, RecyclerView recyclerView) {
        View icon = icon(position, recyclerView);
        if (icon != null) stop(icon);
    }

    private static void stop(View icon) {
        Object animator = icon.getTag(R.id.iv_item_icon);
        if (animator instanceof ValueAnimator) ((ValueAnimator) animator).cancel();
        icon.setTag(R.id.iv_item_icon, null);
        icon.setScaleX(1f);
        icon.setScaleY(1f);
    }

    private static View icon(int position, RecyclerView recyclerView) {
        if (recyclerView == null || position < 0) return null;
        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView.findViewById(R.id.iv_item_icon);
    }
}
