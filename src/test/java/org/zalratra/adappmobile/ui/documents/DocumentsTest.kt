/*
 * Drives the Documents tab end to end under Robolectric: each test signs in, taps folder rows,
 * bottom sheets and dialogs, and checks the texts the list shows against what the test server
 * serves. The helpers find views by walking fragments. FragDocuments sits in the nav host, and
 * each opened folder adds one FragInnerDocuments to its child fragment manager, so the last one is
 * the visible level and their count is the depth. Actions that reload the list go through
 * relisted, which snapshots the row texts first and waits until they differ, so assertions never
 * read the previous listing. For uploads, a content provider and a registered input stream answer
 * in place of the system document picker.
 */
package org.zalratra.adappmobile.ui.documents

import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.MatrixCursor
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import java.io.File
import java.net.InetAddress
import java.net.ServerSocket
import kotlin.concurrent.thread
import java.net.URL
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers
import org.zalratra.adappmobile.AppTestBase
import org.zalratra.adappmobile.R
import org.zalratra.adappmobile.bottomsheet.ActionBottomDialogFragment
import org.zalratra.adappmobile.bottomsheet.CameraBottomDialogFragment
import org.zalratra.adappmobile.bottomsheet.FolderCreationDialogFragment
import org.zalratra.adappmobile.bottomsheet.InfoBottomDialogFragment
import org.zalratra.adappmobile.ui.HomeScreen
import org.zalratra.adappmobile.ui.documents.model.DirectoryList
import org.zalratra.adappmobile.utils.FileUtils

/** Stands in for the system's document picker: describes a picked text file by its name. */
class PickedFiles : ContentProvider() {
    override fun onCreate() = true
    override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) =
        MatrixCursor(arrayOf(MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.MIME_TYPE))
            .apply { addRow(arrayOf(uri.lastPathSegment, "text/plain")) }
    override fun getType(uri: Uri) = "text/plain"
    /**
     * Writes are not supported: insert returns null, and delete and update report zero affected
     * rows.
     */
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
    override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
}

/**
 * A fixed screen size gives every test the same layout, so the RecyclerView attaches the same rows
 * each time.
 */
@Config(qualifiers = "w411dp-h891dp")
class DocumentsTest : AppTestBase() {
    /**
     * The seeded items all show this same formatted time, so item rows read as a name followed by
     * this string.
     */
    private val day0 = "Dec 01, 2024 09:00 AM"
    /**
     * Expected texts of the Shared Document level: the folders Forms and Policies come before the
     * file logo.png, and each name is followed by its time.
     */
    private val sharedRows = listOf("Forms", day0, "Policies", day0, "logo.png", day0)

    /**
     * The safe cast yields null while another fragment is first in the nav host, so callers such
     * as documents can poll it until the tab appears.
     */
    private fun docs(home: HomeScreen) =
        home.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!.childFragmentManager.fragments.first() as? FragDocuments

    /**
     * Levels are kept in opening order, so the size is the current depth and an empty list means
     * the root listing is showing.
     */
    private fun levels(home: HomeScreen) = docs(home)!!.childFragmentManager.fragments.filterIsInstance<FragInnerDocuments>()

    /**
     * last() throws NoSuchElementException when no folder is open, so call this only after open.
     */
    private fun top(home: HomeScreen) = levels(home).last().requireView()

    /**
     * At the root, the tab fragment's own RecyclerView is used; once a folder is open, the deepest
     * level's RecyclerView is used.
     */
    private fun list(home: HomeScreen): RecyclerView =
        (if (levels(home).isEmpty()) docs(home)!!.requireView() else top(home)).findViewById(R.id.documentsRecyclerView)

    private fun rows(home: HomeScreen) = texts(list(home))

    /**
     * Keeps only the even indices, because each item row contributes a name and then a time. For
     * example, [Forms, t, logo.png, t] becomes [Forms, logo.png].
     */
    private fun names(home: HomeScreen) = rows(home).filterIndexed { i, _ -> i % 2 == 0 }

    /**
     * Searches only the attached children, so it throws NoSuchElementException if the named row is
     * not laid out.
     */
    private fun row(home: HomeScreen, name: String): View =
        list(home).let { rv -> (0 until rv.childCount).map { rv.getChildAt(it) }.first { name in texts(it) } }

