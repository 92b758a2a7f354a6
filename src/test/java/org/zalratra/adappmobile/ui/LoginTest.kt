/*
 * Drives the login screen against the stub server: sign-in, refusals for a wrong password and
 * empty fields, the forgot-password flow, and the offline case. Two helpers shared with other
 * tests run the FCM topic service the app started. They also tell when Glide has replaced the
 * avatar placeholder.
 */
package org.zalratra.adappmobile.ui

import android.content.Context
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import java.time.Duration
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowLegacyBitmap
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowLooper
import org.zalratra.adappmobile.AppTestBase
import org.zalratra.adappmobile.R
import org.zalratra.adappmobile.common.AppConstants
import org.zalratra.adappmobile.notification.FCMSubscribeService
import org.zalratra.adappmobile.preferences.UserInfo
import org.zalratra.adappmobile.ui.forgot.FragForgot
import org.zalratra.adappmobile.ui.login.FragLogin

/** Runs the FCM service on the intent the app started, as Android would, and returns the topic calls it logged. */
fun AppTestBase.runTopicService(): List<String> {
    // Takes the next service intent the app started; it must target FCMSubscribeService, so any
    // other pending start fails this check.
    val intent = shadowOf(app()).nextStartedService
    assertEquals(FCMSubscribeService::class.java.name, intent.component!!.className)
    // Clearing the log first keeps only this run's topic lines.
    ShadowLog.clear()
    Robolectric.buildService(FCMSubscribeService::class.java, intent).create().startCommand(0, 1)
    // The filter matches both subscribing== and unsubscribing== lines, so one helper serves both
    // sign-in and sign-out.
    val topics = { ShadowLog.getLogsForTag("com.sampleapp").map { it.msg }.filter { it.contains("subscribing==") } }
    // Waits for at least two lines, one for each topic the tests expect: ADAPP_ALL and
    // ADAPP_ADMIN.
    waitFor { topics().size >= 2 }
    return topics()
}

/** True once Glide has put a loaded picture (not the avatar8 placeholder) into [iv]. */
fun avatarLoaded(iv: ImageView): Boolean {
    ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS) // lets Glide measure the view
    // Anything other than a bitmap drawable, including no drawable, counts as not loaded yet.
    val bmp = (iv.drawable as? BitmapDrawable)?.bitmap ?: return false
    // The legacy bitmap shadow's description names the resource it came from, which tells the
    // placeholder from a loaded picture.
    return !Shadow.extract<ShadowLegacyBitmap>(bmp).description.contains("avatar8")
}

class LoginTest : AppTestBase() {

    /**
     * Fills both fields and taps the login button, as a user would; the result arrives
     * asynchronously.
     */
    private fun type(a: HomeScreen, user: String, password: String) {
        a.findViewById<EditText>(R.id.username).setText(user)
        a.findViewById<EditText>(R.id.password).setText(password)
        a.findViewById<View>(R.id.mLogin).performClick()
    }

