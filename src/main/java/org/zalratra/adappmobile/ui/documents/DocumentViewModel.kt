/*
 * Runs document operations for the documents screen. Each public call sets loading to true on the
 * calling thread, then starts a coroutine on the IO dispatcher in viewModelScope. That coroutine
 * calls the NetworkRepository singleton and posts its return value to a matching LiveData. Listing
 * and searching share one result stream, while upload, create and delete each have their own, and
 * the coroutines are cancelled with the scope when the view model is cleared. The loading LiveData
 * is handed to most repository calls, and dismissProgress lets the screen clear it.
 */
package org.zalratra.adappmobile.ui.documents

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import java.util.ArrayList

import org.zalratra.adappmobile.networkoperations.NetworkRepository
import org.zalratra.adappmobile.ui.documents.model.CreateDirectory
import org.zalratra.adappmobile.ui.documents.model.DirectoryList
import org.zalratra.adappmobile.ui.documents.model.DocResult
import org.zalratra.adappmobile.ui.model.ApiResult
import org.zalratra.adappmobile.ui.model.MediaFile

class DocumentViewModel : ViewModel() {
    /**
     * Both listDocument and searchDoc post here, so observers cannot tell which call a value came
     * from, and whichever finishes last wins.
     */
    private val _result = MutableLiveData<DocResult>()
    val result: LiveData<DocResult> = _result

    private val _uploadResult = MutableLiveData<ApiResult>()
    val uploadResult: LiveData<ApiResult> = _uploadResult

    private val _createResult = MutableLiveData<CreateDirectory?>()
    val createResult: LiveData<CreateDirectory?> = _createResult

    private val _deleteResult = MutableLiveData<CreateDirectory?>()
    val deleteResult: LiveData<CreateDirectory?> = _deleteResult

    private val _loading = MutableLiveData(false)
    val loading: LiveData<Boolean> = _loading

    fun dismissProgress() {
        _loading.value = false
    }

    fun listDocument(directoryList: DirectoryList?) {
        // Assigning value must happen on the main thread, so these methods expect to be called
        // from the UI; the result is sent with postValue because the coroutine runs on an IO
        // thread.
        _loading.value = true
        viewModelScope.launch(Dispatchers.IO) {
            _result.postValue(NetworkRepository.instance()
                .listDoc(directoryList, _loading))
        }
    }

    fun uploadFile(
        directoryPath: String, dirUserId: String?,
        mediaFiles: ArrayList<MediaFile>
    ) {
        _loading.value = true
        viewModelScope.launch(Dispatchers.IO) {
            _uploadResult.postValue(NetworkRepository.instance()
                .uploadFiles(directoryPath, dirUserId, mediaFiles))
        }
    }

    fun createDirectory(directoryPath: String?, item: String) {
        _loading.value = true
        viewModelScope.launch(Dispatchers.IO) {
            _createResult.postValue(NetworkRepository.instance()
                .createDirectory(directoryPath, item, _loading))
        }
    }

    fun deleteDirectory(directoryPath: String?, filename: String?) {
        _loading.value = true
        viewModelScope.launch(Dispatchers.IO) {
            _deleteResult.postValue(NetworkRepository.instance()
                .deleteDirectory(directoryPath, filename, _loading))
        }
    }

    fun searchDoc(text: String, path: String?) {
        _loading.value = true
        viewModelScope.launch(Dispatchers.IO) {
            _result.postValue(NetworkRepository.instance()
                .listSearchDoc(text, _loading, path))
        }
    }
}
