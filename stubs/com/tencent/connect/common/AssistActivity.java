package com.tencent.connect.common;

import android.app.Activity;

/**
 * Stand-in for the QQ SDK's helper screen (a sign-in service): never started here.
 */
public class AssistActivity extends Activity {
}
