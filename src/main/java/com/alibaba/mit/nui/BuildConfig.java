package com.alibaba.mit.nui;

public final class BuildConfig {
  public static final boolean DEBUG = true;
  public static final String LIBRARY_PACKAGE_NAME = "com.alibaba.mit.nui";
  public static final String BUILD_TYPE = "debug";
}
