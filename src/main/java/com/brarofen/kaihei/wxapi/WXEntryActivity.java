/*
 * Empty subclass of the Umeng WeChat callback activity, inheriting all behavior.
 */
package com.brarofen.kaihei.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
