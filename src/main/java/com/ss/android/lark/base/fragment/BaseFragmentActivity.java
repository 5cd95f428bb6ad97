package com.ss.android.lark.base.fragment;

import com.ss.android.lark.base.activity.AppActivity;

/** Base of the app's activities that host fragments. */
public class BaseFragmentActivity extends AppActivity {
}
