/*
 * Fixes the setup order for subclasses: onCreate inflates the layout from getContentViewId, then
 * calls initExtra, initViews, initListener and initData in that order. Each hook is empty here, so
 * a subclass overrides only the steps it needs.
 */
package com.brarofen.majia.activity;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

public class MaJiaBaseActivity extends AppCompatActivity implements View.OnClickListener{

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentViewId());
        initExtra();
        initViews();
        initListener();
        initData();
    }




    protected int getContentViewId() {
        return 0;
    }

    protected void initExtra() { }

    protected void initViews() {}

    protected void initListener() {

    }

    protected void initData() {

    }

}
