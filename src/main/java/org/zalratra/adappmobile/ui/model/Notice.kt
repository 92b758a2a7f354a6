/*
 * Maps one notice from JSON by its Gson field names, plus local state for read status, tint and
 * pinning.
 */
package org.zalratra.adappmobile.ui.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Only id, read_status and tint_color are non-null; read_status, tint_color and isPinned have no
 * SerializedName name.
 */
class Notice(
    @SerializedName("id") val id: Int,
    @SerializedName("author") val author: String?,
    @SerializedName("content") val content: String?,
    @SerializedName("sent_date") val sent_date: String?,
    @SerializedName("attachments") val attachments: ArrayList<String>?,
    @SerializedName("avatar") val avatar: String?,
    //status codes for read unread
    @Expose var read_status: Int,
    @Expose var tint_color: Int,
    @Expose var isPinned: Boolean = false
)
