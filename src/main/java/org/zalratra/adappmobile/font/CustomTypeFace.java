/*
 * Loads four typefaces from the app's assets into public static fields once per process.
 * createInstance must run before any field is read, or the fields are still null.
 */
package org.zalratra.adappmobile.font;

import android.content.Context;
import android.graphics.Typeface;

public class CustomTypeFace {
    public static Typeface Poppins_Bold;
    public static Typeface Poppins_Regular;
    public static Typeface Poppins_SemiBold;
    public static Typeface NimbusSan_Bold;

    private static CustomTypeFace customTypeFace;

    private CustomTypeFace(Context context) {




        Poppins_Bold = Typeface.createFromAsset(context.getAssets(), "fonts/Poppins-Bold.ttf");
        Poppins_Regular = Typeface.createFromAsset(context.getAssets(), "fonts/Poppins-Regular.ttf");
        Poppins_SemiBold = Typeface.createFromAsset(context.getAssets(), "fonts/Poppins-SemiBold.ttf");
        NimbusSan_Bold = Typeface.createFromAsset(context.getAssets(), "fonts/NimbusSan-Bold.otf");




    }

    /**
     * Later calls do nothing once the instance exists, so the fonts are read from assets only on
     * the first call.
     */
    public static void createInstance(Context context) {
        if (customTypeFace == null)
            customTypeFace = new CustomTypeFace(context);
    }
}
