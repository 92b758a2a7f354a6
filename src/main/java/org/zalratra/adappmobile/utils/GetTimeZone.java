/*
 * Reports the device's default time zone ID, such as Europe/Paris.
 */
package org.zalratra.adappmobile.utils;

import java.util.TimeZone;

public class GetTimeZone {

    public static String currentTimeZone() {
        return TimeZone.getDefault().getID();
    }
}
