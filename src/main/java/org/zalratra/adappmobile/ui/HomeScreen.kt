/*
 * Main screen activity that shows either the login fragment or the logged-in dashboard, chosen in
 * onCreate by whether userInfo holds a user ID. For a logged-in user, the bottom navigation is
 * tied to the NavHostFragment's controller, and side-bar taps switch its tabs, open the profile
 * screen for a result, or log out through HomeScreenViewModel. Results from launched activities
 * refresh the side-bar header or tell FragHome that a notice was created. The back button first
 * pops FragDocuments' child back stack together with the last entry of directoryList, and on a
 * root screen it needs a second press within two seconds to close.
 */
package org.zalratra.adappmobile.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.activity.result.ActivityResult
import androidx.activity.viewModels
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.setupWithNavController

import com.google.android.material.navigation.NavigationBarView

import org.zalratra.adappmobile.R
import org.zalratra.adappmobile.common.AppConstants
import org.zalratra.adappmobile.common.AppToast
import org.zalratra.adappmobile.databinding.ActivityHomescreenBinding
import org.zalratra.adappmobile.databinding.LayoutDashbordBinding
import org.zalratra.adappmobile.notification.FCMTopicProcessing
import org.zalratra.adappmobile.ui.documents.FragDocuments
import org.zalratra.adappmobile.ui.documents.model.DirectoryList
import org.zalratra.adappmobile.ui.home.FragHome
import org.zalratra.adappmobile.ui.login.FragLogin
import org.zalratra.adappmobile.ui.profile.ProfileScreen
import org.zalratra.adappmobile.utils.CREATE_NOTICE
import org.zalratra.adappmobile.utils.EDIT_PROFILE
import org.zalratra.adappmobile.utils.ImgUtils

@Suppress("SpellCheckingInspection")
class HomeScreen: BaseActivity(), View.OnClickListener
{
    private lateinit var _binding: ActivityHomescreenBinding
    // Stays null when no user is logged in, because the nav container is inflated only in the
    // logged-in branch, so every use goes through safe calls.
    private var navBinding: LayoutDashbordBinding? = null
    private val homeViewModel: HomeScreenViewModel by viewModels()
    // Kept in step with FragDocuments' child back stack: onBackPressed drops the last entry each
    // time it pops that stack.
    val directoryList = ArrayList<DirectoryList>()
    val rulesList = ArrayList<String>()

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        _binding = ActivityHomescreenBinding.inflate(layoutInflater)
        setContentView(_binding.root)

        registerForActivityResult()

        // A userID of 0 is treated as logged out: the login fragment fills the container and the
        // drawer is locked so it can't be swiped open.
        if(userInfo.userID==0)
        {
            login()
            _binding.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        }
        else
        {
            navBinding = LayoutDashbordBinding.bind(_binding.navContainer.inflate())
            val navController:NavController =
                (supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController
            // Once linked to the NavController, setting selectedItemId anywhere in this class
            // navigates to the matching destination.
            navBinding?.navView?.apply {
                setupWithNavController(navController)
            }
            navBinding?.navView?.labelVisibilityMode = NavigationBarView.LABEL_VISIBILITY_LABELED
            // Only the first character is upper-cased, so "admin" becomes "Admin".
            _binding.sideBar.tvName.text = userInfo.displayName.replaceFirstChar { it.uppercase() }
            ImgUtils.loadAvatar(userInfo.avatar(), _binding.sideBar.ivAvatar)
            _binding.sideBar.tvVersion.text = "v1.0"

            _binding.sideBar.tvHome.setOnClickListener(this)
            _binding.sideBar.tvDocuments.setOnClickListener(this)
            _binding.sideBar.tvEvents.setOnClickListener(this)
            _binding.sideBar.tvWeb.setOnClickListener(this)
            _binding.sideBar.tvLogout.setOnClickListener(this)
            _binding.sideBar.headerLay.setOnClickListener(this)
            // Empty listener so taps on the side bar background are consumed
            _binding.sideBar.llSideBar.setOnClickListener { }
        }
    }

    private fun login()
    {
        // The tag lets onBackPressed find the login screen and skip its exit guard.
        val fragment: Fragment = FragLogin()
        supportFragmentManager.beginTransaction().replace(R.id.container, fragment, AppConstants.login).commit()
    }

