package com.common.apiutil;

/**
 * 此类为BuildConfig类
 */
public final class BuildConfig {
  public static final boolean DEBUG = true;

  public static final String BUILD_TYPE = "debug";

  public static final int VERSION_CODE = 1;

  public static final String VERSION_NAME = "v2.14.20231218";

  public static final String LIBRARY_PACKAGE_NAME = "com.common.apiutil";
}
