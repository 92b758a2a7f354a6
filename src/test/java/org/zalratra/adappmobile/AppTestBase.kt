package org.zalratra.adappmobile

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.FileProvider
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import org.robolectric.RuntimeEnvironment
import com.google.firebase.FirebaseApp
import io.paperdb.Paper
import kotlinx.coroutines.Job
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.android.controller.ActivityController
import org.zalratra.adappmobile.preferences.UserInfo
import org.zalratra.adappmobile.ui.HomeScreen
import org.zalratra.adappmobile.ui.home.HomeViewModel
import java.net.HttpURLConnection
import java.net.URL
import stubserver.StubServer

/** Runs the server stand-in and points the app at it, as the host (Android + the real server) would. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTestBase {
    lateinit var server: StubServer

    @Before
    fun startServer() {
        // Each test is a fresh app process: drop the singletons that the previous test's app filled.
        UserInfo::class.java.getDeclaredField("userInfo").apply { isAccessible = true }.set(null, null)
        (Paper::class.java.getDeclaredField("mBookMap").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        server = StubServer.start(0)
        System.setProperty("adapp.base_url", server.baseUrl())
        // On a device FirebaseInitProvider does this at start; Robolectric starts no providers.
        if (FirebaseApp.getApps(app()).isEmpty()) FirebaseApp.initializeApp(app())
    }

    @After
    fun stopServer() {
        server.stop()
        System.clearProperty("adapp.base_url")
    }

    fun app(): AdapApplication = RuntimeEnvironment.getApplication() as AdapApplication

    /** Runs the main looper until [done] holds, while the app's network calls finish on their threads. */
    fun waitFor(timeoutMs: Long = 10_000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(20)
        }
    }

    fun launchHome(): ActivityController<HomeScreen> =
        Robolectric.buildActivity(HomeScreen::class.java).setup()

    /** Signs in through the login screen and returns the HomeScreen that the app restarts into. */
    fun signIn(user: String = "admin", password: String = "admin123"): HomeScreen {
        val login = launchHome().get()
        login.findViewById<EditText>(R.id.username).setText(user)
        login.findViewById<EditText>(R.id.password).setText(password)
        login.findViewById<View>(R.id.mLogin).performClick()
        waitFor { UserInfo.getInstance(app()).userID != 0 }
        val restart = shadowOf(login).nextStartedActivity
        return Robolectric.buildActivity(HomeScreen::class.java, restart).setup().get()
    }

    /**
     * Scrolls the Posts tab to its end, a page at a time, until the empty last page has come. It scrolls only
     * when no load runs and the last result is shown: a new load cancels the running one, and a result posted
     * before the last one is shown replaces it.
     */
    fun settle(home: HomeScreen) {
        val tab = home.supportFragmentManager.fragments[0].childFragmentManager.fragments[0]
        val vm = ViewModelProvider(tab)[HomeViewModel::class.java]
        val job = HomeViewModel::class.java.getDeclaredField("job").apply { isAccessible = true }
        fun loading() = (job.get(vm) as Job?)?.isActive == true
        waitFor {
            if (loading()) return@waitFor false
            shadowOf(Looper.getMainLooper()).idle()
            val page = tab.childFragmentManager.findFragmentByTag("f0")!!.requireView()
            val list = page.findViewById<RecyclerView>(R.id.mRecyclerView)
            val done = !loading() && !vm.canLoadMore && !page.findViewById<SwipeRefreshLayout>(R.id.mSwipeRefresh).isRefreshing &&
                page.findViewById<View>(R.id.downLoader).visibility == View.GONE
            if (!done && !loading()) list.scrollToPosition(list.adapter!!.itemCount - 1)
            done
        }
    }

    /** The device's link to the network, up or down. */
    fun online(on: Boolean) {
        val cm = app().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        shadowOf(cm).setActiveNetworkInfo(if (on) ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
            ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) else ShadowNetworkInfo.newInstance(
            NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, false, NetworkInfo.State.DISCONNECTED))
    }

    /** An admin on another device posting to staff through the server. */
    fun postElsewhere(content: String) {
        fun call(name: String, form: String): String {
            val c = URL(server.baseUrl() + "wp-json/axxiem/" + name).openConnection() as HttpURLConnection
            c.requestMethod = "POST"
            c.doOutput = true
            c.outputStream.use { it.write(form.toByteArray()) }
            return c.inputStream.bufferedReader().readText()
        }
        val token = Regex("\"token\":\"(\\w+)\"").find(call("login", "data[username]=admin&data[password]=admin123"))!!.groupValues[1]
        call("create-notice", "user_id=1&token=$token&sent_to=staff&content=$content")
    }

    /** Every text shown in the view tree under [v]. */
    fun texts(v: View): List<String> = when {
        v.visibility != View.VISIBLE -> emptyList()
        v is TextView -> listOf(v.text.ifEmpty { v.hint ?: "" }.toString())
        v is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    fun texts(a: Activity): List<String> = texts(a.window.decorView)
}
