/*
 * Tests the Defray object against a BackendServer started for each test instance and stopped after
 * each test. Each test first runs Defray.init for a market and app id, then waits until init has
 * marked the download sent. An After step stops the server and resets the Alipay status to unpaid.
 * The tests cover pay parameters and the download count, accounts and passwords, user info, the
 * VIP and free-use gates, products, both channels through PayDialog, and ads.
 */
package com.velrinex.defray

import android.app.AlertDialog
import android.app.Application
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import backend.PayParameterConfig
import com.alipay.sdk.app.PayTask
import com.velrinex.defray.service.entites.Product
import com.velrinex.defray.tools.Quick
import java.io.File
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DefrayTest {
    /**
     * JUnit makes a new instance for each test, so each test gets a fresh server. startBackend
     * also points the service and statistics properties at that server.
     */
    private val server = startBackend()
    private val context: Application = ApplicationProvider.getApplicationContext()

    @Before
    fun init() {
        // xiaomi matches the key of the server's default pay parameters. The app id also shapes
        // the WeChat app id, which becomes wx20210207X.
        Defray.init(context, "xiaomi", "20210207X")
        // The download is counted last, so init's work is done once it is marked sent.
        waitUntil { Quick.decodeBoolean("is_submit", false) }
    }

    @After
    fun stop() {
        PayTask.resultStatus = "6001"
        server.stop()
    }

    private fun register(phone: String = "13800000000", password: String = "secret") = runBlocking {
        Defray.obtainRegisterCode(phone)
        // Type 1 is the register code kind that the server checks, and the code is read back from
        // the server.
        Defray.registerAndLogin(phone, server.lastCode(phone, 1)!!, password)
    }

    @Test
    fun initStoresPayParametersAndCountsTheDownloadOnce() {
        // The default parameters switch payment on and list two products, and init sends one
        // download record tagged xiaomi.
        assertTrue(Defray.obtainPaySwitch())
        assertEquals(listOf("月度会员", "年度会员"), Quick.decodeList<Product>("products").map { it.name })
        assertFalse(Defray.isVip())
        assertEquals("xiaomi", server.downloads.single()["market"])
        // With is_submit already set, a second send adds no record.
        runBlocking { Defray.downloadStatistics() }
        assertEquals(1, server.downloads.size)
        // A count that did not arrive is sent at the next launch, whose steps all run although the
        // pay parameters fail.
        Quick.remove("is_submit")
        // Loopback port 1 refuses the connection, so the send fails and is_submit stays unset.
        System.setProperty("defray.statistics", "http://127.0.0.1:1")
        assertTrue(runCatching { runBlocking { Defray.downloadStatistics() } }.isFailure)
        System.setProperty("defray.statistics", server.url)
        // With the market key gone, the pay parameter fetch fails. The test shows that the rerun
        // of init still sends the download, making two.
        server.payParameters.clear()
        init()
        assertEquals(2, server.downloads.size)
    }

    @Test
    fun paySwitchIsOffOnlyWhenSwitchedOffForThisVersion() = runBlocking {
        // With switch false, app_version 1 turns payment off and app_version 2 leaves it on.
        server.payParameters["xiaomi"] = PayParameterConfig(1, 3, false, 0)
        Defray.obtainPayParameter()
        assertFalse(Defray.obtainPaySwitch())
        server.payParameters["xiaomi"] = PayParameterConfig(2, 3, false, 0)
        Defray.obtainPayParameter()
        assertTrue(Defray.obtainPaySwitch())
    }

    @Test
    fun registerLoginLogoutAndChangePassword() = runBlocking {
        val phone = "13800000000"
        // An empty phone returns false with the service's own message.
        assertEquals(false to "手机号不能为空", Defray.obtainRegisterCode(""))
        assertTrue(register(phone).first)
        assertTrue(Defray.isLogin())
        Defray.logout()
        assertFalse(Defray.isLogin())
        assertEquals(false to "账号或密码错误", Defray.login(phone, "wrong"))
        assertFalse(Defray.isLogin())
        // Type 3 is the forgotten-password code kind. The wrong code 0 is refused, and a
        // successful change also logs the user in.
        assertTrue(Defray.obtainForgetCode(phone).first)
        assertEquals(false to "验证码错误", Defray.changePasswordByCode(phone, "0", "newer"))
        assertTrue(Defray.changePasswordByCode(phone, server.lastCode(phone, 3)!!, "newer").first)
        assertTrue(Defray.isLogin())
        // After the change, the old password no longer works and the new one does.
        assertFalse(Defray.login(phone, "secret").first)
        assertTrue(Defray.login(phone, "newer").first)
    }

    @Test
    fun userInfoNeedsLoginAndIsEditedWithAndWithoutAvatar() = runBlocking {
        // Both calls need a token, so without login they return the not-logged-in message.
        assertEquals(Triple(false, "用户未登录", null), Defray.obtainUserInfo())
        assertEquals(false to "用户未登录", Defray.editUserInfo("小明", "简介"))
        register()
        // The server starts a new account's nickname as its mobile number.
        assertEquals("13800000000", Defray.obtainUserInfo().third!!.nickname)
        assertTrue(Defray.editUserInfo("小明", "简介").first)
        // The cache answers first; the service has the edit.
        assertEquals("13800000000", Defray.obtainUserInfo().third!!.nickname)
        // Passing false goes to the service instead of the cached info.
        assertEquals("小明", Defray.obtainUserInfo(false).third!!.nickname)
        val avatar = File(context.cacheDir, "avatar.png").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        // The avatar is uploaded as a file part. The server keeps its bytes and path, which uses
        // the user id 1 of this fresh server.
        assertTrue(Defray.editUserInfo("小明", "简介", avatar.path).first)
        assertEquals(listOf<Byte>(1, 2, 3), server.avatar("13800000000")!!.toList())
        assertEquals("uploads/1/avatar.png", Defray.obtainUserInfo(false).third!!.avatar)
    }

    @Test
    fun gates() {
        assertFalse(Defray.isVip())
        // vip_flag is stored as an Int, and 1 reads as VIP.
        Quick.encode("vip_flag", 1)
        assertTrue(Defray.isVip())
        // The default parameters give three free uses, so the fourth call finds none.
        repeat(3) { assertTrue(Defray.hasFreeTimes()) }
        assertFalse(Defray.hasFreeTimes())
        val launches = mutableListOf<String>()
        // Only the first call ever runs the first-launch block.
        repeat(2) { Defray.runOnFirstLaunch({ launches += "first" }, { launches += "other" }) }
        assertEquals(listOf("first", "other"), launches)
    }

    @Test
    fun productsComeFromTheStoreElseFromTheService() = runBlocking {
        // Removing a server product leaves the stored pair in use. Only after the stored key is
        // removed is the service's single product fetched and stored again.
        server.products.removeAt(0)
        assertEquals(2, Defray.obtainProducts().size)
        Quick.remove("products")
        assertEquals(listOf("年度会员"), Defray.obtainProducts().map { it.name })
        assertEquals(1, Quick.decodeList<Product>("products").size)
    }

    private fun hostFragment(): Fragment {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // commitNow attaches the headless fragment at once, so its childFragmentManager can host
        // PayDialog.
        return Fragment().also { activity.supportFragmentManager.beginTransaction().add(it, "host").commitNow() }
    }

    private fun payThroughDialog(fragment: Fragment, item: Int): Pair<Boolean, String> {
        // pay runs on the main dispatcher, so waitUntil pumping the main looper moves it forward
        // to the dialog.
        val result = MainScope().async { Defray.pay(fragment, "手持弹幕", 12f) }
        waitUntil { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
        // Item 0 is Alipay and item 1 is WeChat, in PayChannel order.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog() as AlertDialog).clickOnItem(item)
        if (item == 1) {
            // The WeChat result arrives only through this callback, so the test waits for Defray
            // to register it and then reports success.
            waitUntil { Defray.wxPayCallback != null }
            Defray.wxPayCallback!!(true)
        }
        waitUntil { result.isCompleted }
        // Clears the shown dialog so the next call waits for its own dialog, not this one.
        ShadowAlertDialog.reset()
        return result.getCompleted()
    }

    @Test
    fun alipayUnpaidLeavesNoVipAndPaidMakesVipAndReportsTheOrder() {
        val fragment = hostFragment()
        assertEquals(false to "支付失败", payThroughDialog(fragment, 0))
        assertFalse(Defray.isVip())
        // An unpaid attempt reports no order to the server.
        assertTrue(server.orders.isEmpty())
        PayTask.resultStatus = "9000"
        assertEquals(true to "支付成功", payThroughDialog(fragment, 0))
        assertTrue(Defray.isVip())
        assertEquals("alipay", server.orders.single()["payment"])
        // payForAliPay also works when called directly, without the dialog.
        assertEquals(true to "支付成功", runBlocking { Defray.payForAliPay(fragment.requireActivity(), "手持弹幕", 12f) })
    }

    @Test
    fun wechatPaymentIsAnsweredThroughTheCallback() {
        assertEquals(true to "支付成功", payThroughDialog(hostFragment(), 1))
        assertEquals("wechat", server.orders.single()["payment"])
        // The WeChat app id is wx followed by the app id given to init.
        assertEquals("wx20210207X", Defray.obtainWxAppId())
    }

    @Test
    fun advertisements() {
        Advertisement.initial(context, "5000000", "手持弹幕")
        val shown = mutableListOf<View>()
        var next = 0
        Quick.encode("pay_switch", false)
        // With pay_switch false, no ad view is shown and next runs at once, giving 0 to 1.
        Advertisement.obtainSplashAd("887000000", { shown += it }) { next++ }
        assertEquals(0 to 1, shown.size to next)
        Quick.encode("pay_switch", true)
        // With the switch on, a view is shown right away and next runs later, so it is awaited.
        Advertisement.obtainSplashAd("887000000", { shown += it }) { next++ }
        assertEquals(1, shown.size)
        waitUntil { next == 2 }
        Advertisement.obtainBannerAd("945000000") { shown += it }
        assertEquals(2, shown.size)
    }
}
