/*
 * Shows a list of attachment paths as square thumbnails. A path that FileUtils identifies as an
 * image is loaded through Glide with a center crop and rounded corners, and any other path gets a
 * file-type icon. Tapping a thumbnail hands the whole path list and the tapped position to
 * FileUtils.showAttachment.
 */
package org.zalratra.adappmobile.ui.home

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions

import org.zalratra.adappmobile.R
import org.zalratra.adappmobile.databinding.AttachmentItemRowBinding
import org.zalratra.adappmobile.utils.FileUtils
import org.zalratra.adappmobile.utils.GlideApp
import org.zalratra.adappmobile.utils.UIUtil

class NoticeAttachmentAdapter :
    RecyclerView.Adapter<NoticeAttachmentAdapter.AttachmentHolder>() {

    /**
     * Backing list for the rows. It is also passed whole to showAttachment, so the viewer gets
     * every attachment and not only the one tapped.
     */
    private val mAttachments = ArrayList<String>()

    @SuppressLint("NotifyDataSetChanged")
    fun addAll(items: ArrayList<String>) {
        // Clearing first makes addAll a replace rather than an append. Passing 3 paths after 5
        // leaves 3 rows.
        mAttachments.clear()
        mAttachments.addAll(items)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return mAttachments.size
    }

    override fun onBindViewHolder(holder: AttachmentHolder, position: Int) {
        holder.bind(mAttachments[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AttachmentHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.attachment_item_row, parent, false)
        return AttachmentHolder(view)
    }

    inner class AttachmentHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {

        private val _binding = AttachmentItemRowBinding.bind(itemView)

        /**
         * Both sizes are read once per holder. hw is used for both width and height, so every
         * thumbnail is square.
         */
        private val roundRadius = itemView.resources.getDimensionPixelSize(R.dimen._13sdp);

        private val hw = itemView.resources.getDimensionPixelSize(R.dimen._45sdp);

        /**
         * This runs once per inflated view, so the background, the size and the hidden ivCross are
         * not set again on every bind.
         */
        init {
            _binding.ivThumb.setBackgroundResource(R.drawable.round_stroke_13dp)
            _binding.ivThumb.layoutParams.width = hw
            _binding.ivThumb.layoutParams.height = hw
            _binding.ivCross.visibility = View.GONE
        }

        fun bind(path: String) {
            if (FileUtils.isImage(path)) {
                _binding.ivThumb.scaleType = ImageView.ScaleType.CENTER
                // CenterCrop runs before RoundedCorners, so the corners are rounded on the already
                // cropped bitmap. The override size is the view's width as read at bind time.
                GlideApp
                    .with(itemView.context.applicationContext)
                    .load(path)
                    .placeholder(R.drawable.placeholder)
                    .apply(
                        RequestOptions()
                            .override(_binding.ivThumb.width)
                            .transforms(
                                CenterCrop(),
                                RoundedCorners(roundRadius)
                            )
                    ).into(_binding.ivThumb)
            } else {
                // The path is lower-cased before the icon is chosen for it. A load still pending
                // from an image this holder showed before is cleared first.
                GlideApp.with(itemView.context.applicationContext).clear(_binding.ivThumb)
                _binding.ivThumb.scaleType = ImageView.ScaleType.CENTER
                FileUtils.setFileIcon(path.lowercase(), _binding.ivThumb)
            }

            // The listener is set again on each bind. absoluteAdapterPosition is read when the tap
            // happens, so the index stays current even if rows have moved since binding.
            _binding.ivThumb.setOnClickListener {
                UIUtil.clickAlpha(it)
                FileUtils.showAttachment(
                    it.context,
                    absoluteAdapterPosition,
                    mAttachments, true
                )
            }
        }
    }
}
