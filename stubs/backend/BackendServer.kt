// Stand-in for the library's backend service and statistics server, for tests and the start script.
// It keeps what it is told in memory; there are no canned answers.
package backend

import com.google.gson.GsonBuilder
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.MessageDigest
import java.security.SecureRandom
import java.util.UUID
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

private const val API = "/index/Api"

data class PayParameterConfig(val app_version: Int, val free_times: Int, val switch: Boolean, val ad: Int)

data class ProductConfig(
    val name: String,
    val desc: String,
    val days: Int,
    val current_price: Float,
    val original_price: Float
)

class BackendServer(private val port: Int = 0) {
    private class Account(val id: String, val mobile: String, var password: String) {
        var nickname = mobile
        var introduction = ""
        var avatar = ""
        var isVip = 0
        var avatarBytes: ByteArray? = null
    }

    private val gson = GsonBuilder().disableHtmlEscaping().create()
    private val random = SecureRandom()
    private var server: HttpServer? = null
    private val accounts = mutableMapOf<String, Account>()
    private val tokens = mutableMapOf<String, Account>()
    private val codes = mutableMapOf<Pair<String, Int>, String>()
    private val payOrders = mutableListOf<Map<String, String>>()
    private val orderList = mutableListOf<Map<String, String>>()
    private val downloadList = mutableListOf<Map<String, String>>()
    private var nextUserId = 1
    private var nextOrderId = 1

    var payParameters: MutableMap<String, PayParameterConfig> = mutableMapOf("xiaomi" to PayParameterConfig(1, 3, true, 0))
    var products: MutableList<ProductConfig> = mutableListOf(
        ProductConfig("月度会员", "30天畅享全部特效", 30, 12.0f, 18.0f),
        ProductConfig("年度会员", "365天畅享全部特效", 365, 68.0f, 98.0f)
    )

    val url: String
        get() = "http://127.0.0.1:${server?.address?.port ?: port}"

    val orders: List<Map<String, String>>
        get() = synchronized(this) { orderList.toList() }

    val downloads: List<Map<String, String>>
        get() = synchronized(this) { downloadList.toList() }

    @Synchronized
    fun lastCode(mobile: String, type: Int): String? = codes[mobile to type]

    @Synchronized
    fun avatar(mobile: String): ByteArray? = accounts[mobile]?.avatarBytes

    fun start(): BackendServer {
        val s = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
        s.executor = Executors.newFixedThreadPool(4)
        s.createContext("/") { exchange -> exchange.use { handle(it) } }
        s.start()
        server = s
        return this
    }

    fun stop() {
        server?.stop(0)
        (server?.executor as? ExecutorService)?.shutdownNow()
        server = null
    }

