// Stand-in for the ByteDance ad SDK (not served here): only the members Advertisement calls.
// A splash load hands over a plain View as the ad, then reports it shown and timed out; a banner
// load hands over one ad whose render() reports success with a plain View.
package com.bytedance.sdk.openadsdk

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View

class TTAdConfig private constructor(val appId: String, val appName: String) {
    class Builder {
        private var appId = ""
        private var appName = ""
        fun appId(appId: String) = apply { this.appId = appId }
        fun appName(appName: String) = apply { this.appName = appName }
        fun asyncInit(async: Boolean) = this
        fun supportMultiProcess(support: Boolean) = this
        fun build() = TTAdConfig(appId, appName)
    }
}

object TTAdSdk {
    /**
     * Does nothing here, and asyncInit and supportMultiProcess are ignored; the real SDK
     * initializes with this config.
     */
    fun init(context: Context, config: TTAdConfig) {
    }

    fun getAdManager() = TTAdManager()
}

class TTAdManager {
    fun createAdNative(context: Context) = TTAdNative(context)
}

class AdSlot private constructor(val codeId: String, val width: Float, val height: Float) {
    class Builder {
        private var codeId = ""
        private var width = 0f
        private var height = 0f
        fun setCodeId(codeId: String) = apply { this.codeId = codeId }
        fun setExpressViewAcceptedSize(width: Float, height: Float) = apply {
            this.width = width
            this.height = height
        }
        fun build() = AdSlot(codeId, width, height)
    }
}

class TTAdNative(private val context: Context) {
    interface SplashAdListener {
        fun onError(code: Int, message: String)
        fun onTimeout()
        fun onSplashAdLoad(ttAd: TTSplashAd)
    }

    interface NativeExpressAdListener {
        fun onError(code: Int, msg: String?)
        fun onNativeExpressAdLoad(ads: MutableList<TTNativeExpressAd>?)
    }

    /**
     * Ignores adSlot and timeout and reports a load at once on the calling thread; the real SDK
     * fetches an ad over the network and answers later.
     */
    fun loadSplashAd(adSlot: AdSlot, listener: SplashAdListener, timeout: Int) {
        listener.onSplashAdLoad(TTSplashAd(View(context)))
    }

    fun loadBannerExpressAd(adSlot: AdSlot, listener: NativeExpressAdListener) {
        listener.onNativeExpressAdLoad(mutableListOf(TTNativeExpressAd(context, adSlot)))
    }
}

class TTSplashAd(val splashView: View) {
    interface AdInteractionListener {
        fun onAdClicked(view: View, type: Int)
        fun onAdShow(view: View, type: Int)
        fun onAdSkip()
        fun onAdTimeOver()
    }

    /**
     * Posts onAdShow and onAdTimeOver together at once, with no real display or countdown in
     * between.
     */
    fun setSplashInteractionListener(listener: AdInteractionListener) {
        Handler(Looper.getMainLooper()).post {
            listener.onAdShow(splashView, 0)
            listener.onAdTimeOver()
        }
    }
}

class TTNativeExpressAd(private val context: Context, private val adSlot: AdSlot) {
    interface ExpressAdInteractionListener {
        fun onAdClicked(view: View?, type: Int)
        fun onAdShow(view: View?, type: Int)
        fun onRenderSuccess(view: View?, width: Float, height: Float)
        fun onRenderFail(view: View?, msg: String?, code: Int)
    }

    private var listener: ExpressAdInteractionListener? = null

    fun setExpressInteractionListener(listener: ExpressAdInteractionListener) {
        this.listener = listener
    }

    fun render() {
        listener?.onRenderSuccess(View(context), adSlot.width, adSlot.height)
    }
}
