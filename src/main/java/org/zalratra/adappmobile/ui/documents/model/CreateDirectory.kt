/*
 * Status and message returned by a directory-creation request.
 */
package org.zalratra.adappmobile.ui.documents.model

data class CreateDirectory(
    val status: Int,
    val message: String
)
