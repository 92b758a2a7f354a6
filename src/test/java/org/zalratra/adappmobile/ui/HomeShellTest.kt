/*
 * Exercises the signed-in shell and the login screen's back handling: the side bar and its header,
 * the double-back exit, and sign-out. The current tab is read from the NavHostFragment's primary
 * navigation fragment. The main looper is idled first so that pending fragment transactions have
 * run.
 */
package org.zalratra.adappmobile.ui

import android.content.Intent
import android.os.Looper
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import org.zalratra.adappmobile.AppTestBase
import org.zalratra.adappmobile.R
import org.zalratra.adappmobile.ServerConfig
import org.zalratra.adappmobile.common.AppConstants
import org.zalratra.adappmobile.preferences.UserInfo
import org.zalratra.adappmobile.ui.documents.FragDocuments
import org.zalratra.adappmobile.ui.events.FragEvents
import org.zalratra.adappmobile.ui.home.FragHome
import org.zalratra.adappmobile.ui.login.FragLogin
import org.zalratra.adappmobile.ui.profile.ProfileScreen
import org.zalratra.adappmobile.ui.web.FragWeb

class HomeShellTest : AppTestBase() {

    private fun tab(home: HomeScreen): Fragment {
        shadowOf(Looper.getMainLooper()).idle()
        val host = home.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        return host.childFragmentManager.primaryNavigationFragment!!
    }

    /**
     * Clicks a side-bar entry by view id and returns the tab that is then current.
     */
    private fun side(home: HomeScreen, id: Int): Fragment {
        home.findViewById<View>(id).performClick()
        return tab(home)
    }

    /**
     * The app's toasts use a custom view, so the text is read from its tvMsg field; null if no
     * toast has shown.
     */
    private fun toast(): String? =
        ShadowToast.getLatestToast()?.view?.findViewById<TextView>(R.id.tvMsg)?.text?.toString()

    @Test
    fun sideBarSelectsTheTabsAndItsHeaderOpensTheProfile() {
        val home = signIn()
        val nav = home.findViewById<BottomNavigationView>(R.id.nav_view)
        assertTrue(tab(home) is FragHome)

        assertTrue(side(home, R.id.tvDocuments) is FragDocuments)
        // The side bar and the bottom navigation move together: picking Documents also selects its
        // bottom item.
        assertEquals(R.id.documents, nav.selectedItemId)
        val events = side(home, R.id.tvEvents)
        assertTrue(events is FragEvents)
        // The Events and Web tabs load their pages from ServerConfig into their WebView.
        assertEquals(ServerConfig.INSTANCE.event_tab_url,
            shadowOf(events.requireView().findViewById<WebView>(R.id.mWebView)).lastLoadedUrl)
        val web = side(home, R.id.tvWeb)
        assertTrue(web is FragWeb)
        assertEquals(ServerConfig.INSTANCE.web_tab_url,
            shadowOf(web.requireView().findViewById<WebView>(R.id.mWebView)).lastLoadedUrl)
        // The Web tab's WebView refuses http content on an https page.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.requireView().findViewById<WebView>(R.id.mWebView).settings.mixedContentMode)
        assertTrue(side(home, R.id.tvHome) is FragHome)
        assertEquals(R.id.home, nav.selectedItemId)

        // The side-bar header opens ProfileScreen for a result, not as a plain start.
        home.findViewById<View>(R.id.headerLay).performClick()
        assertEquals(ProfileScreen::class.java.name,
            shadowOf(home).nextStartedActivityForResult.intent.component!!.className)
    }

    @Test
    fun backOnARootTabAsksAgainAndASecondBackWithinTwoSecondsCloses() {
        val home = signIn()
        // The first Back only shows the toast and keeps the activity open.
        home.onBackPressed()
        assertEquals("Press again to close app", toast())
        assertFalse(home.isFinishing)

        // Idling 2.1 s runs past the two-second window, so the next Back counts as a first press
        // again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100))
        ShadowToast.reset()
        home.onBackPressed()
        assertEquals("Press again to close app", toast())
        assertFalse(home.isFinishing)
        // This press comes within the window of the one before, so the activity finishes.
        home.onBackPressed()
        assertTrue(home.isFinishing)
    }

    @Test
    fun backOnTheLoginScreenClosesForgotThenTheApp() {
        val home = launchHome().get()
        home.findViewById<View>(R.id.tvForgot).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The first Back pops FragForgot from the back stack without closing the app.
        home.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(home.supportFragmentManager.findFragmentByTag(AppConstants.forgot) == null)
        assertFalse(home.isFinishing)
        // With nothing left on the back stack, Back on login ends the activity.
        home.onBackPressed()
        assertTrue(home.isFinishing)
    }

    @Test
    fun signOutUnsubscribesClearsTheUserAndReturnsToLogin() {
        val home = signIn()
        // Drops the subscribe service started at sign-in, so runTopicService below reads the
        // unsubscribe one.
        shadowOf(app()).clearStartedServices()
        val u = UserInfo.getInstance(app())
        val token = u.authToken()
        // With a token the server rejects, sign-out fails, shows the server's message and
        // re-enables the button for another try.
        u.authToken("expired")
        home.findViewById<View>(R.id.tvLogout).performClick()
        waitFor { toast() == "Invalid or expired token" }
        assertTrue(home.findViewById<View>(R.id.tvLogout).isClickable)
        // Restoring the real token lets the second sign-out succeed, which resets userID to 0.
        u.authToken(token)
        home.findViewById<View>(R.id.tvLogout).performClick()
        waitFor { u.userID == 0 }
        assertEquals(listOf("unsubscribing==========ADAPP_ALL", "unsubscribing==========ADAPP_ADMIN"), runTopicService())
        // The token, role, display name and avatar read back as empty strings after sign-out.
        assertEquals(listOf("", "", "", ""), listOf(u.authToken(), u.role, u.displayName, u.avatar()))

        val restart = shadowOf(home).nextStartedActivity
        // Sign-out restarts the task with the same flags as sign-in, and the new HomeScreen shows
        // FragLogin.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK, restart.flags)
        assertTrue(home.isFinishing)
        val again = Robolectric.buildActivity(HomeScreen::class.java, restart).setup().get()
        assertTrue(again.supportFragmentManager.findFragmentByTag(AppConstants.login) is FragLogin)
    }
}
