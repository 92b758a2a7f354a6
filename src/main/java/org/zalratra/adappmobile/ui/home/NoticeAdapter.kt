/*
 * Shows a list of notices in a RecyclerView, with per-row pin, unpin and print actions and a
 * long-press multi-select mode for deleting. The inner NoticeHolder binds rows from noticeList. At
 * bind time it reads mSelectedItems, which holds the selected positions, and actionMode, which is
 * non-null while selection mode is on, to decide whether to show checkboxes. Pin state persists in
 * a Paper book keyed by notice id, and disk work for deletions and read tracking runs on the IO
 * dispatcher. The owner feeds data through refresh and addMore and is told about deletions,
 * refresh-control state and reloads through the three constructor callbacks.
 */
package org.zalratra.adappmobile.ui.home

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.util.SparseBooleanArray
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.PopupMenu

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.view.ActionMode
import androidx.core.text.HtmlCompat
import androidx.print.PrintHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import io.paperdb.Paper

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import org.zalratra.adappmobile.R
import org.zalratra.adappmobile.common.AppConstants
import org.zalratra.adappmobile.common.AppToast
import org.zalratra.adappmobile.customviews.ReadMoreOption
import org.zalratra.adappmobile.databinding.LayoutNoticeListItemBinding
import org.zalratra.adappmobile.font.CustomTypeFace
import org.zalratra.adappmobile.ui.HomeScreen
import org.zalratra.adappmobile.ui.model.Notice
import org.zalratra.adappmobile.utils.DeleteActivityBarCallback
import org.zalratra.adappmobile.utils.ImgUtils
import org.zalratra.adappmobile.utils.UIUtil

