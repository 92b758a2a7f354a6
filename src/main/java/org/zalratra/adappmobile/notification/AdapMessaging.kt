/*
 * Receives Firebase Cloud Messaging data messages and token refreshes. onMessageReceived parses
 * the payload's type and hands it to showNotification only while a non-zero user ID is stored.
 * showNotification first writes the payload to a Paper book, "notices" for type 1 and "documents"
 * for type 2, and posts true to the matching LiveData on AdapApplication. It then builds one
 * high-priority notification that opens HomeScreen with every payload entry as an extra.
 */
package org.zalratra.adappmobile.notification

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.TextUtils

import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

import io.paperdb.Paper

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking

import org.zalratra.adappmobile.AdapApplication
import org.zalratra.adappmobile.R
import org.zalratra.adappmobile.common.AppConstants
import org.zalratra.adappmobile.preferences.UserInfo
import org.zalratra.adappmobile.ui.HomeScreen
import org.zalratra.adappmobile.ui.model.RecentDocument
import org.zalratra.adappmobile.utils.AppLog

import java.util.Locale

class AdapMessaging : FirebaseMessagingService() {


    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        try {
            val userInfo = UserInfo.getInstance(this)
            val dataPayload = remoteMessage.data

            AppLog.print("" + dataPayload)
            // A missing TYPE key throws at the !! and a non-numeric value throws from parseInt;
            // the catch below swallows both, so nothing is stored or shown.
            val type = Integer.parseInt(dataPayload[AppConstants.TYPE]!!)
            // With a stored user ID of 0 the message is dropped.
            if (userInfo.userID != 0) {
                if (type == 1) {
                    val userId = Integer.parseInt(dataPayload[AppConstants.user_id]!!)
                    // Type 1 messages whose user_id equals the current user are skipped, so users
                    // are not notified of their own notices.
                    if (userInfo.userID == userId) return
                }
                showNotification(dataPayload, type)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * The refreshed token is stored in UserInfo only when it is non-empty.
     */
    override fun onNewToken(refreshedToken: String) {
        super.onNewToken(refreshedToken)
        val userInfo = UserInfo.getInstance(this)
        if (!TextUtils.isEmpty(refreshedToken)) {
            AppLog.print("" + refreshedToken)
            userInfo.deviceToken = refreshedToken
        }
    }

    private fun showNotification(dataPayload: Map<String, String>, type: Int) {

        // Store the payload before the badge count below reads it, and signal the matching LiveData
        runBlocking(Dispatchers.IO) {
            try {
                if (type == 1) {
                    // Only the key matters for the badge count; a missing notice_id falls back to
                    // the key "0", so such notices share one entry.
                    Paper.book("notices").write(dataPayload[AppConstants.notice_id] ?: "0", 0)
                    (applicationContext as AdapApplication).noticeNotification.postValue(true)
                } else if (type == 2) {
                    val title = dataPayload["title"] ?: " "
                    val label = dataPayload["sub_title"] ?: " "
                    val url = dataPayload["urls"] ?: " "
                    val time = System.currentTimeMillis()
                    // The colour is looked up by the label's upper-cased first character, e.g.
                    // "report" gives "R". An empty sub_title makes first() throw, the catch skips
                    // storing the document, and the notification is still posted.
                    val backgroundColor =
                        UserInfo.getInstance(applicationContext).getColor(label.first().toString().toUpperCase(Locale.ROOT))
                    val recentDocument = RecentDocument(
                            time,
                            title,
                            label,
                            url,
                            0,
                            backgroundColor
                    )
                    Paper.book("documents").write(recentDocument.id.toString(), recentDocument)
                    (applicationContext as AdapApplication).documentNotification.postValue(true)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // Every payload entry is copied as a string extra, so HomeScreen receives the same keys as
        // the FCM data map.
        val extras = Bundle()
        for ((key, value) in dataPayload) {
            extras.putString(key, value)
        }

        val label = dataPayload["sub_title"]
        val title = dataPayload["title"]

        val mNotifyMgr =
            applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Create a Notification Channel
            if (mNotifyMgr.getNotificationChannel(getString(R.string.ts_1)) == null) {
                val notificationChannel = NotificationChannel(
                        getString(R.string.ts_1),
                        "Adapp Mobile",
                        NotificationManager.IMPORTANCE_HIGH
                )
                notificationChannel.description = "Display all notification"
                notificationChannel.enableVibration(true)
                notificationChannel.setShowBadge(true)
                mNotifyMgr.createNotificationChannel(notificationChannel)
            }
        }
        val mBuilder = NotificationCompat.Builder(applicationContext, getString(R.string.ts_1))
        mBuilder.setPriority(NotificationCompat.PRIORITY_MAX)
        mBuilder.setColor(ContextCompat.getColor(this, R.color.colorPrimary))
        val notificationIntent = Intent(this, HomeScreen::class.java)
        // CLEAR_TASK with NEW_TASK makes the tap start HomeScreen as the root of a new task,
        // replacing any activities already in it.
        notificationIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        mBuilder.setContentTitle(title)
        mBuilder.setSmallIcon(R.drawable.ic_notification)
        mBuilder.setAutoCancel(true)
        val bigTextStyle = NotificationCompat.BigTextStyle()
        bigTextStyle.setBigContentTitle(title)
        mBuilder.setContentText(label)
        bigTextStyle.bigText(label)
        mBuilder.setStyle(bigTextStyle)
        notificationIntent.putExtras(extras)
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent, so its extras are
        // replaced by the latest payload.
        val pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT)
        mBuilder.setContentText(label)
        bigTextStyle.bigText(label)
        mBuilder.setContentTitle(title)
        bigTextStyle.setBigContentTitle(title)
        mBuilder.setContentIntent(pendingIntent)
        mBuilder.setStyle(bigTextStyle)
        val allNotices = Paper.book("notices").allKeys
        // The badge number is the count of stored notice keys, not the number of messages
        // received.
        mBuilder.setNumber(allNotices.size)
        val notification = mBuilder.build()
        // The fixed id makes each new notification replace the previous one instead of stacking.
        mNotifyMgr.notify(1000, notification)
    }
}
