/*
 * Shows a consent dialog for the user agreement and privacy policy, in two forms. The first form
 * keeps no state: it shows the dialog every time it is composed and hands the accept and reject
 * taps to the caller. The second form keeps its own visibility, seeded from show, and builds a
 * text with two tappable spans that open documents through LocalMainActions. Accepting passes
 * POLICY_FLAG and true to Quick.encode and hides the dialog, while cancelling only hides it.
 */
package com.selvarex.barrage.ui.dialog

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material.AlertDialog
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.unit.dp
import com.selvarex.barrage.LocalMainActions
import com.selvarex.barrage.R
import com.velrinex.defray.tools.Quick
import mu.KotlinLogging

/**
 * Key handed to Quick.encode together with true when the user taps accept in the stateful dialog.
 */
const val POLICY_FLAG = "policy_flag"
private val logger = KotlinLogging.logger {}

/**
 * 政策弹框
 */
@Composable
fun PolicyDialog(
    onAccessPolicyClick: () -> Unit,
    onRejectPolicyClick: () -> Unit,
) {
    // The empty onDismissRequest means an outside tap or back press does not close the dialog, so
    // the caller must stop composing it after either callback.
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
                Text("同意", color = Color.Black)
            }
        },
        dismissButton = {
            TextButton(onClick = onRejectPolicyClick) {
                Text("拒绝", color = Color.LightGray)
            }
        }
    )
}

@Composable
fun PolicyDialog(show: Boolean) {
    // remember keeps the first value of show, so a later change to show is ignored until this
    // composable leaves composition; setShow(false) hides it for the rest of that time.
    val (showDialog, setShow) = remember { mutableStateOf(show) }
    if (showDialog.not()) return

    val actions = LocalMainActions.current

    val annotatedLinkString = buildAnnotatedString {
        val str = stringResource(id = R.string.dialog)
        append(str)
        //绘制《用户协议》
        str.indexOf("《用户协议》").run {
            // Each span covers six characters from the match, the two brackets plus four title
            // characters, so a match at 10 colours 10 to 16, end exclusive.
            addStyle(
                style = SpanStyle(
                    color = Color.Blue
                ), start = this, end = this + 6
            )

            // The click handler finds this range by its tag "agreement", not by the annotation
            // text.
            addStringAnnotation(
                tag = "agreement",
                annotation = "《用户协议》",
                start = this,
                end = this + 6
            )
        }

        //绘制《隐私政策》
        str.indexOf("《隐私政策》").run {
            addStyle(
                style = SpanStyle(
                    color = Color.Blue
                ), start = this, end = this + 6
            )

            addStringAnnotation(
                tag = "privacy",
                annotation = "《隐私政策》",
                start = this,
                end = this + 6
            )
        }
    }
    // Dismiss is a no-op here too, so only the two buttons can hide the dialog.
    AlertDialog(
        onDismissRequest = {
        },
        buttons = {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(8.dp),
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.Top
            ) {
                // Cancel only hides the dialog and never calls Quick.encode.
                TextButton(
                    onClick = { setShow(false) },
                    modifier = Modifier.padding(end = 16.dp)
                ) {
                    Text(text = "取消")
                }
                // The flag is stored before the dialog is hidden.
                TextButton(
                    onClick = {
                        Quick.encode(
                            POLICY_FLAG,
                            true
                        )
                        setShow(false)
                    }
                ) {
                    Text(text = "同意")
                }
            }
        },
        title = {
            Text(text = "温馨提示")
        },
        text = {
            ClickableText(
                text = annotatedLinkString,
            ) { offset ->
                annotatedLinkString
                    .getStringAnnotations("agreement", offset, offset)
                    .firstOrNull()?.also {
                        // getStringAnnotations with start and end both at offset returns only
                        // annotations covering the tapped character, so a tap outside both spans
                        // matches nothing and does nothing.
                        logger.info {
                            "用户协议"
                        }
                        actions.privacy("user")
                    }
                annotatedLinkString
                    .getStringAnnotations("privacy", offset, offset)
                    .firstOrNull()?.also {
                        logger.info {
                            "隐私政策"
                        }
                        // The privacy span opens the page with the argument "privacy", while the
                        // agreement span uses "user".
                        actions.privacy("privacy")
                    }
            }
        }
    )


}
