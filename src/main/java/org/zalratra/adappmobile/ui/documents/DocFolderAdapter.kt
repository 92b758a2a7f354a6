/*
 * RecyclerView adapter that shows each DirectoryList entry's filename and forwards row clicks with
 * their adapter position to OnRecyclerViewClick. getData exposes the list so a clicked position
 * can be mapped back to its entry.
 */
package org.zalratra.adappmobile.ui.documents

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import org.zalratra.adappmobile.R
import org.zalratra.adappmobile.databinding.LayoutDocVerticalListItemBinding
import org.zalratra.adappmobile.ui.documents.model.DirectoryList
import org.zalratra.adappmobile.utils.OnRecyclerViewClick

/**
 * The top-level folders of the documents tab.
 */
class DocFolderAdapter(
    private val onRecyclerViewClick: OnRecyclerViewClick
) : RecyclerView.Adapter<DocFolderAdapter.FolderHolder>() {

    /**
     * Owned by the adapter; refresh replaces its contents and never the list object.
     */
    private val docList: ArrayList<DirectoryList> = arrayListOf()

    inner class FolderHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val _binding = LayoutDocVerticalListItemBinding.bind(itemView)
        fun bindView(folder: DirectoryList) {
            _binding.tvFolderName.text = folder.filename
            itemView.setOnClickListener {
                // Position is read at click time, so it is -1 (NO_POSITION) if the row is being
                // removed.
                onRecyclerViewClick.onClick(it, bindingAdapterPosition)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FolderHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.layout_doc_vertical_list_item, parent, false)
        return FolderHolder(itemView)
    }

    /**
     * Returns the backing list itself, not a copy, so later refreshes show through.
     */
    fun getData(): List<DirectoryList> = docList

    @SuppressLint("NotifyDataSetChanged")
    fun refresh(newData: ArrayList<DirectoryList>) {
        // Clearing before copying means a call with docList itself as newData leaves the list
        // empty.
        docList.clear()
        docList.addAll(newData)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return docList.size
    }

    override fun onBindViewHolder(holder: FolderHolder, position: Int) {
        holder.bindView(docList[position])
    }
}
