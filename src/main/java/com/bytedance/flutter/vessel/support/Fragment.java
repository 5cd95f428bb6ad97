package com.bytedance.flutter.vessel.support;

/**
 * The container's base for Fragments that host Flutter.
 */
public class Fragment extends androidx.fragment.app.Fragment {
}
