package com.mellero.android.billing;

public final class BuildConfig {
  public static final boolean DEBUG = true;
  public static final String LIBRARY_PACKAGE_NAME = "com.mellero.android.billing";
  public static final String BUILD_TYPE = "debug";
}
