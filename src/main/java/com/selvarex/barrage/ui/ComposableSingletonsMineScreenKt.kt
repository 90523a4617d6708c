/*
 * Holds reusable composable lambdas for the mine screen's app bar, confirm label and clear-success
 * label.
 */
package com.selvarex.barrage.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.selvarex.barrage.R

internal object ComposableSingletonsMineScreenKt {
  val appBar: @Composable () -> Unit = {
    NormalAppBar(R.string.mine,)
  }

  /**
   * The RowScope receiver lets this lambda fill a row-scoped slot, such as a button's content.
   */
  val confirmText: @Composable RowScope.() -> Unit = { Text(stringResource(id =
      R.string.confirm,)) }

  val clearSuccessText: @Composable () -> Unit = { Text(stringResource(id =
      R.string.clear_success,)) }
}
