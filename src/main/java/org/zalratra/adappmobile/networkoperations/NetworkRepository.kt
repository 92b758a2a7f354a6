/*
 * Wraps the app's server calls behind one shared repository object that callers get through
 * instance(). Each method builds a key/value map of request fields. It then calls one of the
 * companion helpers to add device, app-version, timezone and usually session-token fields, and
 * sends the request through an ApiServices proxy created from ApiClient for that call. No method
 * throws to its caller: errors come back either as Result.failure or as a result model with status
 * 0 and the exception message. The user id and token are read from UserInfo at call time, and
 * notice lists are also checked against local Paper books for read state and pins.
 */
package org.zalratra.adappmobile.networkoperations

import android.os.Build
import android.os.Environment
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import io.paperdb.Paper
import java.io.File
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.zalratra.adappmobile.AdapApplication
import org.zalratra.adappmobile.BuildConfig
import org.zalratra.adappmobile.common.AppConstants
import org.zalratra.adappmobile.preferences.UserInfo
import org.zalratra.adappmobile.ui.documents.model.CreateDirectory
import org.zalratra.adappmobile.ui.documents.model.DirectoryList
import org.zalratra.adappmobile.ui.documents.model.DocResult
import org.zalratra.adappmobile.ui.login.LoginResult
import org.zalratra.adappmobile.ui.model.ApiResult
import org.zalratra.adappmobile.ui.model.MediaFile
import org.zalratra.adappmobile.ui.model.Notice
import org.zalratra.adappmobile.ui.model.NoticeResult
import org.zalratra.adappmobile.ui.model.PicResult
import org.zalratra.adappmobile.utils.GetTimeZone
import org.zalratra.adappmobile.utils.InputStreamRequestBody
import org.zalratra.adappmobile.utils.compressImage
import org.zalratra.adappmobile.utils.getImageFileFromUri

/**
 * Has no instance fields. Every method reads the current user from UserInfo when it runs, so a
 * request always reflects whatever user is stored at that moment, not at construction time.
 */
class NetworkRepository {

    /**
     * This is [NetworkRepository] Class
     * which is used to do all network operations common in all view models.
     */

    // Guard against creating more than one instance.
    init {
        // instance() assigns the companion field only after this constructor returns, so the first
        // construction passes this check. Any later direct construction throws instead of creating
        // a second repository.
        if (null != networkRepository) {
            throw Exception("Use Single instance")
        }
    }

    /**
     * Call Api for User login.
     */
    suspend inline fun login(params: HashMap<String, String>): Result<LoginResult> {
        try {
            // forLogin = true leaves out data[token], since there is no session yet. The caller's
            // own map is filled in place and keeps the added device fields.
            addCommonParams(params, true)
            return Result.success(ApiClient.getClient().create(ApiServices::class.java).login(params))
        } catch (e: Exception) {
            e.printStackTrace()
            // Every exception, including network and HTTP errors from the service call, comes back
            // as a failure value, so callers must check isFailure rather than catch.
            return Result.failure(e)
        }
    }


    /**
     * Call Api for User Logout.
     */
    suspend inline fun logout(): Result<ApiResult> {
        try {
            val params = HashMap<String, String>()
            // Concatenating with an empty string turns the id into a String whatever its declared
            // type.
            params["data[user_id]"] = "" + UserInfo.getInstance(AdapApplication.getInstance()).userID
            addCommonParams(params)
            return Result.success(ApiClient.getClient().create(ApiServices::class.java).logout(params))
        } catch (e: Exception) {
            e.printStackTrace()
            return Result.failure(e)
        }
    }


    /**
     * Call Api for Forgot Password.
     */
    suspend inline fun forgot(login: String): ApiResult {
        try {
            val params = HashMap<String, String>()
            params["data[user_login]"] = login
            // The forgot-password request, like login, goes out without a session token.
            addCommonParams(params, true)
            return ApiClient.getClient().create(ApiServices::class.java).forgot(params)
        } catch (e: Exception) {
            e.printStackTrace()
            // The caller tells failure from success by status 0. The fixed fallback text is used
            // when the exception has no message.
            return ApiResult(0, e.message ?: "Something went wrong")
        }
    }


