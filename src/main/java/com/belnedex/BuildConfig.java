package com.belnedex;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.belnedex.gamebooster";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 22300;
  public static final String VERSION_NAME = "2.2.300";
  public static final String PACKAGE_NAME = APPLICATION_ID;
  public static final String FLAVOR = "gp";
  public static final String BUILD_TIMESTAMP = "1647285494";
}
