/*
 * Subscribes the device to FCM topics and unsubscribes it from others, using two string lists
 * passed in the start intent. onHandleIntent runs unsubscribes first, then subscribes, so a topic
 * in both lists ends up subscribed. Each topic is turned into a slug before it is sent to
 * FirebaseMessaging.
 */
package org.zalratra.adappmobile.notification

import android.app.IntentService
import android.content.Intent
import android.text.TextUtils

import com.google.firebase.messaging.FirebaseMessaging

import java.text.Normalizer
import java.util.ArrayList
import java.util.Locale

import org.zalratra.adappmobile.common.AppConstants
import org.zalratra.adappmobile.utils.AppLog

class FCMSubscribeService : IntentService(FCMSubscribeService::class.java.name) {

    override fun onHandleIntent(intent: Intent?) {
        if (intent != null) {
            val listSubscriber = intent.getStringArrayListExtra(AppConstants.subscriber_list)
            val listUnSubscriber = intent.getStringArrayListExtra(AppConstants.un_subscriber_list)
            // Both list extras must be present; a missing one throws at the !!.
            unsubscribeTopics(listUnSubscriber!!)
            subscribeTopics(listSubscriber!!)
        }
    }

    fun subscribeTopics(listSubscriber: ArrayList<String>) {
        for (topic in listSubscriber) {
            // Empty entries and the "no_topic_found" placeholder, matched in any case, are
            // skipped.
            if (!TextUtils.isEmpty(topic) && !topic.equals("no_topic_found", ignoreCase = true)) {
                // NFD splits accented letters into a base letter plus a combining mark, and the
                // regex turns that mark into "_": "Café" becomes "Cafe_" and then "CAFE_".
                val normalized = Normalizer.normalize(topic, Normalizer.Form.NFD)
                val slug = Regex("[^a-zA-Z_0-9]").replace(normalized, "_")
                AppLog.print("subscribing==========$slug")
                FirebaseMessaging.getInstance().subscribeToTopic(slug.toUpperCase(Locale.ROOT))
            }
        }
    }

    fun unsubscribeTopics(listUnSubscriber: ArrayList<String>) {
        for (topic in listUnSubscriber) {
            if (!TextUtils.isEmpty(topic) && !topic.equals("no_topic_found", ignoreCase = true)) {
                // Uses the same slug rule as subscribeTopics, so an unsubscribe reaches the exact
                // topic name that was subscribed.
                val normalized = Normalizer.normalize(topic, Normalizer.Form.NFD)
                val slug = Regex("[^a-zA-Z_0-9]").replace(normalized, "_")
                AppLog.print("unsubscribing==========$slug")
                FirebaseMessaging.getInstance().unsubscribeFromTopic(slug.toUpperCase(Locale.ROOT))
            }
        }
    }
}
