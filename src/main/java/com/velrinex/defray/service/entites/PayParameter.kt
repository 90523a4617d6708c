/*
 * Immutable data holder for four setting values, with value-based equality.
 */
package com.velrinex.defray.service.entites

data class PayParameter(
    val app_version: Int,
    val free_times:Int,
    val switch: Boolean,
    val ad:Int
)
