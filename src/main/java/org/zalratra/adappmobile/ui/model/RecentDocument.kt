/*
 * Holds one recent document entry with its urls string, plus mutable read status, tint and a date
 * that starts empty.
 */
package org.zalratra.adappmobile.ui.model

import com.google.gson.annotations.Expose

class RecentDocument(
    val id: Long,
    val title: String,
    val subTitle: String,
    val urls: String,
    //status codes for read unread
    @Expose var read_status: Int, @Expose var tint_color: Int, @Expose var date: String = ""
)