    @Test
    fun startsSignedOutOnTheLoginScreen() {
        val home = launchHome().get()
        assertTrue(home.supportFragmentManager.findFragmentByTag(AppConstants.login) is FragLogin)
        assertEquals(View.VISIBLE, home.findViewById<View>(R.id.mLogin).visibility)
        val drawer = home.findViewById<DrawerLayout>(R.id.drawerLayout)
        // Signed out, the drawer stays locked closed and the bottom navigation is not in the
        // layout at all.
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, drawer.getDrawerLockMode(GravityCompat.START))
        assertNull(home.findViewById<View>(R.id.nav_view))
    }

    @Test
    fun signInStoresTheUserSubscribesTopicsAndRestartsSignedIn() {
        val home = signIn("admin", "admin123")
        val u = UserInfo.getInstance(app())
        // The admin's fields from the stub server's reply are stored, along with the typed
        // password.
        assertEquals(listOf(1, "admin", "Alice Admin", "admin@example.org", "admin", "admin123"),
            listOf(u.userID, u.userName, u.displayName, u.email, u.role, u.password))
        assertTrue(u.authToken().length > 10)
        assertEquals(server.baseUrl() + "uploads/avatars/1/avatar.png", u.avatar())
        // Sign-in starts the topic service, which subscribes both topics in this order.
        assertEquals(listOf("subscribing==========ADAPP_ALL", "subscribing==========ADAPP_ADMIN"), runTopicService())

        assertEquals(View.VISIBLE, home.findViewById<View>(R.id.nav_view).visibility)
        assertEquals("Alice Admin", home.findViewById<TextView>(R.id.tvName).text.toString())
        // Waits for Glide to load the stored avatar URL into the header.
        waitFor { avatarLoaded(home.findViewById(R.id.ivAvatar)) }
    }

    @Test
    fun signInRefusesWrongPasswordAndEmptyFields() {
        val home = launchHome().get()
        type(home, "admin", "wrong")
        // The server's refusal appears as the dialog text, the user stays unset and the button is
        // restored.
        waitFor { texts(home).contains("Invalid username or password") }
        assertEquals(0, UserInfo.getInstance(app()).userID)
        assertTrue(home.findViewById<View>(R.id.mLogin).isClickable)
        assertEquals(home.getString(R.string.login), home.findViewById<TextView>(R.id.mLogin).text.toString())

        // Empty fields stop before any request: the button keeps its login text and no activity
        // starts.
        type(home, "", "admin123")
        assertEquals(home.getString(R.string.username_required), home.findViewById<EditText>(R.id.username).error)
        type(home, "admin", "")
        assertEquals(home.getString(R.string.password_required), home.findViewById<EditText>(R.id.password).error)
        assertEquals(home.getString(R.string.login), home.findViewById<TextView>(R.id.mLogin).text.toString())
        assertNull(shadowOf(home).nextStartedActivity)
    }

    @Test
    fun forgotPasswordSendsTheResetAndReturnsToLogin() {
        val home = launchHome().get()
        home.findViewById<View>(R.id.tvForgot).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val fm = home.supportFragmentManager
        assertTrue(fm.findFragmentByTag(AppConstants.forgot) is FragForgot)
        // The forgot screen is the first back stack entry, named with its tag.
        assertEquals(AppConstants.forgot, fm.getBackStackEntryAt(0).name)

        val forgot = fm.findFragmentByTag(AppConstants.forgot)!!.requireView()
        forgot.findViewById<EditText>(R.id.username).setText("staff")
        forgot.findViewById<View>(R.id.mForgot).performClick()
        // A successful reset removes FragForgot and leaves the login screen visible with the
        // server's message.
        waitFor { fm.findFragmentByTag(AppConstants.forgot) == null }
        assertTrue(texts(home).contains("A password reset email has been sent to staff@example.org"))
        assertTrue(fm.findFragmentByTag(AppConstants.login)!!.isVisible)
    }

    @Test
    fun forgotPasswordRefusesUnknownUserAndEmptyField() {
        val home = launchHome().get()
        home.findViewById<View>(R.id.tvForgot).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val forgot = home.supportFragmentManager.findFragmentByTag(AppConstants.forgot)!!.requireView()
        val name = forgot.findViewById<EditText>(R.id.username)
        val button = forgot.findViewById<TextView>(R.id.mForgot)

        name.setText("nobody")
        button.performClick()
        waitFor { texts(home).contains("No account found with that username or email") }
        assertTrue(button.isClickable)
        assertEquals(home.getString(R.string.get_new_password), button.text.toString())

        // A name of only spaces is refused like an empty one, and the button keeps its text, so no
        // request started.
        name.setText("   ")
        button.performClick()
        assertEquals(home.getString(R.string.username_required), name.error)
        assertEquals(home.getString(R.string.get_new_password), button.text.toString())
    }

    @Test
    fun offlineShowsNoInternetInsteadOfARequest() {
        val first = launchHome()
        val home = first.get()
        val cm = app().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // With no active network, Connectivity reports none and the tap shows the dialog instead
        // of sending.
        shadowOf(cm).setActiveNetworkInfo(null)
        val offline = home.getString(R.string.no_internet_connection)

        type(home, "admin", "admin123")
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(texts(home).contains(offline))
        assertEquals(home.getString(R.string.login), home.findViewById<TextView>(R.id.mLogin).text.toString())
        assertEquals(0, UserInfo.getInstance(app()).userID)
        // The first activity is torn down before a second one checks the offline bar.
        first.pause().stop().destroy()

        // A network change broadcast brings up BaseActivity's offline bar on a screen that showed nothing.
        val other = launchHome().get()
        assertFalse(texts(other).contains(offline))
        app().sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        // Each round advances the main looper by 100 ms so that delayed work from the broadcast
        // can run before the check.
        waitFor { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); texts(other).contains(offline) }
    }
}
