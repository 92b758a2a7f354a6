/*
 * Runs a screen where the user writes a notice, picks one or more recipient groups and attaches up
 * to 10 files from the camera, the gallery or a document picker. Attachments live in the view
 * model's mAttachments list, which AttachmentAdapter shows directly, so every add is followed by
 * notifyItemInserted at the list's previous size. Posting builds a comma-separated recipient
 * string and disables the button before calling the view model. The result observer then either
 * finishes with RESULT_OK or restores the button. In onCreate, the binding must be inflated before
 * initView and addObserver touch it.
 */
package org.zalratra.adappmobile.ui.notice

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import org.zalratra.adappmobile.R
import org.zalratra.adappmobile.common.AppToast
import org.zalratra.adappmobile.databinding.ActivityCreateNoticeBinding
import org.zalratra.adappmobile.networkoperations.Connectivity
import org.zalratra.adappmobile.ui.BaseActivity
import org.zalratra.adappmobile.ui.model.ApiResult
import org.zalratra.adappmobile.ui.model.MediaFile
import org.zalratra.adappmobile.utils.captureImage
import org.zalratra.adappmobile.utils.getDocFileByUri
import org.zalratra.adappmobile.utils.getOutputUri
import org.zalratra.adappmobile.utils.pickMultipleFiles
import org.zalratra.adappmobile.utils.pickMultipleImageIntent
import org.zalratra.adappmobile.utils.UIUtil

class CreateNotice : BaseActivity() {

    private lateinit var _binding: ActivityCreateNoticeBinding
    private val cnViewModel: CNViewModel by viewModels()
    /**
     * The adapter wraps the same list object the view model holds, so any change to mAttachments
     * must be reported to this adapter. It is created lazily, on first access in initView.
     */
    private val adapter: AttachmentAdapter by lazy {
        AttachmentAdapter(cnViewModel.mAttachments)
    }

    private fun addObserver() {
        // Status 1 means success. Any other status restores the button text and clickability that
        // postNotice turned off, so the user can try again.
        cnViewModel.result.observe(this) { it: ApiResult ->
            if (it.status == 1) {
                setResult(Activity.RESULT_OK)
                AppToast.showShort(mActivity, it.message, false)
                finish()
            } else {
                _binding.btnPost.setText(R.string.post)
                _binding.btnPost.isClickable = true
                AppToast.showShort(mActivity, it.message)
            }
        }
    }

    /**
     * Every tag must be set before postNotice runs, because it casts each tag with as Boolean, and
     * that cast throws on a null tag.
     */
    private fun initSendTo() {
        //tag of the view is used as boolean
        _binding.tvHR.tag = false
        _binding.tvStaff.tag = false
        _binding.tvSupervisor.tag = false
        _binding.tvFMAdmin.tag = false

        _binding.tvHR.setOnClickListener(sendToOnClick)
        _binding.tvStaff.setOnClickListener(sendToOnClick)
        _binding.tvSupervisor.setOnClickListener(sendToOnClick)
        _binding.tvFMAdmin.setOnClickListener(sendToOnClick)
    }

    private val sendToOnClick = View.OnClickListener {
        // Flipping the tag is what marks a group as selected. A selected group gets a dark tint
        // with white text, and an unselected one gets a light tint with dark text.
        it.tag = !(it.tag as Boolean)
        val tv = it as TextView
        if (it.tag as Boolean) {
            it.backgroundTintList = ContextCompat.getColorStateList(mActivity, R.color.color_292724)
            tv.setTextColor(Color.WHITE)
        } else {
            it.backgroundTintList = ContextCompat.getColorStateList(mActivity, R.color.color_dddbd7)
            tv.setTextColor(ContextCompat.getColor(mActivity, R.color.color_292724))
        }
    }

