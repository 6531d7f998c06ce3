package es.lornevex.gauto;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "es.lornevex.gauto";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "2.84";
  public static final int VERSION_CODE = 284;
}
