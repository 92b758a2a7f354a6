/*
 * Holds string keys shared across the app and builds a per-user key for pinned notices.
 */
package org.zalratra.adappmobile.common;

import org.zalratra.adappmobile.AdapApplication;
import org.zalratra.adappmobile.preferences.UserInfo;

public final class AppConstants {
    public static final AppConstants INSTANCE = new AppConstants();

    public static final String login = "login";
    public static final String documents = "documents";
    public static final String notices = "notices";
    public static final String forgot = "forgot";
    public static final String pin_notices = "pin_notices";
    public static final String username = "username";
    public static final String password = "password";
    public static final String subscriber_list = "subscriber_list";
    public static final String un_subscriber_list = "un_subscriber_list";
    public static final String TYPE = "type";
    public static final String notice_id = "notice_id";
    public static final String user_id = "user_id";

    private AppConstants() {
    }

    /**
     * Prefixes the key with the current user's ID from UserInfo, so each user gets a separate key.
     * For example, user ID 42 gives "42_pin_notices". The user is looked up through
     * AdapApplication.getInstance() on every call, so the result follows whichever user is
     * current.
     */
    public static String pinNoticeKey() {
        return UserInfo.getInstance(AdapApplication.getInstance()).getUserID() + "_" + pin_notices;
    }
}
