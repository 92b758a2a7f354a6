package org.zalratra.adappmobile.networkoperations

/**
 * Reply of fetchToken; token is null when the server gives none.
 */
data class AuthToken(val status: Int, val message: String, val token: String? = null)
