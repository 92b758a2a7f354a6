/*
 * A bottom sheet of actions for one DirectoryList entry. newInstance stores the entry and two
 * flags in the arguments under "PATH", "UPLOAD" and "DELETE", and onViewCreated reads them back to
 * build the sheet. onViewCreated routes taps on all six action rows to this fragment's onClick,
 * then passes the entry to setGUI, which sets the name, shows or hides the rows and picks the
 * icon. A tap sends the row's text to the listener from setItemListener and closes the sheet, so
 * set the listener before the user can tap. onDetach clears the listener.
 */
package org.zalratra.adappmobile.bottomsheet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import org.zalratra.adappmobile.databinding.ActionBottomSheetBinding
import org.zalratra.adappmobile.preferences.UserInfo
import org.zalratra.adappmobile.ui.documents.model.DirectoryList
import org.zalratra.adappmobile.utils.FileUtils
import org.zalratra.adappmobile.utils.UIUtil

class ActionBottomDialogFragment : BottomSheetDialogFragment(), View.OnClickListener {

    private lateinit var _binding: ActionBottomSheetBinding
    /**
     * Set from outside through setItemListener rather than through the arguments, so it does not
     * come back on its own when the fragment is recreated.
     */
    private var mListener: ItemClickListener? = null

    companion object {
        fun newInstance(directoryList: DirectoryList, isUpload: Boolean, isDelete: Boolean): ActionBottomDialogFragment =
            ActionBottomDialogFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("PATH", directoryList)
                    putBoolean("UPLOAD", isUpload)
                    putBoolean("DELETE", isDelete)
                }
            }
    }

    /**
     * Row visibility depends on the entry's path and on both flags from the arguments. When the
     * path is null, the upload and download rows keep their layout visibility and the default
     * folder icon stays.
     */
    private fun setGUI(list: DirectoryList) {
        _binding.tvFileName.text = list.filename

        list.path?.let { path ->
            val isUpload = arguments?.getBoolean("UPLOAD", false)
            // The Boolean is null only when the fragment has no arguments bundle, and then the
            // upload row keeps its layout visibility. A missing key reads as false.
            if (isUpload != null) {
                // Whether the upload row shows also depends on the current user's role from
                // UserInfo, not only on the flag passed in.
                val showUpload = FileUtils.getUploadButtonVisibility(
                    path,
                    isUpload,
                    UserInfo.getInstance(requireContext()).role
                )
                _binding.tvUpload.visibility = if (showUpload) View.VISIBLE else View.GONE
            }

            val isFile = FileUtils.isFile(path)
            // Download is offered only when FileUtils treats the path as a file.
            _binding.tvDownload.visibility = if (isFile) View.VISIBLE else View.GONE
        }

        val isDelete = arguments?.getBoolean("DELETE", false)
        // Without an arguments bundle the delete row is hidden, the same as passing false.
        if (isDelete == null) {
            _binding.tvDelete.visibility = View.GONE
        } else {
            _binding.tvDelete.visibility = if (isDelete) View.VISIBLE else View.GONE
        }

        list.path?.let { path ->
            if (FileUtils.isFile(path)) {
                // Files get an icon box 30 wide and 40 tall (each value goes through
                // UIUtil.convertDpToPx) and an icon chosen by extension. Folders keep the layout's
                // size and image.
                val imageViewParams = _binding.ivFolder.layoutParams
                imageViewParams.height = UIUtil.convertDpToPx(context, 40f).toInt()
                imageViewParams.width = UIUtil.convertDpToPx(context, 30f).toInt()

                val extension = FileUtils.getExtension(path)
                FileUtils.setFileIcon(extension, _binding.ivFolder)
            }
        }
    }

    override fun onClick(view: View) {
        val tv: TextView = view as TextView
        // The listener gets the tapped row's text, so it has to match on those labels. Changing a
        // label in the layout changes what the listener receives.
        mListener!!.onItemClick(tv.text.toString())
        dismiss()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = ActionBottomSheetBinding.inflate(inflater, container, false)
        return _binding.root
    }

    override fun onDetach() {
        super.onDetach()
        mListener = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        _binding.tvOpen.setOnClickListener(this)
        _binding.tvDownload.setOnClickListener(this)
        _binding.tvUpload.setOnClickListener(this)
        _binding.tvShare.setOnClickListener(this)
        _binding.tvInfo.setOnClickListener(this)
        _binding.tvDelete.setOnClickListener(this)

        // setGUI runs only when the "PATH" argument holds a DirectoryList. Otherwise the rows keep
        // their layout state, but their click handlers are still attached above.
        arguments?.let { args ->
            (args.getParcelable("PATH") as? DirectoryList?)?.let {
                setGUI(it)
            }
        }
    }

    fun setItemListener(itemClickListener: ItemClickListener) {
        mListener = itemClickListener
    }

    interface ItemClickListener {
        fun onItemClick(item: String?)
    }
}
