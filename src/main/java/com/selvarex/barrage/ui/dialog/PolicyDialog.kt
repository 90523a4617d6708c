package com.selvarex.barrage.ui.dialog

import androidx.compose.material.AlertDialog
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import com.selvarex.barrage.R

/**
 * 政策弹框
 */
@Composable
fun PolicyDialog(
    onAccessPolicyClick: () -> Unit,
    onRejectPolicyClick: () -> Unit,
) {
    // onDismissRequest does nothing, so tapping outside the dialog or pressing back leaves it
    // open; it closes only through one of the two buttons calling back.
    AlertDialog(
        onDismissRequest = { },
        title = {
            Text(
                text = stringResource(R.string.title_policy_dialog)
            )
        },
        text = {
            Text(stringResource(R.string.content_policy_dialog))
        },
        confirmButton = {
            TextButton(onClick = onAccessPolicyClick) {
                // Confirm label is hardcoded rather than a string resource, so it stays
                // untranslated.
                Text("同意", color = Color.Black)
            }
        },
        dismissButton = {
            TextButton(onClick = onRejectPolicyClick) {
                // Reject is drawn light gray to look secondary beside the black confirm label.
                Text("拒绝", color = Color.LightGray)
            }
        }
    )
}
