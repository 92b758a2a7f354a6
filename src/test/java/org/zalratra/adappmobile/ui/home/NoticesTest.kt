/*
 * Exercises the Home tab's notice list under Robolectric: paging, pull-to-refresh, search,
 * pinning, printing, selection and deletion, each checked against the rows the list binds. The
 * helpers reach the list by walking fragments to the pager page tagged f0, and they scroll a
 * position into view before reading it, because only attached view holders can be inspected.
 * Pull-to-refresh is simulated with raw touch events plus a direct call to the spinner's
 * animation-end method. firstPageOnly synchronizes on the server object while refreshing and going
 * offline, so that only ten notices remain listed. A PrintManager shadow at the end records print
 * calls instead of printing.
 */
package org.zalratra.adappmobile.ui.home

import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.print.PrintAttributes
import android.print.PrintDocumentAdapter
import android.print.PrintJob
import android.print.PrintManager
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager
import io.paperdb.Paper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPopupMenu
import org.robolectric.shadows.ShadowToast
import org.zalratra.adappmobile.AppTestBase
import org.zalratra.adappmobile.R
import org.zalratra.adappmobile.preferences.UserInfo
import org.zalratra.adappmobile.ui.HomeScreen
import java.time.Duration

class NoticesTest : AppTestBase() {

    /**
     * Takes the first fragment at both levels, the nav host and then the Home fragment inside it.
     */
    private fun home(a: HomeScreen) = a.supportFragmentManager.fragments[0].childFragmentManager.fragments[0]

    /**
     * Pages are found by the tag f followed by the index, and f0 holds the posts list.
     */
    private fun page(a: HomeScreen, i: Int): View = home(a).childFragmentManager.findFragmentByTag("f$i")!!.requireView()

    private fun list(a: HomeScreen) = page(a, 0).findViewById<RecyclerView>(R.id.mRecyclerView)

    /** The row for [pos], scrolled into view. */
    private fun row(a: HomeScreen, pos: Int): View {
        // scrollToPosition only requests a layout, so the wait gives the layout pass time to bind
        // the holder.
        list(a).scrollToPosition(pos)
        waitFor { list(a).findViewHolderForAdapterPosition(pos) != null }
        return list(a).findViewHolderForAdapterPosition(pos)!!.itemView
    }

    private fun content(a: HomeScreen, pos: Int) = row(a, pos).findViewById<TextView>(R.id.tvContent).text.toString()

    /** Signs in and waits for both pages of the 12 seeded notices. */
    private fun postsTab(): HomeScreen {
        val home = signIn()
        // Ten notices make the first page, and settle then lets the second page arrive, for 12 in
        // total.
        waitFor { list(home).adapter!!.itemCount >= 10 }
        settle(home)
        assertEquals(12, list(home).adapter!!.itemCount)
        return home
    }

    private fun swipe(a: HomeScreen) = page(a, 0).findViewById<SwipeRefreshLayout>(R.id.mSwipeRefresh)

    /** A finger pulling the list down from its top, until the spinner's animation ends. */
    private fun pullDown(a: HomeScreen) {
        // Scrolls to row 0 first, so the drag starts with the list at its top.
        row(a, 0)
        val v = swipe(a)
        val t = SystemClock.uptimeMillis()
        // Every event shares the same down and event time, and x is the centre of the refresh
        // layout.
        fun ev(action: Int, y: Float) = MotionEvent.obtain(t, t, action, v.width / 2f, y, 0)
        v.dispatchTouchEvent(ev(MotionEvent.ACTION_DOWN, 5f))
        // Moves down in 20-pixel steps from 20 to 400, then lifts at 400.
        for (y in 20..400 step 20) v.dispatchTouchEvent(ev(MotionEvent.ACTION_MOVE, y.toFloat()))
        v.dispatchTouchEvent(ev(MotionEvent.ACTION_UP, 400f))
        // Advances the main looper by one second so the spinner's animations run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // Robolectric runs view animations without the draw pass that calls View.onAnimationEnd
        View::class.java.getDeclaredMethod("onAnimationEnd").apply { isAccessible = true }
            .invoke((0 until v.childCount).map { v.getChildAt(it) }.first { it.javaClass.simpleName == "CircleImageView" })
    }

