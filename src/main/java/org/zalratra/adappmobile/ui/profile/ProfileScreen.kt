/*
 * Shows the signed-in user's avatar, name and username from userInfo, and lets the user open the
 * edit fragment, upload a new avatar from the gallery, or view the current avatar. Tapping the
 * camera launches the picker with PICK_FROM_GALLERY. onActivityResult turns the returned URI into
 * a file and passes it to updatePicture. updatePicture observes the view model's upload LiveData
 * and, on status 1, stores and reloads the avatar and sets isUpdated. onBackPressed either closes
 * the edit fragment and refreshes the details, or reports RESULT_OK to the caller when something
 * changed.
 */
package org.zalratra.adappmobile.ui.profile

import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.viewModels
import java.io.File
import java.util.Locale
import org.zalratra.adappmobile.R
import org.zalratra.adappmobile.common.AppToast
import org.zalratra.adappmobile.databinding.ActivityProfileBinding
import org.zalratra.adappmobile.ui.BaseActivity
import org.zalratra.adappmobile.utils.FileUtils
import org.zalratra.adappmobile.utils.PICK_FROM_GALLERY
import org.zalratra.adappmobile.utils.ImgUtils
import org.zalratra.adappmobile.utils.getProfileImageFileFromUri
import org.zalratra.adappmobile.utils.pickImageIntent
import org.zalratra.adappmobile.utils.UIUtil

/**
 * Shows the current user's profile and hosts the edit fragment. It returns RESULT_OK to its caller
 * only if the avatar or the profile was changed.
 */
class ProfileScreen : BaseActivity() {

    /**
     * Assigned in onCreate before initViews runs, so any access before onCreate throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var _binding: ActivityProfileBinding

    private val viewModel: ProfileViewModel by viewModels()
    /**
     * Set after a successful picture upload or profile edit. onBackPressed reads it when the activity
     * finishes.
     */
    var isUpdated = false

    private fun initViews() {

        userDetails()

        _binding.header.ivLeft.setOnClickListener {
            UIUtil.clickAlpha(it)
            onBackPressed()
        }
        _binding.btnUpdate.setOnClickListener {
            UIUtil.clickAlpha(it)
            // onBackPressed undoes these visibility changes when the fragment is popped.
            _binding.container.visibility = View.VISIBLE
            _binding.btnUpdate.visibility = View.INVISIBLE
            _binding.header.tvHeader.setText(R.string.edit_profile)
            // The back-stack entry is what lets onBackPressed tell, through backStackEntryCount,
            // that the edit fragment is open.
            supportFragmentManager.beginTransaction().replace(R.id.container, FragEditProfile())
                .addToBackStack("Profile")
                .commit()
        }

        _binding.ivCamera.setOnClickListener {
            UIUtil.clickAlpha(it)
            // The request code must match the branch in onActivityResult.
            launchActivity(PICK_FROM_GALLERY, pickImageIntent(mActivity))
        }
        _binding.ivProfile.setOnClickListener {
            UIUtil.clickAlpha(it)
            // Opens the viewer only when the avatar string is longer than three characters, so the
            // empty string stored after an upload with no avatar is skipped.
            if (userInfo.avatar().length > 3) {
                FileUtils.showAttachment(mActivity, 0, arrayListOf(userInfo.avatar()), false)
            }
        }
    }

    private fun updatePicture(imageFile: File) {
        _binding.progressBar.visibility = View.VISIBLE
        // Each call returns a new LiveData, so this observer only sees this upload's result,
        // delivered on the main thread while the activity is at least started.
        viewModel.updateProfilePicture(imageFile).observe(this) { result ->
            _binding.progressBar.visibility = View.GONE
            if (result.status == 1) {
                isUpdated = true
                userInfo.avatar(result.avatar ?: "")
                ImgUtils.loadAvatar(userInfo.avatar(), _binding.ivProfile)
            }
            // The message is shown for every status, and the last argument is true only when
            // status is 0.
            AppToast.showShort(mActivity, result.message, result.status == 0)
        }
    }

    private fun userDetails() {
        _binding.header.tvHeader.setText(R.string.profile)

        ImgUtils.loadAvatar(userInfo.avatar(), _binding.ivProfile)

        // Only the first character is uppercased, using Locale.ROOT, so "jane doe" becomes "Jane
        // doe" and an empty name stays empty.
        _binding.tvName.text =
            userInfo.displayName.replaceFirstChar { it.uppercase(Locale.ROOT) }

        _binding.tvUsername.text = userInfo.userName
    }


    override fun onActivityResult(requestCode: Int, result: ActivityResult) {
        when (requestCode) {
            PICK_FROM_GALLERY -> {
                if (result.resultCode == RESULT_OK) {
                    // Nothing happens if the intent, its URI or the converted file is null.
                    result.data?.data?.let { imageUri ->
                        val imageFile = getProfileImageFileFromUri(this, imageUri)
                        imageFile?.let {
                            updatePicture(it)
                        }
                    }
                }
            }
        }
    }

    override fun onBackPressed() {
        // The edit fragment is on the back stack, so the details are reloaded in case they were
        // edited, and super then pops the fragment.
        if (supportFragmentManager.backStackEntryCount > 0) {
            userDetails()
            _binding.container.visibility = View.GONE
            _binding.btnUpdate.visibility = View.VISIBLE
        } else {
            // Nothing is on the back stack, so super finishes the activity, and RESULT_OK is set
            // beforehand only if isUpdated is true.
            if (isUpdated) setResult(RESULT_OK)
        }
        super.onBackPressed()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration happens in onCreate, before initViews installs the camera listener that
        // calls launchActivity.
        registerForActivityResult()
        _binding = ActivityProfileBinding.inflate(layoutInflater)
        setContentView(_binding.root)
        initViews()
    }
}
