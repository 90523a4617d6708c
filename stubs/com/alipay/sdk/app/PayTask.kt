// Stand-in for the Alipay SDK (billing is not rebuilt here): payV2 answers unpaid ("6001", the
// user left the payment) unless a test sets resultStatus itself.
package com.alipay.sdk.app

import android.app.Activity

class PayTask(private val activity: Activity) {

    /**
     * Ignores orderInfo and shows nothing, unlike Alipay's SDK.
     */
    fun payV2(orderInfo: String, isShowPayLoading: Boolean): MutableMap<String, String> {
        return mutableMapOf("resultStatus" to resultStatus, "result" to "", "memo" to "")
    }

    companion object {
        var resultStatus = "6001"
    }
}
