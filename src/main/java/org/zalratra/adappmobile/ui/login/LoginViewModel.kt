/*
 * Sends the login form off the main thread and publishes the repository's Result through LiveData
 * for FragLogin to observe.
 */
package org.zalratra.adappmobile.ui.login

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import org.zalratra.adappmobile.networkoperations.NetworkRepository

class LoginViewModel : ViewModel() {

    private val _loginResult = MutableLiveData<Result<LoginResult>>()
    fun getLoginResult(): LiveData<Result<LoginResult>> {
        return _loginResult
    }

    fun login(uname: String, password: String) {
        viewModelScope.launch(Dispatchers.IO) {
            val params = HashMap<String, String>()
            params["data[username]"] = uname
            params["data[password]"] = password
            // postValue is needed here because the coroutine runs on an IO thread, not the main
            // one.
            _loginResult.postValue(NetworkRepository.instance().login(params))
        }
    }
}
