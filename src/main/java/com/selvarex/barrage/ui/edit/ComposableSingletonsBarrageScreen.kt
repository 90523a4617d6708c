/*
 * Two composable lambdas built once and reused: a settings icon tinted white with a string
 * resource as its description, and white label text for row content.
 */
package com.selvarex.barrage.ui.edit

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.selvarex.barrage.R

@Suppress("EXPERIMENTAL_API_USAGE_ERROR")
internal object ComposableSingletonsBarrageScreen {
  val settingsIcon: @Composable () -> Unit = {
      Icon(painterResource(R.drawable.ic_baseline_settings), stringResource(R.string.icon), tint =
          Color.White)
    }

  val doneText: @Composable RowScope.() -> Unit = { Text("完成", color = Color.White) }
}
