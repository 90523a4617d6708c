/*
 * Declares the Retrofit endpoints used for SMS codes, registration, login, password reset, VIP
 * status, profile data, comments and statistics. Every call is a suspend function, so it must run
 * inside a coroutine. Most calls fill app_id from Defray.appId by default, so callers pass only
 * the user-specific fields. Password reset is split across the find_password_step1 and
 * find_password_step2 paths, and the second step takes a user id. submitOrder and submitDownload
 * post to STATISTICS_URL instead of the base URL.
 */
package com.velrinex.defray.service

import com.velrinex.defray.Defray
import com.velrinex.defray.contants.STATISTICS_URL
import com.velrinex.defray.service.entites.CommunityResult
import com.velrinex.defray.service.entites.LoginResult
import com.velrinex.defray.service.entites.PasswordCodeResult
import com.velrinex.defray.service.entites.ServiceResult
import com.velrinex.defray.service.entites.UserInfoResult
import com.google.gson.JsonObject
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query
import retrofit2.http.Url

interface UserService {
    @FormUrlEncoded
    @POST("/index/Api/send_sms_code")
    suspend fun obtainCode(
        @Field("mobile") phone: String,
        @Field("type") type: Int,
        @Field("app_id") appId: String = Defray.appId
    ): ServiceResult


    @FormUrlEncoded
    @POST("/index/Api/register")
    suspend fun register(
        @Field("mobile") mobile: String,
        @Field("code") code: String,
        @Field("password") password: String,
        @Field("app_id") appId: String = Defray.appId
    ): ServiceResult

    @FormUrlEncoded
    @POST("/index/Api/login_by_password")
    suspend fun login(
        @Field("mobile") mobile: String,
        @Field("password") password: String,
        @Field("app_id") appId: String = Defray.appId
    ): LoginResult


    @FormUrlEncoded
    @POST("/index/Api/find_password_step1")
    suspend fun passwordVerificationCode(
        @Field("mobile") mobile: String,
        @Field("code") code: String,
        @Field("app_id") appId: String = Defray.appId
    ): PasswordCodeResult


    @FormUrlEncoded
    @POST("/index/Api/find_password_step2")
    suspend fun changePassword(
        @Field("user_id") useId: String,
        @Field("password") password: String,
        @Field("app_id") appId: String = Defray.appId
    ): PasswordCodeResult

    /**
     * Unlike the other account calls, this one sends no app_id, so the server sees only the token
     * and the is_vip value.
     */
    @FormUrlEncoded
    @POST("/index/Api/set_vip")
    suspend fun setVip(
        @Field("token") token: String,
        @Field("is_vip") is_vip: Int
    ): ServiceResult


    /**
     * This is a GET, so token and app_id travel in the query string rather than in a form body.
     */
    @GET("/index/Api/get_user_info")
    suspend fun obtainUserInfo(
        @Query("token") token: String,
        @Query("app_id") appId: String = Defray.appId
    ): UserInfoResult


    @FormUrlEncoded
    @POST("/index/Api/comments")
    suspend fun commitComment(
        @Field("broatcast_id") broatcast_id: String,
        @Field("token") token: String,
        @Field("content") content: String,
        @Field("app_id") app_id: String = Defray.appId
    ): ServiceResult


    /**
     * In this multipart request the caller must already wrap each text field as a RequestBody.
     * Retrofit leaves out a null avatar part, so the profile can be edited without uploading a new
     * image.
     */
    @Multipart
    @POST("/index/Api/edit_user_info")
    suspend fun editUserInfo(
        @Part("token") token: RequestBody,
        @Part("nickname") nickname: RequestBody,
        @Part("introduction") introduction: RequestBody,
        @Part avatar: MultipartBody.Part?
    ): ServiceResult


    /**
     * Results come one page at a time, and page is sent as-is, so the server decides whether
     * numbering starts at 0 or 1.
     */
    @FormUrlEncoded
    @POST("/index/Api/comment_list")
    suspend fun obtainCommentList(
        @Field("broatcast_id") broatcast_id: String,
        @Field("page") page: Int,
        @Field("app_id") app_id: String = Defray.appId

    ): CommunityResult


    @FormUrlEncoded
    @POST
    suspend fun submitOrder(
        @Field("user_unique_id") unique_id: String,
        @Field("package_name") package_name: String,
        @Field("app_name") app_name: String,
        @Field("price") price: Float,
        @Field("market") market: String,
        @Field("payment") payment: String,
        @Field("is_vip") is_vip: Boolean = true,
        @Field("token") token: String = "STATISTICS_TOKEN",
        @Url url: String = "$STATISTICS_URL/post_order"

    ): JsonObject


    @FormUrlEncoded
    @POST
    suspend fun submitDownload(
        @Field("user_unique_id") unique_id: String,
        @Field("package_name") package_name: String,
        @Field("market") market: String,
        @Field("token") token: String = "STATISTICS_TOKEN",
        @Url url: String = "$STATISTICS_URL/download_statistics"
    ): JsonObject


    /**
     * The result is a raw JsonObject, so the caller must read the fields itself.
     */
    @GET("/index/Api/get_param_value")
    suspend fun obtainPayParameter(
        @Query("app_id") appId: String = Defray.appId
    ): JsonObject
}