class NoticeAdapter(
    private val mRecyclerView: RecyclerView,
    private val onRefresh: () -> Unit,
    private val refreshLayoutStatusCallback: (Boolean) -> Unit,
    private val deleteItemsCallback: (ArrayList<Notice>) -> Unit
) : RecyclerView.Adapter<NoticeAdapter.NoticeHolder>() {
    /**
     * Non-null only while the contextual delete bar is shown; bindView and the option and click
     * listeners branch on it.
     */
    private var actionMode: ActionMode? = null
    /**
     * Backing list in display order; the keys of mSelectedItems are indices into it.
     */
    private val noticeList = ArrayList<Notice>()
    /**
     * Maps adapter position to true for each selected row; deselected positions are removed rather
     * than set false, so size() is the selection count.
     */
    private val mSelectedItems = SparseBooleanArray()

    /**
     * Hands the removed notices to the owner first, then in the background drops any pinned ones
     * from the pin book and clears their flag. Exceptions are printed and swallowed.
     */
    private fun delete(list: ArrayList<Notice>) {
        deleteItemsCallback(list)
        GlobalScope.launch(Dispatchers.IO) {
            try {
                list.forEach { dto ->
                    if (dto.isPinned) {
                        Paper.book(AppConstants.pinNoticeKey()).delete("${dto.id}")
                        dto.isPinned = false
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Called with false when the action bar is destroyed, which empties the selection and rebinds
     * every row so checkboxes hide.
     */
    private fun removeSelection(keepItems: Boolean) {
        actionMode = null
        if (!keepItems) {
            mSelectedItems.clear()
            notifyItemRangeChanged(0, itemCount)
        }
    }

    /**
     * Example: selecting position 4 and then deselecting it leaves no key, so size() returns to
     * its earlier value.
     */
    private fun selectView(position: Int, value: Boolean) {
        if (value) {
            mSelectedItems.put(position, true)
        } else {
            mSelectedItems.delete(position)
        }
        notifyItemChanged(position)
    }

    /**
     * Starts selection mode from a long press at position. If the mode is already on it returns
     * false, leaving the long press unconsumed. The rebind requested here runs on a later layout
     * pass, after actionMode is assigned, so every row then shows its checkbox.
     */
    private fun setActionMode(context: Context, position: Int): Boolean {
        if (actionMode != null) {
            return false
        }
        // Passes false to the owner's refresh-status callback; onDestroyActionMode passes true
        // back.
        refreshLayoutStatusCallback(false)
        notifyItemRangeChanged(0, itemCount)
        mSelectedItems.clear()
        // The context must be a HomeScreen, or this cast throws.
        actionMode = (context as HomeScreen).startSupportActionMode(object : DeleteActivityBarCallback() {
            override fun onActionItemClicked(mode: ActionMode?, item: MenuItem?): Boolean {
                if (item != null && item.itemId == R.id.delete) {
                    AlertDialog.Builder(context, R.style.AlertDialogTheme).setTitle("Delete").setMessage("Are you sure you want to delete this?")
                        .setPositiveButton(R.string.yes) { _, _ ->
                            val list = ArrayList<Notice>()
                            // SparseBooleanArray keys come back in ascending order, so list keeps
                            // on-screen order. Example: with positions 1 and 3 selected among five
                            // rows, list becomes [row1, row3], and removal then takes index 3
                            // before index 1.
                            val selectedCount = mSelectedItems.size()
                            if (selectedCount > 0) {
                                for (i in 0 until selectedCount) {
                                    list.add(noticeList[mSelectedItems.keyAt(i)])
                                }
                                // remove from the highest index down so earlier removals don't shift later keys
                                for (i in selectedCount - 1 downTo 0) {
                                    noticeList.removeAt(mSelectedItems.keyAt(i))
                                }
                            }
                            // closeActionMode finishes the mode, which triggers
                            // onDestroyActionMode, re-enabling refresh and clearing position keys
                            // that no longer match the shortened list.
                            delete(list)
                            notifyDataSetChanged()
                            closeActionMode()
                        }.setNegativeButton(R.string.no, null)
                        .setCancelable(false).setIcon(android.R.drawable.ic_dialog_alert).show()
                    // Returning true marks the delete item as handled; the dialog changes data
                    // only on Yes.
                    return true
                }
                return false
            }

            // Runs both for closeActionMode and when the user dismisses the bar, so refresh is
            // restored and selection cleared on either path.
            override fun onDestroyActionMode(mode: ActionMode?) {
                super.onDestroyActionMode(mode)
                refreshLayoutStatusCallback(true)
                removeSelection(false)
            }
        })
        // The pressed row becomes the first selection and the title shows 1.
        selectView(position, true)
        setSelectedCount()
        return true
    }

    private fun setSelectedCount() {
        actionMode?.title = "${mSelectedItems.size()}"
    }

    /**
     * Removes the entry stored under this id in the notices book on the IO dispatcher; readStatus
     * calls it on every bind of a row whose read_status isn't 1.
     */
    private fun updateReadStatus(noticeId: Int) {
        GlobalScope.launch(Dispatchers.IO) {
            try {
                Paper.book("notices").delete("$noticeId")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Appends and notifies only the new range; example: 10 existing rows plus 5 new ones notifies
     * insertion of 5 items at position 10.
     */
    fun addMore(newData: ArrayList<Notice>) {
        val size = noticeList.size
        noticeList.addAll(newData)
        notifyItemRangeInserted(size, newData.size)
    }

    /**
     * Clears the field after finish so a later long press can start a new mode.
     */
    fun closeActionMode() {
        actionMode?.finish()
        actionMode = null
    }

    /**
     * Draws the view into an ARGB_8888 bitmap sized to its laid-out width and height; the print
     * action uses it as the printable image.
     */
    fun getBitmapFromView(view: View): Bitmap {
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        view.draw(canvas)
        return bitmap
    }

    override fun getItemCount() = noticeList.size

    override fun onBindViewHolder(holder: NoticeHolder, position: Int) {
        holder.bindView(noticeList[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NoticeHolder {
        val itemView =
            LayoutInflater.from(parent.context).inflate(R.layout.layout_notice_list_item, parent, false)
        return NoticeHolder(itemView)
    }

    /**
     * Replaces the whole list and redraws all rows.
     */
    fun refresh(newData: ArrayList<Notice>) {
        noticeList.clear()
        noticeList.addAll(newData)
        notifyDataSetChanged()
    }


    inner class NoticeHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val _binding = LayoutNoticeListItemBinding.bind(itemView)
        /**
         * Collapses notice text to two lines, with blue read more and read less labels and no
         * animation.
         */
        private val readMoreOption: ReadMoreOption = ReadMoreOption.Builder(itemView.context)
            .textLength(2)
            .textLengthType(ReadMoreOption.TYPE_LINE)
            .moreLabel(" read more")
            .lessLabel(" read less")
            .moreLabelColor(Color.BLUE)
            .lessLabelColor(Color.BLUE)
            .labelUnderLine(false)
            .expandAnimation(false)
            .build()
        /**
         * Each holder has one attachment adapter, attached once in init and fed again on each
         * bind.
         */
        private val adapter = NoticeAttachmentAdapter()

        init {
            _binding.mAttachmentView.layoutManager =
                LinearLayoutManager(itemView.context, LinearLayoutManager.HORIZONTAL, false)
            _binding.mAttachmentView.adapter = adapter
        }

        /**
         * A read_status of 1 gives regular type and the read background. Any other value gives
         * bold type and the unread background, and also calls updateReadStatus. The notice's
         * read_status itself isn't changed here.
         */
        private fun readStatus(notice: Notice) {
            if (notice.read_status == 1) {
                _binding.tvContent.typeface = CustomTypeFace.Poppins_Regular
                _binding.cardView.setBackgroundResource(R.drawable.drawable_read_reactangle)
            } else {
                _binding.tvContent.typeface = CustomTypeFace.Poppins_Bold
                _binding.cardView.setBackgroundResource(R.drawable.drawable_unread_reactangle)
                updateReadStatus(notice.id)
            }
        }

        fun bindView(notice: Notice) {
            // Content is parsed as HTML in legacy mode; null content becomes an empty body.
            readMoreOption.addReadMoreTo(
                _binding.tvContent,
                HtmlCompat.fromHtml(notice.content ?: "", HtmlCompat.FROM_HTML_MODE_LEGACY),
                noticeId = notice.id
            )
            _binding.tvPostedBy.text = notice.author ?: ""
            _binding.tvSentDate.text = notice.sent_date ?: ""
            // Tag shows the author's first letter uppercased; a null author gives a blank tag.
            _binding.tvTag.text = (notice.author ?: " ").first().uppercase()
            _binding.tvTag.backgroundTintList = ColorStateList.valueOf(notice.tint_color)
            _binding.ivPin.visibility = if (notice.isPinned) View.VISIBLE else View.GONE
            _binding.checkbox.visibility = if (actionMode == null) View.GONE else View.VISIBLE
            // Positions not in the array read as false, so unselected rows show unchecked.
            _binding.checkbox.isChecked = mSelectedItems[absoluteAdapterPosition]

            (notice.avatar ?: "").let {
                // An avatar of three characters or fewer, including a null one, hides the image.
                if (it.length > 3) {
                    _binding.ivAvatar.visibility = View.VISIBLE
                    ImgUtils.loadAvatar(it, _binding.ivAvatar)
                } else {
                    _binding.ivAvatar.visibility = View.GONE
                }
            }

            // Null and empty attachment lists both hide the strip.
            notice.attachments?.let {
                if (it.isEmpty()) {
                    _binding.mAttachmentView.visibility = View.GONE
                } else {
                    _binding.mAttachmentView.visibility = View.VISIBLE
                    adapter.addAll(notice.attachments)
                }
            } ?: run {
                _binding.mAttachmentView.visibility = View.GONE
            }

            // The menu is ignored in selection mode. Its first item reads Unpin or Pin from the
            // current flag, and the handler branches on that title, treating anything else as
            // Print.
            _binding.ivOption.setOnClickListener {
                if (actionMode != null) return@setOnClickListener
                UIUtil.clickAlpha(it)
                PopupMenu(it.context, it).apply {
                    menu.add(if (notice.isPinned) "Unpin" else "Pin")
                    menu.add("Print")
                    setOnMenuItemClickListener { item ->
                        if (item.title == "Pin") {
                            // Pin stores the notice in the pin book and moves it to index 0,
                            // marking it pinned and read. It then animates the move from the
                            // current position and rebinds row 0 so the pin icon shows, before
                            // scrolling to the top.
                            Paper.book(AppConstants.pinNoticeKey()).write("${notice.id}", notice)
                            noticeList.remove(notice)
                            noticeList.add(0, notice)
                            notice.isPinned = true
                            notice.read_status = 1
                            notifyItemMoved(absoluteAdapterPosition, 0)
                            notifyItemChanged(0)
                            mRecyclerView.scrollToPosition(0)
                        } else if (item.title == "Unpin") {
                            // Unpin deletes the stored entry, flips the flag and rebinds the row
                            // in place, then invokes onRefresh; this adapter doesn't move the row
                            // itself.
                            Paper.book(AppConstants.pinNoticeKey()).delete("${notice.id}")
                            notice.isPinned = false
                            notifyItemChanged(absoluteAdapterPosition)
                            onRefresh.invoke()
                        } else {
                            // Prints a monochrome bitmap of the content view, with the job named
                            // after the notice content or "print"; devices without print support
                            // get a toast instead.
                            if (PrintHelper.systemSupportsPrint()) {
                                getBitmapFromView(_binding.tvContent)?.let { bm ->
                                    PrintHelper(itemView.context).apply {
                                        colorMode = PrintHelper.COLOR_MODE_MONOCHROME
                                        printBitmap(notice.content ?: "print", bm)
                                    }
                                }
                            } else {
                                AppToast.showShort(itemView.context, "Your device doesn't support")
                            }
                        }
                        true
                    }
                    show()
                }
            }

            // The listener returns setActionMode's result as its consumed flag.
            itemView.setOnLongClickListener {
                setActionMode(it.context, absoluteAdapterPosition)
            }

            // In selection mode a tap inverts the row's checkbox state and updates the count;
            // outside it, taps do nothing.
            itemView.setOnClickListener {
                if (actionMode != null) {
                    selectView(absoluteAdapterPosition, !_binding.checkbox.isChecked)
                    setSelectedCount()
                }
            }

            // Typeface and background are set on every bind, so recycled holders always reflect
            // the current notice's read_status.
            readStatus(notice)
        }
    }

}
