package org.zalratra.adappmobile.ui.profile

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import java.io.File
import java.net.URL
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import org.zalratra.adappmobile.AppTestBase
import org.zalratra.adappmobile.R
import org.zalratra.adappmobile.preferences.UserInfo
import org.zalratra.adappmobile.ui.HomeScreen
import org.zalratra.adappmobile.ui.avatarLoaded

class ProfileTest : AppTestBase() {

    /** Opens the profile from the side bar header, as the user does; returns the request and the screen. */
    private fun openProfile(home: HomeScreen): Pair<Intent, ProfileScreen> {
        home.findViewById<View>(R.id.headerLay).performClick()
        val request = shadowOf(home).nextStartedActivityForResult.intent
        return request to Robolectric.buildActivity(ProfileScreen::class.java, request).setup().get()
    }

    private fun openEditor(profile: ProfileScreen): View {
        profile.findViewById<View>(R.id.btnUpdate).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        return profile.supportFragmentManager.findFragmentById(R.id.container).let {
            assertTrue(it is FragEditProfile)
            it!!.requireView()
        }
    }

    /** Back from the profile, and its result delivered to HomeScreen as Android would. */
    private fun closeProfile(home: HomeScreen, request: Intent, profile: ProfileScreen) {
        profile.findViewById<View>(R.id.ivLeft).performClick()
        assertTrue(profile.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(profile).resultCode)
        shadowOf(home).receiveResult(request, shadowOf(profile).resultCode, shadowOf(profile).resultIntent)
    }

    private fun text(a: Activity, id: Int) = a.findViewById<TextView>(id).text.toString()

    @Test
    fun editProfileSavesNewNameAndPasswordAndTheSideBarShowsIt() {
        val home = signIn()
        val (request, profile) = openProfile(home)
        assertEquals("Alice Admin", text(profile, R.id.tvName))
        assertEquals("admin", text(profile, R.id.tvUsername))
        waitFor { avatarLoaded(profile.findViewById(R.id.ivProfile)) }

        val edit = openEditor(profile)
        edit.findViewById<EditText>(R.id.name).setText("Alice Cooper")
        edit.findViewById<View>(R.id.tvGenPass).performClick()
        val password = edit.findViewById<EditText>(R.id.password).text.toString()
        assertTrue(password.matches(Regex("[A-Za-z0-9]{10}")))
        edit.findViewById<View>(R.id.btnUpdate).performClick()
        waitFor { profile.supportFragmentManager.backStackEntryCount == 0 }
        assertTrue(texts(profile).contains("Profile updated successfully"))
        assertEquals("Alice Cooper", text(profile, R.id.tvName))
        val u = UserInfo.getInstance(app())
        assertEquals("Alice Cooper" to password, u.displayName to u.password)

        closeProfile(home, request, profile)
        assertEquals("Alice Cooper", text(home, R.id.tvName))
    }

    @Test
    fun editProfileRefusesEmptyNameAndShowsServerRefusal() {
        val (_, profile) = openProfile(signIn())
        val edit = openEditor(profile)
        val save = edit.findViewById<TextView>(R.id.btnUpdate)
        edit.findViewById<EditText>(R.id.name).setText("  ")
        save.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(texts(profile).contains(profile.getString(R.string.display_name_required)))
        assertEquals(profile.getString(R.string.save), save.text.toString())

        UserInfo.getInstance(app()).authToken("expired")
        edit.findViewById<EditText>(R.id.name).setText("Alice Cooper")
        save.performClick()
        waitFor { texts(profile).contains("Invalid or expired token") }
        assertTrue(save.isClickable)
        assertEquals(profile.getString(R.string.save), save.text.toString())
        assertEquals("Alice Admin", UserInfo.getInstance(app()).displayName)
    }

    @Test
    fun changingThePictureUploadsItAndShowsTheNewAvatar() {
        val home = signIn("staff", "staff123")
        val (request, profile) = openProfile(home)
        assertFalse(avatarLoaded(profile.findViewById(R.id.ivProfile)))
        // A gallery app that can answer the picker's chooser, as on a device.
        shadowOf(app().packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_CHOOSER),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "gallery"; name = "Pick" } })

        profile.findViewById<View>(R.id.ivCamera).performClick()
        val picker = shadowOf(profile).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_CHOOSER, picker.action)
        val image = File(app().filesDir, "picked.png")
        image.writeBytes(URL(server.baseUrl() + "uploads/avatars/1/avatar.png").readBytes())
        shadowOf(profile).receiveResult(picker, Activity.RESULT_OK, Intent().setData(Uri.fromFile(image)))

        val u = UserInfo.getInstance(app())
        waitFor { u.avatar().startsWith(server.baseUrl() + "uploads/avatars/2/") }
        assertEquals("Profile picture updated successfully",
            ShadowToast.getLatestToast().view!!.findViewById<TextView>(R.id.tvMsg).text.toString())
        waitFor { avatarLoaded(profile.findViewById(R.id.ivProfile)) }

        closeProfile(home, request, profile)
        waitFor { avatarLoaded(home.findViewById(R.id.ivAvatar)) }
    }
}
