package com.telrolia.heroes;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.telrolia.heroes_new";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  @Deprecated
  public static final String PACKAGE_NAME = "com.telrolia.heroes_new";
  public static final int VERSION_CODE = 74;
  public static final String VERSION_NAME = "1.3.8";
}
