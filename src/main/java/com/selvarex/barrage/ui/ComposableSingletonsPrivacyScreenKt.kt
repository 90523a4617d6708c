/*
 * Holds a reusable composable lambda that draws an app bar titled with the privacy string.
 */
package com.selvarex.barrage.ui

import androidx.compose.runtime.Composable
import com.selvarex.barrage.R

internal object ComposableSingletonsPrivacyScreenKt {
  val appBar: @Composable () -> Unit = {
    NormalAppBar(R.string.hit_privacy,)
  }
}
