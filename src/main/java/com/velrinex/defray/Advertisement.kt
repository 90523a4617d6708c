/*
 * Wraps the TTAdSdk ad SDK so that callers receive ad views through callbacks. initial stores a
 * context and starts the SDK, and it must run before either load method, because both use that
 * context and the SDK's ad manager. Splash loading sizes the slot to the full screen and sends the
 * loaded splash view to displayAd. It routes every other outcome (error, timeout, skip or
 * countdown end) to a single onNext continuation. Banner loading takes the first returned ad and
 * renders it, handing the view over only once rendering succeeds.
 */
package com.velrinex.defray

import android.content.Context
import android.content.res.Resources
import android.view.View

import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdConfig
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.bytedance.sdk.openadsdk.TTSplashAd

import mu.KotlinLogging

object Advertisement {
    /**
     * Set only by initial, so reading it before initial runs throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var context: Context
    private val logger = KotlinLogging.logger { }

    fun initial(context: Context, appId: String, appName: String) {
        Advertisement.context = context
        val config = TTAdConfig.Builder()
                .appId(appId).appName(appName)
                .asyncInit(true)
                .supportMultiProcess(true)
                .build()
        TTAdSdk.init(context, config)
    }

    fun obtainSplashAd(
            adId: String,
            displayAd: (View) -> Unit,
            onNext: () -> Unit) {
        // When the switch returns false, no ad is requested and the caller moves on straight away.
        if (!Defray.obtainPaySwitch()) {
            onNext()
            return
        }

        // System resources give the whole-screen pixel size (for example 1080x2340), which becomes
        // the accepted express view size.
        val displayMetrics = Resources.getSystem().displayMetrics
        val adSlot = AdSlot.Builder()
                .setCodeId(adId)
                .setExpressViewAcceptedSize(
                        displayMetrics.widthPixels.toFloat(),
                        displayMetrics.heightPixels.toFloat())
                .build()
        val adManager = TTAdSdk.getAdManager()
        // Each call creates a fresh TTAdNative and passes 4000 as the load timeout; if that time
        // elapses, the listener's onTimeout calls onNext.
        adManager.createAdNative(context)
                .loadSplashAd(adSlot, obtainAdListener(displayAd, onNext), 4000)
    }

    /**
     * A new listener is built for each request, so each one holds its own displayAd and onNext
     * callbacks.
     */
    private fun obtainAdListener(
            displayAd: (View) -> Unit,
            onNext: () -> Unit) = object : TTAdNative.SplashAdListener {
        override fun onError(code: Int, message: String) {
            logger.error { "Ad Error $message" }
            onNext()
        }

        override fun onTimeout() {
            logger.error { "Ad Timeout..." }
            onNext()
        }

        override fun onSplashAdLoad(ttAd: TTSplashAd) {
            // The splash view is handed to the caller before the interaction listener is attached.
            displayAd(ttAd.splashView)
            ttAd.setSplashInteractionListener(object : TTSplashAd.AdInteractionListener {
                override fun onAdClicked(view: View, type: Int) {
                    // Push the clicked view below the status bar
                    val statusBarHeightId = context.resources.getIdentifier("status_bar_height", "dimen", "android")
                    view.setPadding(0, if (statusBarHeightId > 0) context.resources.getDimensionPixelSize(statusBarHeightId) else 0, 0, 0)
                }

                override fun onAdShow(view: View, type: Int) {
                    logger.info { "Ad show..." }
                }

                override fun onAdSkip() {
                    onNext()
                }

                override fun onAdTimeOver() {
                    onNext()
                }
            })
        }
    }

    @Suppress("unused")
    fun obtainBannerAd(adId: String, displayAd: (View) -> Unit) {
        val displayMetrics = Resources.getSystem().displayMetrics
        val adSlot = AdSlot.Builder()
                .setCodeId(adId)
                .setExpressViewAcceptedSize(displayMetrics.widthPixels.toFloat(), 0f)
                .build()
        val adManager = TTAdSdk.getAdManager()
        adManager.createAdNative(context)
                .loadBannerExpressAd(adSlot, BannerAdListener(displayAd))
    }

    /**
     * Attaches the render callbacks before render() is called, so onRenderSuccess is in place to
     * deliver the view.
     */
    private fun bindAdListener(ttAd: TTNativeExpressAd, displayAd: (View) -> Unit){
        ttAd.setExpressInteractionListener(ExpressInteractionListener(displayAd))
    }

    private class BannerAdListener(
            val displayAd: (View) -> Unit) : TTAdNative.NativeExpressAdListener {
        /**
         * Load errors are only logged, and displayAd is not called.
         */
        override fun onError(code: Int, msg: String?) {
            logger.error { "Ad Error $msg" }
        }

        override fun onNativeExpressAdLoad(ads: MutableList<TTNativeExpressAd>?) {
            // Only the first ad in the list is used; a null or empty list does nothing.
            ads?.firstOrNull()?.let {
                bindAdListener(it, displayAd)
                it.render()
            }
        }
    }

    private class ExpressInteractionListener(
            val displayAd: (View) -> Unit) : TTNativeExpressAd.ExpressAdInteractionListener {
        override fun onAdClicked(view: View?, type: Int) {
        }

        override fun onAdShow(view: View?, type: Int) {
        }

        override fun onRenderSuccess(view: View?, width: Float, height: Float) {
            logger.info { "RenderSuccess: $view, $width, $height" }
            // This is the only place the banner view reaches displayAd, after rendering has
            // finished.
            displayAd(view!!)
        }

        override fun onRenderFail(view: View?, msg: String?, code: Int) {
            // Render failures are only logged, so no view is delivered.
            logger.error { "RenderFail: $view, $code, $msg" }
        }

    }
}
