/*
 * Runs profile network calls on the IO dispatcher and hands their results to the screen through
 * LiveData. save posts to the shared apiResult. updateProfilePicture compresses the image into the
 * app's external DCIM directory, uploads it, and posts the result to a LiveData created for that
 * call only.
 */
package org.zalratra.adappmobile.ui.profile

import android.os.Environment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.zalratra.adappmobile.AdapApplication
import org.zalratra.adappmobile.networkoperations.NetworkRepository
import org.zalratra.adappmobile.ui.model.ApiResult
import org.zalratra.adappmobile.ui.model.PicResult
import org.zalratra.adappmobile.utils.compressImage

class ProfileViewModel : ViewModel() {
    /**
     * Shared by every save call, so an observer receives only the latest result, including one
     * posted before it subscribed.
     */
    private val _apiResult = MutableLiveData<ApiResult>()
    val apiResult: LiveData<ApiResult> get() = _apiResult

    fun save(name: String, pass: String) {
        viewModelScope.launch(Dispatchers.IO) {
            val result = NetworkRepository.instance().saveProfile(name, pass)
            // postValue is needed because this runs off the main thread.
            _apiResult.postValue(result)
        }
    }


    /**
     * A fresh LiveData per call keeps the results of overlapping uploads apart.
     */
    fun updateProfilePicture(imageFile: File): MutableLiveData<PicResult> {
        val apiResult = MutableLiveData<PicResult>()
        viewModelScope.launch(Dispatchers.IO) {
            val path = AdapApplication.getInstance()
                .getExternalFilesDir(Environment.DIRECTORY_DCIM).toString()
            // The original file's path is passed, and the upload uses the compressed file instead.
            val compressedImageFile = compressImage(path, imageFile.absolutePath, 640f, 640f)
            val result = NetworkRepository.instance().updateProfilePic(compressedImageFile)
            apiResult.postValue(result)
        }
        return apiResult
    }
}
