/*
 * A bottom sheet that asks for a new folder name. It takes no arguments. Cancel only closes the
 * sheet. Done sends the typed text to the listener from setItemListener and closes, but only when
 * the field is not empty.
 */
package org.zalratra.adappmobile.bottomsheet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import org.zalratra.adappmobile.databinding.FolderCreationBottomSheetBinding

class FolderCreationDialogFragment : BottomSheetDialogFragment() {

    private lateinit var _binding: FolderCreationBottomSheetBinding
    /**
     * Since this is lateinit, setItemListener must be called before Done is pressed with text
     * entered. Otherwise Kotlin throws UninitializedPropertyAccessException.
     */
    private lateinit var itemClickListener: ActionBottomDialogFragment.ItemClickListener

    companion object {
        fun newInstance(): FolderCreationDialogFragment = FolderCreationDialogFragment()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FolderCreationBottomSheetBinding.inflate(inflater, container, false)
        return _binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        _binding.btCancel.setOnClickListener { dismissAllowingStateLoss() }
        _binding.btDone.setOnClickListener {
            // An empty field leaves the sheet open and sends nothing. The text is passed on as
            // typed, with no trimming, so a name made only of spaces still goes through.
            if (_binding.etFolderName.text.isNotEmpty()) {
                itemClickListener.onItemClick(_binding.etFolderName.text.toString())
                dismissAllowingStateLoss()
            }
        }
    }

    fun setItemListener(itemClickListener: ActionBottomDialogFragment.ItemClickListener) {
        this.itemClickListener = itemClickListener
    }
}
