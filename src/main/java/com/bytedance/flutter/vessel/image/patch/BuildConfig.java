package com.bytedance.flutter.vessel.image.patch;

public final class BuildConfig {
  public static final String VERSION_NAME = "1.0";
}
