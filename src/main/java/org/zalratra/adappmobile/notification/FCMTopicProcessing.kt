/*
 * Builds the topic lists for the current user's role and sends them to FCMSubscribeService.
 * subscribe adds "ADAPP_ALL" and "ADAPP_<ROLE>" to the subscribe list. unSubscribe empties both
 * lists and adds those same two topics to the unsubscribe list. Both methods then start the
 * service with both lists, and the lists stay on this object between calls. The object keeps only
 * a weak reference to the application context, so a call made after that context is collected does
 * nothing.
 */
package org.zalratra.adappmobile.notification

import android.content.Context
import android.content.Intent

import java.lang.ref.WeakReference
import java.util.ArrayList
import java.util.Locale

import org.zalratra.adappmobile.AdapApplication
import org.zalratra.adappmobile.common.AppConstants
import org.zalratra.adappmobile.preferences.UserInfo

class FCMTopicProcessing(context: Context) {
    /**
     * subscribe appends here without clearing, so entries from earlier calls are sent again; only
     * unSubscribe empties this list.
     */
    private val subscriberList: ArrayList<String>
    /**
     * After unSubscribe this list stays filled, so a later subscribe sends these topics again. The
     * service unsubscribes before it subscribes, so they end up subscribed.
     */
    private val unSubscriberList: ArrayList<String>
    private var mContextWeakReference: WeakReference<Context>

    init {
        subscriberList = ArrayList()
        unSubscriberList = ArrayList()
        mContextWeakReference = WeakReference(context.applicationContext)
    }

    /**
     * For role "teacher" this adds "ADAPP_ALL" and "ADAPP_TEACHER". Those names pass through the
     * service's slug rule unchanged.
     */
    private fun addTopics(topics: ArrayList<String>, value: String) {
        topics.add("ADAPP_ALL")
        topics.add("ADAPP_" + value.toUpperCase(Locale.ROOT))
    }

    private fun startService() {
        try {
            val context = mContextWeakReference.get()
            if (context != null) {
                val intent = Intent(context, FCMSubscribeService::class.java)
                intent.putStringArrayListExtra(AppConstants.subscriber_list, subscriberList)
                intent.putStringArrayListExtra(AppConstants.un_subscriber_list, unSubscriberList)
                // The catch covers a failing startService call, so the caller gets no error and no
                // topics change.
                context.startService(intent)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    fun subscribe() {
        val context = mContextWeakReference.get()
        if (context != null) {
            val userInfo = UserInfo.getInstance(context)
            addTopics(subscriberList, userInfo.role)
            startService()
        }
    }

    fun unSubscribe() {
        val context = mContextWeakReference.get()
        if (context != null) {
            unSubscriberList.clear()
            subscriberList.clear()
            val userInfo = UserInfo.getInstance(context)
            addTopics(unSubscriberList, userInfo.role)
            startService()
        }
    }

    companion object {
        private var fireBaseSubscriberUnSubscriberProcessing: FCMTopicProcessing? = null

        /**
         * Returns the stored processor when the companion field is set, otherwise one built on the
         * AdapApplication instance.
         */
        fun instance(): FCMTopicProcessing {
            var processing = fireBaseSubscriberUnSubscriberProcessing
            if (processing == null) {
                val application = AdapApplication.getInstance()
                processing = FCMTopicProcessing(application)
            }
            return processing
        }
    }
}
