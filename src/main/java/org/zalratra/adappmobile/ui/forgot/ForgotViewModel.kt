/*
 * Sends a forgot-password request off the main thread and publishes the outcome as LiveData for
 * the screen to observe. forgot builds the form parameters, adds the common ones from
 * NetworkRepository, calls the ApiServices forgot endpoint and posts the ApiResult. Any exception
 * becomes an ApiResult with status 0 and the exception message, or a generic text if the message
 * is null.
 */
package org.zalratra.adappmobile.ui.forgot

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import org.zalratra.adappmobile.networkoperations.ApiClient
import org.zalratra.adappmobile.networkoperations.ApiServices
import org.zalratra.adappmobile.networkoperations.NetworkRepository
import org.zalratra.adappmobile.ui.model.ApiResult

class ForgotViewModel : ViewModel() {

    private val _forgotResult = MutableLiveData<ApiResult>()
    fun getForgotResult(): LiveData<ApiResult> {
        return _forgotResult
    }


    fun forgot(uname: String) {
        viewModelScope.launch(Dispatchers.IO) {
            NetworkRepository.instance()
            val retVal: ApiResult = try {
                val params = HashMap<String, String>()
                params["data[user_login]"] = uname
                NetworkRepository.addCommonParams(params, true)
                val apiServices = ApiClient.getClient().create(ApiServices::class.java)
                apiServices.forgot(params)
            } catch (e: Exception) {
                e.printStackTrace()
                ApiResult(0, e.message ?: "Something went wrong")
            }
            // postValue is needed because this runs on an IO thread, and setValue may only be
            // called on the main thread.
            _forgotResult.postValue(retVal)
        }
    }
}
