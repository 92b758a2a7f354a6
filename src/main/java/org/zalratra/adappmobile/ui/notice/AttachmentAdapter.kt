/*
 * Shows a list of attachments in a RecyclerView and lets the user drop them. The adapter works on
 * the list it is handed, not a copy, so tapping an entry's cross removes it from the caller's list
 * too. Each holder draws type 1 entries as rounded, center-cropped thumbnails loaded with Glide,
 * and any other type as a bordered file icon picked from its extension.
 */
package org.zalratra.adappmobile.ui.notice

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
import org.zalratra.adappmobile.ui.model.MediaFile
import org.zalratra.adappmobile.utils.FileUtils
import org.zalratra.adappmobile.utils.GlideApp

class AttachmentAdapter(private val mAttachments: ArrayList<MediaFile>) : RecyclerView.Adapter<AttachmentAdapter.AttachmentHolder>() {
    override fun getItemCount(): Int {
        return mAttachments.size
    }

    override fun onBindViewHolder(holder: AttachmentHolder, position: Int) {
        val mediaFile = mAttachments[position]
        holder.bind(mediaFile)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AttachmentHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.attachment_item_row, parent, false)
        return AttachmentHolder(itemView)
    }

    inner class AttachmentHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val _binding: AttachmentItemRowBinding = AttachmentItemRowBinding.bind(itemView)
        /**
         * Corner radius in pixels for image thumbnails, read once when the holder is created.
         */
        private val roundRadius = itemView.resources.getDimensionPixelSize(R.dimen._13sdp)
        fun bind(mediaFile: MediaFile) {
            // Re-enabled on every bind because a recycled row may still be disabled from an
            // earlier removal tap.
            _binding.ivCross.isClickable = true
            if (mediaFile.type == 1) {//if only image then set this
                _binding.ivThumb.scaleType = ImageView.ScaleType.CENTER_CROP
                _binding.ivThumb.setBackgroundResource(0)
                GlideApp
                    .with(itemView.context.applicationContext)
                    .load(mediaFile.path)
                    .apply(RequestOptions()
                        .override(_binding.ivThumb.width)
                        .transforms(CenterCrop(), RoundedCorners(roundRadius)))
                    .into(_binding.ivThumb)
            } else {
                // Scale type and border are set on both branches because a recycled view may still
                // carry the other branch's look.
                _binding.ivThumb.scaleType = ImageView.ScaleType.CENTER
                _binding.ivThumb.setBackgroundResource(R.drawable.round_stroke_13dp)
                FileUtils.setFileIcon(mediaFile.ext, _binding.ivThumb)
            }
            _binding.ivCross.setOnClickListener {
                // Disabling the icon stops a second tap on a row that is already leaving from
                // removing again.
                it.isClickable = false
                mAttachments.remove(mediaFile)
                // The list changes first, then the position this row still holds tells the
                // RecyclerView which row to animate out.
                notifyItemRemoved(absoluteAdapterPosition)
            }
        }
    }


}
