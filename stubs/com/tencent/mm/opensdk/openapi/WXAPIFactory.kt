// Stand-in for the WeChat SDK's API (billing is not rebuilt here): sendReq takes the request and
// no payment follows; the paying app's WeChat entry activity would answer through
// Defray.wxPayCallback, which tests call themselves.
package com.tencent.mm.opensdk.openapi

import android.content.Context
import com.tencent.mm.opensdk.modelpay.PayReq

interface IWXAPI {
    fun sendReq(req: PayReq): Boolean
}

object WXAPIFactory {
    fun createWXAPI(context: Context, appId: String): IWXAPI = object : IWXAPI {
        // Always true, with no argument checks, unlike WeChat's SDK.
        override fun sendReq(req: PayReq) = true
    }
}
