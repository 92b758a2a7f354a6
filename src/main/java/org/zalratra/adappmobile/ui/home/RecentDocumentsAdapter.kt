/*
 * Shows recent documents, keeps their read flag in the Paper "documents" book, and offers
 * multi-select deletion through an action mode. refresh fills documentList, and bindView styles
 * each row by its read status. Binding an unread row also saves it as read. A long press calls
 * setActionMode, which starts the bar on HomeScreen and selects that row. Later taps toggle
 * selection, and confirming delete removes the rows from the list and from the book. While
 * actionMode is non-null the adapter is in selection mode, and mSelectedItems holds selected
 * adapter positions. Ending the mode clears that selection.
 */
package org.zalratra.adappmobile.ui.home

import android.content.Context
import android.content.res.ColorStateList
import android.util.SparseBooleanArray
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.view.ActionMode
import androidx.appcompat.widget.PopupMenu
import androidx.recyclerview.widget.RecyclerView

import io.paperdb.Paper

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import org.zalratra.adappmobile.R
import org.zalratra.adappmobile.databinding.LayoutRecentDocumentItemBinding
import org.zalratra.adappmobile.font.CustomTypeFace
import org.zalratra.adappmobile.ui.HomeScreen
import org.zalratra.adappmobile.ui.model.RecentDocument
import org.zalratra.adappmobile.utils.DeleteActivityBarCallback
import org.zalratra.adappmobile.utils.FileUtils
import org.json.JSONArray

