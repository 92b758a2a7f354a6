/*
 * Adds device and app fields under data[...] keys to the caller's map, then returns the same map
 * so it can be passed straight into a request. The second overload also reports whether
 * notifications are enabled.
 */
package org.zalratra.adappmobile.networkoperations;

import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationManagerCompat;

import java.util.HashMap;

import org.zalratra.adappmobile.preferences.UserInfo;
import org.zalratra.adappmobile.utils.GetTimeZone;
import org.zalratra.adappmobile.utils.GetVersion;

public class NetworkUtils {
    /**
     * HashMap.put overwrites any entry the caller already put under one of these keys.
     */
    public static HashMap<String, String> addCommonParameters(HashMap<String, String> params, final UserInfo userInfo) {
        params.put("data[device_type]", "android");
        params.put("data[device_name]", Build.MANUFACTURER + " " + Build.MODEL);
        params.put("data[os_version]", "" + Build.VERSION.SDK_INT);
        // The "" + concatenation turns each value into text, so a null device ID or token is sent
        // as the string "null".
        params.put("data[device_id]", "" + userInfo.getDeviceID());
        params.put("data[device_token]", "" + userInfo.getDeviceToken());
        params.put("data[app_version]", "" + GetVersion.getVersion());
        params.put("data[version_code]", "" + GetVersion.getVersionCode());
        params.put("data[timezone]", "" + GetTimeZone.currentTimeZone());
        return params;
    }

    /**
     * The Context is needed only to ask NotificationManagerCompat whether notifications are
     * enabled.
     */
    public static HashMap<String, String> addCommonParameters(HashMap<String, String> params, final UserInfo userInfo, Context context) {
        params.put("data[device_type]", "android");
        params.put("data[device_name]", Build.MANUFACTURER + " " + Build.MODEL);
        params.put("data[os_version]", "" + Build.VERSION.SDK_INT);
        params.put("data[device_id]", "" + userInfo.getDeviceID());
        params.put("data[device_token]", "" + userInfo.getDeviceToken());
        params.put("data[app_version]", "" + GetVersion.getVersion());
        params.put("data[version_code]", "" + GetVersion.getVersionCode());
        params.put("data[timezone]", "" + GetTimeZone.currentTimeZone());
        // Sent as "true" or "false", from string concatenation of the boolean.
        params.put("data[notification_status]", NotificationManagerCompat.from(context).areNotificationsEnabled() + "");
        return params;
    }
}