    /**
     * Call Api for Save User Profile.
     */
    suspend fun saveProfile(displayName: String, password: String): ApiResult {
        try {
            val user = UserInfo.getInstance(AdapApplication.getInstance())
            val params = HashMap<String, String>()
            params["data[user_id]"] = "" + user.userID
            params["data[token]"] = "" + user.authToken()
            params["data[display_name]"] = displayName
            // An empty password means keep the current one, so the stored password is resent. For
            // example, display name "Ann" with password "" sends user.password.
            params["data[password]"] = if (TextUtils.isEmpty(password)) user.password else password
            // Common params are added last. They write data[token] again from the same authToken()
            // source, so the value set above stays the same.
            addCommonParams(params)
            return ApiClient.getClient().create(ApiServices::class.java).saveProfile(params)
        } catch (e: Exception) {
            e.printStackTrace()
            return ApiResult(0, e.message ?: "Something went wrong")
        }
    }


    /**
     * Call Api for Upload Profile Pic.
     */
    suspend fun updateProfilePic(file: File): PicResult {
        try {
            // The file is sent as a single JPEG part named profile_pic under its own file name,
            // next to the user id as a plain form part. This request gets none of the common
            // device or token fields.
            val squareImage = file.asRequestBody("image/jpeg".toMediaType())
            val body = MultipartBody.Part.createFormData("profile_pic", file.name, squareImage)
            val userIdBody = UserInfo.getInstance(AdapApplication.getInstance()).userID.toString()
                .toRequestBody(MultipartBody.FORM)
            return ApiClient.getClient().create(ApiServices::class.java).uploadImage(userIdBody, body)
        } catch (e: Exception) {
            e.printStackTrace()
            return PicResult(0, e.message ?: "Something went wrong")
        }
    }


    /**
     * Call Api for Notice List.
     */
    suspend fun noticeList(page: Int, search: String): NoticeResult {
        try {
            val user = UserInfo.getInstance(AdapApplication.getInstance())
            val params = HashMap<String, String>()
            params["data[user_id]"] = "" + user.userID
            params["data[page]"] = "" + page
            // An empty search string leaves out the key completely, so the request carries no
            // search filter.
            if (search.isNotEmpty()) {
                params["data[search]"] = search
            }
            addCommonParams(params)
            val result = ApiClient.getClient().create(ApiServices::class.java).noticeList(params)
            val results = result.results
            // A null results list is returned as is. Only a present list is decorated and
            // filtered.
            if (results != null) {
                val noticeNews = ArrayList<Notice>()
                for (notice in results) {
                    // The tint colour comes from UserInfo.getColor keyed by the notice author.
                    notice.tint_color = UserInfo.getInstance(AdapApplication.getInstance()).getColor(notice.author)
                    // The read state comes from the "notices" Paper book keyed by notice id. It
                    // defaults to 1 when nothing is stored, so a notice with no entry gets
                    // read_status 1.
                    notice.read_status = Paper.book("notices").read(notice.id.toString(), 1)
                    // Notices whose ids are stored in the pin book are dropped from this list. If
                    // the server returns ids 1, 2, 3 and 2 is pinned, the list becomes 1 and 3, so
                    // a page can come back shorter than the server sent it.
                    if (!Paper.book(AppConstants.pinNoticeKey()).contains(notice.id.toString())) {
                        noticeNews.add(notice)
                    }
                }
                result.results = noticeNews
            }
            return result
        } catch (e: Exception) {
            e.printStackTrace()
            return NoticeResult(0, e.message ?: "Something went wrong")
        }
    }


    /**
     * Call Api for To Delete Notices.
     */
    suspend fun deleteNotice(notices: ArrayList<Notice>): ApiResult {
        try {
            val user = UserInfo.getInstance(AdapApplication.getInstance())
            val params = HashMap<String, String>()
            params["data[user_id]"] = "" + user.userID
            params["data[token]"] = "" + user.authToken()
            // Ids are numbered from zero as data[ids][0], data[ids][1] and so on. An empty list
            // sends no id keys at all.
            for ((index, notice) in notices.withIndex()) {
                params["data[ids][${index}]"] = notice.id.toString()
            }
            addCommonParams(params)
            return ApiClient.getClient().create(ApiServices::class.java).deleteNotice(params)
        } catch (e: Exception) {
            e.printStackTrace()
            return ApiResult(0, e.message ?: "Something went wrong")
        }
    }


