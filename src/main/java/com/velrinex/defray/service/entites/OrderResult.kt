/*
 * Order answers from the payment service. Alipay gives the order as one string; WeChat gives the
 * separate fields of a pay request.
 */
package com.velrinex.defray.service.entites

// 支付宝订单，data 为订单字符串
data class AliPayOrderResult(
    val data: String,
    val msg: String
)

// 微信订单
data class WxPayOrderResult(
    val data: Data,
    val msg: String
) {
    data class Data(
        val appId: String,
        val partnerId: String,
        val prepayId: String,
        val packageValue: String,
        val nonceStr: String,
        val timestamp: Long,
        val sign: String
    )
}
