/*
 * RecyclerView adapter for a folder's contents that marks each row as file or folder from its
 * path. Row and menu taps are sent with their position and an action code to
 * OnRecyclerViewMultiClick.
 */
package org.zalratra.adappmobile.ui.documents

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import org.zalratra.adappmobile.R
import org.zalratra.adappmobile.databinding.LayoutDocVerticalFileListItemBinding
import org.zalratra.adappmobile.ui.documents.model.DirectoryList
import org.zalratra.adappmobile.utils.FileUtils
import org.zalratra.adappmobile.utils.OnRecyclerViewMultiClick

/**
 * A folder's subfolders followed by its files; a file is an entry whose path is a URL. Click
 * actions: 0 opens a folder, 3 opens a file, 2 opens the action sheet (the row's menu).
 */
class DocInnerFolderAdapter(
    private val onRecyclerViewMultiClick: OnRecyclerViewMultiClick
) : RecyclerView.Adapter<DocInnerFolderAdapter.DocHolder>() {

    /**
     * Typed Any, yet onBindViewHolder casts every element to DirectoryList, so another type passed
     * to refresh fails with ClassCastException on bind.
     */
    private val docList: ArrayList<Any> = arrayListOf()

    inner class DocHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val _binding = LayoutDocVerticalFileListItemBinding.bind(itemView)
        fun bindView(doc: DirectoryList) {
            // A null path counts as a folder: the safe call yields null, and null == true is
            // false.
            val isFile = doc.path?.let { FileUtils.isFile(it) } == true
            _binding.tvFileName.text = doc.filename
            _binding.tvFileModified.text = doc.modified
            if (isFile) FileUtils.setFileIcon(doc.path, _binding.ivFolder)
            else _binding.ivFolder.setImageResource(R.drawable.ic_folder_single_breadcumb)
            itemView.setOnClickListener {
                // Position is read at click time, so it is -1 (NO_POSITION) for a row being
                // removed.
                onRecyclerViewMultiClick.onClick(it, bindingAdapterPosition, if (isFile) 3 else 0)
            }
            _binding.ivMenu.setOnClickListener {
                // The menu icon's own listener reports code 2 for both files and folders.
                onRecyclerViewMultiClick.onClick(it, bindingAdapterPosition, 2)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DocHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.layout_doc_vertical_file_list_item, parent, false)
        return DocHolder(itemView)
    }

    /**
     * The backing list itself, not a copy.
     */
    fun getData(): List<Any> = docList

    @SuppressLint("NotifyDataSetChanged")
    fun clearData() {
        docList.clear()
        notifyDataSetChanged()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun refresh(newData: ArrayList<Any>) {
        // Clearing first means passing docList itself as newData leaves the list empty.
        docList.clear()
        docList.addAll(newData)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return docList.size
    }

    override fun onBindViewHolder(holder: DocHolder, position: Int) {
        holder.bindView(docList[position] as DirectoryList)
    }
}
