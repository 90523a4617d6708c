package com.velrinex.defray.service.entites

import com.google.gson.JsonArray

// 评论列表
data class CommunityResult(
    val data: JsonArray,
    val msg: String
)
