package com.zendarel.aarshell;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean(null);
  public static final String APPLICATION_ID = "com.zendarel.aarshell";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "shell103";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
}
