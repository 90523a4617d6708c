/*
 * Holds the success messages of the service and its base addresses. The addresses are getters that
 * read system properties on each access, so a property changed later takes effect.
 */
package com.velrinex.defray.contants

// 服务成功时返回的 msg
val RESULT_OK_MSGS = listOf("发送成功", "注册成功", "登录成功", "验证成功", "修改成功", "获取成功", "设置成功", "下单成功")

// 服务地址与统计地址，可由系统属性 defray.service / defray.statistics 指定
val SERVICE_URL: String get() = System.getProperty("defray.service", "https://www.service.example")
val STATISTICS_URL: String get() = System.getProperty("defray.statistics", "https://stats.example")
