/*
 * Drives the whole app under Robolectric on a fixed screen, against a local BackendServer started
 * once for the class. A rule ordered ahead of the Compose rule prepares each test before
 * MainActivity launches. An After step puts the Alipay result back to unpaid. Tests find
 * composables by their text, read text layouts through semantics and find video views by walking
 * the view tree. They cover launch, the home cards, the policy dialog, the editor, the pay gate
 * and the settings screen.
 */
package com.selvarex.barrage

import android.media.MediaPlayer
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.click
import androidx.compose.ui.test.assertTextEquals
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.sp
import androidx.test.core.app.ActivityScenario
import backend.BackendServer
import com.alipay.sdk.app.PayTask
import com.selvarex.barrage.ui.dialog.POLICY_FLAG
import com.selvarex.barrage.view.TextureVideoView
import com.velrinex.defray.Defray
import com.velrinex.defray.startBackend
import com.velrinex.defray.tools.Quick
import com.velrinex.defray.waitUntil
import java.time.Duration
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TestWatcher
import org.junit.runner.Description
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppTest {
    companion object {
        /**
         * A single server serves every test in the class. It keeps accounts and orders in memory,
         * so state can carry from one test to the next.
         */
        private lateinit var server: BackendServer

        @BeforeClass
        @JvmStatic
        fun backend() {
            server = startBackend()
        }

        @AfterClass
        @JvmStatic
        fun stop() = server.stop()
    }

    // The host's part: media info for the players, and the app's start work done before the
    // activity opens; the policy is agreed to except in the policy test.
    @get:Rule(order = 0)
    val prepared = object : TestWatcher() {
        override fun starting(description: Description) {
            // Every video source a player is given is accepted with a 1000 ms length and no
            // preparation delay.
            ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(1000, 0) }
            // waitUntil pumps the main looper until the app's start work has stored is_submit, so
            // each test starts after it.
            waitUntil { Quick.decodeBoolean("is_submit", false) }
            // The flag is preset for every test whose name does not begin with policy. Only the
            // policy test therefore sees the dialog.
            if (!description.methodName.startsWith("policy")) Quick.encode(POLICY_FLAG, true)
        }
    }

    /**
     * Order 1 makes MainActivity launch after the preparation rule has run.
     */
    @get:Rule(order = 1)
    val rule = createAndroidComposeRule<MainActivity>()

    @After
    fun unpaid() {
        // The tests show that 6001 gives 支付失败 and 9000 gives 支付成功. Resetting here keeps a paid
        // status set in one test from reaching the next.
        PayTask.resultStatus = "6001"
    }

    /**
     * The unmerged tree lets texts inside a merged clickable card be found one by one.
     */
    private fun text(text: String) = rule.onNodeWithText(text, useUnmergedTree = true)

    /**
     * Runs on the UI thread once pending work is done, so the back press sees a settled screen.
     */
    private fun back() = rule.runOnIdle { rule.activity.onBackPressedDispatcher.onBackPressed() }

    private fun layoutOf(text: String, index: Int = 0): TextLayoutResult {
        val results = mutableListOf<TextLayoutResult>()
        // The semantics action fills the list with the node's layout. index picks among nodes
        // sharing a text, such as 2 for the third copy.
        rule.onAllNodesWithText(text, useUnmergedTree = true)[index].fetchSemanticsNode().config[SemanticsActions.GetTextLayoutResult].action!!(results)
        return results[0]
    }

    private fun View.all(): List<View> =
        listOf(this) + ((this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).all() } } ?: emptyList())

    private fun players() = rule.activity.window.decorView.all().filterIsInstance<TextureVideoView>()

    private fun clickLink(word: String) {
        val dialog = "欢迎使用！请您仔细阅读并同意《用户协议》和《隐私政策》后开始使用。"
        // indexOf gives the position of 《 and the +1 picks the first character inside the
        // brackets. For 《用户协议》 that is 14 + 1 = 15, the character 用, so the tap lands on the link
        // text.
        val box = layoutOf(dialog).getBoundingBox(dialog.indexOf(word) + 1)
        text(dialog).performTouchInput { click(box.center) }
    }

    @Test
    fun launchWaitsTwoSecondsThenOpensMain() {
        ActivityScenario.launch(SplashActivity::class.java).onActivity { splash ->
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900))
            assertNull(shadowOf(splash).peekNextStartedActivity())
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
            assertTrue(splash.isFinishing)
        }
    }

    @Test
    fun homeShowsTitleAndCardPreviewsAndSettingsOpensMine() {
        text("弹幕").assertIsDisplayed()
        text("经典滚动弹幕").assertExists()
        rule.onAllNodesWithText("特效字体", useUnmergedTree = true).assertCountEquals(3)
        // The main white text is drawn last, over its two offset copies.
        assertEquals(Color.White, layoutOf("特效字体", 2).layoutInput.style.color)
        text("我").assertExists()
        text("视频背景").assertExists()
        // The video card title appears twice, and home holds four TextureVideoViews.
        rule.onAllNodesWithText("视频背景弹幕", useUnmergedTree = true).assertCountEquals(2)
        assertEquals(4, players().size)
        rule.onNodeWithContentDescription("设置").performClick()
        text("清除缓存").assertIsDisplayed()
    }

    @Test
    fun policyDialogLinksCancelAndAgree() {
        text("温馨提示").assertIsDisplayed()
        clickLink("《用户协议》")
        rule.onNodeWithText("手持弹幕用户协议", substring = true, useUnmergedTree = true).assertIsDisplayed()
        back()
        clickLink("《隐私政策》")
        rule.onNodeWithText("手持弹幕隐私政策", substring = true, useUnmergedTree = true).assertIsDisplayed()
        back()
        // Cancel closes the dialog without storing the flag. The recreated activity shows it
        // again, and agreeing stores the flag so the next recreate opens home with no dialog.
        text("取消").performClick()
        text("温馨提示").assertDoesNotExist()
        assertFalse(Quick.decodeBoolean(POLICY_FLAG, false))
        rule.activityRule.scenario.recreate()
        text("同意").performClick()
        text("温馨提示").assertDoesNotExist()
        assertTrue(Quick.decodeBoolean(POLICY_FLAG, false))
        rule.activityRule.scenario.recreate()
        text("弹幕").assertIsDisplayed()
        text("温馨提示").assertDoesNotExist()
    }

    /**
     * Node 0 among the clickable nodes is skipped, so card(0) is the second clickable node in tree
     * order.
     */
    private fun card(index: Int) = rule.onAllNodes(hasClickAction())[index + 1]

    // The editor's scroll animation repeats without end, so the clock is driven by hand there.
    private fun openEditor(index: Int) {
        // Home is left to settle under the automatic clock first. After that, time moves only
        // through settle, in steps of 2000 ms.
        rule.waitForIdle()
        rule.mainClock.autoAdvance = false
        card(index).performClick()
        settle()
    }

    private fun settle() = rule.mainClock.advanceTimeBy(2000)

    @Test
    fun editorShowsTheTextAndItsControlsChangeIt() {
        openEditor(2)
        rule.onNode(hasSetTextAction()).assertTextEquals("滚动弹幕")
        rule.onNode(hasSetTextAction()).performTextReplacement("你好")
        settle()
        // One node is the text field and the other is the barrage showing the new text.
        rule.onAllNodesWithText("你好", useUnmergedTree = true).assertCountEquals(2)
        // A tap near the top centre hides the controls, so the text field disappears. A second tap
        // brings them back.
        rule.onRoot().performTouchInput { click(Offset(centerX, 10f)) }
        settle()
        rule.onNode(hasSetTextAction()).assertDoesNotExist()
        rule.onRoot().performTouchInput { click(Offset(centerX, 10f)) }
        settle()
        rule.onNodeWithContentDescription("settings").performClick()
        settle()
        // Picks size 160, then the sixth node reading 弹, which the font assertion below shows
        // selects zhangkuxiao. Speed is then set to 0.0.
        text("160").performClick()
        rule.onAllNodesWithText("弹", useUnmergedTree = true)[5].performClick()
        text("0.0").performClick()
        settle()
        val style = layoutOf("你好").layoutInput.style
        assertEquals(160.sp, style.fontSize)
        assertEquals(FontFamily(Font(R.font.zhangkuxiao)), style.fontFamily)
        val still = text("你好").fetchSemanticsNode().positionInRoot
        rule.mainClock.advanceTimeBy(1000)
        // At speed 0.0 the text stays in place while the clock moves 1000 ms.
        assertEquals(still, text("你好").fetchSemanticsNode().positionInRoot)
        // Hiding the settings panel removes its 速度 label.
        text("隐藏").performClick()
        settle()
        text("速度").assertDoesNotExist()
    }

    @Test
    fun videoCardOpensTheEditorWithItsVideoPlaying() {
        openEditor(5)
        rule.onNode(hasSetTextAction()).assertTextEquals("视频背景")
        val player = players().single()
        // The private player is read by reflection. Its shadow state STARTED shows that play
        // prepared it and the prepared listener started it.
        val field = TextureVideoView::class.java.getDeclaredField("mediaPlayer").apply { isAccessible = true }
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(field.get(player) as MediaPlayer).state)
        assertTrue(player.isLooping)
    }

    @Test
    fun gateOpensPayScreenWithoutFreeTimesAndPayingOpensIt() {
        // With no free times, payment switched on by default and no VIP, card 0 opens the pay
        // screen instead of its editor.
        Quick.encode("free_times", 0)
        card(0).performClick()
        text("开通VIP，畅享会员权益").assertIsDisplayed()
        text("年度会员").performClick()
        text("购买 年度会员").assertIsDisplayed()
        text("购买").performClick()
        // The payment finishes off the main thread, so the toast is awaited while the looper is
        // pumped.
        waitUntil { ShadowToast.getTextOfLatestToast() == "支付失败" }
        assertFalse(Defray.isVip())
        back()
        card(0).performClick()
        text("开通VIP，畅享会员权益").assertIsDisplayed()
        // The paid status gives 支付成功 and sets VIP. After that, card 0 opens its editor directly.
        PayTask.resultStatus = "9000"
        text("购买").performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() == "支付成功" }
        assertTrue(Defray.isVip())
        back()
        openEditor(0)
        rule.onNode(hasSetTextAction()).assertTextEquals("荧光弹幕")
    }

    @Test
    fun mineClearsCacheAndOpensAboutAndPrivacy() {
        rule.onNodeWithContentDescription("设置").performClick()
        // A file placed in cacheDir must be deleted once clearing is confirmed.
        val cached = java.io.File(rule.activity.cacheDir, "cached").apply { writeText("x") }
        text("清除缓存").performClick()
        text("确定").performClick()
        assertFalse(cached.exists())
        text("清除成功").assertIsDisplayed()
        text("关于我们").performClick()
        text("手持弹幕 V1.0.0").assertIsDisplayed()
        rule.onNodeWithContentDescription("Back").performClick()
        text("隐私政策").performClick()
        rule.onNodeWithText("手持弹幕尊重并保护您的隐私", substring = true, useUnmergedTree = true).assertIsDisplayed()
        rule.onNodeWithContentDescription("Back").performClick()
        text("清除缓存").assertIsDisplayed()
    }
}
