/*
 * Exposes the app's version name and version code from the build configuration.
 */
package org.zalratra.adappmobile.utils;

import org.zalratra.adappmobile.BuildConfig;

public class GetVersion {

    public static String getVersion() {
        return BuildConfig.VERSION_NAME;
    }

    public static int getVersionCode() {
        return BuildConfig.VERSION_CODE;
    }
}
