/*
 * Declares the server's POST endpoints for Retrofit, each path under wp-json/axxiem relative to
 * the client's base URL. The trailing Continuation marks each method as a Kotlin suspend function.
 * Seen from Java, the Object return is either the parsed result or a suspension marker.
 * Form-encoded methods send a map of fields. Multipart methods send RequestBody parts plus file
 * parts.
 */
package org.zalratra.adappmobile.networkoperations;

import java.util.ArrayList;
import java.util.Map;

import kotlin.coroutines.Continuation;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.zalratra.adappmobile.ui.documents.model.CreateDirectory;
import org.zalratra.adappmobile.ui.documents.model.DocModel;
import org.zalratra.adappmobile.ui.login.LoginResult;
import org.zalratra.adappmobile.ui.model.ApiResult;
import org.zalratra.adappmobile.ui.model.NoticeResult;
import org.zalratra.adappmobile.ui.model.PicResult;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;

public interface ApiServices {

    /**
     * Field names and values come from the caller's map, often filled by
     * NetworkUtils.addCommonParameters, and the response is parsed into AuthToken.
     */
    @FormUrlEncoded
    @POST("wp-json/axxiem/get-token")
    Object fetchToken(
           @FieldMap Map<String, String> param, Continuation<? super AuthToken> continuation);

    @FormUrlEncoded
    @POST("wp-json/axxiem/login")
    Object login(
            @FieldMap Map<String, String> param, Continuation<? super LoginResult> continuation);

    @FormUrlEncoded
    @POST("wp-json/axxiem/logout")
    Object logout(
            @FieldMap Map<String, String> param, Continuation<? super ApiResult> continuation);

    @FormUrlEncoded
    @POST("wp-json/axxiem/forgot-password")
    Object forgot(
            @FieldMap Map<String, String> param, Continuation<? super ApiResult> continuation);

    @FormUrlEncoded
    @POST("wp-json/axxiem/notices")
    Object noticeList(
            @FieldMap Map<String, String> param, Continuation<? super NoticeResult> continuation);

    @FormUrlEncoded
    @POST("wp-json/axxiem/delete-notice")
    Object deleteNotice(
            @FieldMap Map<String, String> param, Continuation<? super ApiResult> continuation);

    @FormUrlEncoded
    @POST("wp-json/axxiem/update-profile")
    Object saveProfile(
            @FieldMap Map<String, String> param, Continuation<? super ApiResult> continuation);

    /**
     * The form-encoded way to create a notice, with no attachments; the multipart overload below
     * posts to the same path when files are sent.
     */
    @FormUrlEncoded
    @POST("wp-json/axxiem/create-notice")
    Object postNotice(
            @FieldMap Map<String, String> param, Continuation<? super ApiResult> continuation);

    /**
     * Creating and removing a directory both parse their response into CreateDirectory.
     */
    @FormUrlEncoded
    @POST("wp-json/axxiem/create-directory")
    Object createDirectory(
            @FieldMap Map<String, String> param, Continuation<? super CreateDirectory> continuation);

    @FormUrlEncoded
    @POST("wp-json/axxiem/remove-directory")
    Object deleteDirectory(
            @FieldMap Map<String, String> param, Continuation<? super CreateDirectory> continuation);

    /**
     * Listing and searching return the same DocModel type, so one screen can show either result.
     */
    @FormUrlEncoded
    @POST("wp-json/axxiem/file-manager")
    Object listDocuments(
            @FieldMap Map<String, String> param, Continuation<? super DocModel> continuation);

    @FormUrlEncoded
    @POST("wp-json/axxiem/search")
    Object searchDocuments(
            @FieldMap Map<String, String> param, Continuation<? super DocModel> continuation);


    /**
     * user_id goes as a named part; the image part carries its own name and filename headers.
     */
    @Multipart
    @POST("wp-json/axxiem/update-profile-pic")
    Object uploadImage(@Part("user_id") RequestBody userId,
                       @Part MultipartBody.Part image, Continuation<? super PicResult> continuation);


    /**
     * Each PartMap key becomes a part name, and each element of the list is sent as its own file
     * part.
     */
    @Multipart
    @POST("wp-json/axxiem/upload-files")
    Object uploadFile(@PartMap Map<String, RequestBody> map,
                      @Part ArrayList<MultipartBody.Part> file, Continuation<? super ApiResult> continuation);

    /**
     * Same path as the form-encoded postNotice, but multipart, so text fields and several files go
     * in one request.
     */
    @Multipart
    @POST("wp-json/axxiem/create-notice")
    Object postNotice(@PartMap Map<String, RequestBody> map,
                       @Part ArrayList<MultipartBody.Part> file, Continuation<? super ApiResult> continuation);


}
