/*
 * Shows majia_layout_8_asawqw through the base onCreate sequence, then in initData binds tv_8 so
 * that a click starts MaJia9SaaaActivity, writes a debug log line and shows a short toast.
 */
package com.brarofen.majia.activity;

import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.brarofen.majia.R;

public class MaJia8MsdActivity extends MaJiaBaseActivity{
    @Override
    protected int getContentViewId() {
        return R.layout.majia_layout_8_asawqw;
    }

    @Override
    protected void initViews() {
        super.initViews();
    }

    @Override
    protected void initData() {
        super.initData();
        // This must run after setContentView, which the base onCreate does first; otherwise the
        // tv_8 lookup would find no view.
        bindNextPageClick();
    }

    // Clicking tv_8 opens the next page
    void bindNextPageClick() {
findViewById(R.id.tv_8).setOnClickListener(v -> {

            startActivity(new Intent(this,MaJia9SaaaActivity.class));
            Log.d("ssd", "fdfdf");


            Toast.makeText(this, "sdsfdf", Toast.LENGTH_SHORT).show();
        });
    }
}
