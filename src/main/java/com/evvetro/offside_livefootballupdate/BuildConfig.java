package com.evvetro.offside_livefootballupdate;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.evvetro.offside_livefootballupdate";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "9.0.5";
  public static final int VERSION_CODE = 71;
}
