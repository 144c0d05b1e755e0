/*
 * Shows majia_layout_9_adweqqqq through the base onCreate sequence, then in initData binds tv_9 so
 * that a click starts MaJia10SsAsdActivity, writes a debug log line and shows a short toast.
 */
package com.brarofen.majia.activity;

import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.brarofen.majia.R;

public class MaJia9SaaaActivity extends MaJiaBaseActivity{
    @Override
    protected int getContentViewId() {
        return R.layout.majia_layout_9_adweqqqq;
    }

    @Override
    protected void initViews() {
        super.initViews();
    }

    @Override
    protected void initData() {
        super.initData();
        // This sits in initData, which the base onCreate calls only after setContentView, so the
        // tv_9 lookup finds the inflated view.
        bindNextPageClick();
    }

    // Clicking tv_9 opens the next page
    void bindNextPageClick() {
    findViewById(R.id.tv_9).setOnClickListener(v -> {

            startActivity(new Intent(this, MaJia10SsAsdActivity.class));
            Log.d("ssd", "fdfdf");


            Toast.makeText(this, "sdsfdf", Toast.LENGTH_SHORT).show();
        });
    }
}
