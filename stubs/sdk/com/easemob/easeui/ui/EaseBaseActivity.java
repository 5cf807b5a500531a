// Stand-in for the EaseUI base activity (not served here): a plain support FragmentActivity.
package com.easemob.easeui.ui;

import android.support.v4.app.FragmentActivity;

public class EaseBaseActivity extends FragmentActivity {
}
