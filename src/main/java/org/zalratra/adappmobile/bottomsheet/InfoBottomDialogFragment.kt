/*
 * A read-only bottom sheet that shows the details of one DirectoryList entry. newInstance stores
 * the entry under "PATH", and onViewCreated reads it back and passes it to setGUI. setGUI fills
 * the size, date, name and path fields and sets the icon.
 */
package org.zalratra.adappmobile.bottomsheet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import org.zalratra.adappmobile.databinding.InfoBottomSheetBinding
import org.zalratra.adappmobile.ui.documents.model.DirectoryList
import org.zalratra.adappmobile.utils.FileUtils
import org.zalratra.adappmobile.utils.UIUtil

class InfoBottomDialogFragment : BottomSheetDialogFragment() {

    private lateinit var _binding: InfoBottomSheetBinding

    companion object {
        fun newInstance(directoryList: DirectoryList): InfoBottomDialogFragment =
            InfoBottomDialogFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("PATH", directoryList)
                }
            }
    }

    /**
     * Each field is written only when its value is not null, so a missing size, date or name keeps
     * the layout's default text. Nothing here formats the values; they are shown as stored.
     */
    private fun setGUI(list: DirectoryList) {
        list.fileSize?.let {
            _binding.tvSizeValue.text = it
        }

        list.modified?.let {
            _binding.tvDateValue.text = it
        }

        list.filename?.let {
            _binding.tvFileName.text = it
        }

        // A null path leaves the path text, icon size and icon unchanged.
        list.path?.let { path ->
            if (FileUtils.isFile(path)) {
                // Only files get the 30 by 40 box (values through UIUtil.convertDpToPx) and an
                // icon by extension. Folders keep the default icon.
                val imageViewParams = _binding.ivFolder.layoutParams
                imageViewParams.height = UIUtil.convertDpToPx(context, 40f).toInt()
                imageViewParams.width = UIUtil.convertDpToPx(context, 30f).toInt()

                val extension = FileUtils.getExtension(path)
                FileUtils.setFileIcon(extension, _binding.ivFolder)
            }
            // The path is shown for files and folders alike.
            _binding.tvPathValue.text = path
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = InfoBottomSheetBinding.inflate(inflater, container, false)
        return _binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With no "PATH" argument, or one that is not a DirectoryList, the sheet shows only the
        // layout's defaults.
        arguments?.let { args ->
            (args.getParcelable("PATH") as? DirectoryList?)?.let {
                setGUI(it)
            }
        }
    }
}