    private fun initView() {
        _binding.header.tvHeader.setText(R.string.new_post)
        _binding.mRecyclerView.layoutManager =
            LinearLayoutManager(mActivity, RecyclerView.HORIZONTAL, false)
        _binding.mRecyclerView.adapter = adapter
        initSendTo()
        _binding.header.ivLeft.setOnClickListener {
            // The icon is disabled against repeated taps. The dialog's dismiss listener in
            // onBackPressed re-enables it.
            it.isClickable = false
            onBackPressed()
        }

        _binding.ivCamera.setOnClickListener {
            UIUtil.clickAlpha(it)
            // The limit of 10 is only checked before launching. A multi-select can still return
            // more items, so the result handler checks the count again for each item.
            if (cnViewModel.mAttachments.size < 10) {
                launchActivity(REQUEST_CODE_CAMERA, captureImage(mActivity))
            } else {
                AppToast.showShort(mActivity, R.string.you_cant_select_more_than_10)
            }

        }

        _binding.ivGallery.setOnClickListener {
            UIUtil.clickAlpha(it)
            if (cnViewModel.mAttachments.size < 10) {
                launchActivity(REQUEST_CODE_GALLERY, pickMultipleImageIntent(mActivity))
            } else {
                AppToast.showShort(mActivity, R.string.you_cant_select_more_than_10)
            }

        }
        _binding.ivFiles.setOnClickListener {
            UIUtil.clickAlpha(it)
            if (cnViewModel.mAttachments.size < 10) {
                launchActivity(REQUEST_CODE_FILES, pickMultipleFiles(packageName))
            } else {
                AppToast.showShort(mActivity, R.string.you_cant_select_more_than_10)
            }

        }

        _binding.btnPost.setOnClickListener {
            postNotice()
        }
    }

    /**
     * Checks run in this order: non-blank message, then network, then at least one recipient. Each
     * failure flashes the button and shows a toast without posting.
     */
    private fun postNotice() {
        if (_binding.edtMsg.text.toString().trim().isEmpty()) {
            UIUtil.clickAlpha(_binding.btnPost)
            AppToast.showShort(mActivity, "Please write your message")
        } else {
            if (Connectivity.isNetworkAvailable(mActivity)) {
                // Groups are appended in a fixed order, with commas only between entries. For
                // example, selecting HR and Supervisor gives "hr,supervisor", and selecting all
                // four gives "hr,staff,supervisor,fm_admin".
                var sendTo = ""
                if (_binding.tvHR.tag as Boolean) {
                    sendTo = "hr"
                }
                if (_binding.tvStaff.tag as Boolean) {
                    sendTo = if (sendTo.isEmpty()) {
                        "staff"
                    } else {
                        "$sendTo,staff"
                    }
                }
                if (_binding.tvSupervisor.tag as Boolean) {
                    sendTo = if (sendTo.isEmpty()) {
                        "supervisor"
                    } else {
                        "$sendTo,supervisor"
                    }
                }
                if (_binding.tvFMAdmin.tag as Boolean) {
                    sendTo = if (sendTo.isEmpty()) {
                        "fm_admin"
                    } else {
                        "$sendTo,fm_admin"
                    }
                }
                if (sendTo.isEmpty()) {
                    UIUtil.clickAlpha(_binding.btnPost)
                    AppToast.showShort(mActivity, "Please select send to")
                } else {
                    // The button stays disabled and shows the posting text until the observer
                    // receives a non-success result.
                    _binding.btnPost.isClickable = false
                    _binding.btnPost.setText(R.string.posting)
                    cnViewModel.postNotice(_binding.edtMsg.text.toString().trim(), sendTo)
                }
            } else {
                UIUtil.clickAlpha(_binding.btnPost)
                AppToast.showShort(mActivity, R.string.no_internet_connection)
            }
        }
    }

