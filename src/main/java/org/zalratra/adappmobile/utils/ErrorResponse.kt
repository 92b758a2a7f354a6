/*
 * A Gson model of an error body that holds a numeric code, a nullable status and an optional
 * message.
 */
package org.zalratra.adappmobile.utils

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class ErrorResponse(
    @SerializedName("error_code")
    @Expose
    var error_code: Int,
    @SerializedName("status")
    @Expose
    var status: String?,
    @SerializedName("message")
    @Expose
    var message: String? = ""
)