    private fun menu(a: HomeScreen, pos: Int, title: String) {
        row(a, pos).findViewById<View>(R.id.ivOption).performClick()
        val popup = ShadowPopupMenu.getLatestPopupMenu()
        val item = (0 until popup.menu.size()).map { popup.menu.getItem(it) }.first { it.title == title }
        // Calls the popup's listener directly with the item whose title matches, as a tap on that
        // item would.
        shadowOf(popup).onMenuItemClickListener.onMenuItemClick(item)
    }

    /**
     * When no toast has been shown, the chain ends in toString on null, which gives the text
     * "null". Waits that compare against a message therefore keep polling.
     */
    private fun toast() = ShadowToast.getLatestToast()?.view?.findViewById<TextView>(R.id.tvMsg)?.text.toString()

    @Test
    fun postsTabListsRefreshesPagesAndSearches() {
        val home = signIn()
        waitFor { list(home).adapter!!.itemCount >= 10 }
        val first = row(home, 0)
        // A row's texts in order: tag letter, poster, time, and content with its line break kept.
        assertEquals(listOf("A", "Alice Admin", "Dec 13, 2024 09:00 AM", "Staff meeting moved to 3 pm.\nRoom 2, first floor."), texts(first))
        val tint = first.findViewById<TextView>(R.id.tvTag).backgroundTintList!!.defaultColor
        // The tag is tinted with a colour other than color_818181.
        assertNotEquals(ContextCompat.getColor(home, R.color.color_818181), tint)
        val avatar = first.findViewById<ImageView>(R.id.ivAvatar)
        assertEquals(View.VISIBLE, avatar.visibility)
        // The avatar starts from avatar8, and the wait lasts until a loaded image replaces it.
        waitFor { shadowOf(avatar.drawable).createdFromResId != R.drawable.avatar8 }
        val thumbs = first.findViewById<RecyclerView>(R.id.mAttachmentView)
        assertEquals(2, thumbs.adapter!!.itemCount)
        // The first attachment's image replaces the placeholder; the second attachment shows the
        // ic_others icon.
        waitFor { shadowOf(thumbs.getChildAt(0).findViewById<ImageView>(R.id.ivThumb).drawable).createdFromResId != R.drawable.placeholder }
        assertEquals(R.drawable.ic_others, shadowOf(thumbs.getChildAt(1).findViewById<ImageView>(R.id.ivThumb).drawable).createdFromResId)

        // scrolling to the end brings page 2; page 3 is empty and ends the list
        settle(home)
        assertEquals(12, list(home).adapter!!.itemCount)
        // Index 11 is the last of the 12 notices and comes from page 2.
        assertEquals("Weekly update #1: the canteen menu is posted.", content(home, 11))

        // The search icon lies outside the page, so it is found through the root view.
        page(home, 0).rootView.findViewById<View>(R.id.ivSearch).performClick()
        assertEquals(View.VISIBLE, page(home, 0).findViewById<View>(R.id.rlSearch).visibility)
        page(home, 0).findViewById<EditText>(R.id.edtSearch).setText("staff")
        settle(home)
        // Typing staff narrows the list to three notices once it settles, with no submit action.
        assertEquals(3, list(home).adapter!!.itemCount)
        assertEquals("Sam Staff", row(home, 2).findViewById<TextView>(R.id.tvPostedBy).text.toString())
        page(home, 0).findViewById<View>(R.id.ivClear).performClick()
        settle(home)
        assertTrue(content(home, 0).startsWith("Staff meeting"))

        // A notice posted outside the app shows at the top only after a pull-to-refresh.
        postElsewhere("Fire drill at noon.")
        pullDown(home)
        settle(home)
        assertEquals("Fire drill at noon.", content(home, 0))
    }

