/*
 * Declares the Retrofit calls to the payment service: the VIP status query and the Alipay and
 * WeChat order requests. Default arguments are evaluated at each call, so they read the stored
 * device id, token and app id at that moment. Callers then supply only the price and the name or
 * description.
 */
package com.velrinex.defray.service

import com.velrinex.defray.Defray
import com.velrinex.defray.service.entites.AliPayOrderResult
import com.velrinex.defray.service.entites.WxPayOrderResult
import com.velrinex.defray.tools.Quick
import com.google.gson.JsonObject
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface PayService {
    /**
     * The answer is kept as raw JSON, so the caller reads its fields by name.
     */
    @GET("/index/Api/get_vip")
    suspend fun obtainVip(
        @Query("user_unique_id") unique_id: String = Quick.obtainUserUniqueId(),
        @Query("token") token: String = Quick.decodeString("token"),
        @Query("app_id") appId: String = Defray.appId
    ): JsonObject


    /**
     * The fields are sent as a form body, with price as the float's text. For example, 12f goes
     * out as 12.0.
     */
    @FormUrlEncoded
    @POST("/index/Api/alipay_order")
    suspend fun obtainOrderByAliPay(
        @Field("user_unique_id") unique_id: String,
        @Field("price") price: Float,
        @Field("app_name") app_name: String,
        @Field("app_id") appId: String = Defray.appId
    ): AliPayOrderResult


    /**
     * Takes desc where the Alipay order takes app_name.
     */
    @FormUrlEncoded
    @POST("/index/Api/wxpay_order")
    suspend fun obtainOrderByWx(
        @Field("user_unique_id") unique_id: String,
        @Field("price") price: Float,
        @Field("desc") desc: String,
        @Field("app_id") appId: String = Defray.appId
    ): WxPayOrderResult
}
