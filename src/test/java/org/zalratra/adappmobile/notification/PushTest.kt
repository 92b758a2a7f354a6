/*
 * Checks how incoming FCM data messages are handled. Each test feeds a message straight to
 * AdapMessaging, then inspects the posted notifications, the Paper stores, the paged lists and the
 * tab badges. The helpers reach the pager pages by their f0 and f1 tags.
 */
package org.zalratra.adappmobile.notification

import android.app.Notification
import android.app.NotificationManager
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.google.firebase.messaging.RemoteMessage
import io.paperdb.Paper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.zalratra.adappmobile.AppTestBase
import org.zalratra.adappmobile.R
import org.zalratra.adappmobile.networkoperations.NetworkRepository
import org.zalratra.adappmobile.preferences.UserInfo
import org.zalratra.adappmobile.ui.HomeScreen
import org.zalratra.adappmobile.ui.model.RecentDocument

class PushTest : AppTestBase() {

    /** Delivers a data message the way the messaging library does. */
    private fun push(vararg data: Pair<String, String>) =
        Robolectric.buildService(AdapMessaging::class.java).create().get()
            .onMessageReceived(RemoteMessage.Builder("adapp@fcm.googleapis.com").setData(mapOf(*data)).build())

    /**
     * Every notification posted so far, as the shadow NotificationManager recorded them.
     */
    private fun notifications(): List<Notification> =
        shadowOf(app().getSystemService(NotificationManager::class.java)).allNotifications

    /**
     * The fragment holding the paged lists, reached the same way settle does.
     */
    private fun home(a: HomeScreen) = a.supportFragmentManager.fragments[0].childFragmentManager.fragments[0]

    private fun page(a: HomeScreen, i: Int) = home(a).childFragmentManager.findFragmentByTag("f$i")!!.requireView()

    private fun list(a: HomeScreen, i: Int) = page(a, i).findViewById<RecyclerView>(R.id.mRecyclerView)

    /**
     * Scrolls first, since a RecyclerView has a view holder only for a laid-out position; null if
     * there is still none.
     */
    private fun row(a: HomeScreen, i: Int, pos: Int) = list(a, i).apply { scrollToPosition(pos) }.findViewHolderForAdapterPosition(pos)?.itemView

    private fun badge(a: HomeScreen, tab: Int) = a.findViewById<TabLayout>(R.id.tabLayout).getTabAt(tab)!!.badge?.number

    @Test
    fun noticeFromAnotherUserIsStoredUnreadNotifiedAndListed() {
        val home = signIn("staff", "staff123")
        // Eleven rows is the count this test expects the staff user's first load to show, before
        // the new notice exists.
        waitFor { list(home, 0).adapter!!.itemCount == 11 }
        settle(home)
        postElsewhere("Fire drill at noon.")
        // User id 1 is the admin account, not the signed-in staff user, so the message counts as
        // another user's.
        push("type" to "1", "user_id" to "1", "notice_id" to "13", "title" to "Alice Admin", "sub_title" to "Fire drill at noon.")
        waitFor { app().noticeNotification.value == false }
        settle(home)
        waitFor { row(home, 0, 0)?.findViewById<TextView>(R.id.tvContent)?.text.toString() == "Fire drill at noon." }
        val n = notifications().single()
        assertEquals("Alice Admin", n.extras.getString(Notification.EXTRA_TITLE))
        assertEquals("Fire drill at noon.", n.extras.getString(Notification.EXTRA_TEXT))
        assertEquals(HomeScreen::class.java.name, shadowOf(n.contentIntent).savedIntent.component!!.className)
        // One unread notice on tab 0 gives a badge of 1, and its card uses the unread background.
        assertEquals(1, badge(home, 0))
        assertEquals(R.drawable.drawable_unread_reactangle,
            shadowOf(row(home, 0, 0)!!.findViewById<View>(R.id.cardView).background).createdFromResId)
    }

    @Test
    fun documentMessageIsStoredNotifiedAndListed() {
        val home = signIn()
        // urls is a JSON array of file links on the stub server.
        push("type" to "2", "title" to "Leave policy", "sub_title" to "Policies", "urls" to "[\"${server.baseUrl()}files/Shared_Document/Policies/leave-policy.txt\"]")
        waitFor { list(home, 1).adapter!!.itemCount == 1 }
        // The document message is stored under a single key in the documents book.
        val doc = Paper.book("documents").allKeys.single().let { Paper.book("documents").read<RecentDocument>(it) }
        assertEquals(listOf("Leave policy", "Policies"), listOf(doc.title, doc.subTitle))
        assertEquals("Leave policy", notifications().single().extras.getString(Notification.EXTRA_TITLE))
        assertEquals(1, badge(home, 1))
    }

    @Test
    fun signedOutAndOwnMessagesAreDropped() {
        push("type" to "1", "user_id" to "1", "notice_id" to "12", "title" to "t", "sub_title" to "s")
        push("type" to "2", "title" to "t", "sub_title" to "s", "urls" to "[]")
        val home = signIn("staff", "staff123")
        // Sent after sign-in with sender id 2, which this test expects to be dropped as the staff
        // user's own message.
        push("type" to "1", "user_id" to "2", "notice_id" to "10", "title" to "t", "sub_title" to "s")
        // Waiting for the list gives the app time to act on the messages before checking that
        // nothing was posted or stored.
        waitFor { list(home, 0).adapter!!.itemCount == 11 }
        assertTrue(notifications().isEmpty())
        assertTrue(Paper.book("notices").allKeys.isEmpty() && Paper.book("documents").allKeys.isEmpty())
    }

    @Test
    fun newDeviceTokenGoesWithLaterRequests() {
        // onNewToken stores the token in UserInfo, and addCommonParams then adds it to a request's
        // parameters as data[device_token].
        Robolectric.buildService(AdapMessaging::class.java).create().get().onNewToken("token-42")
        assertEquals("token-42", UserInfo.getInstance(app()).deviceToken)
        val params = HashMap<String, String>()
        NetworkRepository.addCommonParams(params)
        assertEquals("token-42", params["data[device_token]"])
    }
}