class RecentDocumentsAdapter :
    RecyclerView.Adapter<RecentDocumentsAdapter.DocHolder>() {

    private val documentList: ArrayList<RecentDocument> = ArrayList()

    /**
     * Non-null only while selection mode is active. bindView reads it to show checkboxes, and
     * setActionMode refuses to start a second mode while it is set.
     */
    private var actionMode: ActionMode? = null


    /**
     * Keyed by adapter position. selectView deletes false entries, so size() equals the number of
     * selected rows.
     */
    private val mSelectedItems: SparseBooleanArray = SparseBooleanArray()

    inner class DocHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {

        private var _binding: LayoutRecentDocumentItemBinding

        init {
            _binding = LayoutRecentDocumentItemBinding.bind(itemView)
        }

        fun bindView(position: Int) {
            val doc = documentList[position]

            _binding.tvTitle.setHtml(doc.title)

            _binding.tvSubTitle.text = doc.subTitle

            _binding.tvDate.text = doc.date

            // The tag is the first character of the subtitle, upper-cased, so a subtitle of "pdf"
            // shows "P".
            _binding.tvTag.text = doc.subTitle.first().toString().uppercase()

            _binding.tvTag.backgroundTintList = ColorStateList.valueOf(doc.tint_color)

            _binding.checkbox.visibility = if (actionMode != null) View.VISIBLE else View.GONE

            // A position with no entry reads as false, so unselected rows show unchecked.
            _binding.checkbox.isChecked = mSelectedItems[position]

            readStatus(doc)

            // Returns setActionMode's result. That is false while a mode is already running, which
            // leaves the long press unconsumed.
            _binding.vvItem.setOnLongClickListener {
                setActionMode(
                    it.context,
                    absoluteAdapterPosition
                )
            }

            _binding.vvItem.setOnClickListener { view ->

                if (actionMode != null) {
                    // Toggles against the checkbox's current state, then refreshes the count shown
                    // in the bar.
                    selectView(absoluteAdapterPosition, !_binding.checkbox.isChecked)
                    setSelectedCount()
                } else {
                    // urls is expected to be a JSON array string. If it is null or empty, a tap
                    // does nothing.
                    doc.urls?.let { urls ->

                        if (urls.isEmpty().not()) {

                            try {
                                // With one entry the file opens directly. With several, each URL
                                // becomes a popup menu item, and the chosen item's title is opened
                                // on its own. For example, ["a","b"] shows two entries.
                                val jsonArray = JSONArray(urls)

                                val list = ArrayList<String>()

                                val menu = PopupMenu(view.context, view)

                                val count = jsonArray.length()

                                if (count > 0) {
                                    for (i in 0 until count) {
                                        val url = jsonArray.getString(i)
                                        list.add(url)
                                        menu.menu.add(url)
                                    }
                                }

                                if (list.size > 0) {
                                    if (list.size == 1) {
                                        FileUtils.showAttachment(view.context, 0, list, true)
                                    } else {

                                        menu.setOnMenuItemClickListener { item ->

                                            FileUtils.showAttachment(
                                                _binding.vvItem.context,
                                                0,
                                                arrayListOf(item.title.toString()),
                                                true
                                            )

                                            true
                                        }

                                        menu.show()
                                    }
                                }
                            } catch (e: Exception) {
                                // If urls does not parse as a JSON array, the whole string is
                                // opened as a single path.
                                e.printStackTrace()
                                FileUtils.showAttachment(view.context, 0, arrayListOf(urls), true)
                            }
                        }
                    }

                }
            }

        }

        // Only read_status 1 counts as read. Any other value is styled bold and unread for this
        // bind, and updateReadStatus sets the same object to 1, so later binds of it show it as
        // read.
        private fun readStatus(doc: RecentDocument) {
            if (doc.read_status == 1) {
                _binding.tvTitle.typeface = CustomTypeFace.Poppins_Regular
                _binding.cardView.setBackgroundResource(R.drawable.drawable_read_reactangle)
            } else {
                _binding.tvTitle.typeface = CustomTypeFace.Poppins_Bold
                _binding.cardView.setBackgroundResource(R.drawable.drawable_unread_reactangle)
                updateReadStatus(doc)
            }
        }
    }

    private fun delete(docs: ArrayList<RecentDocument>) {

        // Entries in the "documents" book are keyed by the id's string. A failure is only logged,
        // and the rows are already gone from documentList by then.
        GlobalScope.launch(Dispatchers.IO) {
            try {
                for (doc in docs) {
                    Paper.book("documents")
                        .delete(doc.id.toString())
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Sets the flag on the object held in documentList, then writes the whole object under its id
     * string.
     */
    private fun updateReadStatus(doc: RecentDocument) {
        GlobalScope.launch(Dispatchers.IO) {
            try {
                doc.read_status = 1
                Paper.book("documents")
                    .write(doc.id.toString(), doc)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * When keepItems is true the selection is kept. Only false clears it and rebinds every row so the
     * checkboxes hide.
     */
    private fun removeSelection(keepItems: Boolean) {
        this.actionMode = null
        if (keepItems.not()) {
            mSelectedItems.clear()
            notifyItemRangeChanged(0, itemCount)
        }
    }

    fun closeActionMode() {
        // Finishing the mode fires the callback's onDestroyActionMode, which calls
        // removeSelection(false) and so clears the selection and hides the checkboxes.
        actionMode?.finish()
        this.actionMode = null
    }

    private fun selectView(position: Int, value: Boolean) {
        // Only true values are stored, so deselecting removes the key rather than storing false.
        if (value) mSelectedItems.put(position, value) else mSelectedItems.delete(position)
        notifyItemChanged(position)
    }

    /**
     * Does nothing and returns false if a mode is already active. Otherwise the rows are rebound
     * on the next layout pass, when actionMode is already set, so checkboxes appear. The context
     * must be a HomeScreen, or the cast throws. The pressed row then becomes the first selection,
     * and the title reads "1".
     */
    private fun setActionMode(context: Context, position: Int): Boolean {
        if (actionMode != null) return false
        notifyItemRangeChanged(0, itemCount)
        mSelectedItems.clear()
        actionMode = (context as HomeScreen).startSupportActionMode(
            object : DeleteActivityBarCallback() {
                override fun onActionItemClicked(mode: ActionMode?, item: MenuItem?): Boolean {
                    // Only the delete item is handled, and it asks for confirmation before
                    // removing anything.
                    if (item?.itemId == R.id.delete) {
                        val builder = AlertDialog
                            .Builder(context, R.style.AlertDialogTheme)
                            .setTitle("Delete")
                            .setMessage("Are you sure you want to delete this?")
                        builder.setPositiveButton(R.string.yes) { dialogInterface, _ ->
                            val selected = ArrayList<RecentDocument>()
                            // Highest index first, so removals don't shift the positions still to come
                            for (i in mSelectedItems.size() - 1 downTo 0) {
                                val idx = mSelectedItems.keyAt(i)
                                selected.add(documentList[idx])
                                documentList.removeAt(idx)
                            }
                            delete(selected)
                            notifyDataSetChanged()
                            // Closing the mode also runs removeSelection(false) through
                            // onDestroyActionMode, so the now stale position keys are cleared.
                            closeActionMode()
                        }
                        builder.setNegativeButton(R.string.no, null)
                            .setCancelable(false)
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .show()
                        return true
                    }
                    return false
                }

                override fun onDestroyActionMode(mode: ActionMode?) {
                    super.onDestroyActionMode(mode)
                    removeSelection(false)
                }
            }
        )
        selectView(position, true)
        setSelectedCount()
        return true
    }

    private fun setSelectedCount() {
        // The bar's title is just the selected count, so three selected rows show "3".
        actionMode?.title = mSelectedItems.size().toString()
    }

    override fun getItemCount(): Int {
        return this.documentList.size
    }

    override fun onBindViewHolder(holder: DocHolder, position: Int) {
        holder.bindView(position)
    }

    /**
     * Replaces all rows with newData. Selection keys are left as they are.
     */
    fun refresh(newData: ArrayList<RecentDocument>) {
        this.documentList.clear()
        this.documentList.addAll(newData)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DocHolder {
        val view =
            LayoutInflater
                .from(parent.context)
                .inflate(R.layout.layout_recent_document_item, parent, false)
        return DocHolder(view)
    }
}
