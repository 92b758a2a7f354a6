/*
 * Stores the signed-in user's account fields in a private SharedPreferences file named "USERINFO",
 * behind one shared instance that is created lazily from the application context. Each getter
 * reads one key and falls back to a default when the key is absent. Each setter writes one key
 * asynchronously with apply(). setUserName also posts to mUserUpdate so observers learn of name
 * changes. clear() resets only some keys and leaves UserName, password, the device token and ID,
 * and the generated colors in place.
 */
package org.zalratra.adappmobile.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;

import androidx.lifecycle.MutableLiveData;

import java.util.Random;

public class UserInfo {

    /**
     * Volatile so the double-checked locking in getInstance never exposes a partly constructed
     * instance to another thread.
     */
    private static volatile UserInfo userInfo;
    private SharedPreferences preferences;
    /**
     * setUserName posts the constant 1, so observers treat a posted value as a signal rather than
     * as data.
     */
    public MutableLiveData<Integer> mUserUpdate = new MutableLiveData<>();
    /**
     * getDeviceToken returns this when no token has been stored yet.
     */
    private static final String NOT_HAVE_DEVICE_TOKEN = "can_not_device_token";

    private UserInfo(Context context) {
        if (userInfo == null) {
            preferences = context.getApplicationContext().getSharedPreferences("USERINFO", Context.MODE_PRIVATE);
        }
    }

    /**
     * The context is used only on the first call; later calls ignore it and return the existing
     * instance.
     */
    public static UserInfo getInstance(Context context) {
        if (userInfo == null) {
            synchronized (UserInfo.class) {
                if (userInfo == null) userInfo = new UserInfo(context);
            }
        }
        return userInfo;
    }

    private final Random mRandom = new Random(System.currentTimeMillis());

    // A random dark color is picked once per user and stored, so later calls return the same one.
    public int getColor(String name) {

        // Names are lower-cased, so "Ann" and "ann" share one color; 0 means nothing is stored,
        // which a generated color can never be because its alpha is 255.
        int color = preferences.getInt("c_" + name.toLowerCase(), 0);
        if (color != 0) return color;
        // Each channel falls in 1..128 (nextInt(128) returns 0..127), which keeps the color dark.
        int red = mRandom.nextInt(128) + 1;
        int green = mRandom.nextInt(128) + 1;
        int blue = mRandom.nextInt(128) + 1;
        color = Color.argb(255, red, green, blue);
        preferences.edit().putInt("c_" + name.toLowerCase(), color).apply();
        return color;
    }

    public String getEmail() {
        return preferences.getString("email", "");
    }

    public void setEmail(String value) {
        preferences.edit().putString("email", value).apply();
    }

    public String getDeviceToken() {
        return preferences.getString("DeviceToken", NOT_HAVE_DEVICE_TOKEN);
    }

    public void setDeviceToken(String value) {
        preferences.edit().putString("DeviceToken", value).apply();
    }

    public String getDeviceID() {
        return preferences.getString("DeviceID", "");
    }

    public void setDeviceID(String value) {
        preferences.edit().putString("DeviceID", value).apply();
    }

    public int getUserID() {
        return preferences.getInt("user_id", 0);
    }

    public void setUserID(int value) {
        preferences.edit().putInt("user_id", value).apply();
    }

    public String getUserName() {
        return preferences.getString("UserName", "");
    }

    public void setUserName(String value) {
        // postValue delivers on the main thread later, so an observer may read the name before or
        // after this write is applied.
        userInfo.mUserUpdate.postValue(1);
        preferences.edit().putString("UserName", value).apply();
    }

    public String getDisplayName() {
        return preferences.getString("DisplayName", "");
    }

    public void setDisplayName(String value) {
        preferences.edit().putString("DisplayName", value).apply();
    }

    public String authToken() {
        return preferences.getString("authToken", "");
    }

    public void authToken(String authToken) {
        preferences.edit().putString("authToken", authToken).apply();
    }

    public String getPassword() {
        return preferences.getString("password", "");
    }

    public void setPassword(String value) {
        preferences.edit().putString("password", value).apply();
    }

    public String getRole() {
        return preferences.getString("role", "");
    }

    public void setRole(String value) {
        preferences.edit().putString("role", value).apply();
    }

    public String avatar() {
        return preferences.getString("avatar", "");
    }

    public void avatar(String avatar) {
        preferences.edit().putString("avatar", avatar).apply();
    }

    public void clear() {
        preferences.edit().putString("role", "").apply();
        preferences.edit().putString("email", "").apply();
        preferences.edit().putInt("user_id", 0).apply();
        preferences.edit().putString("DisplayName", "").apply();
        preferences.edit().putString("authToken", "").apply();
        preferences.edit().putString("avatar","").apply();

    }
}
