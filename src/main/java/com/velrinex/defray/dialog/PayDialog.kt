/*
 * Shows a list dialog of the two payment channels and turns the pick into a suspending result.
 * show stores a callback that resumes the waiting coroutine, and the item click calls it with the
 * channel at that index.
 */
package com.velrinex.defray.dialog

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import com.velrinex.defray.PayChannel
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * 选择支付渠道的弹框，show 挂起直到用户选择
 */
class PayDialog : DialogFragment() {

    private var onPicked: ((PayChannel) -> Unit)? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return AlertDialog.Builder(requireContext())
            .setTitle("选择支付方式")
            .setItems(arrayOf("支付宝", "微信")) { _, which ->
                onPicked?.invoke(PayChannel.values()[which])
            }
            .create()
    }

    suspend fun show(fragment: Fragment): PayChannel = suspendCancellableCoroutine { continuation ->
        onPicked = { continuation.resume(it) }
        // Back presses and outside taps can't dismiss it, so the coroutine resumes only through a
        // pick or ends by its own cancellation.
        isCancelable = false
        // This calls DialogFragment's own show, hosted by the fragment's child fragment manager.
        show(fragment.childFragmentManager, "PayDialog")
    }
}
