package org.zalratra.adappmobile.ui.login

import com.google.gson.annotations.SerializedName

/**
 * Login reply; the signed-in user is under results, which is null when status is not 1.
 */
data class LoginResult(
    val status: Int,
    val message: String,
    val results: User? = null
) {
    data class User(
        @SerializedName("user_id")
        val userId: Int = 0,
        @SerializedName("username")
        val userName: String? = null,
        @SerializedName("display_name")
        val displayName: String? = null,
        @SerializedName("email")
        val email: String? = null,
        @SerializedName("role")
        val role: String? = null,
        @SerializedName("token")
        val token: String? = null,
        @SerializedName("avatar")
        val avatar: String? = null
    )
}
