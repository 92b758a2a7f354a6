/*
 * Gives every screen that extends it a shared setup and a set of helpers. On creation it sets up
 * the font, user-info and size singletons, installs a crash handler and builds a connectivity
 * receiver. The receiver is registered in onStart and removed in onStop, and its broadcasts are
 * debounced on the main-thread handler before onNetWorkChange shows or clears a red no-internet
 * banner. Styled snackbars come in three kinds, each kept in its own field, so a new one replaces
 * only one of the same kind. Permission checks store one listener that onRequestPermissionsResult
 * answers later, and activity results flow through a single launcher that carries the last request
 * code.
 */
package org.zalratra.adappmobile.ui

import android.Manifest
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.provider.Settings
import android.util.TypedValue
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

import com.google.android.material.snackbar.Snackbar

import org.zalratra.adappmobile.NetworkChangeReceiver
import org.zalratra.adappmobile.R
import org.zalratra.adappmobile.dialog.ShowDialog
import org.zalratra.adappmobile.font.CustomTypeFace
import org.zalratra.adappmobile.font.Sizes
import org.zalratra.adappmobile.networkoperations.Connectivity
import org.zalratra.adappmobile.preferences.UserInfo
import org.zalratra.adappmobile.utils.SuspendKeyPad
import org.zalratra.adappmobile.utils.TopExceptionHandler

abstract class BaseActivity : AppCompatActivity() {

    /**
     * Set first in onCreate because the dialogs, permission checks and connectivity check use it
     * as their context; reading it before onCreate throws.
     */
    lateinit var mActivity: Context

    /**
     * Separate holders for error messages, the no-internet banner and the update banner. Showing
     * one kind dismisses only a visible message of the same kind, so an error can appear without
     * removing an indefinite banner.
     */
    private var snackbar: Snackbar? = null
    private var netWorkChange: Snackbar? = null
    private var updateSnackbar: Snackbar? = null

    private var mConnectivityReceiver: NetworkChangeReceiver? = null
    private var isForeground = false

    private var permissionListener: PermissionListener? = null

    /**
     * False between disableEvents and enableEvents; while false, back presses are ignored.
     */
    private var isEventEnabled = true

    /**
     * Main-looper handler that runs the debounced connectivity checks; each check clears every
     * pending post on it, including any a subclass added.
     */
    var handler: Handler? = null

    /**
     * Starts at creation time and is refreshed each time the no-internet banner is shown.
     */
    private var mLastTimeNoInternet: Long = System.currentTimeMillis()

    /**
     * Null until registerForActivityResult() runs; launchActivity does nothing while it is null.
     */
    private var startForResultLauncher: ActivityResultLauncher<Intent>? = null
    /**
     * Code from the latest launchActivity call, handed back with the result. One field serves
     * every launch, so only the most recent code is kept; it starts at 1.
     */
    private var requestCode = 1

    lateinit var userInfo: UserInfo

    /**
     * Subclasses must call super.onCreate before using any helper here, since mActivity, userInfo
     * and the shared size are lateinit and are set only in this method.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mActivity = this
        CustomTypeFace.createInstance(applicationContext)
        userInfo = UserInfo.getInstance(applicationContext)
        // The default handler is process-wide, so each created activity replaces the previous one
        // with a handler built on itself.
        Thread.setDefaultUncaughtExceptionHandler(TopExceptionHandler(this))
        // A failure here is swallowed, which leaves the handler or the receiver unset.
        try {
            handler = Handler(mainLooper)
            setConnectivityChangeCheck()
        } catch (e: Exception) {
        }
        // Recomputed from this activity's display metrics on every creation and shared through the
        // companion object.
        size = Sizes.getInstance(resources.displayMetrics)
    }

    /**
     * Callback for the permission checks. It receives true only when every requested permission
     * was granted, and false when the request was denied or came back empty.
     */
    interface PermissionListener {
        fun result(success: Boolean)
    }

