package com.brarofen.majia.activity;

import com.brarofen.majia.R;

/**
 * The page after MaJia9SaaaActivity: its layout, the tenth of the set.
 */
public class MaJia10SsAsdActivity extends MaJiaBaseActivity {
    @Override
    protected int getContentViewId() {
        return R.layout.majia_layout_10_adfdfdfsdqweqw;
    }
}
