package com.eldatro.permata.permata;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.eldatro.permata.permata";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 23;
  public static final String VERSION_NAME = "1.2";
  // Fields from build type: release
  public static final String BASE_URL = "https://spotcheck.example";
  public static final String API_KEY = "YOUR_API_KEY";
}
