/*
 * A bottom sheet for one DirectoryList entry with two choices. newInstance stores only the entry
 * under "PATH", and onViewCreated reads it back and calls setGUI. setGUI sets the name and icon
 * and attaches both click handlers. Each handler sends a fixed string, "upload" or "folder", to
 * the listener from setItemListener, which uses ActionBottomDialogFragment's listener type, and
 * then closes the sheet.
 */
package org.zalratra.adappmobile.bottomsheet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import org.zalratra.adappmobile.databinding.CameraBottomSheetBinding
import org.zalratra.adappmobile.ui.documents.model.DirectoryList
import org.zalratra.adappmobile.utils.FileUtils
import org.zalratra.adappmobile.utils.UIUtil

class CameraBottomDialogFragment : BottomSheetDialogFragment() {

    private lateinit var _binding: CameraBottomSheetBinding
    private var mListener: ActionBottomDialogFragment.ItemClickListener? = null

    companion object {
        fun newInstance(directoryList: DirectoryList): CameraBottomDialogFragment =
            CameraBottomDialogFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("PATH", directoryList)
                }
            }
    }

    /**
     * Because the click handlers are attached here, the two rows do nothing when the "PATH"
     * argument is missing.
     */
    private fun setGUI(list: DirectoryList) {
        _binding.tvFileName.text = list.filename

        _binding.tvOpen.setOnClickListener { view ->
            UIUtil.clickAlpha(view)
            // The fixed key "upload" is sent instead of the row's text, so the receiver does not
            // depend on the label. The listener has to be set before this runs.
            mListener!!.onItemClick("upload")
            // dismissAllowingStateLoss closes the sheet even when the fragment state has already
            // been saved.
            dismissAllowingStateLoss()
        }

        _binding.tvCreateFolder.setOnClickListener { view ->
            UIUtil.clickAlpha(view)
            // "folder" is the key that tells the receiver to start creating a folder.
            mListener!!.onItemClick("folder")
            dismissAllowingStateLoss()
        }

        list.path?.let { path ->
            if (FileUtils.isFile(path)) {
                // Files get an icon box 30 wide and 40 tall through UIUtil.convertDpToPx and an
                // icon chosen by extension. Folders keep the default layout.
                val imageViewParams = _binding.ivFolder.layoutParams
                imageViewParams.height = UIUtil.convertDpToPx(context, 40f).toInt()
                imageViewParams.width = UIUtil.convertDpToPx(context, 30f).toInt()

                val extension = FileUtils.getExtension(path)
                FileUtils.setFileIcon(extension, _binding.ivFolder)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = CameraBottomSheetBinding.inflate(inflater, container, false)
        return _binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        arguments?.let { args ->
            (args.getParcelable("PATH") as? DirectoryList?)?.let {
                setGUI(it)
            }
        }
    }

    fun setItemListener(itemClickListener: ActionBottomDialogFragment.ItemClickListener) {
        mListener = itemClickListener
    }
}
