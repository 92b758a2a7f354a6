package org.zalratra.adappmobile.utils;

import android.app.Activity;
import android.util.Log;

/**
 * Logs an uncaught exception, then hands it to the handler that was installed before this one.
 */
public class TopExceptionHandler implements Thread.UncaughtExceptionHandler {
    private final Thread.UncaughtExceptionHandler defaultHandler;
    private final String activityName;

    public TopExceptionHandler(Activity activity) {
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        // Every activity installs one, so an earlier one is skipped to log each crash only once.
        this.defaultHandler = previous instanceof TopExceptionHandler
                ? ((TopExceptionHandler) previous).defaultHandler : previous;
        this.activityName = activity.getClass().getSimpleName();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        Log.e("TopExceptionHandler", "Crash in " + activityName + " on " + thread.getName(), throwable);
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, throwable);
        }
    }
}
