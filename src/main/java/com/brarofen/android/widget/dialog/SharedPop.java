package com.brarofen.android.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarofen.android.uitl.DimensionUtil;

/**
 * The share sheet: a bottom list of what can be done with the shared page (copy its link, report,
 * delete, collect, top, set as cover, visibility), each offered only when the page allows it. Sharing
 * to other apps goes through their SDKs, which this app has none of here, so no platform is offered.
 */
public class SharedPop {
    /** one of the sheet's actions */
    public interface OnClickListener {
        void onClick();
    }

    /** told how a share to another app went: that app is not there (its SDK), so it only fails */
    public abstract static class AdapterShareListener {
        public void onSuccess(com.brarofen.umen.share.SharePlatform platform) {
        }

        public void onError(int errorCode, com.brarofen.umen.share.SharePlatform platform) {
        }
    }

    private final Dialog dialog;
    private final LinearLayout list;

    private SharedPop(Context context) {
        dialog = new Dialog(context);
        list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(Color.WHITE);
        dialog.setContentView(list);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private void addAction(String text, OnClickListener listener) {
        TextView action = new TextView(list.getContext());
        action.setText(text);
        action.setTextColor(Color.parseColor("#54506D"));
        action.setTextSize(15);
        action.setGravity(Gravity.CENTER);
        action.setPadding(0, DimensionUtil.dp2px(14f), 0, DimensionUtil.dp2px(14f));
        action.setOnClickListener(v -> {
            dialog.dismiss();
            if (listener != null) listener.onClick();
        });
        list.addView(action);
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public static class Builder {
        private final Context context;
        private String title;
        private OnClickListener copyLink;
        private OnClickListener report;
        private OnClickListener delete;
        private OnClickListener collect;
        private boolean collected;
        private OnClickListener dealTop;
        private boolean notTopped;
        private OnClickListener setCover;
        private OnClickListener permissionSet;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) { this.title = title; return this; }
        /** the card a share to another app would carry: no such app is offered here */
        public Builder setCoverDescText(String coverDesc) { return this; }
        public Builder setCoverImage(String coverImage) { return this; }
        public Builder setWebUrl(String webUrl) { return this; }
        public Builder setIsShowBottomLayout(boolean show) { return this; }
        public Builder setCopyLink(OnClickListener listener) { this.copyLink = listener; return this; }

        public Builder setCanReport(boolean canReport, OnClickListener listener) {
            this.report = canReport ? listener : null;
            return this;
        }

        public Builder setCanDelete(boolean canDelete, OnClickListener listener) {
            this.delete = canDelete ? listener : null;
            return this;
        }

        /** collected: the page is in the user's collection, so the action takes it out */
        public Builder setCanCollect(boolean collected, OnClickListener listener) {
            this.collected = collected;
            this.collect = listener;
            return this;
        }

        /** notTopped: the page is not topped, so the action tops it */
        public Builder setCanDealTop(boolean canDealTop, boolean notTopped, OnClickListener listener) {
            this.dealTop = canDealTop ? listener : null;
            this.notTopped = notTopped;
            return this;
        }

        public Builder setCanSetCover(boolean canSetCover, OnClickListener listener) {
            this.setCover = canSetCover ? listener : null;
            return this;
        }

        public Builder showPermissionSet(boolean show, OnClickListener listener) {
            this.permissionSet = show ? listener : null;
            return this;
        }

        public Builder setShareListener(AdapterShareListener listener) {
            return this;
        }

        public SharedPop show() {
            SharedPop pop = new SharedPop(context);
            TextView head = new TextView(context);
            head.setText(title);
            head.setGravity(Gravity.CENTER);
            head.setPadding(0, DimensionUtil.dp2px(12f), 0, DimensionUtil.dp2px(4f));
            pop.list.addView(head);
            if (copyLink != null) pop.addAction("复制链接", copyLink);
            if (collect != null) pop.addAction(collected ? "取消收藏" : "收藏", collect);
            if (report != null) pop.addAction("举报", report);
            if (dealTop != null) pop.addAction(notTopped ? "置顶" : "取消置顶", dealTop);
            if (setCover != null) pop.addAction("设为封面", setCover);
            if (permissionSet != null) pop.addAction("可见范围", permissionSet);
            if (delete != null) pop.addAction("删除", delete);
            pop.addAction("取消", null);
            pop.dialog.show();
            return pop;
        }
    }
}
