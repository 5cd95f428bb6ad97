package com.bytedance.flutter.vessel.support;

/**
 * The container's base for native Activities that host Flutter.
 */
public class AppCompatActivity extends androidx.appcompat.app.AppCompatActivity {
}
