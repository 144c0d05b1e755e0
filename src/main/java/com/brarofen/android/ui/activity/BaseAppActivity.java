package com.brarofen.android.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsControllerCompat;

/**
 * The activities' base: onCreate runs beforesSetContentView (true stops here), then sets the
 * layout of getContentViewId(), the status bar of setBarType(), and initExtra, initViews,
 * initListener, initData in that order.
 */
public class BaseAppActivity extends AppCompatActivity implements View.OnClickListener {
    public int TYPE_BAR_BLACK = 0;//黑字
    public int TYPE_BAR_WHITE = 1;//白字
    public int TYPE_BAR_BLACK_NOALL = 2;//不透明 黑字

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (beforesSetContentView()) {
            return;
        }
        if (getContentViewId() != 0) {
            setContentView(getContentViewId());
        }
        if (isSetBarDefault()) {
            setStatusBar();
        }
        initExtra();
        initViews();
        initListener();
        initData();
    }

    /** true stops onCreate before the layout is set */
    protected boolean beforesSetContentView() {
        return false;
    }

    protected int getContentViewId() {
        return 0;
    }

    /** whether onCreate sets the status bar of setBarType() */
    protected boolean isSetBarDefault() {
        return true;
    }

    protected int setBarType() {
        return TYPE_BAR_BLACK;
    }

    private void setStatusBar() {
        WindowInsetsControllerCompat controller = WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView());
        controller.setAppearanceLightStatusBars(setBarType() != TYPE_BAR_WHITE);
    }

    /** the status bar in the colour, with dark icons when darkFont */
    protected void setToolbar(Activity activity, int colorRes, boolean darkFont) {
        activity.getWindow().setStatusBarColor(ContextCompat.getColor(activity, colorRes));
        WindowCompat.getInsetsController(activity.getWindow(), activity.getWindow().getDecorView()).setAppearanceLightStatusBars(darkFont);
    }

    protected void initExtra() {
    }

    protected void initViews() {
    }

    protected void initListener() {
    }

    protected void initData() {
    }

    @Override
    public void onClick(View v) {
    }
}
