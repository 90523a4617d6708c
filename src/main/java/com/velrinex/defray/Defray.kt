/*
 * Implements a single SDK entry point for a market-specific Android app, covering account login,
 * VIP status, payment channel switching and purchase reporting. `init` must run first: it fills
 * every `lateinit` service, context and market field, then starts a background sync of pay
 * parameters, products, VIP flag and user info, plus a one-time download report. State is shared
 * between methods and launches only through `Quick` keys such as `token`, `user_info`, `vip_flag`,
 * `pay_switch` and `products`. The public pay flow picks a channel, runs the Alipay or WeChat
 * payment, marks the user VIP, and reports the order to the server.
 */
package com.velrinex.defray

import android.app.Activity
import android.content.Context
import android.util.Log
import androidx.core.content.pm.PackageInfoCompat
import androidx.fragment.app.Fragment
import com.alipay.sdk.app.PayTask
import com.velrinex.defray.contants.RESULT_OK_MSGS
import com.velrinex.defray.contants.SERVICE_URL
import com.velrinex.defray.dialog.PayDialog
import com.velrinex.defray.service.PayService
import com.velrinex.defray.service.UserService
import com.velrinex.defray.service.entites.PayParameter
import com.velrinex.defray.service.entites.Product
import com.velrinex.defray.service.entites.UserInfoResult
import com.velrinex.defray.tools.Quick
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import java.io.File
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import mu.KotlinLogging
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import org.json.JSONObject
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

object Defray {

    private val logger = KotlinLogging.logger {}

    /**
     * Assigned only in `init`, like the other `lateinit` fields except `wxAppId`, so any call that
     * reaches them before `init` throws `UninitializedPropertyAccessException`.
     */
    private lateinit var payService: PayService

    private lateinit var userService: UserService

    private lateinit var gson: Gson

    /**
     * Set only inside `payForWx`, so `obtainWxAppId` throws until a WeChat payment has been
     * started.
     */
    private lateinit var wxAppId: String

    lateinit var appId: String
        private set

    /**
     * Picks this app's entry out of the `android_pay` JSON and is sent with the download and order
     * reports.
     */
    private lateinit var market: String

    private lateinit var context: Context

    fun obtainWxAppId(): String {
        return wxAppId
    }

    /**
     * Set by `payForWx` and meant to be invoked once by whatever receives the WeChat pay result,
     * which resumes the suspended payment; a second invocation would resume the same continuation
     * twice, which throws.
     */
    var wxPayCallback: ((Boolean) -> Unit)? = null

    fun init(context: Context, market: String, appId: String) {
        this.appId = appId
        this.context = context
        this.market = market
        gson = Gson()
        val retrofit = Retrofit.Builder()
            .baseUrl(SERVICE_URL)
            .addConverterFactory(GsonConverterFactory.create()).build()
        Quick.init(context)
        userService = retrofit.create(UserService::class.java)
        payService = retrofit.create(PayService::class.java)
        val logError = { exception: Throwable -> logger.error { exception.stackTraceToString() } }
        // Fire-and-forget on the IO dispatcher. The first three steps are each wrapped, so a
        // failure is logged and the next step still runs; an exception from `downloadStatistics`
        // reaches the handler instead.
        GlobalScope.launch(CoroutineExceptionHandler { _, exception ->
            logError(exception)
        } + Dispatchers.IO) {
            // 某一步失败时仍执行后面的步骤
            runCatching { obtainPayParameter() }.onFailure(logError)
            runCatching { obtainVip() }.onFailure(logError)
            runCatching { obtainUserInfo() }.onFailure(logError)
            downloadStatistics()
        }
    }

    // 获取支付参数和商品信息
    internal suspend fun obtainPayParameter() {
        val response = userService.obtainPayParameter()
        val msg = response["msg"].asString
        // A message outside `RESULT_OK_MSGS` leaves the previously cached switch, free times and
        // products untouched.
        if (msg !in RESULT_OK_MSGS) return
        val versionCode = PackageInfoCompat.getLongVersionCode(
            context.packageManager.getPackageInfo(
                context.packageName,
                0
            )
        )
        response.getAsJsonObject("data").run {
            // ---------- 获取支付参数 ----------
            val androidPay = get("android_pay").asString
            val androidPayJson = JSONObject(androidPay)
            val payParameterData = androidPayJson.getString(market)
            val payParameter = gson.fromJson(payParameterData, PayParameter::class.java)

            logger.info { payParameter.toString() }
            // 是否开启
            val paySwitch =
                payParameter.run { if (switch == false && versionCode >= app_version) false else true }
            // 开启支付
            Quick.encode("pay_switch", paySwitch)
            // 额度
            Quick.encode("free_times", payParameter.free_times)

            // ---------- 获取产品信息 ----------
            val androidProduct = get("android_product").asString
            val products = gson.fromJson<ArrayList<Product>>(
                androidProduct,
                object : TypeToken<ArrayList<Product>>() {}.type
            )
            logger.info { products.toString() }
            Quick.encode("products", products)
        }
    }

