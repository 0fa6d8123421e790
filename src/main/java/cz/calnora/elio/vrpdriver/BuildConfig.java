package cz.calnora.elio.vrpdriver;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "sk.axis_distribution.elio.vrpdriver";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "vrpdriver";
  public static final int VERSION_CODE = 49;
  public static final String VERSION_NAME = "2.06.04";
  public static final long BUILD_TIME = 1783715145094L;
}
