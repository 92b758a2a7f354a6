/*
 * Wraps a notice list reply: a status, a message and an optional list that defaults to null.
 */
package org.zalratra.adappmobile.ui.model

data class NoticeResult(
    val status: Int,
    val message: String,
    var results: ArrayList<Notice>? = null
)
