// Stand-in for the WeChat SDK's pay request (billing is not rebuilt here): the fields Defray sets.
package com.tencent.mm.opensdk.modelpay

class PayReq {
    var appId: String? = null
    var partnerId: String? = null
    var prepayId: String? = null
    var packageValue: String? = null
    var nonceStr: String? = null
    var timeStamp: String? = null
    var sign: String? = null
}
