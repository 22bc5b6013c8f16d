package com.renlanor;

public final class BuildConfig {
    public static final String APPLICATION_ID = "com.renlanor";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final int VERSION_CODE = 1206;
    public static final String VERSION_NAME = "1.2.6";
}