    /**
     * The activity's directoryList holds one entry per open level, from the outermost to the
     * deepest, and the tests check it after opening and going back.
     */
    private fun paths(home: HomeScreen) = home.directoryList.map { it.path }

    /**
     * Reads the tvMsg text of the custom toast layout. The result is null when no toast has been
     * shown.
     */
    private fun toast() = ShadowToast.getLatestToast()?.view?.findViewById<TextView>(R.id.tvMsg)?.text?.toString()

    /**
     * Waits until a fragment of the class has a view, then returns the one added last, so a newer
     * sheet wins over an earlier one of the same class.
     */
    private fun <T : Fragment> sheet(home: HomeScreen, cls: Class<T>): View {
        waitFor { docs(home)!!.childFragmentManager.fragments.any { cls.isInstance(it) && it.view != null } }
        return docs(home)!!.childFragmentManager.fragments.last { cls.isInstance(it) }.requireView()
    }

    /** Signs in and opens the Documents tab, as the user does from the bottom bar. */
    private fun documents(user: String = "admin", password: String = "admin123"): HomeScreen {
        val home = signIn(user, password)
        home.findViewById<View>(R.id.documents).performClick()
        // Both checks are needed: the tab fragment can exist before its view, and its list has no
        // children until rows are bound.
        waitFor { docs(home)?.view != null && list(home).childCount > 0 }
        return home
    }

    /** Taps a folder row and waits for its level to be listed. */
    private fun open(home: HomeScreen, name: String) {
        // The depth is read before the tap, so the wait can tell the new level apart from the
        // current one.
        val depth = levels(home).size
        row(home, name).performClick()
        waitFor { levels(home).size == depth + 1 && list(home).childCount > 0 }
    }

    /** Opens the row's action sheet from its menu icon. */
    private fun menu(home: HomeScreen, name: String): View {
        row(home, name).findViewById<View>(R.id.ivMenu).performClick()
        return sheet(home, ActionBottomDialogFragment::class.java)
    }

    /**
     * If the action leaves the listing exactly as it was, the wait is never satisfied.
     */
    private fun relisted(home: HomeScreen, action: () -> Unit) {
        val before = rows(home)
        action()
        waitFor { rows(home) != before }
    }

