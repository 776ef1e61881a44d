package com.iflytek.aichang.tv;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String APPLICATION_ID = "com.iflytek.aichang.tv";
  public static final String BUILD_TYPE = "debug";
  public static final String FLAVOR = "浙江家庭开放平台(014B040)";
  public static final int VERSION_CODE = 21000;
  public static final String VERSION_NAME = "2.1.000";
  public static final String BASE_URL = "http://tv.ising.migu.cn";
  public static final String XiaomiChannel = "014BD12";
}
