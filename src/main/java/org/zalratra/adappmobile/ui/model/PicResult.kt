/*
 * Carries a reply status and message, with an avatar string that defaults to null.
 */
package org.zalratra.adappmobile.ui.model

data class PicResult(val status: Int, val message: String, val avatar: String? = null)
