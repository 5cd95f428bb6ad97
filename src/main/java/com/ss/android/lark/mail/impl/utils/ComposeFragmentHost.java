package com.ss.android.lark.mail.impl.utils;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelStoreOwner;

/** The screen that hosts the compose view: its activity and the panels it shows over the compose. */
public interface ComposeFragmentHost {
    Activity getHostActivity();

    /** The fragment that holds the compose, null when the activity holds it. */
    Fragment getHostFragment();

    void addFragment(Fragment fragment, int containerId);

    void showFragment(Fragment fragment);

    void removeFragment(Fragment fragment);

    ViewModelStoreOwner getViewModelOwner();

    LifecycleOwner getLifecycleOwner();
}
