package com.bytedance.flutter.vessel.impl;

public final class BuildConfig {}
