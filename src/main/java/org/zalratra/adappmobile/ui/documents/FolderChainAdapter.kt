/*
 * Displays a folder path as a breadcrumb row. refresh replaces the whole list, and each bound row
 * decides its look from its position. The first row gets a distinct folder icon, and only the last
 * row shows its name instead of a trailing arrow. Taps are passed to the supplied
 * OnRecyclerViewClick with the row's adapter position, leaving navigation to the caller.
 */
package org.zalratra.adappmobile.ui.documents

import android.annotation.SuppressLint
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import java.util.ArrayList

import org.zalratra.adappmobile.R
import org.zalratra.adappmobile.databinding.LayoutFolderListItemBinding
import org.zalratra.adappmobile.ui.documents.model.DirectoryList
import org.zalratra.adappmobile.utils.OnRecyclerViewClick

class FolderChainAdapter(
    private val onRecyclerViewClick: OnRecyclerViewClick
) : RecyclerView.Adapter<FolderChainAdapter.FolderHolder>() {

    private val docList: ArrayList<DirectoryList> = arrayListOf()

    inner class FolderHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val _binding = LayoutFolderListItemBinding.bind(itemView)
        fun bindView(folder: DirectoryList) {
            System.out.println(docList)
            println("folder name $folder")

            with(_binding) {
                // Both views are reset to visible first because holders are reused, and a recycled
                // holder may have had either one hidden.
                tvFileName.visibility = View.VISIBLE
                ivMenu.visibility = View.VISIBLE
                if (bindingAdapterPosition == docList.size - 1)
                    ivMenu.visibility = View.GONE
                else
                    tvFileName.visibility = View.GONE
                _binding.ivMenu.setImageDrawable(
                    ContextCompat.getDrawable(
                        _binding.ivFolder.context,
                        R.drawable.ic_arrow_breadcumb
                    )
                )
                _binding.ivFolder.setImageDrawable(
                    ContextCompat.getDrawable(
                        _binding.ivFolder.context,
                        if (bindingAdapterPosition == 0) R.drawable.ic_folder_single_breadcumb else R.drawable.ic_folder_small_breadcumb
                    )
                )

                // Converts dp to pixels with rounding: at density 2.0 the arrow height is
                // 9*2+0.5=18.5, truncated to 18 px, and its width is 7*2+0.5=14.5, truncated to 14
                // px.
                val scale: Float = _binding.root.context.resources.displayMetrics.density
                _binding.ivMenu.layoutParams.height = (9 * scale + 0.5f).toInt()
                _binding.ivMenu.layoutParams.width = (7 * scale + 0.5f).toInt()
                _binding.ivFolder.layoutParams.height = (20 * scale + 0.5f).toInt()
                _binding.ivFolder.layoutParams.width = (26 * scale + 0.5f).toInt()

                // Splits at the first slash: path "docs/a/b" shows "a/b", and a path without a
                // slash shows filename. A null path, or a null filename, leaves the text as the
                // reused holder had it.
                val i = folder.path?.indexOf("/", 0, false)
                if (i == -1) {
                    folder.filename?.let {
                        tvFileName.text = it
                    }
                } else
                    i?.let {
                        tvFileName.text = folder.path?.substring(it + 1).toString()
                    }

                tvFileName.setTextColor(
                    ContextCompat.getColor(
                        itemView.context,
                        R.color.color_818181
                    )
                )

                _binding.tvFileName.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    itemView.context.resources.getDimension(R.dimen._10sdp)
                )
                // bindingAdapterPosition is read at tap time rather than bind time, so it reflects
                // later moves, and it can be RecyclerView.NO_POSITION if the row is tapped while
                // the list is updating.
                itemView.setOnClickListener {
                    onRecyclerViewClick.onClick(it, bindingAdapterPosition)
                }
            }
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FolderHolder {
        val itemView =
            LayoutInflater.from(parent.context).inflate(R.layout.layout_folder_list_item, parent,
                false)
        return FolderHolder(itemView)
    }

    @SuppressLint("NotifyDataSetChanged")
    fun refresh(newData: ArrayList<DirectoryList>) {
        docList.clear()
        docList.addAll(newData)
        // A full rebind is needed because a row's look depends on whether it is last: when a crumb
        // is added, the previous last row must redraw with its arrow.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return docList.size
    }

    override fun onBindViewHolder(holder: FolderHolder, position: Int) {
        System.out.println("position " + position + " & size " + docList.size)
        holder.bindView(docList[position])
    }
}