    /**
     * Call Api for Document List.
     */
    suspend fun listDoc(directoryList: DirectoryList?, showLoading: MutableLiveData<Boolean>): DocResult {
        try {
            val params = HashMap<String, String>()
            // With a null directoryList, neither the path nor the user type is sent, only the user
            // id and common fields.
            directoryList?.let {
                params["data[directory_path]"] = it.path.toString()
                params["data[user_type]"] = it.userType.toString()
            }
            params["data[user_id]"] = "" + UserInfo.getInstance(AdapApplication.getInstance()).userID
            addCommonParams(params)
            val result = ApiClient.getClient().create(ApiServices::class.java).listDocuments(params)
            // The loading flag is cleared on both the success and failure paths. postValue lets
            // this run off the main thread.
            showLoading.postValue(false)
            // The raw service response is wrapped with status 1 and a fixed message. Any status
            // field inside the response is not examined here.
            return DocResult(1, "File listed successfully", result)
        } catch (e: Exception) {
            showLoading.postValue(false)
            e.printStackTrace()
            return DocResult(0, e.message ?: "Something went wrong")
        }
    }


    /**
     * Call Api for Document Search List.
     */

    suspend fun listSearchDoc(
        searchQuery: String?, showLoading: MutableLiveData<Boolean>, currentPath: String?
    ): DocResult {
        try {
            val params = HashMap<String, String>()
            // Null search or path arguments are left out of the request instead of being sent as
            // text.
            searchQuery?.let {
                params["data[keywords]"] = it
            }
            currentPath?.let {
                params["data[directory_path]"] = it
            }
            params["data[user_id]"] = "" + UserInfo.getInstance(AdapApplication.getInstance()).userID
            addCommonParams(params)
            val result = ApiClient.getClient().create(ApiServices::class.java).searchDocuments(params)
            showLoading.postValue(false)
            return DocResult(1, "File listed successfully", result)
        } catch (e: Exception) {
            e.printStackTrace()
            showLoading.postValue(false)
            return DocResult(0, e.message ?: "Something went wrong")
        }
    }


    /**
     * Call Api for Create Folder.
     */
    suspend fun createDirectory(
        directoryPath: String?, dirName: String?, showLoading: MutableLiveData<Boolean>
    ): CreateDirectory {
        try {
            val params = HashMap<String, String>()

            directoryPath?.let { params["data[directory_path]"] = it }
            dirName?.let { params["data[dirname]"] = it }
            params["data[user_id]"] = "" + UserInfo.getInstance(AdapApplication.getInstance()).userID
            addCommonParams(params)
            // The service's CreateDirectory object is returned unchanged. Only an exception
            // produces the status-0 fallback.
            val result = ApiClient.getClient().create(ApiServices::class.java).createDirectory(params)
            showLoading.postValue(false)
            return result
        } catch (e: Exception) {
            e.printStackTrace()
            showLoading.postValue(false)
            return CreateDirectory(0, e.message ?: "Something went wrong")
        }
    }


    /**
     * Call Api for Delete Folder.
     */
    suspend fun deleteDirectory(dirName: String?, path: String?, showLoading: MutableLiveData<Boolean>): CreateDirectory {
        try {
            val params = HashMap<String, String>()
            dirName?.let { params["data[dirname]"] = it }
            // The path argument is sent under the key data[file_name].
            path?.let { params["data[file_name]"] = it }
            params["data[user_id]"] = "" + UserInfo.getInstance(AdapApplication.getInstance()).userID
            addCommonParams(params)
            val result = ApiClient.getClient().create(ApiServices::class.java).deleteDirectory(params)
            showLoading.postValue(false)
            return result
        } catch (e: Exception) {
            e.printStackTrace()
            showLoading.postValue(false)
            return CreateDirectory(0, e.message ?: "Something went wrong")
        }
    }


