/*
 * Service answer whose data stays raw JSON and is read by field name.
 */
package com.velrinex.defray.service.entites

import com.google.gson.JsonObject

data class PasswordCodeResult(
    val data: JsonObject,
    val msg: String
)
