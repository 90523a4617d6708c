/*
 * Login answer parsed from JSON. data holds the access token.
 */
package com.velrinex.defray.service.entites

data class LoginResult(
    val data: Data,
    val msg: String
) {
    data class Data(
        val access_token: String
    )
}
