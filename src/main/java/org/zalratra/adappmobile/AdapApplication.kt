/*
 * Application class that publishes itself through a static accessor, starts Paper storage, and
 * tracks the most recently resumed activity through lifecycle callbacks. It also holds shared
 * LiveData flags and, on demand, one download-complete receiver that lives as long as the process.
 */
package org.zalratra.adappmobile

import android.app.Activity
import android.app.Application
import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData

import io.paperdb.Paper

class AdapApplication : Application() {

    val noticeNotification = MutableLiveData<Boolean>()
    val documentNotification = MutableLiveData<Boolean>()
    val tokenLiveData = MutableLiveData<Boolean>()

    // The activity most recently resumed; FileUtils asks for permissions on it.
    var lastForegroundActivity: Activity? = null
        private set

    private var downloadReceiver: BroadcastReceiver? = null

    override fun onCreate() {
        super.onCreate()
        // Set first so getInstance works during the rest of start-up; calling getInstance before
        // onCreate throws, since instance is lateinit.
        instance = this
        // Paper must be initialised before any Paper read or write in the app.
        Paper.init(this)
        registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityResumed(activity: Activity) {
                lastForegroundActivity = activity
            }
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {
                // Cleared only if the destroyed activity is still the recorded one, so destroying
                // a background activity leaves the current reference in place.
                if (lastForegroundActivity == activity) lastForegroundActivity = null
            }
        })
    }

    /**
     * Registered once, on the first download, to tell the user when DownloadManager finishes.
     */
    fun downloadListener() {
        // A second call returns here, so the receiver is registered at most once.
        if (downloadReceiver != null) return
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                Toast.makeText(context, "Download completed", Toast.LENGTH_SHORT).show()
            }
        }
        downloadReceiver = receiver
        // Registered on the application, not an activity, and never unregistered here; the
        // exported flag lets the system download broadcast reach it.
        ContextCompat.registerReceiver(
            this, receiver,
            IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE),
            ContextCompat.RECEIVER_EXPORTED
        )
    }

    companion object {
        private lateinit var instance: AdapApplication

        @JvmStatic
        fun getInstance(): AdapApplication = instance
    }
}
