/*
 * Holds a reusable composable lambda that draws the filled Add icon, labelled "Add".
 */
package com.selvarex.barrage.ui

import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.runtime.Composable

internal object ComposableSingletonsMainScreenKt {
  val addIcon: @Composable () -> Unit = {
    Icon(Icons.Filled.Add, "Add")
  }
}