    private fun logout()
    {
        // Logout is disabled and the loader shown until the LiveData emits, which prevents
        // duplicate requests, and the observer restores both.
        _binding.sideBar.tvLogout.isClickable = false
        _binding.sideBar.mLogoutLoader.visibility = View.VISIBLE
        homeViewModel.logout().observe(this)
        {
            _binding.sideBar.mLogoutLoader.visibility = View.GONE
            _binding.sideBar.tvLogout.isClickable = true
            // A failure means the view model caught an exception, while a reply whose status is
            // not 1 is shown as the server's message.
            if(it.isSuccess)
            {
                it.onSuccess { result ->
                    if(result.status==1)
                    {
                        FCMTopicProcessing.instance().unSubscribe()
                        userInfo.clear()
                        // CLEAR_TASK with NEW_TASK leaves a fresh HomeScreen as the only activity,
                        // so onCreate runs again with the cleared user info.
                        startActivity(Intent(mActivity,HomeScreen::class.java).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
                        finish()
                    }
                    else
                    {
                        AppToast.showShort(mActivity, result.message)
                    }
                }
            }
            else
            {
                AppToast.showShort(mActivity, R.string.error)
            }
        }
    }

    // Navigates through the controller set up in onCreate and does nothing before login, when
    // navBinding is null.
    fun moveToHomeTab()
    {
        navBinding?.navView?.selectedItemId = R.id.home
    }

    override fun onActivityResult(requestCode: Int, result: ActivityResult)
    {
        // EDIT_PROFILE comes from the profile screen opened by headerLay, so name and avatar are
        // reloaded after a successful edit.
        if(requestCode==EDIT_PROFILE && result.resultCode == Activity.RESULT_OK)
        {
            _binding.sideBar.tvName.text = userInfo.displayName.replaceFirstChar { it.uppercase() }
            ImgUtils.loadAvatar(userInfo.avatar(), _binding.sideBar.ivAvatar)
        }
        else if(requestCode==CREATE_NOTICE && result.resultCode == Activity.RESULT_OK)
        {
            // The current tab is read as the first child of the activity's first fragment, and the
            // refresh runs only when that tab is FragHome.
            val fragment = supportFragmentManager.fragments[0].childFragmentManager.fragments[0]
            if(fragment is FragHome)
            {
                fragment.newNoticeCreated()
            }
        }
    }

    // Armed by the first back press on a root screen and cleared 2000 ms later: a press at 0 s
    // arms it, one at 1.5 s closes, one at 2.5 s arms it again.
    private var isExit: Boolean = false
    override fun onBackPressed()
    {
        // The exit guard is skipped while the login or forgot fragment is present, so back behaves
        // normally there.
        @Suppress("DEPRECATION")
        if(!isExit && supportFragmentManager.findFragmentByTag(AppConstants.login)==null
            && supportFragmentManager.findFragmentByTag(AppConstants.forgot)==null)
        {
            val fragment = supportFragmentManager.fragments[0].childFragmentManager.fragments[0]
            // Inside a documents subfolder, back pops one level and its directoryList entry
            // instead of leaving the tab.
            if(fragment is FragDocuments)
            {
                if (fragment.childFragmentManager.backStackEntryCount > 0)
                {
                    if(directoryList.isNotEmpty())
                        directoryList.removeAt(directoryList.size - 1)
                    fragment.childFragmentManager.popBackStack()
                    return
                }
            }
            // Only when the tab host has nothing on its back stack does the press show a toast and
            // arm isExit instead of navigating back.
            if(supportFragmentManager.fragments[0].childFragmentManager.backStackEntryCount<=0)
            {
                isExit = true
                AppToast.showShort(mActivity, "Press again to close app")
                _binding.sideBar.llSideBar.postDelayed({ isExit = false }, 2000)
                return
            }
        }
        super.onBackPressed()
    }

    fun openSideBar()
    {
        if (!_binding.drawerLayout.isDrawerOpen(GravityCompat.START))
            _binding.drawerLayout.openDrawer(GravityCompat.START)
    }

    override fun onClick(v: View)
    {
        // Logout keeps the drawer open so its loader in the side bar stays visible.
        if(_binding.drawerLayout.isDrawerOpen(GravityCompat.START) && v.id!=R.id.tvLogout)
            _binding.drawerLayout.closeDrawer(GravityCompat.START)

        val nav = navBinding?.navView
        // tvHome has no branch of its own and reaches else, which selects the home tab.
        when (v.id)
        {
            // EDIT_PROFILE is the request code that onActivityResult checks to reload the name and
            // avatar.
            R.id.headerLay -> { launchActivity(EDIT_PROFILE, Intent(mActivity,ProfileScreen::class.java)) }
            R.id.tvLogout -> logout()

            R.id.tvEvents -> nav?.selectedItemId = R.id.events
            R.id.tvDocuments -> nav?.selectedItemId = R.id.documents
            R.id.tvWeb -> nav?.selectedItemId = R.id.web
            else -> moveToHomeTab()
        }
    }
}
