/*
 * Renders a text chat message inside the base message row. getContentResId supplies the layout,
 * and inflateContentView captures the body TextView, which bindContentView then needs. Binding
 * first restyles the bubble for the message direction and the shared static
 * MsgViewHolderFactory.mSource value. It then sets the text with emoji image spans and wires link,
 * click and long-click handling.
 */
package com.brarofen.nim.uikit.session.viewholder;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.method.LinkMovementMethod;
import android.text.style.ImageSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarofen.nim.R;
import com.brarofen.nim.uikit.NimUIKit;
import com.brarofen.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.brarofen.nim.uikit.common.util.sys.ScreenUtil;
import com.brarofen.nim.uikit.utils.MoonUtil;

public class MsgViewHolderText extends MsgViewHolderBase {

    protected TextView bodyTextView;

    public MsgViewHolderText(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.nim_message_item_text;
    }

    @Override
    protected void inflateContentView() {
        bodyTextView = (TextView) findViewById(R.id.nim_message_item_text_body);
    }

    @Override
    protected void bindContentView() {
        // Every branch resets margins, padding and minimum height, so values applied for an
        // earlier message do not carry over into this one.
        layoutDirection();
        bodyTextView.setVisibility(View.VISIBLE);
        MoonUtil.identifyFaceExpression(NimUIKit.getContext(), bodyTextView, getDisplayText(), ImageSpan.ALIGN_BOTTOM);
        // LinkMovementMethod lets clickable spans inside the text react to taps.
        bodyTextView.setMovementMethod(LinkMovementMethod.getInstance());
        bodyTextView.setOnLongClickListener(longClickListener);
        bodyTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the body is forwarded to the holder's own onItemClick.
                MsgViewHolderText.this.onItemClick();
            }
        });
    }

    private void layoutDirection() {
        TextView textView = (TextView) findViewById(R.id.nim_message_item_text_body);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) textView.getLayoutParams();
        boolean isReceivedMessage = isReceivedMessage();
        if (isReceivedMessage) {
            // When mSource is positive, the background resource is 0, so no bubble is drawn and
            // the private dialog style is used; otherwise the left selector drawable is used.
            textView.setBackgroundResource(MsgViewHolderFactory.mSource > 0 ? 0 : R.drawable.nim_selector_item_left);
            if (MsgViewHolderFactory.mSource > 0) {
                lp.setMargins(0, 0, 0, 0);
                textView.setPadding(0, 0, 0, 0);
                applyPrivateDialogTextStyle();
            } else {
                lp.setMargins(0, 0, 0, 0);
                textView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                textView.setMinHeight(0);
                contentContainer.setMinimumHeight(0);
                contentContainer.setPadding(0, 0, 0, 0);
                // Received padding is 15dp left, 10dp right and 8dp top and bottom, converted to
                // pixels by dip2px.
                textView.setPadding(ScreenUtil.dip2px(15), ScreenUtil.dip2px(8), ScreenUtil.dip2px(10), ScreenUtil.dip2px(8));
            }
        } else {
            textView.setBackgroundResource(MsgViewHolderFactory.mSource > 0 ? 0 : R.drawable.nim_selector_item_right);
            if (MsgViewHolderFactory.mSource > 0) {
                lp.setMargins(0, 0, 0, 0);
                textView.setPadding(0, 0, 0, 0);
                applyPrivateDialogTextStyle();
            } else {
                textView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                textView.setMinHeight(0);
                contentContainer.setMinimumHeight(0);
                contentContainer.setPadding(0, 0, 0, 0);
                // Sent padding mirrors the received case: 10dp left, 15dp right and no vertical
                // padding.
                textView.setPadding(ScreenUtil.dip2px(10), ScreenUtil.dip2px(0), ScreenUtil.dip2px(15), ScreenUtil.dip2px(0));
                lp.setMargins(0, 0, 0, 0);
            }
        }

    }

    private void applyPrivateDialogTextStyle() {
        bodyTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        bodyTextView.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
        // Alpha B3 is 179 of 255, so the text is white at about 70% opacity.
        bodyTextView.setTextColor(Color.parseColor("#B3FFFFFF"));
        bodyTextView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        contentContainer.setMinimumHeight(ScreenUtil.dip2px(35));
    }

    /**
     * The default is the raw message content; subclasses can override this to show other text.
     */
    protected String getDisplayText() {
        return message.getContent();
    }

    /**
     * Both base backgrounds return 0, because layoutDirection puts the bubble drawable directly on
     * the text view.
     */
    @Override
    protected int leftBackground() {
        return 0;
    }

    @Override
    protected int rightBackground() {
        return 0;
    }
}
