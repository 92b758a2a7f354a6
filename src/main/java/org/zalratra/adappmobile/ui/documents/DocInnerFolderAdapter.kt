package org.zalratra.adappmobile.ui.documents

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import org.zalratra.adappmobile.R
import org.zalratra.adappmobile.databinding.LayoutDocGridListItemBinding
import org.zalratra.adappmobile.databinding.LayoutDocVerticalFileListItemBinding
import org.zalratra.adappmobile.ui.documents.model.DirectoryList
import org.zalratra.adappmobile.utils.FileUtils
import org.zalratra.adappmobile.utils.OnRecyclerViewMultiClick

/**
 * A folder's subfolders followed by its files; a file is an entry whose path is a URL. Click
 * actions: 0 opens a folder, 3 opens a file, 2 opens the action sheet (file menu or a long press
 * on a folder).
 */
class DocInnerFolderAdapter(
    private val onRecyclerViewMultiClick: OnRecyclerViewMultiClick
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val docList: ArrayList<Any> = arrayListOf()

    inner class FolderHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val _binding = LayoutDocGridListItemBinding.bind(itemView)
        fun bindView(folder: DirectoryList) {
            _binding.tvFolderName.text = folder.filename
            _binding.tvFolderDate.text = folder.modified
            itemView.setOnClickListener {
                onRecyclerViewMultiClick.onClick(it, bindingAdapterPosition, 0)
            }
            itemView.setOnLongClickListener {
                onRecyclerViewMultiClick.onClick(it, bindingAdapterPosition, 2)
                true
            }
        }
    }

    inner class FileHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val _binding = LayoutDocVerticalFileListItemBinding.bind(itemView)
        fun bindView(file: DirectoryList) {
            _binding.tvFileName.text = file.filename
            _binding.tvFileModified.text = file.modified
            file.path?.let { FileUtils.setFileIcon(it, _binding.ivFolder) }
            itemView.setOnClickListener {
                onRecyclerViewMultiClick.onClick(it, bindingAdapterPosition, 3)
            }
            _binding.ivMenu.setOnClickListener {
                onRecyclerViewMultiClick.onClick(it, bindingAdapterPosition, 2)
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        val path = (docList[position] as DirectoryList).path
        return if (path != null && FileUtils.isFile(path)) 1 else 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == 1)
            FileHolder(inflater.inflate(R.layout.layout_doc_vertical_file_list_item, parent, false))
        else
            FolderHolder(inflater.inflate(R.layout.layout_doc_grid_list_item, parent, false))
    }

    fun getData(): List<Any> = docList

    @SuppressLint("NotifyDataSetChanged")
    fun clearData() {
        docList.clear()
        notifyDataSetChanged()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun refresh(newData: ArrayList<Any>) {
        docList.clear()
        docList.addAll(newData)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return docList.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = docList[position] as DirectoryList
        if (holder is FileHolder) holder.bindView(item) else (holder as FolderHolder).bindView(item)
    }
}
