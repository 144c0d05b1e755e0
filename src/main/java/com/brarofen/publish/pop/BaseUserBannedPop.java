/*
 * Builds a centred, modal popup from the shared sure-text layout, then fills its title, message
 * and two buttons in the constructor. The left button only closes it. The right button closes it
 * and opens the customer-service page, if that service is available.
 */
package com.brarofen.publish.pop;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.brarofen.android.R;
import com.brarofen.publish.bean.UserInfoOfQiYu;
import com.brarofen.publish.router.ARouterUtil;

import razerdp.basepopup.BasePopupWindow;

/**
 * Tells a user who can't log in that the account is banned and why, and leads to customer service.
 */
public class BaseUserBannedPop extends BasePopupWindow {

    public BaseUserBannedPop(Context context, UserInfoOfQiYu userInfo) {
        super(context);
        setPopupGravity(Gravity.CENTER);
        setBackground(R.color.base_50black);
        // Taps outside do nothing; only the two buttons close the popup.
        setOutSideDismiss(false);
        TextView title = findViewById(R.id.tv_title);
        TextView content = findViewById(R.id.tv_content);
        TextView left = findViewById(R.id.tv_left);
        TextView right = findViewById(R.id.tv_right);
        title.setText("账号已被封禁");
        // Falls back to the built-in message when userInfo is null or its description is empty.
        content.setText(userInfo == null || TextUtils.isEmpty(userInfo.getDesc()) ? "该账号因违规已被封禁，如有疑问请联系客服。" : userInfo.getDesc());
        left.setText("知道了");
        right.setText("联系客服");
        left.setOnClickListener(v -> dismiss());
        right.setOnClickListener(v -> {
            // Closed first, so the popup is gone whether or not the service page opens.
            dismiss();
            // The service lookup can return null, in which case this button only closes the popup.
            if (ARouterUtil.navigationImService() != null) {
                ARouterUtil.navigationImService().launchQiYuKfPage(context, "我的客服");
            }
        });
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.base_pop_common_sure_text);
    }
}