    /**
     * Call Api for Post Notice.
     */
    suspend fun postNotice(content: String, mediaList: ArrayList<MediaFile>, sendTo: String): ApiResult {
        try {
            // With no media, the notice goes out as plain string fields with unprefixed keys.
            // addNoticeCommonParams always includes the token on this path.
            if (mediaList.isEmpty()) {
                val params = HashMap<String, String>()
                params["user_id"] = "" + UserInfo.getInstance(AdapApplication.getInstance()).userID
                params["content"] = content
                params["sent_to"] = sendTo
                addNoticeCommonParams(params)
                return ApiClient.getClient().create(ApiServices::class.java).postNotice(params)
            }
            // With media, every text field becomes a form RequestBody so it can travel next to the
            // file parts in one multipart request.
            val params = HashMap<String, RequestBody>()
            params["user_id"] =
                UserInfo.getInstance(AdapApplication.getInstance()).userID.toString().toRequestBody(MultipartBody.FORM)
            params["content"] = content.toRequestBody(MultipartBody.FORM)
            params["sent_to"] = sendTo.toRequestBody(MultipartBody.FORM)
            addMultipartCommonParams(params)
            val itemList = arrayListOf<MultipartBody.Part>()
            // index counts only parts actually added, so skipped media leave no gaps. With three
            // items where the second fails, the parts are files[0] and files[1].
            var index = 0
            for (media in mediaList) {
                try {
                    // Media type 1 is compressed and sent as JPEG. Every other type is streamed
                    // unchanged.
                    if (media.type == 1) {
                        val imageFile = getImageFileFromUri(AdapApplication.getInstance(), media.path)
                            ?: continue
                        val dirPath = AdapApplication.getInstance().getExternalFilesDir(Environment.DIRECTORY_DCIM)
                            .toString()
                        // The compressed copy is written under the app's external DCIM files
                        // directory, using the arguments 1024f and 1365f. The result is uploaded
                        // in place of the original file.
                        val compressedImagePath =
                            compressImage(dirPath, imageFile.absolutePath, 1024f, 1365f)
                        val fileReqBody = compressedImagePath.asRequestBody("image/jpeg".toMediaType())
                        itemList.add(
                            MultipartBody.Part.createFormData(
                                "files[$index]", "IMG_${System.currentTimeMillis()}.jpg", fileReqBody
                            )
                        )
                        index++
                    } else {
                        // The content is read through the content resolver from media.path and
                        // sent as octet-stream under the media's display name.
                        val fileReqBody = InputStreamRequestBody(
                            "application/octet-stream".toMediaType(),
                            AdapApplication.getInstance().contentResolver, media.path
                        )
                        itemList.add(
                            MultipartBody.Part.createFormData(
                                "files[$index]", media.displayName, fileReqBody
                            )
                        )
                        index++
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            // If every item was skipped, the request is still sent as multipart with an empty part
            // list.
            return ApiClient.getClient().create(ApiServices::class.java).postNotice(params, itemList)
        } catch (e: Exception) {
            e.printStackTrace()
            return ApiResult(0, e.message ?: "Something went wrong")
        }
    }


    /**
     * Call Api for Upload File.
     */
    suspend fun uploadFiles(dirPath: String, dirUserId: String?, mediaList: ArrayList<MediaFile>): ApiResult {
        try {
            val params = HashMap<String, RequestBody>()
            // dir_user_id is sent only when the caller supplies one.
            dirUserId?.let { params["dir_user_id"] = it.toRequestBody(MultipartBody.FORM) }
            params["user_id"] =
                UserInfo.getInstance(AdapApplication.getInstance()).userID.toString().toRequestBody(MultipartBody.FORM)
            params["dir_path"] = dirPath.toRequestBody(MultipartBody.FORM)
            addMultipartCommonParams(params)
            val itemList = arrayListOf<MultipartBody.Part>()
            var index = 0
            for (media in mediaList) {
                try {
                    if (media.type == 1) {
                        val imageFile = getImageFileFromUri(AdapApplication.getInstance(), media.path)
                            ?: continue

                        // This local dirPath shadows the parameter only inside the image branch.
                        // The dir_path field was already built from the parameter above, so the
                        // shadowing does not change it.
                        val dirPath = AdapApplication.getInstance().getExternalFilesDir(Environment.DIRECTORY_DCIM)
                            .toString()
                        val compressedImagePath =
                            compressImage(dirPath, imageFile.absolutePath, 1024f, 1365f)
                        val fileReqBody = compressedImagePath.asRequestBody("image/jpeg".toMediaType())
                        itemList.add(
                            MultipartBody.Part.createFormData(
                                "files[$index]", "IMG_${System.currentTimeMillis()}.jpg", fileReqBody
                            )
                        )
                        index++
                    } else {
                        val fileReqBody = InputStreamRequestBody(
                            "application/octet-stream".toMediaType(),
                            AdapApplication.getInstance().contentResolver, media.path
                        )
                        itemList.add(
                            MultipartBody.Part.createFormData(
                                "files[$index]", media.displayName, fileReqBody
                            )
                        )
                        index++
                    }
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
            }
            return ApiClient.getClient().create(ApiServices::class.java).uploadFile(params, itemList)
        } catch (e: Exception) {
            e.printStackTrace()
            return ApiResult(0, e.message ?: "Something went wrong")
        }
    }


    companion object {
        // Call API common params.
        fun addCommonParams(params: HashMap<String, String>, forLogin: Boolean = false) {
            val user = UserInfo.getInstance(AdapApplication.getInstance())
            params["data[device_id]"] = user.deviceID
            params["data[device_token]"] = user.deviceToken
            params["data[device_type]"] = "android"
            params["data[device_name]"] = "${Build.MANUFACTURER} ${Build.MODEL}"
            params["data[os_version]"] = "${Build.VERSION.SDK_INT}"
            params["data[app_version]"] = BuildConfig.VERSION_NAME
            params["data[version_code]"] = "${BuildConfig.VERSION_CODE}"
            params["data[timezone]"] = "${GetTimeZone.currentTimeZone()}"
            if (!forLogin) {
                params["data[token]"] = user.authToken()
            }
        }

        // Call API common params for notice upload.
        fun addNoticeCommonParams(params: HashMap<String, String>) {
            // Holds the same fields as addCommonParams but with unprefixed keys. This is the form
            // used by the non-multipart notice post, and the token is always added.
            val user = UserInfo.getInstance(AdapApplication.getInstance())
            params["device_id"] = user.deviceID
            params["device_token"] = user.deviceToken
            params["device_type"] = "android"
            params["device_name"] = "${Build.MANUFACTURER} ${Build.MODEL}"
            params["os_version"] = "${Build.VERSION.SDK_INT}"
            params["app_version"] = BuildConfig.VERSION_NAME
            params["version_code"] = "${BuildConfig.VERSION_CODE}"
            params["timezone"] = "${GetTimeZone.currentTimeZone()}"
            params["token"] = user.authToken()
        }

        // Call API common params for multipart requests.
        fun addMultipartCommonParams(
            params: HashMap<String, RequestBody>, forLogin: Boolean = false
        ) {
            // Holds the same unprefixed fields as the notice variant, wrapped as form
            // RequestBodies for multipart maps. The shown callers use the default, so the token is
            // included.
            val user = UserInfo.getInstance(AdapApplication.getInstance())
            params["device_id"] = user.deviceID.toRequestBody(MultipartBody.FORM)
            params["device_token"] = user.deviceToken.toRequestBody(MultipartBody.FORM)
            params["device_type"] = "android".toRequestBody(MultipartBody.FORM)
            params["device_name"] =
                "${Build.MANUFACTURER} ${Build.MODEL}".toRequestBody(MultipartBody.FORM)
            params["os_version"] = "${Build.VERSION.SDK_INT}".toRequestBody(MultipartBody.FORM)
            params["app_version"] = BuildConfig.VERSION_NAME.toRequestBody(MultipartBody.FORM)
            params["version_code"] = "${BuildConfig.VERSION_CODE}".toRequestBody(MultipartBody.FORM)
            params["timezone"] = GetTimeZone.currentTimeZone().toRequestBody(MultipartBody.FORM)
            if (!forLogin) {
                params["token"] = user.authToken().toRequestBody(MultipartBody.FORM)
            }
        }

        /**
         * Stays null until instance() is first called, and is never reset afterwards.
         */
        private var networkRepository: NetworkRepository? = null

        // Create instance of NetworkRepository.
        @Synchronized
        fun instance(): NetworkRepository {
            if (networkRepository == null) {
                networkRepository = NetworkRepository()
            }
            // The field cannot be null here, because it was assigned above under the same lock and
            // is never cleared.
            return networkRepository!!
        }
    }
}
