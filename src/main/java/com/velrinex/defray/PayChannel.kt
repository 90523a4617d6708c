/*
 * Payment channels. PayDialog maps its item index to these by ordinal, so the order matters.
 */
package com.velrinex.defray

enum class PayChannel {
    ALIPAY,
    WECHAT
}
