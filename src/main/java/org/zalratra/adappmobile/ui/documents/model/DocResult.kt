/*
 * Envelope of a listing call: status, message and optional results.
 */
package org.zalratra.adappmobile.ui.documents.model

data class DocResult(
    val status: Int,
    val message: String,
    val results: DocModel? = null
)
