/*
 * Sends the logout request for the stored user on an IO coroutine and returns a LiveData that
 * receives a single Result: success with the API reply, or failure with any exception thrown while
 * building or sending the call.
 */
package org.zalratra.adappmobile.ui

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import org.zalratra.adappmobile.AdapApplication
import org.zalratra.adappmobile.networkoperations.ApiClient
import org.zalratra.adappmobile.networkoperations.ApiServices
import org.zalratra.adappmobile.networkoperations.NetworkRepository
import org.zalratra.adappmobile.preferences.UserInfo
import org.zalratra.adappmobile.ui.model.ApiResult

class HomeScreenViewModel: ViewModel()
{
    fun logout(): LiveData<Result<ApiResult>>
    {
        val result = MutableLiveData<Result<ApiResult>>()
        // viewModelScope cancels the request if the view model is cleared, and postValue is used
        // because this block runs off the main thread.
        viewModelScope.launch(Dispatchers.IO)
        {
            NetworkRepository.instance()
            result.postValue(try
            {
                val fields: HashMap<String, String> = HashMap()
                // The user ID goes into the form as a string, so 42 is sent as "42".
                fields["data[user_id]"] = ""+UserInfo.getInstance(AdapApplication.getInstance()).userID
                NetworkRepository.addCommonParams(fields)
                val api = ApiClient.getClient().create(ApiServices::class.java)
                val apiResult = api.logout(fields)

                Result.success(apiResult)

            }
            catch (exception: Exception)
            {
                exception.printStackTrace()
                Result.failure(exception)
            })
        }
        return result
    }
}