    /**
     * Shows a five-second message anchored to the given view, green on success and dark red
     * otherwise. A null view makes the !! throw; that error and any other is caught and printed,
     * so nothing appears.
     */
    fun showError(view: View?, success: Boolean, message: Int) {
        try {
            if (snackbar != null && snackbar!!.isShown) snackbar!!.dismiss()
            // 5000 is a custom duration in milliseconds rather than one of the LENGTH constants.
            snackbar = Snackbar.make(view!!, message, 5000)
            val sbView = snackbar!!.view
            sbView.setBackgroundColor(if (success) Color.parseColor("#3bb162") else Color.parseColor("#CC0001"))
            val textView = sbView.findViewById<TextView>(R.id.snackbar_text)
            textView.setTextColor(Color.WHITE)
            // Text size comes from the _13sdp dimension and is given in pixels, so it is not
            // scaled a second time.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen._13sdp))
            textView.setTypeface(CustomTypeFace.Poppins_Regular)
            textView.maxLines = 5
            textView.gravity = Gravity.CENTER
            snackbar!!.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Same as the resource-id version, but it takes a string and uses a lighter red for failure. A
     * null message throws at the !! and is caught like any other error.
     */
    fun showError(view: View?, success: Boolean, message: String?) {
        try {
            if (snackbar != null && snackbar!!.isShown) snackbar!!.dismiss()
            snackbar = Snackbar.make(view!!, message!!, 5000)
            val sbView = snackbar!!.view
            sbView.setBackgroundColor(if (success) Color.parseColor("#3bb162") else Color.parseColor("#ff6666"))
            val textView = sbView.findViewById<TextView>(R.id.snackbar_text)
            textView.setTextColor(Color.WHITE)
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen._13sdp))
            textView.setTypeface(CustomTypeFace.Poppins_Regular)
            textView.maxLines = 5
            textView.gravity = Gravity.CENTER
            snackbar!!.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Anchors to the first child of the content view, so the caller passes no view. The optional
     * callback lets the caller react when the message is shown or dismissed. Uses the lighter
     * failure red.
     */
    fun showError(success: Boolean, message: String?, calback: Snackbar.Callback?) {
        try {
            if (snackbar != null && snackbar!!.isShown) snackbar!!.dismiss()
            snackbar = Snackbar.make((findViewById<View>(android.R.id.content) as ViewGroup).getChildAt(0), message!!, 5000)
            val sbView = snackbar!!.view
            sbView.setBackgroundColor(if (success) Color.parseColor("#3bb162") else Color.parseColor("#ff6666"))
            val textView = sbView.findViewById<TextView>(R.id.snackbar_text)
            textView.setTextColor(Color.WHITE)
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen._13sdp))
            textView.setTypeface(CustomTypeFace.Poppins_Regular)
            textView.maxLines = 5
            textView.gravity = Gravity.CENTER
            if (calback != null) snackbar!!.addCallback(calback)
            snackbar!!.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Resource-id twin of the method above, using the dark red for failure.
     */
    fun showError(success: Boolean, message: Int, calback: Snackbar.Callback?) {
        try {
            if (snackbar != null && snackbar!!.isShown) snackbar!!.dismiss()
            snackbar = Snackbar.make((findViewById<View>(android.R.id.content) as ViewGroup).getChildAt(0), message, 5000)
            val sbView = snackbar!!.view
            sbView.setBackgroundColor(if (success) Color.parseColor("#3bb162") else Color.parseColor("#CC0001"))
            val textView = sbView.findViewById<TextView>(R.id.snackbar_text)
            textView.setTextColor(Color.WHITE)
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen._13sdp))
            textView.setTypeface(CustomTypeFace.Poppins_Regular)
            textView.maxLines = 5
            textView.gravity = Gravity.CENTER
            if (calback != null) snackbar!!.addCallback(calback)
            snackbar!!.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Shows a green banner that stays until it is replaced or dismissed. Passing success as false
     * does nothing, and Java callers get a one-argument overload that defaults it to true.
     */
    @JvmOverloads
    fun updateSnackBar(message: Int, success: Boolean = true) {
        if (!success) return
        try {
            // Only a previous update banner is removed; error and network messages stay.
            if (updateSnackbar != null && updateSnackbar!!.isShown) updateSnackbar!!.dismiss()
            updateSnackbar = Snackbar.make((findViewById<View>(android.R.id.content) as ViewGroup).getChildAt(0), message, Snackbar.LENGTH_INDEFINITE)
            val sbView = updateSnackbar!!.view
            sbView.setBackgroundColor(Color.parseColor("#3bb162"))
            val textView = sbView.findViewById<TextView>(R.id.snackbar_text)
            textView.setTextColor(Color.WHITE)
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen._13sdp))
            textView.setTypeface(CustomTypeFace.Poppins_Regular)
            textView.maxLines = 5
            textView.gravity = Gravity.CENTER
            updateSnackbar!!.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Registration here is paired with the unregister in onStop, so connectivity changes are
     * handled only while the screen is visible.
     */
    override fun onStart() {
        super.onStart()
        isForeground = true
        registerReceiver(mConnectivityReceiver, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
        // The shared background flag is cleared by the first start of any screen.
        if (isBackground) isBackground = false
    }

    /**
     * The try keeps a failed unregister, for example when registration never happened, from
     * stopping super.onStop from running.
     */
    override fun onStop() {
        try {
            isForeground = false
            unregisterReceiver(mConnectivityReceiver)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        super.onStop()
    }

    /**
     * Each broadcast posts a check 500 ms later instead of acting at once. For example, broadcasts
     * at 0, 100 and 300 ms queue checks for 500, 600 and 800 ms; the first one runs, clears the
     * other two and reads the network state once.
     */
    protected fun setConnectivityChangeCheck() {
        mConnectivityReceiver = NetworkChangeReceiver { // call Connectivity change check method
            handler!!.postDelayed(object : Runnable {
                override fun run() {
                    // Drops the checks queued by later broadcasts; this one reads the current state.
                    handler!!.removeCallbacksAndMessages(null)
                    // The state is read when the check runs, not taken from the broadcast, so the
                    // banner matches the state after the burst settles.
                    onNetWorkChange(Connectivity.isNetworkAvailable(mActivity))
                }
            }, 500)
        }
    }


    /**
     * Any visible no-internet banner is dismissed first. A true argument therefore just clears it,
     * and a false one replaces it with a fresh indefinite banner that stays until the next change.
     */
    fun onNetWorkChange(connectedOrConnection: Boolean) {
        if (netWorkChange != null && netWorkChange!!.isShown) {
            netWorkChange!!.dismiss()
        }
        if (!connectedOrConnection) {
            try {
                mLastTimeNoInternet = System.currentTimeMillis()
                netWorkChange = Snackbar.make((findViewById<View>(android.R.id.content) as ViewGroup).getChildAt(0), getString(R.string.no_internet_connection), Snackbar.LENGTH_INDEFINITE)
                val sbView = netWorkChange!!.view
                sbView.setBackgroundColor(Color.parseColor("#CC0001"))
                val textView = sbView.findViewById<TextView>(R.id.snackbar_text)
                textView.setTextColor(Color.WHITE)
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen._13sdp))
                textView.setTypeface(CustomTypeFace.Poppins_Regular)
                textView.maxLines = 5
                textView.gravity = Gravity.CENTER
                netWorkChange!!.show()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Returns true when nothing needs asking, including on versions before M, and the listener is
     * not called in that case, so the caller must act on the return value. Returns false after
     * sending a request; the answer then arrives through the stored listener.
     */
    fun checkReadWritePermissions(listener: PermissionListener): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Only one listener is kept, and a later check of any kind replaces it.
            permissionListener = listener
            if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || checkSelfPermission(Manifest.permission.ACCESS_MEDIA_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                val permissionsList = ArrayList<String>()
                // Only the missing permissions are requested. For example, with read granted and
                // write denied, the request holds write alone.
                if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) permissionsList.add(Manifest.permission.READ_EXTERNAL_STORAGE)
                if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) permissionsList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                if (permissionsList.size > 0) {
                    requestPermissions(permissionsList.toTypedArray(), PERMISSIONS_REQUEST_READ_WRITE)
                    return false
                }
            }
        }
        return true
    }

    /**
     * Camera-and-audio variant of the same contract, answered under the camera-audio request code,
     * where a denial ends in the settings alert.
     */
    fun checkCameraAudioPermissions(listener: PermissionListener): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            permissionListener = listener
            if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED || checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED || checkSelfPermission(Manifest.permission.ACCESS_MEDIA_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                val permissionsList = ArrayList<String>()
                if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) permissionsList.add(Manifest.permission.CAMERA)
                if (checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) permissionsList.add(Manifest.permission.RECORD_AUDIO)
                if (permissionsList.size > 0) {
                    requestPermissions(permissionsList.toTypedArray(), PERMISSIONS_REQUEST_CAMERA_AUDIO)
                    return false
                }
            }
        }
        return true
    }

    /**
     * Same contract for camera, audio and storage write, answered under the camera request code,
     * where a denial ends in the media-files alert.
     */
    fun checkCameraPermissions(listener: PermissionListener): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            permissionListener = listener
            if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED || checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED || checkSelfPermission(Manifest.permission.ACCESS_MEDIA_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                val permissionsList = ArrayList<String>()
                if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) permissionsList.add(Manifest.permission.CAMERA)
                if (checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) permissionsList.add(Manifest.permission.RECORD_AUDIO)
                if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) permissionsList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                if (permissionsList.size > 0) {
                    requestPermissions(permissionsList.toTypedArray(), PERMISSIONS_REQUEST_CAMERA)
                    return false
                }
            }
        }
        return true
    }

    /**
     * Same contract for audio and storage write, answered under the audio request code, where a
     * denial shows a dialog instead of the settings alert.
     */
    fun checkAudioPermissions(listener: PermissionListener): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            permissionListener = listener
            if (checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || checkSelfPermission(Manifest.permission.ACCESS_MEDIA_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                val permissionsList = ArrayList<String>()
                if (checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) permissionsList.add(Manifest.permission.RECORD_AUDIO)
                if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) permissionsList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                if (permissionsList.size > 0) {
                    requestPermissions(permissionsList.toTypedArray(), PERMISSIONS_REQUEST_AUDIO)
                    return false
                }
            }
        }
        return true
    }

    /**
     * Routes the answer by request code to the stored listener, and does nothing when no check has
     * stored one. Grants return at once. For camera, read-write and camera-audio, a denial or an
     * empty result falls through to the settings alert below; location never shows an alert, and
     * unknown codes are ignored.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>,
                                            grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (permissionListener == null) return
        var alertMessage = ""
        when (requestCode) {
            PERMISSIONS_REQUEST_CAMERA -> {
                alertMessage = "Media Files access denied.Please enable permissions to access."
                // An empty result means the request was interrupted, so it is treated as a denial.
                if (grantResults.isEmpty()) permissionListener!!.result(false) else if (isGrant(grantResults)) {
                    permissionListener!!.result(true)
                    return
                } else permissionListener!!.result(false)
            }
            PERMISSIONS_REQUEST_LOCATION -> {
                if (grantResults.isEmpty()) permissionListener!!.result(false) else if (isGrant(grantResults)) permissionListener!!.result(true) else permissionListener!!.result(false)
                return
            }
            PERMISSIONS_REQUEST_READ_WRITE -> {
                alertMessage = "Media Files access denied.Please enable permissions to access."
                if (grantResults.size <= 0) permissionListener!!.result(false) else if (isGrant(grantResults)) {
                    permissionListener!!.result(true)
                    return
                } else permissionListener!!.result(false)
            }
            PERMISSIONS_REQUEST_CAMERA_AUDIO -> {
                alertMessage = "Camera & Audio access denied.Please enable permissions to access."
                if (grantResults.isEmpty()) permissionListener!!.result(false) else if (isGrant(grantResults)) {
                    permissionListener!!.result(true)
                    return
                } else permissionListener!!.result(false)
            }
            PERMISSIONS_REQUEST_AUDIO -> {
                if (grantResults.isEmpty() || !isGrant(grantResults)) {
                    permissionListener!!.result(false)
                    // An audio denial shows this dialog and returns, which skips the settings
                    // alert.
                    ShowDialog(mActivity).disPlayDialog(R.string.camera_permisssion, false)
                } else permissionListener!!.result(true)
                return
            }
            else -> return
        }

        // Reached only after a denial in one of the three cases that set alertMessage.
        showPermissionAlert(alertMessage)
    }

    /**
     * True only when every entry is granted. It would also return true for an empty array, which
     * is why each caller checks for empty first.
     */
    private fun isGrant(grantResults: IntArray): Boolean {
        for (grantResult in grantResults) {
            if (grantResult != PackageManager.PERMISSION_GRANTED) return false
        }
        return true
    }

    /**
     * OK opens this app's details page in system settings so the user can grant access there;
     * Cancel just closes the dialog.
     */
    private fun showPermissionAlert(message: String) {
        AlertDialog.Builder(mActivity).setMessage(message).setPositiveButton("OK") { _, _ ->
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:$packageName"))
            intent.addCategory(Intent.CATEGORY_DEFAULT)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            // Skipping the launch when nothing can handle the intent avoids an
            // ActivityNotFoundException.
            if (intent.resolveActivity(packageManager) != null) {
                startActivity(intent)
            }
        }.setNegativeButton("Cancel", null).create().show()
    }

    protected fun onProgressUpdate(intent: Intent) {}

    /**
     * Activity.onTouchEvent is reached only by touches that no view consumed, so a tap on empty
     * space goes to SuspendKeyPad before the default handling.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        SuspendKeyPad.suspendKeyPad(mActivity)
        return super.onTouchEvent(event)
    }

    /**
     * Back is ignored while events are disabled, and any exception from the default handling is
     * dropped.
     */
    override fun onBackPressed() {
        try {
            if (isEventEnabled) super.onBackPressed()
        } catch (e: Exception) {
        }
    }

    /**
     * Routes a broadcast to one of two hooks by its action; other actions are ignored.
     */
    inner class UploadingResult : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == RECEIVER_ACTION) onProgressUpdate(intent) else if (intent.action == NOTES_RECEIVER_ACTION) onEditNotesProgress(intent)
        }
    }

    protected fun onEditNotesProgress(intent: Intent) {}

    /**
     * Disable events for dispatch motion event.
     */
    fun disableEvents() {
        // Blocks both touches on the window and back presses. This stays in force until
        // enableEvents runs, which the AppPicker result path calls.
        isEventEnabled = false
        window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
    }

    /**
     * Enable events for dispatch motion event.
     */
    fun enableEvents() {
        isEventEnabled = true
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
    }

    /**
     * registers the launcher used by launchActivity().
     * you should call registerForActivityResult() in your derived class.
     */
    fun registerForActivityResult() {
        // Must run before the activity is started, because the Activity Result API requires
        // registration by then. The callback passes the stored requestCode, not one tied to the
        // specific launch.
        startForResultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult -> onActivityResult(requestCode, result) }
    }

    /**
     * Only results from the older startActivityForResult route arrive here; launcher results go to
     * the two-argument overload.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // events are disabled while the app picker is open
        if (requestCode == AppPicker) enableEvents()
    }

    /**
     * receives the result of an activity started with launchActivity().
     */
    open fun onActivityResult(requestCode: Int, result: ActivityResult) {}

    /**
     * launches an activity through the registered launcher, remembering the request code.
     */
    fun launchActivity(requestCode: Int, intent: Intent?) {
        // The code is stored even when the intent is null or no launcher exists, and in those
        // cases nothing launches.
        this.requestCode = requestCode
        intent?.let { startForResultLauncher?.launch(it) }
    }

    /**
     * Clear user data(user info).
     */
    fun logoutApp() {
        // Only clears the stored user info; this screen stays open.
        userInfo.clear()
    }

    /**
     * Constants shared by every subclass through static access.
     */
    companion object {
        /**
         * Permission request codes matched in onRequestPermissionsResult; each check method sends
         * one of these.
         */
        const val PERMISSIONS_REQUEST_CAMERA = 3333
        const val PERMISSIONS_REQUEST_CAMERA_AUDIO = 3331
        const val PERMISSIONS_REQUEST_AUDIO = 5555
        const val PERMISSIONS_REQUEST_READ_WRITE = 4444
        const val PERMISSIONS_REQUEST_LOCATION = 66666
        const val ACTION_REQUEST_GALLERY = 1111
        const val ACTION_REQUEST_FILE = 1222
        /**
         * Request code for which onActivityResult re-enables events.
         */
        const val AppPicker = 1113
        /**
         * Mutable and static, so a change here is seen by every activity in the process.
         */
        @JvmField
        var Notes_Preview = 1112
        const val ACTION_REQUEST_CAMERA = 2222
        const val REQUEST_RECORD_AUDIO = 1002
        const val ACTION_REQUEST_IMAGE_AND_TEXT = 6666
        @JvmField
        var ATTACH_MEDIA_COUNT = 0
        const val CAPTURE_VIDEO = 7777
        const val REQUEST_FOR_CREATE_SOCIAL_POST = 9991
        const val REQUEST_APP_UPDATE = 9992
        /**
         * The two actions that UploadingResult tells apart.
         */
        const val RECEIVER_ACTION = "com.researchcircle.result"
        const val NOTES_RECEIVER_ACTION = "com.researchcircle.editsnapnotes.result"
        const val ADD_NOTES_GRADES = 109

        /**
         * Set in every onCreate; reading it before any screen has been created throws.
         */
        lateinit var size: Sizes

        const val RESULT = "result"
        const val MESSAGE = "message"
        const val LOCAL_ACTIVITY_ID = "local_activity_id"
        const val PERCENTAGE = "percentage"
        const val AUTO_RETRY = "auto_retry"
        const val FILES = "files"
        const val OBJECT = "object"
        const val FAILED = -1
        const val SUCCESS = 1
        /**
         * Starts as true and is cleared in onStart.
         */
        private var isBackground = true
    }
}