    /** Refreshes and keeps the first page as the last result: the link drops before a next page is asked for. */
    private fun firstPageOnly(home: HomeScreen) {
        // The pull and the switch to offline happen while this thread holds the server object's
        // monitor. The wait below lets the refresh finish before going online again.
        synchronized(server) {
            pullDown(home)
            online(false)
        }
        waitFor { !swipe(home).isRefreshing }
        online(true)
        assertEquals(10, list(home).adapter!!.itemCount)
    }

    /**
     * Checks the count and that every content string is different, which fails if a page is
     * appended twice.
     */
    private fun assertEachNoticeOnce(home: HomeScreen, count: Int = 12) {
        settle(home)
        assertEquals(count, list(home).adapter!!.itemCount)
        assertEquals(count, (0 until count).map { content(home, it) }.distinct().size)
    }

    @Test
    fun loadsThatOverlapOrOutliveTheViewListEachNoticeOnce() {
        val home = postsTab()
        // a refresh while the next page loads
        firstPageOnly(home)
        synchronized(server) {
            // Scrolling to row 9 asks for the next page, and the visible downLoader shows that the
            // load has started; a refresh then begins on top of it.
            list(home).scrollToPosition(9)
            waitFor { page(home, 0).findViewById<View>(R.id.downLoader).visibility == View.VISIBLE }
            pullDown(home)
            // The sleep and the idle let both loads proceed before the monitor is released.
            Thread.sleep(300)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertEachNoticeOnce(home)

        // the Home tab shown again, after a new notice, while its view model still holds the first page
        firstPageOnly(home)
        // The tab is left and shown again with a new notice posted in between. The list must then
        // hold 13 distinct notices with the new one first.
        home.findViewById<View>(R.id.tvDocuments).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        postElsewhere("Fire drill at noon.")
        home.findViewById<View>(R.id.tvHome).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEachNoticeOnce(home, 13)
        assertEquals("Fire drill at noon.", content(home, 0))
    }

    @Test
    fun postsAreListedAgainAfterTheScreenIsRecreated() {
        signIn()
        // A fresh HomeScreen is launched after sign-in and then recreated, to check that the list
        // is rebuilt without duplicates.
        val screen = launchHome()
        waitFor { list(screen.get()).adapter!!.itemCount >= 10 }
        screen.recreate()
        assertEachNoticeOnce(screen.get())
    }

    @Test
    fun attachmentsOpenInImageViewerOrByType() {
        val home = postsTab()
        val thumbs = row(home, 0).findViewById<RecyclerView>(R.id.mAttachmentView)
        thumbs.getChildAt(0).findViewById<View>(R.id.ivThumb).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        // An image attachment opens the viewer dialog on its only page.
        assertTrue(dialog.isShowing)
        assertEquals("1 of 1", dialog.findViewById<TextView>(R.id.header).text.toString())
        assertEquals(0, dialog.findViewById<ViewPager>(R.id.pager).currentItem)
        dialog.findViewById<View>(R.id.close).performClick()

        thumbs.getChildAt(1).findViewById<View>(R.id.ivThumb).performClick()
        // The other attachment is handed off as a VIEW intent on its server URL.
        val open = shadowOf(home).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, open.action)
        assertEquals(server.baseUrl() + "uploads/notices/12/agenda.txt", open.dataString)
    }

    @Test
    fun pinKeepsNoticeOnTopOnceAndUnpinRestoresIt() {
        val home = postsTab()
        // Pinning row 1 moves it to the top with the pin icon shown, and the id 11 is stored in
        // the 1_pin_notices book.
        menu(home, 1, "Pin")
        waitFor { content(home, 0) == "Welcome to the staff portal." }
        assertEquals(View.VISIBLE, row(home, 0).findViewById<View>(R.id.ivPin).visibility)
        assertTrue(Paper.book("1_pin_notices").contains("11"))

        // After a refresh, the pinned notice is listed first and only once, and the rest keep
        // their order.
        pullDown(home)
        settle(home)
        val contents = (0 until 12).map { content(home, it) }
        assertEquals("Welcome to the staff portal.", contents[0])
        assertTrue(contents[1].startsWith("Staff meeting") && contents[2].startsWith("Holiday schedule"))
        assertEquals(1, contents.count { it == "Welcome to the staff portal." })

        // Unpin returns the notice to position 1, hides its icon and removes the stored id.
        menu(home, 0, "Unpin")
        settle(home)
        assertEquals("Welcome to the staff portal.", content(home, 1))
        assertFalse(Paper.book("1_pin_notices").contains("11"))
        assertEquals(View.GONE, row(home, 1).findViewById<View>(R.id.ivPin).visibility)
    }

