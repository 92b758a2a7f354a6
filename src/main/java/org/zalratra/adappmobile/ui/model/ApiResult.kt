/*
 * Holds the status code and message returned by a request.
 */
package org.zalratra.adappmobile.ui.model

data class ApiResult(val status: Int, val message: String)