    // 统计美们下载数量，上报成功后不再上报
    internal suspend fun downloadStatistics() {
        // The flag is written only after `submitDownload` returns without throwing, so a failed
        // report is retried on the next `init`.
        val isSubmit = Quick.decodeBoolean("is_submit", false)
        if (isSubmit) return
        val uuid = Quick.obtainUserUniqueId()
        val packageName = context.packageName
        userService.submitDownload(uuid, packageName, market)
        Quick.encode("is_submit", true)
    }

    // 获取注册的验证码
    suspend fun obtainRegisterCode(phone: String) = obtainCode(phone, 1)

    // 获取找回密码的验证码
    suspend fun obtainForgetCode(phone: String) = obtainCode(phone, 3)

    // 获取验证码
    internal suspend fun obtainCode(
        phone: String,
        type: Int
    ): Pair<Boolean, String> {
        // Returns the server message in both cases; only the boolean tells success apart.
        val result = userService.obtainCode(phone, type)
        return if (result.msg in RESULT_OK_MSGS) {
            Pair(true, result.msg)
        } else {
            Pair(false, result.msg)
        }
    }

    /* --------------------------------------------------
     *
     * 用户Service
     * --------------------------------------------------*/

    // 注册
    suspend fun registerAndLogin(
        phone: String,
        code: String,
        password: String
    ): Pair<Boolean, String> {
        val result = userService.register(phone, code, password)
        if (result.msg !in RESULT_OK_MSGS) {
            return Pair(false, result.msg)
        }
        val loginResult = userService.login(phone, password)
        if (loginResult.msg !in RESULT_OK_MSGS) {
            return Pair(false, loginResult.msg)
        }
        // The token must be stored before `obtainUserInfo`, which reads it back from `Quick`; that
        // call's result is ignored here.
        Quick.encode("phone", phone)
        Quick.encode("token", loginResult.data.access_token)
        obtainUserInfo()
        return Pair(true, loginResult.data.access_token)
    }

    // 登录
    suspend fun login(
        phone: String,
        password: String
    ): Pair<Boolean, String> {
        val result = userService.login(phone, password)
        if (result.msg !in RESULT_OK_MSGS) {
            return Pair(false, result.msg)
        }
        Quick.encode("phone", phone)
        Quick.encode("token", result.data.access_token)
        obtainUserInfo()
        return Pair(true, result.data.access_token)
    }

    /**
     * 第一次启动时执行 first，之后的启动执行 other
     * */
    inline fun runOnFirstLaunch(first: () -> Unit, other: () -> Unit) {
        if (Quick.decodeBoolean("first_launch", true)) {
            first()
            Quick.encode("first_launch", false)
        } else {
            other()
        }
    }

    // 登出
    fun logout() {
        // `vip_flag` is kept, so `isVip` can still return true after logout.
        Quick.remove("token", "user_info")
    }

    // 是否登录
    fun isLogin(): Boolean {
        return Quick.decodeString("token").isNotEmpty()
    }

    // 是否VIP
    fun isVip(): Boolean {
        // A stored `vip_flag` of true wins; otherwise VIP depends on the cached user info having
        // `is_vip == 1`, and no cached info means false.
        if (Quick.decodeBoolean("vip_flag", false)) {
            return true
        }
        val userInfo = Quick.decodeParcelable("user_info", UserInfoResult.UserInfo::class.java)
        return userInfo != null && userInfo.is_vip == 1
    }

    // 是否还有免费次数
    fun hasFreeTimes(): Boolean {
        return Quick.useFreeTimes()
    }

    // 通过找回密码的验证码修改密码
    suspend fun changePasswordByCode(
        phone: String,
        code: String,
        newPassword: String
    ): Pair<Boolean, String> {
        val response = userService.passwordVerificationCode(phone, code)
        if (response.msg !in RESULT_OK_MSGS) {
            return Pair(false, response.msg)
        }
        // `data` is read by re-parsing its string form as JSON, so it must serialize to an object
        // containing `user_id`.
        val data = JSONObject(response.data.toString())
        val userId = data.get("user_id").toString()
        val changeResponse = userService.changePassword(userId, newPassword)
        if (changeResponse.msg !in RESULT_OK_MSGS) {
            return Pair(false, changeResponse.msg)
        }
        // Logging in again stores the new token and refreshes user info. The message returned is
        // always the change-password message, whatever the login outcome.
        val loginResult = Defray.login(phone, newPassword).first
        return if (loginResult) {
            Pair(true, changeResponse.msg)
        } else {
            Pair(false, changeResponse.msg)
        }
    }

