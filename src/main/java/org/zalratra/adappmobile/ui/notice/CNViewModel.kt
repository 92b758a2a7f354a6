/*
 * Keeps the attachments picked for a new notice and posts the notice with them on the IO
 * dispatcher. The repository's reply is published through result. Callers fill mAttachments
 * directly, and postNotice sends whatever it holds at that moment.
 */
package org.zalratra.adappmobile.ui.notice

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.zalratra.adappmobile.networkoperations.NetworkRepository
import org.zalratra.adappmobile.ui.model.ApiResult
import org.zalratra.adappmobile.ui.model.MediaFile

class CNViewModel : ViewModel() {

    val mAttachments = ArrayList<MediaFile>()

    private val _result = MutableLiveData<ApiResult>()
    val result: LiveData<ApiResult>
        get() = _result

    fun postNotice(notice: String, sentTo: String) {
        viewModelScope.launch(Dispatchers.IO) {
            val repository = NetworkRepository.instance()

            // postValue is used instead of setValue because this coroutine runs off the main
            // thread.
            _result.postValue(repository.postNotice(content = notice,
                    mediaList = mAttachments,
                    sendTo = sentTo))
        }
    }


}