    private fun handle(exchange: HttpExchange) {
        val (status, body) = try {
            val query = parseForm(exchange.requestURI.rawQuery ?: "")
            val bytes = exchange.requestBody.readBytes()
            val type = exchange.requestHeaders.getFirst("Content-Type") ?: ""
            val files = mutableMapOf<String, Pair<String, ByteArray>>()
            val form = if (type.startsWith("multipart/form-data")) {
                parseMultipart(bytes, type.substringAfter("boundary=").substringBefore(';').trim().trim('"'), files)
            } else {
                parseForm(String(bytes, Charsets.UTF_8))
            }
            synchronized(this) { route(exchange.requestURI.path, query + form, files) }
        } catch (e: Exception) {
            500 to mapOf("msg" to (e.message ?: e.toString()))
        }
        val out = gson.toJson(body).toByteArray(Charsets.UTF_8)
        exchange.responseHeaders.set("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(status, out.size.toLong())
        exchange.responseBody.write(out)
    }

    private fun route(path: String, p: Map<String, String>, files: Map<String, Pair<String, ByteArray>>): Pair<Int, Any> {
        fun f(name: String) = p[name] ?: ""
        fun msg(text: String, vararg extra: Pair<String, Any>) = 200 to mapOf("msg" to text, *extra)
        val mobile = f("mobile")
        return when (path) {
            "$API/send_sms_code" -> {
                val type = f("type").toIntOrNull() ?: 0
                when {
                    mobile.isEmpty() -> msg("手机号不能为空")
                    type == 1 && mobile in accounts -> msg("手机号已注册")
                    type == 3 && mobile !in accounts -> msg("用户不存在")
                    else -> {
                        codes[mobile to type] = (100000 + random.nextInt(900000)).toString()
                        msg("发送成功")
                    }
                }
            }
            "$API/register" -> when {
                mobile in accounts -> msg("手机号已注册")
                codes[mobile to 1] != f("code") -> msg("验证码错误")
                f("password").isEmpty() -> msg("密码不能为空")
                else -> {
                    accounts[mobile] = Account((nextUserId++).toString(), mobile, f("password"))
                    codes.remove(mobile to 1)
                    msg("注册成功")
                }
            }
            "$API/login_by_password" -> {
                val account = accounts[mobile]?.takeIf { it.password == f("password") } ?: return msg("账号或密码错误")
                val token = newId()
                tokens[token] = account
                msg("登录成功", "data" to mapOf("access_token" to token))
            }
            "$API/find_password_step1" -> {
                val account = accounts[mobile]
                when {
                    codes[mobile to 3] != f("code") -> msg("验证码错误")
                    account == null -> msg("用户不存在")
                    else -> {
                        codes.remove(mobile to 3)
                        msg("验证成功", "data" to mapOf("user_id" to account.id))
                    }
                }
            }
            "$API/find_password_step2" -> {
                val account = accounts.values.find { it.id == f("user_id") }
                account ?: return msg("用户不存在")
                account.password = f("password")
                msg("修改成功", "data" to emptyMap<String, Any>())
            }
            "$API/get_user_info" -> {
                val a = tokens[f("token")] ?: return msg("用户未登录")
                val info = mapOf(
                    "avatar" to a.avatar,
                    "introduction" to a.introduction,
                    "nickname" to a.nickname,
                    "is_vip" to a.isVip
                )
                msg("获取成功", "stauts" to 1, "data" to mapOf("user_info" to info))
            }
            "$API/edit_user_info" -> {
                val a = tokens[f("token")] ?: return msg("用户未登录")
                a.nickname = f("nickname")
                a.introduction = f("introduction")
                files["avatar"]?.let { (name, bytes) ->
                    a.avatarBytes = bytes
                    a.avatar = "uploads/${a.id}/$name"
                }
                msg("修改成功")
            }
            "$API/set_vip" -> {
                val a = tokens[f("token")] ?: return msg("用户未登录")
                a.isVip = if (f("is_vip") == "1" || f("is_vip") == "true") 1 else 0
                msg("设置成功")
            }
            "$API/get_param_value" -> msg(
                "获取成功",
                "data" to mapOf("android_pay" to gson.toJson(payParameters), "android_product" to gson.toJson(products))
            )
            "$API/get_vip" -> {
                val vip = tokens[f("token")]?.isVip == 1 ||
                    orderList.any { it["user_unique_id"] == f("user_unique_id") && it["is_vip"] == "true" }
                msg("获取成功", "status" to if (vip) 1 else 0)
            }
            "$API/alipay_order" -> {
                val id = "A" + nextOrderId++
                payOrders += p + ("out_trade_no" to id)
                // The order string carries no sign or sign_type, which a real Alipay order string
                // always has.
                msg("下单成功", "data" to "app_id=${f("app_id")}&out_trade_no=$id&total_amount=${f("price")}&subject=${f("app_name")}")
            }
            "$API/wxpay_order" -> {
                val id = "W" + nextOrderId++
                payOrders += p + ("prepay_id" to id)
                val nonce = newId()
                val time = System.currentTimeMillis() / 1000
                val appId = "wx" + f("app_id")
                // This sign is MD5 over the bare values joined by '&'. WeChat Pay's own app sign
                // is built from sorted key=value pairs and the merchant key, so a WeChat client
                // would not accept it.
                val sign = MessageDigest.getInstance("MD5")
                    .digest("$appId&partner&$id&Sign=WXPay&$nonce&$time".toByteArray())
                    .joinToString("") { "%02x".format(it) }
                val data = mapOf(
                    "appId" to appId, "partnerId" to "partner", "prepayId" to id, "packageValue" to "Sign=WXPay",
                    "nonceStr" to nonce, "timestamp" to time, "sign" to sign
                )
                msg("下单成功", "data" to data)
            }
            "/post_order" -> { orderList += p; 200 to mapOf("status" to 1, "msg" to "success") }
            "/download_statistics" -> { downloadList += p; 200 to mapOf("status" to 1, "msg" to "success") }
            else -> 404 to mapOf("msg" to "not found")
        }
    }

    private fun newId() = UUID.randomUUID().toString().replace("-", "")

    private fun parseForm(text: String): Map<String, String> =
        text.split('&').filter { it.isNotEmpty() }.associate {
            val k = it.substringBefore('=')
            val v = it.substringAfter('=', "")
            URLDecoder.decode(k, "UTF-8") to URLDecoder.decode(v, "UTF-8")
        }

    // Latin-1 maps bytes 1:1 to chars, so offsets in the string are offsets in the body.
    private fun parseMultipart(
        body: ByteArray,
        boundary: String,
        files: MutableMap<String, Pair<String, ByteArray>>
    ): Map<String, String> {
        val text = String(body, Charsets.ISO_8859_1)
        val fields = mutableMapOf<String, String>()
        for (chunk in text.split("--$boundary").drop(1)) {
            if (chunk.startsWith("--")) break
            val headerEnd = chunk.indexOf("\r\n\r\n")
            if (headerEnd < 0) continue
            val headers = chunk.substring(0, headerEnd)
            val content = chunk.substring(headerEnd + 4).removeSuffix("\r\n").toByteArray(Charsets.ISO_8859_1)
            val disposition = headers.lines().find { it.startsWith("content-disposition", true) } ?: continue
            val name = Regex("\\bname=\"([^\"]*)\"").find(disposition)?.groupValues?.get(1) ?: continue
            val filename = Regex("filename=\"([^\"]*)\"").find(disposition)?.groupValues?.get(1)
            if (filename != null) {
                files[name] = String(filename.toByteArray(Charsets.ISO_8859_1), Charsets.UTF_8) to content
            } else {
                fields[name] = String(content, Charsets.UTF_8)
            }
        }
        return fields
    }
}