    // 获取用户信息
    // priorityCache 为 true 时优先读取本地缓存
    suspend fun obtainUserInfo(
        priorityCache: Boolean = true
    ): Triple<Boolean, String, UserInfoResult.UserInfo?> {
        val token = withContext(Dispatchers.IO) { Quick.decodeString("token") }
        if (token.isEmpty()) {
            return Triple(false, "用户未登录", null)
        }
        // With the default of true, a cached `user_info` skips the network entirely; pass false to
        // force a refresh that also rewrites `vip_flag`.
        if (priorityCache) {
            val userInfo = Quick.decodeParcelable("user_info", UserInfoResult.UserInfo::class.java)
            if (userInfo != null) {
                return Triple(true, "获取成功", userInfo)
            }
        }
        val response = userService.obtainUserInfo(token)
        return if (response.msg in RESULT_OK_MSGS) {
            Quick.encode("user_info", response.data.user_info)
            Quick.encode("vip_flag", response.data.user_info.is_vip)
            Triple(true, response.msg, response.data.user_info)
        } else {
            Triple(false, response.msg, null)
        }
    }

    // 编辑用户信息
    suspend fun editUserInfo(
        name: String,
        introduction: String,
        avatar: String = ""
    ): Pair<Boolean, String> {
        val token = withContext(Dispatchers.IO) {
            Quick.decodeString("token")
        }
        if (token.isEmpty()) {
            return Pair(false, "用户未登录")
        }
        // 头像
        val file = when (avatar.isEmpty()) {
            false -> {
                val img = File(avatar)
                val requestFile =
                    RequestBody.create(MediaType.parse("image/" + img.extension), img)
                MultipartBody.Part.createFormData("avatar", img.name, requestFile)
            }
            true -> null
        }
        // token
        val tokenBody = MultipartBody.create(null, token)
        // 昵称
        val nameBody = MultipartBody.create(null, name)
        // 简介
        val introductionBody = MultipartBody.create(null, introduction)
        val result = userService.editUserInfo(tokenBody, nameBody, introductionBody, file)
        return if (result.msg in RESULT_OK_MSGS) {
            Pair(true, result.msg)
        } else {
            Pair(false, result.msg)
        }
    }

    // 设置VIP，支付成功后调用
    internal suspend fun setVip(isVip: Boolean): Pair<Boolean, String> {
        // The local flag is written before the login check, so it changes even when the server
        // call is skipped for a missing token.
        Quick.encode("vip_flag", isVip)
        val token = withContext(Dispatchers.IO) {
            Quick.decodeString("token")
        }
        if (token.isEmpty()) {
            return Pair(false, "用户未登录")
        }
        val result = userService.setVip(token, if (isVip) 1 else 0)
        return if (result.msg in RESULT_OK_MSGS) {
            Pair(true, result.msg)
        } else {
            Pair(false, result.msg)
        }
    }

    /* --------------------------------------------------
     *
     * 支付Service
     * --------------------------------------------------*/

    // 获取支付开关
    fun obtainPaySwitch(): Boolean {
        // Defaults to true until `obtainPayParameter` has stored a value.
        return Quick.decodeBoolean("pay_switch", true)
    }

    // 获取vip信息
    internal suspend fun obtainVip() {
        val response = payService.obtainVip()
        // Overwrites the local VIP flag on every `init`: status 1 gives true, and any other value
        // gives false.
        Quick.encode("vip_flag", response["status"].asInt == 1)
    }

    // 支付流程 （创建订单 - 支付 - 设置本地vip - 订单上报）
    suspend fun pay(
        fragment: Fragment,
        desc: String,
        price: Float
    ): Pair<Boolean, String> {
        // Waits for the dialog to return the chosen channel, then delegates to the four-argument
        // overload.
        val channel = PayDialog().show(fragment)
        return pay(fragment, desc, price, channel)
    }

