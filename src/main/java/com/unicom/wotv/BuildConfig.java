package com.unicom.wotv;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.unicom.wotv";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "MuMaYi";
  public static final int VERSION_CODE = 5;
  public static final String VERSION_NAME = "1.1.3";
}
