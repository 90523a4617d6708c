/*
 * Parses only the msg field of a service answer; Gson drops any other fields.
 */
package com.velrinex.defray.service.entites

data class ServiceResult(
    val msg: String
)