    suspend fun pay(
        fragment: Fragment,
        desc: String,
        price: Float,
        channel: PayChannel = PayChannel.ALIPAY
    ): Pair<Boolean, String> {
        val result = when (channel) {
            PayChannel.ALIPAY -> payForAliPay(fragment, desc, price)
            PayChannel.WECHAT -> payForWx(fragment, desc, price)
        }
        // On a failed payment, nothing is stored or reported, and the channel's own result is
        // returned.
        if (result.first.not()) return result
        Quick.encode("vip_flag", true)
        // `setVip` writes the flag again and tells the server; its result is not checked, and the
        // order report runs regardless.
        setVip(true)
        // ---------- 订单上报 ----------
        val uuid = Quick.obtainUserUniqueId()
        val packageName = context.packageName
        val payment = when (channel) {
            PayChannel.ALIPAY -> "alipay"
            PayChannel.WECHAT -> "wechat"
        }
        // Returns the channel result, not the report outcome; an exception from the report
        // propagates to the caller after the VIP flag has already been set.
        userService.submitOrder(uuid, packageName, desc, price, market, payment)
        return result
    }

    // 支付宝支付
    internal suspend fun payForAliPay(
        fragment: Fragment,
        appName: String,
        price: Float
    ): Pair<Boolean, String> {
        // ---------- 创建订单 ----------
        val uuid = Quick.obtainUserUniqueId()
        val order = payService.obtainOrderByAliPay(uuid, price, appName)
        // ---------- 支付 ----------
        val payTask = PayTask(fragment.requireActivity())
        // `payV2` receives the order string from `order.data` and returns a result map; only a
        // `resultStatus` of exactly "9000" counts as success, and a missing key counts as failure.
        val result: MutableMap<String, String> = payTask.payV2(order.data, true)
        val resultStatus = result["resultStatus"]
        return if (resultStatus != null && resultStatus == "9000") {
            Pair(true, "支付成功")
        } else {
            Pair(false, "支付失败")
        }
    }

    /**
     * Same flow as the fragment version, for callers that hold an `Activity` directly.
     */
    suspend fun payForAliPay(
        activity: Activity,
        appName: String,
        price: Float
    ): Pair<Boolean, String> {
        // ---------- 创建订单 ----------
        val uuid = Quick.obtainUserUniqueId()
        val order = payService.obtainOrderByAliPay(uuid, price, appName)
        // ---------- 支付 ----------
        val payTask = PayTask(activity)
        val result: MutableMap<String, String> = payTask.payV2(order.data, true)
        val resultStatus = result["resultStatus"]
        return if (resultStatus != null && resultStatus == "9000") {
            Pair(true, "支付成功")
        } else {
            Pair(false, "支付失败")
        }
    }

    // 微信支付
    internal suspend fun payForWx(
        fragment: Fragment,
        appName: String,
        price: Float
    ): Pair<Boolean, String> {
        // If creating the order throws, the error is logged and control falls through to the final
        // failure pair.
        runCatching {
            // 创建订单
            val uuid = Quick.obtainUserUniqueId()
            payService.obtainOrderByWx(uuid, price, "$appName VIP购买")
        }.onSuccess { order ->
            runCatching {
                // A non-local return from inside the inline `runCatching`: the coroutine stays
                // suspended until `wxPayCallback` fires, then this value is returned. If building
                // or sending the request throws, the inner `runCatching` swallows it and the final
                // failure pair is returned.
                return suspendCoroutine { continuation ->
                    // 等待微信执行回调
                    wxAppId = order.data.appId
                    wxPayCallback = { isSuccess ->
                        continuation.resume(
                            if (isSuccess) Pair(true, "支付成功") else Pair(false, "支付失败")
                        )
                    }
                    val request = PayReq()
                    request.appId = order.data.appId
                    request.partnerId = order.data.partnerId
                    request.prepayId = order.data.prepayId
                    request.packageValue = order.data.packageValue
                    request.nonceStr = order.data.nonceStr
                    // `PayReq` takes the timestamp as a string.
                    request.timeStamp = order.data.timestamp.toString()
                    request.sign = order.data.sign
                    val wxapi = WXAPIFactory.createWXAPI(fragment.requireContext(), order.data.appId)
                    wxapi.sendReq(request)
                }
            }
        }.onFailure { throwable ->
            Log.e("onFailure", throwable.toString())
        }
        // Reached only when order creation failed or the inner block threw, never after a
        // completed callback.
        return Pair(false, "支付请求失败")
    }

    // 获取对应渠道的商品列表
    suspend fun obtainProducts(): List<Product> {
        // A non-empty cached list is returned without a network call; an empty one triggers a
        // fetch.
        val list = Quick.decodeList<Product>("products")
        if (list.isNotEmpty()) return list
        // Unlike `obtainPayParameter`, this path does not check `msg`, so a response without
        // `data.android_product` throws.
        val payParameter = userService.obtainPayParameter()
        val androidProduct = payParameter.getAsJsonObject("data")["android_product"].asString
        val data = gson.fromJson<ArrayList<Product>>(
            androidProduct,
            object : TypeToken<ArrayList<Product>>() {}.type
        )
        Quick.encode("products", data)
        return data
    }
}