    @Test
    @Config(shadows = [RecordingPrintManager::class])
    fun printHandsTheContentPictureToThePrinter() {
        // jobs is a shared static list, so it is cleared before the test runs.
        RecordingPrintManager.jobs.clear()
        val home = postsTab()
        val content = row(home, 0).findViewById<TextView>(R.id.tvContent)
        menu(home, 0, "Print")
        // single() fails unless exactly one print call was made.
        val (name, adapter, attrs) = RecordingPrintManager.jobs.single()
        // The job name is the notice's raw HTML content.
        assertEquals("<b>Staff meeting</b> moved to 3 pm.<br>Room 2, first floor.", name)
        assertEquals(PrintAttributes.COLOR_MODE_MONOCHROME, attrs!!.colorMode)
        // The adapter's private mBitmap is read by reflection. Its size equals the content
        // TextView's, so the view itself was drawn into it.
        val bitmap = adapter.javaClass.getDeclaredField("mBitmap").apply { isAccessible = true }.get(adapter) as android.graphics.Bitmap
        assertEquals(content.width, bitmap.width)
        assertEquals(content.height, bitmap.height)
    }

    @Test
    fun longPressSelectsAndDeleteRemovesOnServer() {
        val home = postsTab()
        // The long press starts selection with row 0, and a tap on row 2 adds it.
        assertTrue(row(home, 0).performLongClick())
        row(home, 2).performClick()
        assertTrue(row(home, 2).findViewById<android.widget.CheckBox>(R.id.checkbox).isChecked)
        val delete = ArrayList<View>()
        // The Delete action is searched for by its text across the whole window until it appears.
        waitFor { home.window.decorView.findViewsWithText(delete, "Delete", View.FIND_VIEWS_WITH_TEXT); delete.isNotEmpty() }
        delete.first().performClick()
        val confirm = ShadowDialog.getLatestDialog() as AlertDialog
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitFor { toast() == "2 notice(s) deleted successfully" }
        // Removing two of twelve leaves ten. The refresh afterwards shows the same order, so the
        // server agrees.
        assertEquals(10, list(home).adapter!!.itemCount)
        assertEquals("Welcome to the staff portal.", content(home, 0))
        assertTrue(content(home, 1).startsWith("HR only"))
        pullDown(home)
        waitFor { !swipe(home).isRefreshing }
        assertEquals("Welcome to the staff portal.", content(home, 0))
        assertTrue(content(home, 1).startsWith("HR only"))
    }

    @Test
    fun postsStayWhenOfflineOrRejectedByServer() {
        val home = postsTab()
        online(false)
        // While offline, the pull does not start refreshing, and a no-connection message appears.
        pullDown(home)
        assertFalse(swipe(home).isRefreshing)
        waitFor { "No internet connection" in texts(home) }
        online(true)

        // With an invalid token the refresh ends, but the loaded notices stay in place.
        UserInfo.getInstance(app()).authToken("expired")
        pullDown(home)
        waitFor { !swipe(home).isRefreshing }
        assertEquals(12, list(home).adapter!!.itemCount)
        assertTrue(content(home, 0).startsWith("Staff meeting"))
    }
}

/**
 * Robolectric shadow for PrintManager: print records its arguments and returns null instead of
 * starting a job.
 */
@Implements(PrintManager::class)
class RecordingPrintManager {
    @Implementation
    fun print(name: String, adapter: PrintDocumentAdapter, attributes: PrintAttributes?): PrintJob? {
        jobs.add(Triple(name, adapter, attributes))
        return null
    }

    companion object {
        /**
         * A static list, so a test can read it after the shadowed call; the print test clears it
         * before starting.
         */
        val jobs = ArrayList<Triple<String, PrintDocumentAdapter, PrintAttributes?>>()
    }
}
