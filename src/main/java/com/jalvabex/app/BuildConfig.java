package com.jalvabex.app;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.jalvabex.app";
    public static final String BUILD_TYPE = "release";
    public static final int VERSION_CODE = 25;
    public static final String VERSION_NAME = "0.1.24";
    public static final String API_BASE_URL = "https://service-one.example";
    public static final String API_BASE_URLS = "https://service-one.example,https://mirror-two.example";
}
