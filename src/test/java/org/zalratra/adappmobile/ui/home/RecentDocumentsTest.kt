package org.zalratra.adappmobile.ui.home

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.google.firebase.messaging.RemoteMessage
import io.paperdb.Paper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.zalratra.adappmobile.AppTestBase
import org.zalratra.adappmobile.R
import org.zalratra.adappmobile.notification.AdapMessaging
import org.zalratra.adappmobile.ui.HomeScreen
import org.zalratra.adappmobile.ui.model.RecentDocument
import java.text.SimpleDateFormat
import java.util.Locale

class RecentDocumentsTest : AppTestBase() {

    private fun page(a: HomeScreen): View =
        a.supportFragmentManager.fragments[0].childFragmentManager.fragments[0]
            .childFragmentManager.findFragmentByTag("f1")!!.requireView()

    private fun list(a: HomeScreen) = page(a).findViewById<RecyclerView>(R.id.mRecyclerView)

    private fun row(a: HomeScreen, pos: Int): View {
        waitFor { list(a).findViewHolderForAdapterPosition(pos) != null }
        return list(a).findViewHolderForAdapterPosition(pos)!!.itemView
    }

    private fun titles(a: HomeScreen) = (0 until list(a).adapter!!.itemCount).map { row(a, it).findViewById<TextView>(R.id.tvTitle).text.toString() }

    private fun docs() = Paper.book("documents").allKeys.map { Paper.book("documents").read<RecentDocument>(it) }

    /** A document message as the messaging library delivers it. */
    private fun push(title: String, subTitle: String, file: String) {
        val before = docs().size
        Robolectric.buildService(AdapMessaging::class.java).create().get().onMessageReceived(
            RemoteMessage.Builder("adapp@fcm.googleapis.com").setData(mapOf("type" to "2", "title" to title,
                "sub_title" to subTitle, "urls" to "[\"${server.baseUrl()}files/Shared_Document/$file\"]")).build())
        waitFor { docs().size == before + 1 }
    }

    @Test
    fun recentDocumentsListSearchOpenAndDelete() {
        val home = signIn()
        push("Leave policy", "Policies", "Policies/leave-policy.txt")
        // listed at once (the page is kept off screen), which marks it read
        waitFor { docs().single().read_status == 1 }
        val first = docs().single().id
        waitFor { System.currentTimeMillis() > first }
        push("Company logo", "Shared Document", "logo.png")
        home.findViewById<TabLayout>(R.id.tabLayout).getTabAt(1)!!.view.performClick()
        waitFor { list(home).adapter!!.itemCount == 2 }
        assertEquals(listOf("Company logo", "Leave policy"), titles(home))
        val day = SimpleDateFormat("MMM dd, yyyy", Locale.ENGLISH).format(docs().first { it.title == "Company logo" }.id)
        assertEquals(listOf("S", "Company logo", "Shared Document", day), texts(row(home, 0)))
        assertEquals(1, home.findViewById<TabLayout>(R.id.tabLayout).getTabAt(1)!!.badge!!.number)
        assertEquals(R.drawable.drawable_unread_reactangle, shadowOf(row(home, 0).findViewById<View>(R.id.cardView).background).createdFromResId)
        assertEquals(R.drawable.drawable_read_reactangle, shadowOf(row(home, 1).findViewById<View>(R.id.cardView).background).createdFromResId)

        home.findViewById<View>(R.id.ivSearch).performClick()
        val search = page(home).findViewById<EditText>(R.id.edtSearch)
        search.setText("polic")
        assertEquals(listOf("Leave policy"), titles(home))
        search.setText("shared")
        assertEquals(listOf("Company logo"), titles(home))
        page(home).findViewById<View>(R.id.ivClear).performClick()
        assertEquals(2, list(home).adapter!!.itemCount)

        row(home, 0).findViewById<View>(R.id.vvItem).performClick()
        val viewer = ShadowDialog.getLatestDialog()
        assertEquals("1 of 1", viewer.findViewById<TextView>(R.id.header).text.toString())
        viewer.dismiss()
        row(home, 1).findViewById<View>(R.id.vvItem).performClick()
        val open = shadowOf(home).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, open.action)
        assertEquals(server.baseUrl() + "files/Shared_Document/Policies/leave-policy.txt", open.dataString)
        waitFor { docs().all { it.read_status == 1 } }

        assertTrue(row(home, 1).findViewById<View>(R.id.vvItem).performLongClick())
        val delete = ArrayList<View>()
        waitFor { home.window.decorView.findViewsWithText(delete, "Delete", View.FIND_VIEWS_WITH_TEXT); delete.isNotEmpty() }
        delete.first().performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitFor { docs().size == 1 }
        assertEquals(listOf("Company logo"), titles(home))
        assertEquals("Company logo", docs().single().title)
    }
}