    /** Chooses "File" in the picker dialog and answers as the system picker would, with a real file. */
    private fun pickFile(home: HomeScreen, name: String, text: String) {
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 2, 2)
        // The click above chose the dialog's item at index 2, File. That should start the
        // open-document picker for a result, which this line takes, and the checks that follow
        // confirm its action and that presentations are among the accepted MIME types.
        val picker = shadowOf(home).nextStartedActivityForResult
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.intent.action)
        assertTrue("application/vnd.openxmlformats-officedocument.presentationml.presentation" in
            picker.intent.getStringArrayExtra(Intent.EXTRA_MIME_TYPES)!!)
        // Real bytes are written to the cache dir so the stream supplier registered below can
        // serve them.
        val file = File(home.cacheDir, name).apply { writeText(text) }
        val uri = Uri.parse("content://picked/$name")
        // The authority picked matches the URI above, so the app's name and type queries reach
        // PickedFiles.
        Robolectric.setupContentProvider(PickedFiles::class.java, "picked")
        // The provider's bytes; Robolectric's file descriptors need JVM flags the build does not set.
        shadowOf(home.contentResolver).registerInputStreamSupplier(uri) { file.inputStream() }
        // Delivers RESULT_OK with the content URI as the data, the shape of a real picker's
        // answer.
        shadowOf(home).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(uri))
    }

    /**
     * Goes through the add button, the camera sheet's create-folder entry and the name sheet. It
     * does not wait for the result, so callers wrap it in relisted or wait for a toast.
     */
    private fun createFolder(home: HomeScreen, name: String) {
        top(home).findViewById<View>(R.id.add).performClick()
        sheet(home, CameraBottomDialogFragment::class.java).findViewById<View>(R.id.tvCreateFolder).performClick()
        val sheet = sheet(home, FolderCreationDialogFragment::class.java)
        sheet.findViewById<EditText>(R.id.etFolderName).setText(name)
        sheet.findViewById<View>(R.id.btDone).performClick()
    }

    @Test
    fun rootListsTheUsersFoldersAndKeepsTheirRules() {
        val home = documents()
        // Root rows carry only the two folder names, with no time text.
        assertEquals(listOf("Shared Document", "My Documents"), rows(home))
        // The admin's rules list grants all three actions.
        assertEquals(listOf("upload", "delete", "create"), home.rulesList)
    }

    @Test
    fun folderListsFoldersThenFilesWithCrumbsAndBack() {
        val home = documents()
        open(home, "Shared Document")
        assertEquals(sharedRows, rows(home))
        open(home, "Policies")
        assertEquals(listOf("2024", day0, "leave-policy.txt", day0), rows(home))
        open(home, "2024")
        assertEquals(listOf("holidays-2024.txt", day0), rows(home))
        // A lambda, so each call reads the crumbs of whatever level is deepest at that moment.
        val crumbs = { top(home).findViewById<RecyclerView>(R.id.folderRecyclerView) }
        assertEquals(3, crumbs().childCount)
        // Three crumb views are attached, but their texts give the single path Policies/2024.
        assertEquals(listOf("Policies/2024"), texts(crumbs()))
        assertEquals(listOf("Shared_Document", "Shared_Document/Policies", "Shared_Document/Policies/2024"), paths(home))

        // The header's back arrow pops one level, here from depth 3 to 2, and drops the last path.
        docs(home)!!.requireView().findViewById<View>(R.id.ivLeft).performClick()
        waitFor { levels(home).size == 2 }
        assertEquals(listOf("2024", day0, "leave-policy.txt", day0), rows(home))
        assertEquals(listOf("Shared_Document", "Shared_Document/Policies"), paths(home))
        // A full down-and-up of the back key pops another level, as the arrow did.
        home.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        home.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
        waitFor { levels(home).size == 1 }
        assertEquals(sharedRows, rows(home))
        assertEquals(listOf("Shared_Document"), paths(home))

        open(home, "Policies")
        // Tapping the first crumb goes from Policies back to the Shared Document level.
        crumbs().getChildAt(0).performClick()
        // The tap empties the list at once, then the listing fills it.
        waitFor { rows(home) == sharedRows }
        assertEquals(listOf("Shared_Document"), paths(home))
    }

    @Test
    fun searchFindsUnderTheOpenFolderAndClearingRelists() {
        val home = documents()
        open(home, "Shared Document")
        open(home, "Policies")
        val search = top(home).findViewById<EditText>(R.id.etSearch)
        search.setText("txt")
        // The done action submits the query. The results include holidays-2024.txt from the 2024
        // subfolder, so the search reaches below the open folder.
        relisted(home) { search.onEditorAction(EditorInfo.IME_ACTION_DONE) }
        assertEquals(listOf("holidays-2024.txt", "leave-policy.txt"), names(home))
        // Clearing the field alone relists the folder; no done action is needed.
        relisted(home) { search.setText("") }
        assertEquals(listOf("2024", day0, "leave-policy.txt", day0), rows(home))
    }

    @Test
    fun addButtonCreatesAFolder() {
        val home = documents()
        open(home, "My Documents")
        relisted(home) { createFolder(home, "Reports") }
        assertEquals("Folder created successfully", toast())
        // The new folder is listed before the existing file, in folders-then-files order.
        assertEquals(listOf("Reports", "notes.txt"), names(home))
    }

    @Test
    fun addButtonUploadsAPickedFile() {
        val home = documents()
        open(home, "My Documents")
        top(home).findViewById<View>(R.id.add).performClick()
        sheet(home, CameraBottomDialogFragment::class.java).findViewById<View>(R.id.tvOpen).performClick()
        relisted(home) { pickFile(home, "report.txt", "Q3 figures\n") }
        assertEquals(listOf("notes.txt", "report.txt"), names(home))
        // The adapter entry for the uploaded file carries a server URL. Reading it back shows that
        // the picked file's bytes reached the server.
        val sent = (list(home).adapter as DocInnerFolderAdapter).getData().map { it as DirectoryList }.first { it.filename == "report.txt" }
        assertEquals("Q3 figures\n", URL(sent.path).readText())
    }

    @Test
    fun rowMenuOpensShowsInfoAndDeletes() {
        val home = documents()
        open(home, "Shared Document")
        val sheet = menu(home, "Forms")
        // For the Forms folder, the sheet's visible texts are exactly the name and these five
        // actions, in this order.
        assertEquals(listOf("Forms", "Open", "Copy", "Share", "Info", "Delete"), texts(sheet))
        sheet.findViewById<View>(R.id.tvInfo).performClick()
        val info = texts(sheet(home, InfoBottomDialogFragment::class.java))
        // The Info sheet lists the name, the item count and the time among its texts.
        assertTrue(info.containsAll(listOf("Forms", "1 item", day0)))

        // Open in the sheet enters the folder just as tapping its row does.
        menu(home, "Forms").findViewById<View>(R.id.tvOpen).performClick()
        waitFor { levels(home).size == 2 && list(home).childCount > 0 }
        assertEquals(listOf("expense-form.txt"), names(home))
        relisted(home) {
            // Deleting asks for confirmation, and the latest dialog's positive button confirms it.
            menu(home, "expense-form.txt").findViewById<View>(R.id.tvDelete).performClick()
            (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        }
        assertEquals("File deleted successfully", toast())
        // Once its only file is deleted, the level shows no rows.
        assertEquals(emptyList<String>(), rows(home))

        docs(home)!!.requireView().findViewById<View>(R.id.ivLeft).performClick()
        waitFor { levels(home).size == 1 }
        relisted(home) {
            menu(home, "Policies").findViewById<View>(R.id.tvDelete).performClick()
            (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        }
        assertEquals("Folder deleted successfully", toast())
        // Deleting Policies leaves the other two entries listed.
        assertEquals(listOf("Forms", "logo.png"), names(home))
        // The name comes from the URL's last path segment, with the query string dropped.
        assertEquals("form.txt", FileUtils.getFileNameFromURL(server.baseUrl() + "files/form.txt?from=Shared_Document/Forms"))
    }

    @Test
    fun rowMenuUploadsIntoThatFolder() {
        val home = documents()
        open(home, "My Documents")
        relisted(home) { createFolder(home, "Reports") }
        // Upload from a row's menu targets that row's folder, Reports. Success is signalled by the
        // toast, and Reports is then opened to see the file.
        menu(home, "Reports").findViewById<View>(R.id.tvUpload).performClick()
        sheet(home, CameraBottomDialogFragment::class.java).findViewById<View>(R.id.tvOpen).performClick()
        pickFile(home, "report.txt", "Q3 figures\n")
        waitFor { toast() == "1 file(s) uploaded successfully" }
        open(home, "Reports")
        assertEquals(listOf("report.txt"), names(home))
    }

    @Test
    fun rowMenuDownloadSavesTheFileUnderDownloads() {
        val home = documents()
        open(home, "Shared Document")
        open(home, "Policies")
        menu(home, "leave-policy.txt").findViewById<View>(R.id.tvDownload).performClick()
        // Queries the Downloads collection by display name on every call. moveToFirst positions
        // the cursor so columns can be read, and callers close it with use.
        val saved = {
            home.contentResolver.query(MediaStore.Downloads.EXTERNAL_CONTENT_URI, null,
                "${MediaStore.Downloads.DISPLAY_NAME}=?", arrayOf("leave-policy.txt"), null)!!.apply { moveToFirst() }
        }
        // Waits for exactly one matching row whose IS_PENDING is 0, meaning the write has been
        // completed.
        waitFor { saved().use { it.count == 1 && it.getInt(it.getColumnIndexOrThrow(MediaStore.Downloads.IS_PENDING)) == 0 } }
        saved().use {
            // On this SDK, the file is stored under Download/Adapp.
            assertEquals("Download/Adapp", it.getString(it.getColumnIndexOrThrow(MediaStore.Downloads.RELATIVE_PATH)))
            val file = File(it.getString(it.getColumnIndexOrThrow(MediaStore.Downloads.DATA)))
            assertEquals("Leave policy: 25 days a year.\n", file.readText())
        }
    }

    @Test
    fun beforeScopedStorageDownloadsGoToTheAdappDownloadsFolderAndABrokenOneLeavesNothing() {
        val home = documents()
        open(home, "Shared Document")
        open(home, "Policies")
        // The real SDK_INT is saved here and restored in finally, so the reflection change cannot
        // carry over into later tests.
        val sdk = Build.VERSION.SDK_INT
        // As on a device, the public folders lie in the external storage, where FileProvider looks.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath())
        // Forcing API 28 sends downloads down the path that writes a plain file into public
        // Downloads.
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", Build.VERSION_CODES.P)
        try {
            // The file this path is expected to produce: adapp/leave-policy.txt under public
            // Downloads.
            val file = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "adapp/leave-policy.txt")
            // a server that drops the connection in the middle of the file
            val broken = ServerSocket(0, 1, InetAddress.getLoopbackAddress())
            // Reads the request, then promises 1000 bytes but sends only five before closing, so
            // the download fails part-way through the body.
            thread { broken.accept().use { it.getInputStream().read(ByteArray(4096)); it.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 1000\r\n\r\nLeave".toByteArray()) } }
            val crumbs = top(home).findViewById<View>(R.id.folderRecyclerView)
            FileUtils.downloadingFile(home, crumbs, DirectoryList("http://127.0.0.1:${broken.localPort}/leave-policy.txt", "leave-policy.txt"))
            // The test takes the crumbs view turning clickable again as the signal that the
            // download attempt is over.
            waitFor { crumbs.isClickable }
            broken.close()
            // The truncated download leaves no partial file behind.
            assertFalse(file.exists())

            // A normal download through the menu then writes the full text to the same place.
            menu(home, "leave-policy.txt").findViewById<View>(R.id.tvDownload).performClick()
            waitFor { crumbs.isClickable && file.exists() }
            assertEquals("Leave policy: 25 days a year.\n", file.readText())
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", sdk)
        }
    }

    @Test
    fun openingAFileShowsImagesInTheViewerAndOthersInTheWebOpener() {
        val home = documents()
        open(home, "Shared Document")
        // An image row opens a dialog that holds the pager viewer.
        row(home, "logo.png").performClick()
        assertTrue(ShadowDialog.getLatestDialog().findViewById<View>(R.id.pager) != null)
        open(home, "Policies")
        menu(home, "leave-policy.txt").findViewById<View>(R.id.tvOpen).performClick()
        // Other files start an activity. Building FileOpenerWeb from that intent shows the file
        // name in its header.
        val started = shadowOf(home).nextStartedActivity
        val web = Robolectric.buildActivity(FileOpenerWeb::class.java, started).setup().get()
        assertEquals("leave-policy.txt", web.findViewById<TextView>(R.id.tvHeader).text.toString())
    }

    @Test
    fun rulesDecideTheAddButtonAndTheSheetEntries() {
        val staff = documents("staff", "staff123")
        // The staff account holds only the upload rule.
        assertEquals(listOf("upload"), staff.rulesList)
        open(staff, "Shared Document")
        // In Shared Document the add button is hidden for staff; in My Documents it is shown.
        assertEquals(View.GONE, top(staff).findViewById<View>(R.id.add).visibility)
        // Pops the only open level, back to the root listing.
        staff.onBackPressed()
        waitFor { levels(staff).isEmpty() }
        open(staff, "My Documents")
        // The file sheet for staff has Download but no Delete.
        assertEquals(listOf("timesheet.txt", "Open", "Download", "Copy", "Share", "Info"), texts(menu(staff, "timesheet.txt")))
        val add = top(staff).findViewById<View>(R.id.add)
        assertEquals(View.VISIBLE, add.visibility)
        add.performClick()
        // Without "create" the picker choice opens at once, with no sheet.
        assertEquals("File", (ShadowDialog.getLatestDialog() as AlertDialog).listView.adapter.getItem(2))
        assertFalse(docs(staff)!!.childFragmentManager.fragments.any { it is CameraBottomDialogFragment })
    }

    @Test
    fun emptyOrTakenFolderNamesCreateNothing() {
        val home = documents()
        open(home, "My Documents")
        // With an empty name, the creation sheet is left open.
        createFolder(home, "")
        assertTrue(docs(home)!!.childFragmentManager.fragments.any { it is FolderCreationDialogFragment })
        relisted(home) { createFolder(home, "Reports") }
        // A second folder named Reports is refused with a toast, and the list still holds one.
        createFolder(home, "Reports")
        waitFor { toast() == "Folder already exists" }
        assertEquals(listOf("Reports", "notes.txt"), names(home))
    }

    @Test
    fun aFailedListingShowsItsMessage() {
        val home = documents()
        open(home, "Shared Document")
        // With the server stopped, the next listing fails. The toast carries the error, which
        // names the loopback address, and the new level shows no rows.
        server.stop()
        row(home, "Policies").performClick()
        waitFor { toast() != null }
        assertTrue(toast()!!.contains("127.0.0.1"))
        assertEquals(emptyList<String>(), rows(home))
    }
}
