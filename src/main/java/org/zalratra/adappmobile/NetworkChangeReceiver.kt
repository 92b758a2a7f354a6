package org.zalratra.adappmobile

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * Only reports that connectivity changed; the listener checks the new state itself.
 */
class NetworkChangeReceiver(private val onChange: () -> Unit) : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        onChange()
    }
}
