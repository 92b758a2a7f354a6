package org.zalratra.adappmobile.utils;

import android.util.Log;

public class AppLog {

    public static void print(String msg){
        // The "" + msg concatenation logs a null message as "null".
        Log.e("com.sampleapp", "" + msg);
    }
}
