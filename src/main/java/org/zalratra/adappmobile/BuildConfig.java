package org.zalratra.adappmobile;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "org.zalratra.adappmobile.test";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "alphaServer";
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "1.0";
}
