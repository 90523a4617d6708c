/*
 * Connects the pay screen to the payment library. Products load once, when the view model is
 * built, into LiveData. pay runs an Alipay payment and sets the local VIP flag on success.
 * runWithFreeTimes chooses between a gated action and its fallback.
 */
package com.selvarex.barrage.ui.pay

import android.app.Activity
import android.widget.Toast
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.velrinex.defray.Defray
import com.velrinex.defray.service.entites.Product
import com.velrinex.defray.tools.Quick
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@HiltViewModel
class PayViewModel @Inject constructor() : ViewModel() {

    val products: LiveData<List<Product>> = MutableLiveData<List<Product>>().also {
        // viewModelScope runs on the main thread, so the value is set directly. Observers see no
        // value until the fetch returns.
        viewModelScope.launch { it.value = Defray.obtainProducts() }
    }

    fun pay(activity: Activity, appName: String, price: Float) {
        viewModelScope.launch {
            // 支付宝的支付调用不能在主线程
            val (isSuccess, msg) = withContext(Dispatchers.IO) {
                Defray.payForAliPay(activity, appName, price)
            }
            // 支付成功后设置本地 VIP
            if (isSuccess) Quick.encode("vip_flag", true)
            // withContext has returned to the main thread by here, so the service's message is
            // shown whether or not the payment succeeded.
            Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show()
        }
    }
}

// 不开启支付、VIP 或还有免费次数时执行 block，否则执行 other
fun runWithFreeTimes(block: () -> Unit, other: () -> Unit) {
    // The order matters because hasFreeTimes uses up a free time. It is reached only when payment
    // is on and the user is not VIP. With three free times, the first three calls run block and
    // the fourth runs other.
    if (!Defray.obtainPaySwitch() || Defray.isVip() || Defray.hasFreeTimes()) block() else other()
}
