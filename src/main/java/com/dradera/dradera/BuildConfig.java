package com.dradera.dradera;

public final class BuildConfig {
    public static final String APPLICATION_ID = "com.dradera.bestwineauction";
    public static final String APPLICATION_SCOPE = "AE_AeApiNet";
    public static final String BASE_URL = "https://api.example";
    public static final String BASE_URL_AUTH = "https://auth.example/";
    public static final String BUILD_TYPE = "release";
    public static final String CLIENT_ID = "YOUR_CLIENT_ID";
    public static final String CLIENT_SECRET = "YOUR_CLIENT_SECRET";
    public static final boolean DEBUG = false;
    public static final String FLAVOR = "wine";
    public static final String IMAGE_URL = "https://cdn.example/images/";
    public static final String SIGNALR_URL = "https://signalr.example";
    public static final String SIGNALR_URL_LOT = "https://signalr.example/lotr";
    public static final boolean ANALYTICS_CUSTOM_SCREENS_ENABLED = true;
    public static final int VERSION_CODE = 43;
    public static final String VERSION_NAME = "1.6.3";
}