    /**
     * Only RESULT_OK results are handled. In each branch, prevSize is taken before the add, so it
     * equals the index of the newly inserted item.
     */
    override fun onActivityResult(requestCode: Int, result: ActivityResult) {
        if (result.resultCode == RESULT_OK) {
            when (requestCode) {
                REQUEST_CODE_CAMERA -> {
                    // If getOutputUri returns null, the capture is dropped without changing the
                    // list.
                    val uri = getOutputUri() ?: return
                    val prevSize = cnViewModel.mAttachments.size
                    cnViewModel.mAttachments.add(MediaFile(uri, FILE_TYPE_IMAGE))
                    adapter.notifyItemInserted(prevSize)
                }
                REQUEST_CODE_GALLERY -> {
                    val data: Intent = result.data ?: return

                    // clipData is present when several items were picked. The loop stops once the
                    // list holds 10. For example, with 8 attachments and 5 picked, only the first
                    // 2 are added.
                    if (data.clipData != null) {
                        val count: Int = data.clipData!!.itemCount

                        for (i in 0 until count) {
                            if (cnViewModel.mAttachments.size == 10) {
                                return
                            }
                            val uri: Uri? = data.clipData?.getItemAt(i)?.uri
                            if (uri != null) {
                                val prevSize = cnViewModel.mAttachments.size
                                cnViewModel.mAttachments.add(MediaFile(uri, FILE_TYPE_IMAGE))
                                adapter.notifyItemInserted(prevSize)
                                _binding.mRecyclerView.smoothScrollToPosition(
                                    cnViewModel.mAttachments.size - 1
                                )
                            }

                        }
                        // The early return skips the shared scroll at the end, since the loop has
                        // already scrolled after each added item.
                        return
                    } else {
                        // A single selection arrives in data.data instead of clipData.
                        val uri = data.data ?: return
                        val prevSize = cnViewModel.mAttachments.size
                        cnViewModel.mAttachments.add(MediaFile(uri, FILE_TYPE_IMAGE))
                        adapter.notifyItemInserted(prevSize)

                    }

                }
                REQUEST_CODE_FILES -> {
                    val mData = result.data ?: return
                    if (mData.clipData != null) {
                        val count: Int = mData.clipData!!.itemCount

                        for (i in 0 until count) {
                            if (cnViewModel.mAttachments.size == 10) {
                                return
                            }
                            val mUri: Uri? = mData.clipData?.getItemAt(i)?.uri
                            if (mUri != null) {
                                // getDocFileByUri may return null, and such items are skipped
                                // without counting toward the limit.
                                val file = mUri.getDocFileByUri(contentResolver)
                                if (file != null) {
                                    val prevSize = cnViewModel.mAttachments.size
                                    cnViewModel.mAttachments.add(file)
                                    adapter.notifyItemInserted(prevSize)
                                    _binding.mRecyclerView.smoothScrollToPosition(
                                        cnViewModel.mAttachments.size - 1
                                    )
                                }

                            }

                        }
                        return
                    } else {
                        val mUri = mData.data ?: return
                        // Here a null file ends the handler, so nothing is added and no scroll
                        // happens.
                        val file = mUri.getDocFileByUri(contentResolver) ?: return
                        val prevSize = cnViewModel.mAttachments.size
                        cnViewModel.mAttachments.add(file)
                        adapter.notifyItemInserted(prevSize)
                    }
                }
                else -> {
                    // Unknown request codes leave the list untouched and skip the scroll.
                    return
                }
            }
            // This is reached only by single-item paths (camera, single gallery pick, single
            // file). It scrolls to the last index, which is the item just added.
            _binding.mRecyclerView.smoothScrollToPosition(
                cnViewModel.mAttachments.size - 1
            )

        }
    }

    override fun onBackPressed() {
        // A confirmation is shown only when there is text or at least one attachment. Ok leaves
        // through super.onBackPressed, while Cancel just closes the dialog.
        if (_binding.edtMsg.length() > 0 || cnViewModel.mAttachments.isNotEmpty()) {
            AlertDialog.Builder(mActivity)
                .setTitle("New Post")
                .setMessage("Do you want to cancel?")
                .setPositiveButton("Ok") { _, _ ->
                    super.onBackPressed()
                }
                .setNegativeButton("Cancel", null)
                .setOnDismissListener { _binding.header.ivLeft.isClickable = true }
                .show()
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = ActivityCreateNoticeBinding.inflate(layoutInflater)
        setContentView(_binding.root)
        // This runs before initView wires the buttons that call launchActivity.
        registerForActivityResult()
        initView()
        addObserver()
    }

    companion object {
        /**
         * These request codes select the branch in onActivityResult, so each must stay distinct.
         */
        private const val REQUEST_CODE_CAMERA = 1
        private const val REQUEST_CODE_GALLERY = 2
        private const val REQUEST_CODE_FILES = 3
        /**
         * This is passed as the type to MediaFile for camera and gallery items. Document picks
         * take whatever MediaFile getDocFileByUri builds.
         */
        private const val FILE_TYPE_IMAGE = 1
    }
}
